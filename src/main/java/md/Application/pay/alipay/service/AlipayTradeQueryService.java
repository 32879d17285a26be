/*
 * Queries an Alipay trade by handing the builder and listener to the inherited execute method
 * under the alipay.trade.query method name. Any IOException or AlipayApiException from execute
 * propagates uncaught.
 */
package md.Application.pay.alipay.service;

import java.io.IOException;

import md.Application.pay.alipay.common.AlipayApiException;
import md.Application.pay.alipay.protocol.request.AlipayTradeQueryRequestBuilder;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponseListener;

/**
 * alipay.trade.query
 */
public class AlipayTradeQueryService extends AbsAlipayTradeService {

    public void tradeQuery(AlipayTradeQueryRequestBuilder builder, AliPayCommonResponseListener listener)
            throws IOException, AlipayApiException {
        execute("alipay.trade.query", builder, listener);
    }
}
