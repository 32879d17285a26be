/*
 * Builds a signed refund query from the four order or refund numbers and the device info. Any
 * argument left empty becomes null and is not sent, so a caller can pass just the one number it
 * holds and "" or null for the rest.
 */
package md.Application.pay.wechatpay.protocol.refund_query_protocol;

import md.Application.pay.wechatpay.protocol.BaseReqData;

/**
 * 查询退款请求数据（四个单号任填其一）
 */
public class RefundQueryReqData extends BaseReqData {
    private String device_info;
    private String transaction_id;
    private String out_trade_no;
    private String out_refund_no;
    private String refund_id;

    public RefundQueryReqData(String transactionID, String outTradeNo, String deviceInfo, String outRefundNo, String refundID) {
        this.transaction_id = emptyToNull(transactionID);
        this.out_trade_no = emptyToNull(outTradeNo);
        this.device_info = emptyToNull(deviceInfo);
        this.out_refund_no = emptyToNull(outRefundNo);
        this.refund_id = emptyToNull(refundID);
        sign();
    }
}
