/*
 * Static holder for merchant settings and endpoint URLs. Each API constant is HOST plus a path,
 * computed once when the class is initialized, so setting the wechatpay.host property afterwards
 * changes nothing. The merchant values start empty and change only through the static setters;
 * they are shared by the whole process, and Signature reads the key at each signing.
 */
package md.Application.pay.wechatpay.common;

/**
 * 微信支付的商户配置与接口地址。接口主机是一个设置：系统属性 wechatpay.host，默认微信支付网关。
 */
public class Configure {

    /**
     * Read once at class initialization; with the property set to a host H, PAY_API becomes H
     * followed by /pay/micropay, and likewise for the other endpoints.
     */
    public static final String HOST = System.getProperty("wechatpay.host", "https://api.mch.weixin.qq.com");

    // 刷卡支付
    public static final String PAY_API = HOST + "/pay/micropay";
    // 查询订单
    public static final String PAY_QUERY_API = HOST + "/pay/orderquery";
    // 申请退款
    public static final String REFUND_API = HOST + "/secapi/pay/refund";
    // 查询退款
    public static final String REFUND_QUERY_API = HOST + "/pay/refundquery";
    // 下载对账单
    public static final String DOWNLOAD_BILL_API = HOST + "/pay/downloadbill";
    // 统一下单
    public static final String UNIFORM_ORDER_API = HOST + "/pay/unifiedorder";

    /**
     * Signature appends this to every signing string and, for HMAC-SHA256, also uses it as the MAC
     * key, so setKey must run before any request is signed.
     */
    private static String key = "";
    private static String appID = "";
    private static String mchID = "";
    private static String subMchID = "";
    private static String certLocalPath = "";
    private static String certPassword = "";
    private static boolean isWebService = false;

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        Configure.key = key;
    }

    public static String getAppID() {
        return appID;
    }

    public static void setAppID(String appID) {
        Configure.appID = appID;
    }

    public static String getMchID() {
        return mchID;
    }

    public static void setMchID(String mchID) {
        Configure.mchID = mchID;
    }

    public static String getSubMchID() {
        return subMchID;
    }

    public static void setSubMchID(String subMchID) {
        Configure.subMchID = subMchID;
    }

    public static void setCertLocalPath(String certLocalPath) {
        Configure.certLocalPath = certLocalPath;
    }

    public static void setCertPassword(String certPassword) {
        Configure.certPassword = certPassword;
    }

    public static void setIsWebService(boolean isWebService) {
        Configure.isWebService = isWebService;
    }
}
