/*
 * Holds an order query reply. Of its order fields only trade_state can be read from outside; the
 * state description and both order numbers have no getters.
 */
package md.Application.pay.wechatpay.protocol.pay_query_protocol;

import md.Application.pay.wechatpay.protocol.BaseResData;

/**
 * 查询订单返回数据：trade_state 为 SUCCESS 支付成功，USERPAYING 用户支付中
 */
public class ScanPayQueryResData extends BaseResData {
    private String trade_state;
    private String trade_state_desc;
    private String out_trade_no;
    private String transaction_id;

    public String getTrade_state() {
        return trade_state;
    }
}
