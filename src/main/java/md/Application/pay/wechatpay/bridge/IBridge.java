/*
 * Getters for the values of WeChat Pay request parameters. Fee amounts are returned as int, while
 * every other value is a String.
 */
package md.Application.pay.wechatpay.bridge;

/**
 * 请求参数的取值接口
 */
public interface IBridge {
    public String getDeviceInfo();
    public String getBody();
    public String getAttach();
    public String getOutTradeNo();
    public int getTotalFee();
    public String getSpBillCreateIP();
    public String getTimeStart();

    public String getTimeExpire();
    public String getGoodsTag();
    public String getOpUserID();
    public String getRefundFeeType();
    public int getRefundFee();
    
    public String getOutRefundNo();
    public String getBillDate();
    public String getBillType();
    public String getTransactionID();
    public String getRefundID();
    
    public String getUserIp();
    public String getAuthCode();
}
