/*
 * Holds one report record: the called interface address, its time cost and the two result codes.
 */
package md.Application.pay.wechatpay.common.report.protocol;

/**
 * 交易保障上报数据：接口地址、耗时与结果
 */
public class ReportReqData {
    private String interface_url;
    private String execute_time_cost;
    private String return_code;
    private String result_code;
}
