/*
 * Reports a parsed reply as a success or a failure, or reports a network error.
 */
package md.Application.pay.alipay.protocol.response;

/**
 * 支付结果回调（主线程）
 */
public interface ResultListener {
    void onSuccess(AliPayCommonResponse response);

    void onFail(AliPayCommonResponse response);

    void onNetWorkError();
}
