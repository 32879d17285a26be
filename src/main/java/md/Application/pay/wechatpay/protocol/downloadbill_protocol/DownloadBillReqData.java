/*
 * Builds a signed bill-download request. Empty device, date or type arguments become null and are
 * left out, and sign() runs only after all three fields are set.
 */
package md.Application.pay.wechatpay.protocol.downloadbill_protocol;

import md.Application.pay.wechatpay.protocol.BaseReqData;

/**
 * 下载对账单请求数据：bill_date 为 yyyyMMdd，bill_type 为 ALL、SUCCESS 或 REFUND
 */
public class DownloadBillReqData extends BaseReqData {
    private String device_info;
    private String bill_date;
    private String bill_type;

    public DownloadBillReqData(String deviceInfo, String billDate, String billType) {
        this.device_info = emptyToNull(deviceInfo);
        this.bill_date = emptyToNull(billDate);
        this.bill_type = emptyToNull(billType);
        sign();
    }
}
