/*
 * Keeps one call's report data, set once in the constructor; nothing here reads it.
 */
package md.Application.pay.wechatpay.common.report;

import md.Application.pay.wechatpay.common.report.protocol.ReportReqData;

/**
 * 一次接口调用的上报（持有上报数据）
 */
public class Reporter {

    private ReportReqData reqData;

    public Reporter(ReportReqData reqData) {
        this.reqData = reqData;
    }
}
