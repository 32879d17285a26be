/*
 * Sends a unified-order request through UniformOrderService and routes the reply to one of the six
 * ResultListener callbacks. run first sets a callback on the service and then posts the request. A
 * transport failure becomes onNetWorkError. A received XML reply is parsed and checked in a fixed
 * order: return_code presence, then FAIL, then signature, then result_code. The first check that
 * fails ends handling with a single listener call.
 */
package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Signature;
import md.Application.pay.wechatpay.common.Util;
import md.Application.pay.wechatpay.protocol.uniform_order_protocol.UniformOrderReqDate;
import md.Application.pay.wechatpay.protocol.uniform_order_protocol.UniformOrderResDate;
import md.Application.pay.wechatpay.service.ResultCallBack;
import md.Application.pay.wechatpay.service.UniformOrderService;

/**
 * 统一下单业务
 */
public class UniformOrderBusiness {
	/**
	 * Created once per business object; each run replaces the callback on this shared service
	 * instance.
	 */
	private UniformOrderService uniformOrderService;

	public UniformOrderBusiness() throws IllegalAccessException, ClassNotFoundException, InstantiationException {
		uniformOrderService = new UniformOrderService();
	}

	public void run(UniformOrderReqDate reqDate, final ResultListener resultListener) throws Exception {

		// The callback has to be set before sendPostResult, because the service reports its
		// outcome only through it.
		uniformOrderService.setResultCallBack(new ResultCallBack() {

			@Override
			public void onSuccess(String resJsonString) {
				// Listener exceptions are only printed, never passed to resultListener.
				try {
					getUniformOrderResultAction(resJsonString, resultListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				resultListener.onNetWorkError();
			}
		});

		uniformOrderService.sendPostResult(reqDate);
	}

	private void getUniformOrderResultAction(String resStringResult, ResultListener resultListener) throws Exception {
		UniformOrderResDate resultDate = null;
		// A parse failure is printed and leaves resultDate null, which then takes the
		// return-code-error branch below.
		try {
			resultDate = (UniformOrderResDate) Util.getObjectFromXML(resStringResult, UniformOrderResDate.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultDate == null || resultDate.getReturn_code() == null) {
			Util.log("【支付失败】支付请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问");
			// resultDate can be null here, so implementations of onFailByReturnCodeError must
			// accept a null argument.
			resultListener.onFailByReturnCodeError(resultDate);
			return;
		}

		// The comparison is exact and case-sensitive; any other non-null value, such as SUCCESS,
		// goes on to signature verification.
		if (resultDate.getReturn_code().equals("FAIL")) {
			Util.log("【支付失败】支付API系统返回失败，请检测Post给API的数据是否规范合法");
			resultListener.onFailByReturnCodeFail(resultDate);
			return;
		} else {
			// 收到API的返回数据的时候得先验证一下数据有没有被第三方篡改，确保安全
			if (!Signature.checkIsSignValidFromResponseString(resStringResult)) {

				// Verification runs on the raw response string rather than the parsed object.
				Util.log("【支付失败】支付请求API返回的数据签名验证失败，有可能数据被篡改了");
				resultListener.onFailBySignInvalid(resultDate);
				return;
			}

			// Reached only when return_code is not FAIL and the signature checks out. Any
			// result_code other than SUCCESS, including a missing one, goes to onFail.
			if ("SUCCESS".equals(resultDate.getResult_code())) {
				resultListener.onSuccess(resultDate);
			} else {
				resultListener.onFail(resultDate);
			}

		}
	}

	/**
	 * 支付结果回调接口
	 */
	public interface ResultListener {
		// API返回ReturnCode不合法，支付请求逻辑错误，请仔细检测传过去的每一个参数是否合法，或是看API能否被正常访问
		void onFailByReturnCodeError(UniformOrderResDate resultDate);

		// 支付请求API返回的数据签名验证失败，有可能数据被篡改了
		void onFailBySignInvalid(UniformOrderResDate resultDate);

		// API返回ReturnCode为FAIL
		void onFailByReturnCodeFail(UniformOrderResDate resultDate);

		// 接口网络异常
		void onNetWorkError();

		// 业务请求成功
		void onSuccess(UniformOrderResDate resultDate);

		// 请求出现业务错误
		void onFail(UniformOrderResDate resultDate);
	}
}
