package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.common.WeChatPayConstants;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundReqData;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundResData;

/**
 * 申请退款业务（需要商户证书）。结果在主线程回调。
 */
public class RefundBusiness {

    public void run(RefundReqData reqData, final ResultListener resultListener) throws Exception {
        WXPayRequest.post(Configure.REFUND_API, reqData, RefundResData.class, new WXPayRequest.Callback<RefundResData>() {
            @Override
            public void onResponse(final RefundResData resData, String resString) {
                WXPayRequest.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (WeChatPayConstants.SUCCESS_CODE.equals(resData.getResult_code()))
                            resultListener.onSuccess(resData);
                        else
                            resultListener.onFail(resData);
                    }
                });
            }

            @Override
            public void onFail(final RefundResData resData) {
                WXPayRequest.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onFail(resData);
                    }
                });
            }

            @Override
            public void onNetWorkError() {
                WXPayRequest.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onNetWorkError();
                    }
                });
            }
        });
    }

    /**
     * 结果回调接口（主线程）
     */
    public interface ResultListener {
        void onFail(RefundResData resData);

        void onSuccess(RefundResData resData);

        void onNetWorkError();
    }
}
