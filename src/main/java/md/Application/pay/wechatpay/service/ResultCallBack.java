/*
 * Receives the outcome of a post: the response text on success, or an error description on
 * failure.
 */
package md.Application.pay.wechatpay.service;

public interface ResultCallBack {
	
	void onSuccess(String response);
	
	void onFail(String exception);
}
