/*
 * Builds a new Reporter for the given report request data on each call.
 */
package md.Application.pay.wechatpay.common.report;

import md.Application.pay.wechatpay.common.report.protocol.ReportReqData;

public class ReporterFactory {

  public static Reporter getReporter(ReportReqData reqData) {
    return new Reporter(reqData);
  }

}
