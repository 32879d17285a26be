/*
 * Builds a signed unified-order request from seven arguments. Device info, attach, start and
 * expiry times and goods tag are never set by the constructor, so they stay null and are left out
 * of both the signature and the request.
 */
package md.Application.pay.wechatpay.protocol.uniform_order_protocol;

import md.Application.pay.wechatpay.protocol.BaseReqData;

/**
 * 统一下单请求数据（扫码支付 trade_type=NATIVE）
 */
public class UniformOrderReqDate extends BaseReqData {
    private String device_info;
    private String body;
    private String attach;
    private String out_trade_no;
    private String total_fee;
    private String spbill_create_ip;
    private String time_start;
    private String time_expire;
    private String goods_tag;
    private String notify_url;
    private String trade_type;
    private String product_id;

    public UniformOrderReqDate(String body, String outTradeNo, int totalFee, String spBillCreateIP,
                               String notifyUrl, String tradeType, String productID) {
        this.body = emptyToNull(body);
        this.out_trade_no = emptyToNull(outTradeNo);
        // The int fee is always sent, including 0; for example 1250 becomes "1250".
        this.total_fee = String.valueOf(totalFee);
        this.spbill_create_ip = emptyToNull(spBillCreateIP);
        this.notify_url = emptyToNull(notifyUrl);
        this.trade_type = emptyToNull(tradeType);
        this.product_id = emptyToNull(productID);
        sign();
    }
}
