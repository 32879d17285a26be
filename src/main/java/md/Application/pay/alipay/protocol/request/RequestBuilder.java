/*
 * Base for the request builders. It keeps biz_content keys in insertion order, holds an optional
 * app_auth_token, and serialises the map to JSON with Gson.
 */
package md.Application.pay.alipay.protocol.request;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的业务参数（biz_content）与可选的 app_auth_token
 */
public abstract class RequestBuilder {

    /**
     * The LinkedHashMap keeps keys in the order they were first set. Setting a key again keeps its
     * original position.
     */
    protected final Map<String, String> bizContent = new LinkedHashMap<>();
    protected String appAuthToken;

    public String getAppAuthToken() {
        return appAuthToken;
    }

    protected void putBiz(String key, String value) {
        // A null or empty value removes the key, so clearing a setter drops the field instead of
        // sending "".
        if (value == null || value.length() == 0)
            bizContent.remove(key);
        else
            bizContent.put(key, value);
    }

    public String toBizContent() {
        return new Gson().toJson(bizContent);
    }
}
