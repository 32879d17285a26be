/*
 * Runs a barcode payment: the pay reply is judged first, and a user-paying, system or bank error
 * turns into a loop of order queries on the same order number. Each step sleeps, posts a query,
 * and from that query's callback either ends the flow or calls itself with the next attempt
 * number. The two fields set the pause and the attempt cap; past the cap the original pay reply is
 * marked with a timeout error. Every outcome reaches the listener through the main-thread handler.
 */
package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.common.Util;
import md.Application.pay.wechatpay.common.WeChatPayConstants;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayReqData;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayResData;
import md.Application.pay.wechatpay.protocol.pay_query_protocol.ScanPayQueryReqData;
import md.Application.pay.wechatpay.protocol.pay_query_protocol.ScanPayQueryResData;

/**
 * 刷卡支付业务：提交付款码；用户支付中（USERPAYING）或系统繁忙时，每隔一段时间查询订单，
 * 直到支付成功、失败或超过查询次数（超时）。结果在主线程回调。
 */
public class ScanPayBusiness {

    private static final String SYSTEMERROR = "SYSTEMERROR";
    private static final String BANKERROR = "BANKERROR";

    /**
     * Pause before each query, in milliseconds.
     */
    private long waitingTimeBeforePayQueryServiceInvoked = 5000;
    /**
     * Attempt cap. With 6 and 5000 ms, queries 1 to 6 each wait five seconds, about 30 s of sleep
     * in all, and call 7 fails with the timeout error without querying.
     */
    private int payQueryLoopInvokedCount = 6;

    public void run(final ScanPayReqData scanPayReqData, final ResultListener resultListener) throws Exception {
        WXPayRequest.post(Configure.PAY_API, scanPayReqData, ScanPayResData.class,
                new WXPayRequest.Callback<ScanPayResData>() {
                    @Override
                    public void onResponse(ScanPayResData resData, String resString) {
                        // resData is never null here, because WXPayRequest calls onResponse only
                        // after a successful parse and a valid signature.
                        String errCode = resData.getErr_code();
                        // result_code SUCCESS is checked first, so a success reply wins whatever
                        // err_code holds.
                        if (WeChatPayConstants.SUCCESS_CODE.equals(resData.getResult_code())) {
                            postSuccess(resData, resultListener);
                        } else if (WeChatPayConstants.PAYING.equals(errCode) || SYSTEMERROR.equals(errCode)
                                || BANKERROR.equals(errCode)) {
                            // The pay reply travels through the loop and is what gets reported, so
                            // success after querying still delivers the pay response, not the
                            // query response.
                            doPayQueryAction(scanPayReqData.getOut_trade_no(), resData, 1, resultListener);
                        } else {
                            postFail(resData, resultListener);
                        }
                    }

                    @Override
                    public void onFail(ScanPayResData resData) {
                        postFail(resData, resultListener);
                    }

                    @Override
                    public void onNetWorkError() {
                        postNetWorkError(resultListener);
                    }
                });
    }

    /**
     * 在网络线程上等待后查询订单；仍在支付中则继续下一次查询
     */
    private void doPayQueryAction(final String outTradeNo, final ScanPayResData payResData, final int queryTime,
                                  final ResultListener resultListener) {
        // Counting starts at 1 and the cap is tested before sleeping, so the final timeout adds no
        // extra wait.
        if (queryTime > payQueryLoopInvokedCount) {
            payResData.setErr(WeChatPayConstants.WECHAT_PAY_TIMEOUT_ERR, WeChatPayConstants.WECHAT_PAY_TIMEOUT_ERR_MSG);
            postFail(payResData, resultListener);
            return;
        }
        try {
            // Blocks whichever thread runs this, which after the first pay reply is the thread
            // that delivered the previous callback.
            Thread.sleep(waitingTimeBeforePayQueryServiceInvoked);
            Util.log("第" + queryTime + "次查询订单");
            WXPayRequest.post(Configure.PAY_QUERY_API, new ScanPayQueryReqData(outTradeNo), ScanPayQueryResData.class,
                    new WXPayRequest.Callback<ScanPayQueryResData>() {
                        @Override
                        public void onResponse(ScanPayQueryResData resData, String resString) {
                            String tradeState = resData.getTrade_state();
                            // Success needs both result_code and trade_state to be SUCCESS.
                            if (WeChatPayConstants.SUCCESS_CODE.equals(resData.getResult_code())
                                    && WeChatPayConstants.SUCCESS_CODE.equals(tradeState)) {
                                postSuccess(payResData, resultListener);
                            } else if (!WeChatPayConstants.SUCCESS_CODE.equals(resData.getResult_code())
                                    || WeChatPayConstants.PAYING.equals(tradeState)) {
                                doPayQueryAction(outTradeNo, payResData, queryTime + 1, resultListener);
                            } else {
                                // The final trade state becomes the error code on the pay reply.
                                payResData.setErr(tradeState, "订单未支付成功");
                                postFail(payResData, resultListener);
                            }
                        }

                        @Override
                        public void onFail(ScanPayQueryResData resData) {
                            // Query failures and network errors use up an attempt as well, so they
                            // cannot loop past the cap.
                            doPayQueryAction(outTradeNo, payResData, queryTime + 1, resultListener);
                        }

                        @Override
                        public void onNetWorkError() {
                            doPayQueryAction(outTradeNo, payResData, queryTime + 1, resultListener);
                        }
                    });
        } catch (Exception e) {
            // An interrupted sleep or a send error ends the loop as a network error.
            Util.log(e);
            postNetWorkError(resultListener);
        }
    }

    /**
     * All three post helpers hand the result to the main looper, so listener methods run on the UI
     * thread.
     */
    private void postSuccess(final ScanPayResData resData, final ResultListener resultListener) {
        WXPayRequest.mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onSuccess(resData);
            }
        });
    }

    private void postFail(final ScanPayResData resData, final ResultListener resultListener) {
        WXPayRequest.mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onFail(resData);
            }
        });
    }

    private void postNetWorkError(final ResultListener resultListener) {
        WXPayRequest.mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onNetWorkError();
            }
        });
    }

    /**
     * 支付结果回调接口（主线程）
     */
    public interface ResultListener {
        // 支付失败（含签名不合法、超时），response 可能为 null
        void onFail(ScanPayResData response);

        // 支付成功
        void onSuccess(ScanPayResData response);

        // 接口网络异常
        void onNetWorkError();
    }
}
