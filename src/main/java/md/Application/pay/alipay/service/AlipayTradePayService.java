/*
 * Starts an Alipay trade payment by handing the builder and listener to the inherited execute
 * method under the alipay.trade.pay method name. Exceptions from execute propagate uncaught.
 */
package md.Application.pay.alipay.service;

import java.io.IOException;

import md.Application.pay.alipay.common.AlipayApiException;
import md.Application.pay.alipay.protocol.request.AlipayTradePayRequestBuilder;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponseListener;

/**
 * alipay.trade.pay
 */
public class AlipayTradePayService extends AbsAlipayTradeService {

    public void tradePay(AlipayTradePayRequestBuilder builder, AliPayCommonResponseListener listener)
            throws IOException, AlipayApiException {
        execute("alipay.trade.pay", builder, listener);
    }
}
