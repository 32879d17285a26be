/*
 * Receives either the reply JSON text or a signal that no usable reply came back.
 */
package md.Application.pay.alipay.protocol.response;

/**
 * 网关原始响应的回调（网络线程）
 */
public interface AliPayCommonResponseListener {
    void onResponse(String response);

    void onNetWorkError();
}
