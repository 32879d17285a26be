/*
 * Builds a signed card-swipe payment request from ten text arguments. Each one that is null or ""
 * becomes null and is not sent. The signature is computed only once every field has its value.
 */
package md.Application.pay.wechatpay.protocol.pay_protocol;

import md.Application.pay.wechatpay.protocol.BaseReqData;

/**
 * 刷卡支付请求数据（total_fee 以分为单位）
 */
public class ScanPayReqData extends BaseReqData {
    private String device_info;
    private String body;
    private String attach;
    private String out_trade_no;
    private String total_fee;
    private String spbill_create_ip;
    private String time_start;
    private String time_expire;
    private String goods_tag;
    private String auth_code;

    public ScanPayReqData(String authCode, String body, String attach, String outTradeNo, String totalFee,
                          String deviceInfo, String spBillCreateIP, String timeStart, String timeExpire, String goodsTag) {
        this.auth_code = emptyToNull(authCode);
        this.body = emptyToNull(body);
        this.attach = emptyToNull(attach);
        this.out_trade_no = emptyToNull(outTradeNo);
        // The fee arrives as text in whole fen, for example "1250", and is neither parsed nor
        // checked here; passing "" drops it like any other field.
        this.total_fee = emptyToNull(totalFee);
        this.device_info = emptyToNull(deviceInfo);
        this.spbill_create_ip = emptyToNull(spBillCreateIP);
        this.time_start = emptyToNull(timeStart);
        this.time_expire = emptyToNull(timeExpire);
        this.goods_tag = emptyToNull(goodsTag);
        // Must remain the last step: a field set after this call would not be covered by the
        // signature.
        sign();
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
