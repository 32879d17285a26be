/*
 * Cancels an Alipay trade by handing the builder and listener to the inherited execute method
 * under the alipay.trade.cancel method name. Any IOException or AlipayApiException from execute
 * propagates to the caller, since nothing here catches it.
 */
package md.Application.pay.alipay.service;

import java.io.IOException;

import md.Application.pay.alipay.common.AlipayApiException;
import md.Application.pay.alipay.protocol.request.AlipayTradeCancelRequestBuilder;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponseListener;

/**
 * alipay.trade.cancel
 */
public class AlipayTradeCancelService extends AbsAlipayTradeService {

    public void cancelQuery(AlipayTradeCancelRequestBuilder builder, AliPayCommonResponseListener listener)
            throws IOException, AlipayApiException {
        execute("alipay.trade.cancel", builder, listener);
    }
}
