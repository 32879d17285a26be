/*
 * Fluent builder for the barcode payment biz_content. Each setter stores one snake_case key
 * through putBiz and returns this for chaining. setAppAuthToken instead sets the separate token
 * that execute sends as a top-level parameter.
 */
package md.Application.pay.alipay.protocol.request;

/**
 * alipay.trade.pay（条码支付，scene=bar_code）的请求参数
 */
public class AlipayTradePayRequestBuilder extends RequestBuilder {

    public AlipayTradePayRequestBuilder() {
        // Set in the constructor, so scene comes first in the JSON. For example, new
        // AlipayTradePayRequestBuilder().setOutTradeNo("1") gives
        // {"scene":"bar_code","out_trade_no":"1"}.
        putBiz("scene", "bar_code");
    }

    public AlipayTradePayRequestBuilder setAppAuthToken(String appAuthToken) {
        // This value is kept outside biz_content. AbsAlipayTradeService.execute puts it into the
        // signed public parameters.
        this.appAuthToken = appAuthToken;
        return this;
    }

    public AlipayTradePayRequestBuilder setOutTradeNo(String outTradeNo) {
        putBiz("out_trade_no", outTradeNo);
        return this;
    }

    public AlipayTradePayRequestBuilder setSubject(String subject) {
        putBiz("subject", subject);
        return this;
    }

    public AlipayTradePayRequestBuilder setAuthCode(String authCode) {
        putBiz("auth_code", authCode);
        return this;
    }

    public AlipayTradePayRequestBuilder setTotalAmount(String totalAmount) {
        // The amount text is passed as given, for example "12.50", with no formatting or checking.
        putBiz("total_amount", totalAmount);
        return this;
    }

    public AlipayTradePayRequestBuilder setBody(String body) {
        putBiz("body", body);
        return this;
    }

    public AlipayTradePayRequestBuilder setOperatorId(String operatorId) {
        putBiz("operator_id", operatorId);
        return this;
    }

    public AlipayTradePayRequestBuilder setSellerId(String sellerId) {
        putBiz("seller_id", sellerId);
        return this;
    }

    public AlipayTradePayRequestBuilder setTimeoutExpress(String timeoutExpress) {
        putBiz("timeout_express", timeoutExpress);
        return this;
    }
}
