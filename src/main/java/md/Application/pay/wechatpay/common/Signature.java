/*
 * Builds and checks WeChat Pay signatures. A request object is turned by reflection into a
 * name-to-value map of its own and inherited instance fields; the map overload builds the signing
 * string and digest; response checking rebuilds the map from the reply XML and compares signs.
 */
package md.Application.pay.wechatpay.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 微信支付签名：非空参数按参数名排序拼成 key=value&...&key=API密钥，再做 MD5（或 sign_type 为
 * HMAC-SHA256 时用 API 密钥做 HMAC-SHA256），结果转大写十六进制。
 */
public class Signature {

    public static final String HMAC_SHA256 = "HMAC-SHA256";

    /**
     * 按请求对象的字段签名（sign 字段除外，空值不参与）
     */
    public static String getSign(Object o) throws Exception {
        Map<String, String> map = new TreeMap<>();
        // Walks up to but not including Object, so superclass fields are signed too; a name
        // declared in both a class and its superclass ends up with the superclass value.
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                // Needed to read private fields.
                f.setAccessible(true);
                Object value = f.get(o);
                if (value != null)
                    map.put(f.getName(), value.toString());
            }
        }
        return getSign(map);
    }

    public static String getSign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap puts the HashMap from response parsing into name order as well.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().length() == 0)
                continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(Configure.getKey());
        byte[] digest;
        // The algorithm comes from the params, so for request objects the field must be named
        // sign_type and hold exactly HMAC-SHA256; anything else uses MD5.
        if (HMAC_SHA256.equals(params.get("sign_type"))) {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Configure.getKey().getBytes("UTF-8"), "HmacSHA256"));
            digest = mac.doFinal(sb.toString().getBytes("UTF-8"));
        } else {
            digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        }
        StringBuilder hex = new StringBuilder();
        // Masking maps each byte to 0 to 255; for example a byte of -1 becomes FF.
        for (byte b : digest)
            hex.append(String.format("%02X", b & 0xff));
        return hex.toString();
    }

    /**
     * 检验 API 返回的数据里面的签名是否合法
     */
    public static boolean checkIsSignValidFromResponseString(String responseString) throws Exception {
        Map<String, String> map = Util.getMapFromXML(responseString);
        String sign = map.get("sign");
        // A missing or empty sign fails without hashing.
        if (sign == null || sign.length() == 0)
            return false;
        // Case-sensitive match against the uppercase hex from getSign.
        return sign.equals(getSign(map));
    }
}
