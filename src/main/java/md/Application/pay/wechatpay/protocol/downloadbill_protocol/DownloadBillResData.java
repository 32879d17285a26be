package md.Application.pay.wechatpay.protocol.downloadbill_protocol;

import md.Application.pay.wechatpay.protocol.BaseResData;

/**
 * 下载对账单失败时的返回数据（成功时返回的是对账单文本）
 */
public class DownloadBillResData extends BaseResData {
}
