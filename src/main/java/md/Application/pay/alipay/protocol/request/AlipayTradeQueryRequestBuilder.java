/*
 * Builds the biz_content for a query request from out_trade_no only. A null or empty number
 * removes the key.
 */
package md.Application.pay.alipay.protocol.request;

/**
 * alipay.trade.query 的请求参数
 */
public class AlipayTradeQueryRequestBuilder extends RequestBuilder {

    public AlipayTradeQueryRequestBuilder setOutTradeNo(String outTradeNo) {
        putBiz("out_trade_no", outTradeNo);
        return this;
    }
}
