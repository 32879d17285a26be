/*
 * Builds a signed order query keyed only by the merchant order number; an empty number becomes
 * null and is not sent.
 */
package md.Application.pay.wechatpay.protocol.pay_query_protocol;

import md.Application.pay.wechatpay.protocol.BaseReqData;

/**
 * 查询订单请求数据
 */
public class ScanPayQueryReqData extends BaseReqData {
    private String out_trade_no;

    public ScanPayQueryReqData(String outTradeNo) {
        this.out_trade_no = emptyToNull(outTradeNo);
        sign();
    }
}
