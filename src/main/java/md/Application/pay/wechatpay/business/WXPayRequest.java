/*
 * Wraps one BaseService POST for the WeChat Pay endpoints. The Callback overload parses the XML
 * reply into the requested type and checks in order that it parsed and has a return_code, that
 * return_code is SUCCESS, and that the signature is valid; only a reply passing all three reaches
 * onResponse. The ResultListener overload builds on it, moves each outcome to the main thread and
 * splits valid replies by result_code. Both turn a BaseService failure into onNetWorkError.
 */
package md.Application.pay.wechatpay.business;

import android.os.Handler;
import android.os.Looper;

import md.Application.pay.wechatpay.common.Signature;
import md.Application.pay.wechatpay.common.Util;
import md.Application.pay.wechatpay.common.WeChatPayConstants;
import md.Application.pay.wechatpay.protocol.BaseResData;
import md.Application.pay.wechatpay.service.BaseService;
import md.Application.pay.wechatpay.service.ResultCallBack;

/**
 * 向一个接口发送请求，解析返回的 XML 并校验签名。回调在网络线程上执行。
 */
class WXPayRequest {

    /**
     * Bound to the main looper, so every Runnable posted to it runs on the UI thread; the business
     * classes in this package share it.
     */
    static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    interface Callback<T extends BaseResData> {
        /**
         * 通信成功、签名合法时的返回数据
         */
        void onResponse(T resData, String resString);

        /**
         * 返回数据无法解析、通信失败（return_code 非 SUCCESS）或签名不合法；resData 可能为 null
         */
        void onFail(T resData);

        void onNetWorkError();
    }

    static <T extends BaseResData> void post(String api, Object reqData, final Class<T> resClass,
                                             final Callback<T> callback) throws Exception {
        BaseService service = new BaseService(api);
        service.setResultCallBack(new ResultCallBack() {
            @Override
            public void onSuccess(String response) {
                T resData = null;
                try {
                    // cast checks the parsed object against resClass; an XStream or cast failure
                    // is logged and leaves resData null.
                    resData = resClass.cast(Util.getObjectFromXML(response, resClass));
                } catch (Exception e) {
                    Util.log(e);
                }
                // No data, or data without return_code, means the body was not a readable reply.
                if (resData == null || resData.getReturn_code() == null) {
                    Util.log("【支付失败】支付请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问");
                    callback.onFail(resData);
                    return;
                }
                // A non-SUCCESS return_code skips the signature check and reaches onFail with the
                // parsed data.
                if (!WeChatPayConstants.SUCCESS_CODE.equals(resData.getReturn_code())) {
                    callback.onFail(resData);
                    return;
                }
                boolean signValid = false;
                try {
                    // An exception while checking counts as an invalid signature.
                    signValid = Signature.checkIsSignValidFromResponseString(response);
                } catch (Exception e) {
                    Util.log(e);
                }
                if (!signValid) {
                    // Writing the error into the reply lets the listener tell a signature failure
                    // from other failures.
                    resData.setErr(WeChatPayConstants.SIGN_VALID_ERR, WeChatPayConstants.SIGN_VALID_ERR_MSG);
                    callback.onFail(resData);
                    return;
                }
                callback.onResponse(resData, response);
            }

            @Override
            public void onFail(String exception) {
                callback.onNetWorkError();
            }
        });
        // Sent only after the callback is set, so no reply can arrive without a handler.
        service.sendPostResult(reqData);
    }

    /**
     * 结果回调接口（主线程）：result_code 为 SUCCESS 时 onSuccess
     */
    interface ResultListener<T extends BaseResData> {
        void onFail(T resData);

        void onSuccess(T resData);

        void onNetWorkError();
    }

    /**
     * 发送请求，结果在主线程交给 resultListener
     */
    static <T extends BaseResData> void post(String api, Object reqData, Class<T> resClass,
                                             final ResultListener<T> resultListener) throws Exception {
        // Delegates to the Callback overload, so parsing and signature checks are shared by both
        // paths.
        post(api, reqData, resClass, new Callback<T>() {
            @Override
            public void onResponse(final T resData, String resString) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A signed reply whose result_code is not SUCCESS goes to onFail with its
                        // data.
                        if (WeChatPayConstants.SUCCESS_CODE.equals(resData.getResult_code()))
                            resultListener.onSuccess(resData);
                        else
                            resultListener.onFail(resData);
                    }
                });
            }

            @Override
            public void onFail(final T resData) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onFail(resData);
                    }
                });
            }

            @Override
            public void onNetWorkError() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onNetWorkError();
                    }
                });
            }
        });
    }
}
