/*
 * Sends a Java object as an XML POST body through OkHttp without blocking, and passes the server's
 * reply or failure to a registered ResultCallBack. sendPost creates the client through init if
 * needed, turns the object into XML with XStream under the root element "xml", and queues the
 * call. It then returns postResult straight away, so the caller does not get the reply from that
 * call. OkHttp runs the queued callbacks on its own worker thread, so a ResultCallBack set through
 * setResultCallBack before the reply arrives is what receives it.
 */
package md.Application.pay.wechatpay.common;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import md.Application.pay.wechatpay.service.IServiceRequest;
import md.Application.pay.wechatpay.service.ResultCallBack;

public class HttpsRequest implements IServiceRequest {

    private OkHttpClient client;
    private ResultCallBack resultCallBack;
    private final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Starts empty, so sendPost returns an empty string until setResult stores a value.
     */
    private String postResult = "";
    /**
     * Set by init so that sendPost builds the client only when it does not exist yet.
     */
    private boolean hasInit = false;
    /**
     * Timeout values are kept in these fields and exposed through the getters and setters below.
     */
    private int connectTimeout = 100;
    private int readTimeout = 100;
    private int writeTimeout = 100;

    /**
     * Builds the client at once through init, so sendPost finds hasInit already true.
     */
    public HttpsRequest() throws UnrecoverableKeyException, KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException, IOException {
        init();

    }

    private void init() throws IOException, KeyStoreException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyManagementException {
        hasInit = true;
        client = new OkHttpClient();
    }

    /**
     * Posts the object serialized as XML asynchronously; the outcome is delivered
     * through the result callback, the returned value is the last stored result.
     */
    @Override
    public String sendPost(final String api, Object xmlObj) throws IOException, KeyStoreException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyManagementException {
        if (!hasInit) {
            init();
        }
        // The name coder writes each underscore in a field name as a single underscore, so a field
        // such as out_trade_no keeps its name instead of getting XStream's default doubled
        // underscore.
        XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder("-_", "_")));
        // Names the root element "xml" instead of the class's full name.
        xStream.alias("xml", xmlObj.getClass());
        String xmlDataStr = xStream.toXML(xmlObj);
        Util.log("请求的数据：" + xmlDataStr);
        // The body carries the XML text under the form-urlencoded media type set in MEDIA_TYPE.
        RequestBody body = RequestBody.create(MEDIA_TYPE, xmlDataStr);
        Request request = new Request.Builder().url(api).post(body).build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // With no callback registered, the failure is dropped and the caller never hears
                // of it.
                if (resultCallBack != null) {
                    resultCallBack.onFail(request.toString());
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (resultCallBack != null) {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    resultCallBack.onSuccess(response.body().string());
                }
            }
        });
        // Returns right after queuing the call, while the request may still be running.
        return postResult;
    }

    /**
     * Logs the text and stores it in postResult whether or not it is a success, so the next
     * sendPost returns it.
     */
    private void setResult(String result, boolean success) {
        Util.log("返回的数据：" + result + success);
        if (success) {
            postResult = result;
        } else {
            postResult = result;
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    public String onFail(String msg) {
        return msg;
    }

    @Override
    public String onSuccess(String data) {
        return data;
    }
}
