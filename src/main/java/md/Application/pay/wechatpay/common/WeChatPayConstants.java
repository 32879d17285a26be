/*
 * Holds WeChat Pay status codes together with their Chinese messages for the user. The error codes
 * have a matching _MSG text, while SUCCESS_CODE and PAYING are codes alone.
 */
package md.Application.pay.wechatpay.common;

/**
 * Only holds static constants and is never meant to be instantiated.
 */
public class WeChatPayConstants {

    /**
     * 接口请求成功返回的状态码
     */
    public static final String SUCCESS_CODE = "SUCCESS";
    /**
     * 请求逻辑错误，尚未支付
     */
    public static final String REQUEST_LOGIC_ERR = "REQUEST_LOGIC_ERR";
    public static final String REQUEST_LOGIC_ERR_MSG = "支付请求错误";
    /**
     * 用户支付中
     */
    public static final String PAYING = "USERPAYING";
    /**
     * 签名验证错误，有被篡改的可能
     */
    public static final String SIGN_VALID_ERR = "SIGN_VALID_ERR";
    public static final String SIGN_VALID_ERR_MSG = "数据签名验证不通过，有可能被第三方篡改，请重新扫描微信支付码发起支付。";
    /**
     * 支付超时异常
     */
    public static final String WECHAT_PAY_TIMEOUT_ERR = "WECHAT_PAY_TIMEOUT";
    public static final String WECHAT_PAY_TIMEOUT_ERR_MSG = "支付超时";
}
