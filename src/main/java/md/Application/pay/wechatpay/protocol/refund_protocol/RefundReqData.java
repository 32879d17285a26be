/*
 * Builds a signed refund request. Text arguments that are empty become null and are left out. The
 * two fees come in as int fen and are turned into text before signing.
 */
package md.Application.pay.wechatpay.protocol.refund_protocol;

import md.Application.pay.wechatpay.protocol.BaseReqData;

/**
 * 申请退款请求数据（金额以分为单位）
 */
public class RefundReqData extends BaseReqData {
    private String device_info;
    private String transaction_id;
    private String out_trade_no;
    private String out_refund_no;
    private String total_fee;
    private String refund_fee;
    private String refund_fee_type;
    private String op_user_id;

    public RefundReqData(String transactionID, String outTradeNo, String deviceInfo, String outRefundNo,
                         int totalFee, int refundFee, String opUserID, String refundFeeType) {
        this.transaction_id = emptyToNull(transactionID);
        this.out_trade_no = emptyToNull(outTradeNo);
        this.device_info = emptyToNull(deviceInfo);
        this.out_refund_no = emptyToNull(outRefundNo);
        // An int fee is always sent, even 0, because String.valueOf(0) gives "0", which is never
        // empty; for example 1250 becomes "1250".
        this.total_fee = String.valueOf(totalFee);
        this.refund_fee = String.valueOf(refundFee);
        this.op_user_id = emptyToNull(opUserID);
        this.refund_fee_type = emptyToNull(refundFeeType);
        sign();
    }
}
