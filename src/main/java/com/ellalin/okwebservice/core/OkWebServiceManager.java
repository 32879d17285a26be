/*
 * Posts form-encoded requests to url + "/" + methodName through OkHttp and turns each reply into a
 * result string. The reply body goes through the configured XML parser, then SecurityUtil
 * decryption, then the JSON parser's error and result codes; both codes must be "0" for success.
 * init must run before any request, because request options, parsers and the cache all come from
 * the stored configuration. Asynchronous posts report through ResultCallback on the main thread or
 * on OkHttp's thread, as RequestOptions says. request() does the same work synchronously and
 * returns the text.
 */
package com.ellalin.okwebservice.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellalin.okwebservice.config.OkWebServiceConfiguration;
import com.ellalin.okwebservice.config.RequestOptions;
import com.ellalin.okwebservice.listener.ResultCallback;
import com.ellalin.okwebservice.utils.HttpUtil;
import com.ellalin.security.SecurityUtil;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 请求核心类
 */
public class OkWebServiceManager {
    /**
     * http请求超时
     */
    protected static final String TIMEOUT = "001";
    /**
     * 网络访问类
     */
    private OkHttpClient mOkHttpClient;
    /**
     * 单例实例
     */
    private static volatile OkWebServiceManager mInstance;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * created the singleton.
     */
    private Handler mDelivery;

    private volatile OkWebServiceConfiguration mConfiguration;
    /**
     * 表单请求类型
     */
    private final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * The default options from init; request() and the post overloads that take no RequestOptions
     * use them.
     */
    private RequestOptions mRequestOptions;

    private OkWebServiceManager() {
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 相关的配置初始化
     *
     * @param configuration
     */
    public void init(OkWebServiceConfiguration configuration) {
        // The field is set before the null check, so a null argument leaves it null and throws.
        mConfiguration = configuration;
        if (mConfiguration == null) {
            throw new NullPointerException("Config must not be null!");
        }
        mRequestOptions = mConfiguration.requestOptions;
        // createHttpClient reads mConfiguration.httpCache, so the configuration must be stored
        // first.
        createHttpClient(mRequestOptions);
    }

    /**
     * 获得实例
     *
     * @return
     */
    public static OkWebServiceManager getInstance() {
        // Double-checked locking; the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (mInstance == null) {
            synchronized (OkWebServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new OkWebServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 请求Call
     *
     * @param url
     * @param requestOptions
     */
    public Call post(final String url, final String methodName, final HashMap<String, String> pars, final RequestOptions requestOptions, final ResultCallback callback) {
        final Call call = newCall(url, methodName, pars, requestOptions);

        // enqueue returns at once; both callback methods below run later on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                deliveryError(requestOptions, callback, request, e);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // For a non-2xx status, the body is closed without being read, and the failure
                // carries a null request.
                if (!response.isSuccessful()) {
                    response.body().close();
                    deliveryError(requestOptions, callback, null, new IOException("Unexpected code " + response));
                    return;
                }

                // The steps run in this order: unwrap XML, decrypt, then read the codes from the
                // decrypted JSON.
                String xmlContent = mConfiguration.xmlParse.parseXml(response.body().string());

                String resContent = SecurityUtil.DeCryptionData(xmlContent);

                String errCode = mConfiguration.jsonParse.parseErrCode(resContent);
                String resultCode = mConfiguration.jsonParse.parseResultCode(resContent);

                // Success needs both codes to equal "0"; a null or missing code fails here and
                // goes to the error branch.
                if ("0".equals(errCode) && "0".equals(resultCode)) {
                    resContent = mConfiguration.jsonParse.parseContentData(resContent);
                    // An empty payload from "setData" is reported as "0", so the callback still
                    // gets a non-empty result.
                    if (TextUtils.isEmpty(resContent) && "setData".equals(methodName)) resContent = "0";
                    deliverySuccess(requestOptions, callback, resContent);
                } else {
                    String errMsg = mConfiguration.jsonParse.parseErrMsg(resContent);
                    // 结果信息取自解密前的内容
                    String resMsg = mConfiguration.jsonParse.parseResultMsg(xmlContent);
                    // The error text is the decrypted error message followed by the result
                    // message, joined with no separator.
                    errMsg += resMsg;
                    // Server-reported errors reach onFailure through the same path as network
                    // errors.
                    deliveryError(requestOptions, callback, null, new IOException(errMsg));
                }
            }
        });
        return call;
    }

    /**
     * Every call builds a new client from these options and stores it in mOkHttpClient; the lock
     * keeps another thread's client from replacing it before this call is made.
     */
    private synchronized Call newCall(String url, String methodName, HashMap<String, String> pars, RequestOptions requestOptions) {
        // A new client is built for every call with that call's timeouts and cache setting, and it
        // replaces the shared field.
        createHttpClient(requestOptions);
        if (mOkHttpClient == null) {
            throw new NullPointerException("Maybe you should initialize first.");
        }

        RequestBody formBody = map2RequestBody(pars);
        final Request request = new Request.Builder()
                .url(url + "/" + methodName)
                .post(formBody)
                .build();
        // The call is made while the lock is still held, so it uses the client built just above.
        return mOkHttpClient.newCall(request);
    }

