/*
 * Builds the biz_content for a cancel request from out_trade_no only. A null or empty number
 * removes the key.
 */
package md.Application.pay.alipay.protocol.request;

/**
 * alipay.trade.cancel 的请求参数
 */
public class AlipayTradeCancelRequestBuilder extends RequestBuilder {

    public AlipayTradeCancelRequestBuilder setOutTradeNo(String outTradeNo) {
        putBiz("out_trade_no", outTradeNo);
        return this;
    }
}
