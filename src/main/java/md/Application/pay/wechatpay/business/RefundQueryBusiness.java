/*
 * Submits a refund query through WXPayRequest, which parses the XML reply, checks its signature
 * and calls the listener on the main thread. The nested listener only fixes the response type to
 * RefundQueryResData.
 */
package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryReqData;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryResData;

/**
 * 查询退款业务。结果在主线程回调。
 */
public class RefundQueryBusiness {

    public void run(RefundQueryReqData reqData, ResultListener resultListener) throws Exception {
        WXPayRequest.post(Configure.REFUND_QUERY_API, reqData, RefundQueryResData.class, resultListener);
    }

    /**
     * 结果回调接口（主线程）
     */
    public interface ResultListener extends WXPayRequest.ResultListener<RefundQueryResData> {
    }
}
