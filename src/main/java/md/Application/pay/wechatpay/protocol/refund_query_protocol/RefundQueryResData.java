/*
 * Holds a refund query reply: both order numbers, the number of refunds and the refund fee.
 */
package md.Application.pay.wechatpay.protocol.refund_query_protocol;

import md.Application.pay.wechatpay.protocol.BaseResData;

/**
 * 查询退款返回数据
 */
public class RefundQueryResData extends BaseResData {
    private String transaction_id;
    private String out_trade_no;
    private String refund_count;
    private String refund_fee;
}
