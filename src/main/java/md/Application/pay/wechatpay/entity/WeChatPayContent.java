/*
 * Carries the inputs of one card-swipe payment as plain fields that callers fill through setters.
 * Every value is stored as a string except the fee, which is held as an int count of fen and read
 * back as text. Getters hand back exactly what was set, with no conversion or checking, so a field
 * never set reads as null.
 */
package md.Application.pay.wechatpay.entity;

/**
 * 微信刷卡支付的内容；TotalFee 以分为单位
 */
public class WeChatPayContent {
    private String AuthCode;
    private String Body;
    private String Attach;
    private String OperatorId;
    private String OutTradeNo;
    private String Subject;
    private String TimeoutExpress;
    /**
     * A text amount kept apart from TotalFee; nothing here keeps the two in step.
     */
    private String TotalAmount;
    /**
     * Whole fen, 0 until set; for example 12.50 yuan is held as 1250.
     */
    private int TotalFee;
    private String DeviceInfo;
    private String SpBillCreateIP;
    private String TimeStart;
    private String TimeExpire;

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getAttach() {
        return Attach;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setTimeoutExpress(String timeoutExpress) {
        TimeoutExpress = timeoutExpress;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    /**
     * 以分为单位的金额，按接口的要求以文本给出
     */
    public String getTotalFee() {
        return String.valueOf(TotalFee);
    }

    /**
     * Stored as given, with no range check, so zero or a negative fee passes through to
     * getTotalFee unchanged.
     */
    public void setTotalFee(int totalFee) {
        TotalFee = totalFee;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getSpBillCreateIP() {
        return SpBillCreateIP;
    }

    public void setSpBillCreateIP(String spBillCreateIP) {
        SpBillCreateIP = spBillCreateIP;
    }

    public String getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(String timeStart) {
        TimeStart = timeStart;
    }

    public String getTimeExpire() {
        return TimeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        TimeExpire = timeExpire;
    }
}
