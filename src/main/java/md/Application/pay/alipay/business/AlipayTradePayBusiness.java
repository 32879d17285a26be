/*
 * Drives an Alipay trade payment through to a final result for a ResultListener. run sends the pay
 * request and parses the JSON reply with Gson. A 10003 code hands off to doPayQueryAction, which
 * sleeps, queries the trade by its out_trade_no and calls itself again from its own response
 * callback until the trade settles or the retry budget runs out. doCancelAction cancels by
 * out_trade_no and can fall back to the same polling. The query counter is instance state that is
 * only ever incremented, so every polling chain on one instance shares one budget, and outcomes
 * from run and polling are posted to the main looper.
 */
package md.Application.pay.alipay.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import md.Application.pay.alipay.common.AlipayApiException;
import md.Application.pay.alipay.common.Configs;
import md.Application.pay.alipay.protocol.request.AlipayTradeCancelRequestBuilder;
import md.Application.pay.alipay.protocol.request.AlipayTradePayRequestBuilder;
import md.Application.pay.alipay.protocol.request.AlipayTradeQueryRequestBuilder;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponse;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponseBean;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponseListener;
import md.Application.pay.alipay.protocol.response.ResultListener;
import md.Application.pay.alipay.service.AlipayTradeCancelService;
import md.Application.pay.alipay.service.AlipayTradePayService;
import md.Application.pay.alipay.service.AlipayTradeQueryService;

public class AlipayTradePayBusiness {
    /**
     * Pause before each status query, passed straight to Thread.sleep; the value comes from
     * Configs.
     */
    private long waitingTimeBeforePayQueryServiceInvoked = Configs.getQueryDuration();

    /**
     * Highest number of queries allowed; with a value of 3, calls one to three each send a query
     * and the fourth reports a timeout instead.
     */
    private int payQueryLoopInvokedCount = Configs.getMaxQueryRetry();

    /**
     * Queries started so far by this instance; nothing in this class resets it.
     */
    private int payQueryTime = 0;

    private int waitingTimeBeforeReverseServiceInvoked = 5000;

