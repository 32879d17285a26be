/*
 * Serializable settlement-method record: id, name, type code and a selection flag. Only checked
 * has a setter, so the other fields are filled without setters.
 */
package md.Application.pay.entity;

import java.io.Serializable;

/**
 * 支付方式（结算方式）：SettleType 6 现金，5 支付宝，4 微信
 */
public class PaymentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String SettleID;
    private String SettleName;
    /**
     * The pay-way screen compares this with "5" and "4"; any other value, null included, completes
     * without an online payment.
     */
    private String SettleType;
    private boolean checked;

    public String getSettleID() {
        return SettleID;
    }

    public String getSettleName() {
        return SettleName;
    }

    public String getSettleType() {
        return SettleType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
