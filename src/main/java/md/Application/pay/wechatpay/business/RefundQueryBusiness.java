package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.common.WeChatPayConstants;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryReqData;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryResData;

/**
 * 查询退款业务。结果在主线程回调。
 */
public class RefundQueryBusiness {

    public void run(RefundQueryReqData reqData, final ResultListener resultListener) throws Exception {
        WXPayRequest.post(Configure.REFUND_QUERY_API, reqData, RefundQueryResData.class, new WXPayRequest.Callback<RefundQueryResData>() {
            @Override
            public void onResponse(final RefundQueryResData resData, String resString) {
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
            public void onFail(final RefundQueryResData resData) {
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
        void onFail(RefundQueryResData resData);

        void onSuccess(RefundQueryResData resData);

        void onNetWorkError();
    }
}
