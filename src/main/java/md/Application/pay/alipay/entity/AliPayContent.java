/*
 * Plain holder of barcode-payment fields. All fields are Strings, so amounts are kept as text such
 * as "0.01". AuthCode, DiscountableAmount, StoreId and UndiscountableAmount have setters but no
 * getters here.
 */
package md.Application.pay.alipay.entity;

/**
 * 支付宝条码支付的内容
 */
public class AliPayContent {
    /**
     * The field names start with a capital letter, so name-based mapping such as Gson sees, for
     * example, "TotalAmount" rather than "total_amount".
     */
    private String AppAuthToken;
    private String AuthCode;
    private String Body;
    private String DiscountableAmount;
    private String OperatorId;
    private String OutTradeNo;
    private String SellerId;
    private String StoreId;
    private String Subject;
    private String TimeoutExpress;
    private String TotalAmount;
    private String UndiscountableAmount;

    public String getAppAuthToken() {
        return AppAuthToken;
    }

    public void setAppAuthToken(String appAuthToken) {
        AppAuthToken = appAuthToken;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setDiscountableAmount(String discountableAmount) {
        DiscountableAmount = discountableAmount;
    }

    public String getOperatorId() {
        return OperatorId;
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

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        SellerId = sellerId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getTimeoutExpress() {
        return TimeoutExpress;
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

    public void setUndiscountableAmount(String undiscountableAmount) {
        UndiscountableAmount = undiscountableAmount;
    }
}
