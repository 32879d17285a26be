/*
 * Submits a refund request to the refund endpoint through WXPayRequest, which parses the XML
 * reply, checks its signature and calls the listener on the main thread, success meaning
 * result_code SUCCESS.
 */
package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundReqData;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundResData;

/**
 * 申请退款业务（需要商户证书）。结果在主线程回调。
 */
public class RefundBusiness {

    public void run(RefundReqData reqData, ResultListener resultListener) throws Exception {
        WXPayRequest.post(Configure.REFUND_API, reqData, RefundResData.class, resultListener);
    }

    /**
     * 结果回调接口（主线程）
     */
    public interface ResultListener extends WXPayRequest.ResultListener<RefundResData> {
    }
}
