/*
 * Subclasses call execute with an API method name and a filled builder. execute reads the app id
 * and keys from Configs, so Configs.init must have run first. The request is queued on a shared
 * OkHttp client and execute returns at once. Every reply outcome reaches the listener later on a
 * background thread, while a signing failure is thrown from execute before anything is sent.
 */
package md.Application.pay.alipay.service;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import md.Application.pay.alipay.common.AlipayApiException;
import md.Application.pay.alipay.common.AlipayHashMap;
import md.Application.pay.alipay.common.AlipaySignature;
import md.Application.pay.alipay.common.Configs;
import md.Application.pay.alipay.protocol.request.RequestBuilder;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponseListener;

/**
 * 向支付宝网关发送一个接口请求：公共参数 + biz_content，RSA2 签名后以表单 POST。
 * 响应里该接口的节点用支付宝公钥验签通过后，改名为 ali_pay_common_response_bean 交给监听器（网络线程）；
 * 验签不过的响应按网络错误处理。
 */
public abstract class AbsAlipayTradeService {

    /**
     * A single static client serves every service instance and call, so its 15 s connect and 30 s
     * read timeouts apply to all of them.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    protected void execute(final String method, RequestBuilder builder, final AliPayCommonResponseListener listener)
            throws IOException, AlipayApiException {
        AlipayHashMap params = new AlipayHashMap();
        params.put("app_id", Configs.getAppid());
        params.put("method", method);
        params.put("format", "JSON");
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The timestamp is always formatted in GMT+8, whatever the device's zone. For example,
        // 02:00 UTC is sent as "… 10:00:00".
        params.put("timestamp", sdf.format(new Date()));
        params.put("version", "1.0");
        // The token may be null, and getSignContent leaves null or empty values out of the signed
        // text.
        params.put("app_auth_token", builder.getAppAuthToken());
        params.put("biz_content", builder.toBizContent());
        // sign is added last, and getSignContent skips the sign key, so the signature never covers
        // itself.
        params.put("sign", AlipaySignature.rsa256Sign(params, Configs.getPrivateKey()));

        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            form.add(e.getKey(), e.getValue());
        // charset also appears in the query string, besides being a form field.
        Request request = new Request.Builder().url(Configs.getOpenApiDomain() + "?charset=utf-8")
                .post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                listener.onNetWorkError();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                // For example, "alipay.trade.pay" gives the node name "alipay_trade_pay_response".
                String nodeName = method.replace('.', '_') + "_response";
                try {
                    JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                    // If the expected node is absent, error_response is verified and forwarded
                    // instead.
                    if (!json.has(nodeName))
                        nodeName = "error_response";
                    // 只采用验签通过的节点原文
                    String content = AlipaySignature.getSignSourceData(body, nodeName);
                    // A reply with no sign key makes json.get return null, and the resulting
                    // exception is caught below. A null content simply fails verification.
                    if (!AlipaySignature.rsa256CheckContent(content, json.get("sign").getAsString(),
                            Configs.getAlipayPublicKey())) {
                        listener.onNetWorkError();
                        return;
                    }
                    // The node is removed and its verified raw text reparsed under the common
                    // name, so AliPayCommonResponse reads the same field for every method.
                    json.remove(nodeName);
                    json.add("ali_pay_common_response_bean", new JsonParser().parse(content));
                    listener.onResponse(json.toString());
                } catch (Exception e) {
                    listener.onNetWorkError();
                }
            }
        });
    }
}