    /**
     * 同步请求
     *
     * @param url
     * @param methodName
     * @param pars
     * @return
     * @throws IOException
     */
    public String request(String url, String methodName, HashMap<String, String> pars) throws IOException {
        // Uses the default options and blocks the calling thread. On a server error it returns the
        // message text instead of throwing. Only execute and the parsing steps can throw.
        Call call = newCall(url, methodName, pars, mRequestOptions);
        Response response = call.execute();

        String xmlContent = mConfiguration.xmlParse.parseXml(response.body().string());
        String resContent = SecurityUtil.DeCryptionData(xmlContent);

        String errCode = mConfiguration.jsonParse.parseErrCode(resContent);
        String resultCode = mConfiguration.jsonParse.parseResultCode(resContent);

        if ("0".equals(errCode) && "0".equals(resultCode)) {
            resContent = mConfiguration.jsonParse.parseContentData(resContent);
            if (TextUtils.isEmpty(resContent) && "setData".equals(methodName)) resContent = "0";
        } else {
            String errMsg = mConfiguration.jsonParse.parseErrMsg(resContent);
            // 结果信息取自解密前的内容
            String resMsg = mConfiguration.jsonParse.parseResultMsg(xmlContent);
            errMsg += resMsg;
            // The caller gets errMsg + resMsg in place of content data.
            resContent = errMsg;
        }

        return resContent;
    }

    /**
     * map->RequestBody
     *
     * @param pars
     * @return
     */
    private RequestBody map2RequestBody(HashMap<String, String> pars) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // HashMap iteration order is not fixed, so the form field order can change between calls;
        // a null map throws from entrySet.
        for (Map.Entry<String, String> entry : pars.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * post
     *
     * @param url
     * @param strKeyName
     * @param methodName
     * @param strJsonData
     * @param strAuthorizationCode
     * @param callback
     */
    public Call post(String url, String strKeyName, String methodName, String strJsonData, String strAuthorizationCode,
                     ResultCallback callback) {
        // These three fixed form field names make up the request body for this overload.
        HashMap<String, String> pars = new HashMap<>();
        pars.put("strKeyName", strKeyName);
        pars.put("strAuthorizationCode", strAuthorizationCode);
        pars.put("strJsonData", strJsonData);
        return post(url, methodName, pars, mRequestOptions, callback);
    }

    public Call post(String url, String methodName, HashMap<String, String> pars, ResultCallback callback) {
        return post(url, methodName, pars, mRequestOptions, callback);
    }

    /**
     * 失败后的回调方法
     *
     * @param requestOptions
     * @param callback
     * @param request
     * @param e
     */
    private void deliveryError(RequestOptions requestOptions, final ResultCallback callback, final Request request, final IOException e) {
        // Every failure is reported with the code TIMEOUT ("001"), whether it came from I/O, an
        // HTTP status or the server's error codes.
        if (requestOptions.onUiThread) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(TIMEOUT, e);
                }
            });
        } else {
            callback.onFailure(TIMEOUT, e);
        }
    }

    /**
     * 成功后的回调
     *
     * @param callback
     * @param resJson
     */
    private void deliverySuccess(final RequestOptions requestOptions, final ResultCallback callback, final String resJson) {
        // When onUiThread is false, onResponse runs directly on the OkHttp thread that read the
        // response.
        if (requestOptions.onUiThread) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(resJson);
                }
            });
        } else {
            callback.onResponse(resJson);
        }
    }

    /**
     * 根据请求参数创建httpclient
     *
     * @param requestOptions
     */
    private synchronized void createHttpClient(RequestOptions requestOptions) {
        // Synchronized with newCall on the same monitor; each call drops the previous client and
        // its interceptors.
        mOkHttpClient = new OkHttpClient();
        //设置超时
        mOkHttpClient.setConnectTimeout(requestOptions.connectTimeout, TimeUnit.MILLISECONDS);
        mOkHttpClient.setReadTimeout(requestOptions.readTimeout, TimeUnit.MILLISECONDS);
        mOkHttpClient.setWriteTimeout(requestOptions.writeTimeout, TimeUnit.MILLISECONDS);
        //设置是否缓存
        if (requestOptions.cache) {
            mOkHttpClient.setCache(mConfiguration.httpCache);
            // Added as an application interceptor, so it sees each request before the cache does.
            mOkHttpClient.interceptors().add(createInterceptor(mConfiguration.context));
        }
    }

    /**
     * cache
     *
     * @param context
     * @return
     */
    private Interceptor createInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                /**
                 * 没网强制从缓存读取
                 */
                if (!HttpUtil.checkNet(context)) {
                    // When offline, FORCE_CACHE makes OkHttp answer from the cache only, or fail
                    // if nothing is stored.
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                Response originalResponse = chain.proceed(request);
                // Connectivity is checked again after the response, so the header set depends on
                // the state at that moment.
                if (HttpUtil.checkNet(context)) {
                    //有网的时候缓存立即过期
                    int maxAge = 0;
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    //没网的时候可使用四周内的缓存
                    int maxTime = 60 * 60 * 24 * 28;
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
    }

}
