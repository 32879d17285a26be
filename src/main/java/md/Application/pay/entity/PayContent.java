/*
 * Serializable carrier for one order's payment data, passed under the key PayContent as a fragment
 * argument and then as an Intent extra to the pay activities. All five values are plain strings
 * with getters and setters and no checks.
 */
package md.Application.pay.entity;

import java.io.Serializable;

/**
 * 一笔订单的支付内容（订单号、金额、标题、描述、操作员）
 */
public class PayContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String OutTradeNo;
    /**
     * Kept as text and shown unchanged as the amount on the pay-way screen, so no number
     * formatting happens here.
     */
    private String TotalAmount;
    private String Subject;
    private String Body;
    private String OperatorId;

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        OutTradeNo = outTradeNo;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }
}
