/*
 * Carries the reply fields that every call shares. Beside the two result codes, err_code and
 * err_code_des hold the error, either as it came in the reply or as set locally through setErr.
 */
package md.Application.pay.wechatpay.protocol;

/**
 * 返回数据的公共部分：通信结果与业务结果
 */
public class BaseResData {
    private String return_code;
    private String return_msg;
    private String appid;
    private String mch_id;
    private String sub_mch_id;
    private String nonce_str;
    private String sign;
    private String result_code;
    private String err_code;
    private String err_code_des;

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    /**
     * 本地判定的失败（签名不合法、超时）以错误码和描述记入
     */
    public void setErr(String errCode, String errCodeDes) {
        // Replaces both values together, even with null, so any error code the reply carried is
        // lost.
        this.err_code = errCode;
        this.err_code_des = errCodeDes;
    }
}
