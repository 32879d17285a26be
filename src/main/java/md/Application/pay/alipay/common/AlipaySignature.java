/*
 * Signs outgoing Alipay parameters and verifies gateway replies. getSignContent builds the text
 * that rsa256Sign signs with the app's private key. getSignSourceData cuts the signed node out of
 * a raw reply, and rsa256CheckContent verifies it with the Alipay public key. Both key parsers
 * accept PEM text with or without header lines and whitespace.
 */
package md.Application.pay.alipay.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 RSA2 签名：除 sign 外的非空参数按参数名排序拼成 key=value&key=value，
 * 用应用私钥（PKCS8）做 SHA256withRSA，结果 Base64。
 * 网关响应的签名是对响应体里接口节点原文的 SHA256withRSA，用支付宝公钥（X509）验签。
 */
public class AlipaySignature {

    public static String getSignContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // The TreeMap orders keys by plain String order. For example, app_id comes before
        // biz_content, which comes before charset.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Null or empty keys and values are left out entirely, so a null app_auth_token adds
            // nothing to the signed text.
            if ("sign".equals(e.getKey()) || !StringUtils.areNotEmpty(e.getKey(), e.getValue()))
                continue;
            if (content.length() > 0)
                content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        return content.toString();
    }

    public static String rsa256Sign(Map<String, String> params, String privateKey) throws AlipayApiException {
        try {
            // Strips the dash-delimited BEGIN/END marker lines and all whitespace, so both a bare
            // Base64 key and a full PEM key decode.
            String pem = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(getSignContent(params).getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line with no line breaks, ready to be sent as a
            // single parameter value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AlipayApiException("RSA2 签名失败", e);
        }
    }

    /**
     * 响应体 {"节点名":{...},"sign":"..."} 中节点的原文（签名所覆盖的内容），没有时为 null
     */
    public static String getSignSourceData(String body, String nodeName) {
        // The node is located in the raw text rather than in reparsed JSON, because the signature
        // covers the exact original characters. indexOf takes the first occurrence.
        int node = body.indexOf("\"" + nodeName + "\":");
        // lastIndexOf takes the final ",\"sign\"". If that comes before the node, or the node is
        // missing, the result is null.
        int sign = body.lastIndexOf(",\"sign\"");
        if (node < 0 || sign < node)
            return null;
        // The offset skips the quote, the name, the quote and the colon. For example, in
        // {"x_response":{"code":"10000"},"sign":"s"} with the name x_response, the node starts at
        // 1 and the result is {"code":"10000"}.
        return body.substring(node + nodeName.length() + 3, sign);
    }

    public static boolean rsa256CheckContent(String content, String sign, String publicKey) {
        try {
            String pem = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, including null content, a null sign or an unreadable key, reports false
            // instead of throwing.
            return false;
        }
    }
}
