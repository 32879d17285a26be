/*
 * Gson-filled fields of a reply node, all kept as strings. code, msg, out_trade_no and
 * trade_status only have getters, sub_code and sub_msg can also be set, and trade_no and
 * total_amount have no accessors.
 */
package md.Application.pay.alipay.protocol.response;

/**
 * 各接口响应节点的公共字段（code 10000 成功，10003 等待用户付款）
 */
public class AliPayCommonResponseBean {
    private String code;
    private String msg;
    private String sub_code;
    private String sub_msg;
    private String trade_no;
    private String out_trade_no;
    private String trade_status;
    private String total_amount;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSub_code() {
        return sub_code;
    }

    public void setSub_code(String sub_code) {
        this.sub_code = sub_code;
    }

    public String getSub_msg() {
        return sub_msg;
    }

    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_status() {
        return trade_status;
    }
}
