package md.Application.pay.alipay.common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝 RSA2 签名：除 sign 外的非空参数按参数名排序拼成 key=value&key=value，
 * 用应用私钥（PKCS8）做 SHA256withRSA，结果 Base64。
 */
public class AlipaySignature {

    public static String getSignContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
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
            String pem = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(getSignContent(params).getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AlipayApiException("RSA2 签名失败", e);
        }
    }
}
