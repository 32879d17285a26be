/*
 * Gson target for the rewritten gateway reply, holding the common node and the sign text.
 */
package md.Application.pay.alipay.protocol.response;

/**
 * 网关响应：服务把接口各自的响应节点（如 alipay_trade_pay_response）改名为 ali_pay_common_response_bean
 */
public class AliPayCommonResponse {
    private AliPayCommonResponseBean ali_pay_common_response_bean;
    /**
     * sign is filled by Gson but has no accessor in this class.
     */
    private String sign;

    public AliPayCommonResponseBean getAli_pay_common_response_bean() {
        return ali_pay_common_response_bean;
    }

    public void setAli_pay_common_response_bean(AliPayCommonResponseBean ali_pay_common_response_bean) {
        this.ali_pay_common_response_bean = ali_pay_common_response_bean;
    }
}
