/*
 * Holds a payment reply: the payer's openid, bank type, trade type, fee, WeChat transaction id,
 * merchant order number and end time.
 */
package md.Application.pay.wechatpay.protocol.pay_protocol;

import md.Application.pay.wechatpay.protocol.BaseResData;

/**
 * 刷卡支付返回数据
 */
public class ScanPayResData extends BaseResData {
    private String device_info;
    private String openid;
    private String trade_type;
    private String bank_type;
    private String total_fee;
    private String transaction_id;
    private String out_trade_no;
    private String time_end;
}
