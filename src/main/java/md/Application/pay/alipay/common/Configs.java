/*
 * Holds Alipay settings in static fields shared by the whole process. init must run before a
 * request is built, or the app id and both keys read back as null.
 */
package md.Application.pay.alipay.common;

import android.content.Context;

import utils.Enterprise;

/**
 * 支付宝当面付的配置：应用 ID 与密钥取自企业信息；网关地址是一个设置：系统属性 alipay.gateway，
 * 默认支付宝开放平台网关。
 */
public class Configs {

    /**
     * Read once when the class loads, so changing the system property afterwards has no effect.
     */
    private static final String OPEN_API_DOMAIN = System.getProperty("alipay.gateway", "https://openapi.alipay.com/gateway.do");

    private static String appid;
    private static String privateKey;
    private static String alipayPublicKey;
    // 查询间隔（毫秒）与最大查询次数
    private static long queryDuration = 5000;
    private static int maxQueryRetry = 5;

    /**
     * Synchronized so that concurrent calls do not interleave their three assignments. Each call
     * reloads the values from the current enterprise info.
     */
    public static synchronized void init(Context context) {
        Enterprise enterprise = Enterprise.getEnterprise(context);
        appid = enterprise.getAliPayAppID();
        privateKey = enterprise.getAliPayPrivateKey();
        alipayPublicKey = enterprise.getAliPayPublicKey();
    }

    public static String getOpenApiDomain() {
        return OPEN_API_DOMAIN;
    }

    public static String getAppid() {
        return appid;
    }

    public static String getPrivateKey() {
        return privateKey;
    }

    public static String getAlipayPublicKey() {
        return alipayPublicKey;
    }

    public static long getQueryDuration() {
        return queryDuration;
    }

    public static int getMaxQueryRetry() {
        return maxQueryRetry;
    }
}
