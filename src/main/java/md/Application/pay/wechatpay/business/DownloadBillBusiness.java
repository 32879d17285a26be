/*
 * Posts a download-bill request through BaseService and sorts the reply by how it begins: text
 * starting with <xml is an error reply parsed into DownloadBillResData, anything else is the bill
 * text. Every outcome, including a transport failure, is posted to the main thread through
 * WXPayRequest's handler before the listener is called.
 */
package md.Application.pay.wechatpay.business;

import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.common.Util;
import md.Application.pay.wechatpay.protocol.downloadbill_protocol.DownloadBillReqData;
import md.Application.pay.wechatpay.protocol.downloadbill_protocol.DownloadBillResData;
import md.Application.pay.wechatpay.service.BaseService;
import md.Application.pay.wechatpay.service.ResultCallBack;

/**
 * 下载对账单业务：成功时返回对账单文本，失败时返回 XML 错误数据。结果在主线程回调。
 */
public class DownloadBillBusiness {

    public void run(DownloadBillReqData reqData, final ResultListener resultListener) throws Exception {
        BaseService service = new BaseService(Configure.DOWNLOAD_BILL_API);
        service.setResultCallBack(new ResultCallBack() {
            @Override
            public void onSuccess(final String response) {
                DownloadBillResData resData = null;
                // Parsing is tried only for XML replies; a parse failure is logged and leaves
                // resData null, so onFail may receive null.
                if (response != null && response.trim().startsWith("<xml")) {
                    try {
                        resData = (DownloadBillResData) Util.getObjectFromXML(response, DownloadBillResData.class);
                    } catch (Exception e) {
                        Util.log(e);
                    }
                }
                // Copied into a final local so the Runnable can capture it.
                final DownloadBillResData failData = resData;
                // A null response counts as neither bill nor parsed error, so it reaches onFail
                // with null data.
                final boolean isBill = response != null && !response.trim().startsWith("<xml");
                WXPayRequest.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isBill)
                            resultListener.onSuccess(response);
                        else
                            resultListener.onFail(failData);
                    }
                });
            }

            @Override
            public void onFail(String exception) {
                WXPayRequest.mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onNetWorkError();
                    }
                });
            }
        });
        service.sendPostResult(reqData);
    }

    /**
     * 结果回调接口（主线程）
     */
    public interface ResultListener {
        void onFail(DownloadBillResData resData);

        void onSuccess(String billText);

        void onNetWorkError();
    }
}
