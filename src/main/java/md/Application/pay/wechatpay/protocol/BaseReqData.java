/*
 * Builds the part shared by every outgoing request. The constructor fills the merchant ids from
 * Configure and draws a fresh 32-character nonce. Each subclass then sets its own fields and calls
 * sign() last, so the signature covers all of them.
 */
package md.Application.pay.wechatpay.protocol;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.common.RandomStringGenerator;
import md.Application.pay.wechatpay.common.Signature;

/**
 * 请求数据的公共部分：商户信息、随机串与签名。空字段记为 null，既不参与签名，也不发送。
 */
public class BaseReqData {
    private String appid;
    private String mch_id;
    private String sub_mch_id;
    private String nonce_str;
    private String sign;

    protected BaseReqData() {
        appid = emptyToNull(Configure.getAppID());
        mch_id = emptyToNull(Configure.getMchID());
        sub_mch_id = emptyToNull(Configure.getSubMchID());
        nonce_str = RandomStringGenerator.getRandomStringByLength(32);
    }

    /**
     * Turns both null and "" into null, so an empty argument is treated the same as one that was
     * never given.
     */
    protected static String emptyToNull(String value) {
        return value == null || value.length() == 0 ? null : value;
    }

    /**
     * 所有字段赋值后调用
     */
    protected void sign() {
        try {
            // Clearing the old value first keeps an earlier signature out of the data that
            // Signature.getSign reads from this object when sign() runs again.
            sign = null;
            sign = Signature.getSign(this);
        } catch (Exception e) {
            // Any signing failure surfaces as an unchecked exception thrown from the subclass
            // constructor.
            throw new IllegalStateException(e);
        }
    }

    public String getSign() {
        return sign;
    }
}