    /**
     * Bound to the main looper, so listener callbacks posted here run on the main thread whatever
     * thread the service answers on.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());


    /**
     * The result arrives asynchronously through resultListener; the declared exceptions can only
     * come from starting the pay request, since parse errors inside the callback become
     * onNetWorkError.
     */
    public void run(AlipayTradePayRequestBuilder builder,
                               final ResultListener resultListener)
            throws IOException, AlipayApiException {
        new AlipayTradePayService().tradePay(builder, new AliPayCommonResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that Gson cannot map onto AliPayCommonResponse, or one without a
                    // response bean, throws here and lands in the catch below.
                    AliPayCommonResponse aliPayCommonResponse
                            = new Gson().fromJson(response, AliPayCommonResponse.class);
                    final String strCode
                            = aliPayCommonResponse.getAli_pay_common_response_bean().getCode();
                    if (aliPayCommonResponse == null) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resultListener.onNetWorkError();
                            }
                        });
                    } else if ("10003".equals(strCode)) {
                        // payment still in progress, poll its status
                        doPayQueryAction(aliPayCommonResponse, resultListener);
                    } else {
                        final AliPayCommonResponse finalHttpPaymentResponse = aliPayCommonResponse;
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only code 10000 counts as success; every other code except
                                // 10003, including a missing one, goes to onFail.
                                if ("10000".equals(strCode)) {
                                    resultListener.onSuccess(finalHttpPaymentResponse);
                                } else {
                                    resultListener.onFail(finalHttpPaymentResponse);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calls this listener's own onNetWorkError, so a malformed reply is reported
                    // like a transport failure, on the main thread.
                    onNetWorkError();
                }
            }

            @Override
            public void onNetWorkError() {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultListener != null) {
                            resultListener.onNetWorkError();
                        }
                    }
                });
            }
        });
    }

    /**
     * The counter is incremented before the check, so with a maximum of N exactly N queries are
     * sent. Only out_trade_no is read from response, which is why each recursive call can pass the
     * latest query reply. InterruptedException from the sleep propagates to the caller.
     */
    private void doPayQueryAction(final AliPayCommonResponse response, final ResultListener resultListener) throws Exception {
        payQueryTime++;
        if (payQueryTime > payQueryLoopInvokedCount) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // query retries exhausted
                    AliPayCommonResponse aliPayCommonResponse
                            = new AliPayCommonResponse();
                    final AliPayCommonResponseBean bean
                            = new AliPayCommonResponseBean();
                    // This failure is built locally rather than taken from a server reply; only
                    // sub_code and sub_msg are set on the bean.
                    bean.setSub_code("WECHAT_PAY_TIMEOUT");
                    bean.setSub_msg("支付超时");
                    aliPayCommonResponse.setAli_pay_common_response_bean(bean);
                    resultListener.onFail(aliPayCommonResponse);
                }
            });
        } else {
            // Blocks the thread that delivered the previous reply for the full delay; this sleep
            // is what spaces out the polling.
            Thread.sleep(waitingTimeBeforePayQueryServiceInvoked);
            Log.d("onTimes", "第" + payQueryTime + "次查询");
            String out_trade_no
                    = response.getAli_pay_common_response_bean().getOut_trade_no();
            AlipayTradeQueryRequestBuilder builder = new AlipayTradeQueryRequestBuilder()
                    .setOutTradeNo(out_trade_no);
            try {
                new AlipayTradeQueryService().tradeQuery(builder, new AliPayCommonResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            AliPayCommonResponse aliPayCommonResponse
                                    = new Gson().fromJson(response, AliPayCommonResponse.class);
                            final String strCode = aliPayCommonResponse.getAli_pay_common_response_bean().getCode();
                            final String trade_status
                                    = aliPayCommonResponse.getAli_pay_common_response_bean().getTrade_status();
                            if (aliPayCommonResponse == null) {
                                mainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultListener.onNetWorkError();
                                    }
                                });
                            } else if ("10003".equals(strCode) || "WAIT_BUYER_PAY".equals(trade_status)) {
                                doPayQueryAction(aliPayCommonResponse, resultListener);
                            } else {
                                final AliPayCommonResponse finalHttpPaymentResponse = aliPayCommonResponse;
                                mainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success needs both code 10000 and a finished trade
                                        // status; for example, code 10000 with TRADE_CLOSED goes
                                        // to onFail.
                                        if ("10000".equals(strCode) && ("TRADE_SUCCESS".equals(trade_status)
                                                || "TRADE_FINISHED".equals(trade_status))) {
                                            resultListener.onSuccess(finalHttpPaymentResponse);
                                        } else {
                                            resultListener.onFail(finalHttpPaymentResponse);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onNetWorkError();
                        }
                    }

                    @Override
                    public void onNetWorkError() {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resultListener != null) {
                                    resultListener.onNetWorkError();
                                }
                            }
                        });
                    }
                });
            } catch (AlipayApiException e) {
                e.printStackTrace();
                // Failing to even start the query request is reported as a network error on the
                // main thread.
                postNetWorkError(resultListener);
            } catch (IOException e) {
                e.printStackTrace();
                postNetWorkError(resultListener);
            }
        }
    }

    /**
     * Shared by both catch branches of doPayQueryAction to post onNetWorkError through the
     * main-thread handler.
     */
    private void postNetWorkError(final ResultListener resultListener) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.onNetWorkError();
            }
        });
    }

    /**
     * Unlike run and the polling path, these callbacks call the listener directly on whichever
     * thread delivers the response, not through mainThreadHandler. A 10003 cancel reply switches
     * to polling, whose results are posted.
     */
    private void doCancelAction(final AliPayCommonResponse aliPayCommonResponse,
                                final ResultListener resultListener) {
        AlipayTradeCancelRequestBuilder cancelRetryBuilder =
                new AlipayTradeCancelRequestBuilder()
                        .setOutTradeNo(aliPayCommonResponse.getAli_pay_common_response_bean().getOut_trade_no());
        try {
            new AlipayTradeCancelService().cancelQuery(cancelRetryBuilder, new AliPayCommonResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        AliPayCommonResponse aliPayCommonResponse
                                = new Gson().fromJson(response, AliPayCommonResponse.class);
                        String code = aliPayCommonResponse.getAli_pay_common_response_bean().getCode();
                        if (aliPayCommonResponse == null) {
                            resultListener.onNetWorkError();
                        } else if ("10000".equals(code)) {
                            resultListener.onSuccess(aliPayCommonResponse);
                        } else if ("10003".equals(code)) {
                            doPayQueryAction(aliPayCommonResponse, resultListener);
                        } else {
                            resultListener.onFail(aliPayCommonResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultListener.onNetWorkError();
                    }
                }

                @Override
                public void onNetWorkError() {
                    resultListener.onNetWorkError();
                }

            });
        } catch (AlipayApiException e) {
            // Exceptions from starting the cancel request are only printed, and the listener
            // receives no callback.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
