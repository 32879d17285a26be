/*
 * Holds a refund reply: the order and refund numbers on both sides, plus the refund fee and the
 * total fee.
 */
package md.Application.pay.wechatpay.protocol.refund_protocol;

import md.Application.pay.wechatpay.protocol.BaseResData;

/**
 * 申请退款返回数据
 */
public class RefundResData extends BaseResData {
    private String transaction_id;
    private String out_trade_no;
    private String out_refund_no;
    private String refund_id;
    private String refund_fee;
    private String total_fee;
}
