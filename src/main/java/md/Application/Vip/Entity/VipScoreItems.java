/*
 * Holds one score record as eighteen String properties: shop, operator and time, member and phone,
 * sheet, score and amount figures, and type fields. It has no logic, and unlike VipFilterItem it
 * does not implement Serializable, so it cannot travel as a Serializable extra.
 */
package md.Application.Vip.Entity;

public class VipScoreItems {
    private String ShopID;
    private String ShopName;
    private String ID;
    /**
     * OpTime is a String, so its format is whatever the producer wrote, and sorting by it compares
     * text rather than times.
     */
    private String OpTime;
    private String OpUserName;
    private String VipID;
    private String VipName;
    private String HandPhone;
    private String SheetDate;
    private String SheetID;
    private String Remark;
    /**
     * Score and amount figures are text, so adding or comparing them needs parsing first, and a
     * null or non-numeric string is the caller's to handle.
     */
    private String AddScore;
    private String ExchangeScore;
    private String ExchangeAmo;
    /**
     * Type and TypeName are separate fields set on their own; nothing here keeps them consistent
     * with each other.
     */
    private String Type;
    private String ObjectType;//兑换对象流水号，类别
    private String ExchangeObject;
    private String TypeName;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter is named ID like the field, so this.ID is needed; a bare ID = ID would assign
     * the parameter to itself and leave the field null.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public String getOpUserName() {
        return OpUserName;
    }

    public void setOpUserName(String opUserName) {
        OpUserName = opUserName;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getHandPhone() {
        return HandPhone;
    }

    public void setHandPhone(String handPhone) {
        HandPhone = handPhone;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getRemark() {
        return Remark;
    }



    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAddScore() {
        return AddScore;
    }

    public void setAddScore(String addScore) {
        AddScore = addScore;
    }

    public String getExchangeScore() {
        return ExchangeScore;
    }

    public void setExchangeScore(String exchangeScore) {
        ExchangeScore = exchangeScore;
    }

    public String getExchangeAmo() {
        return ExchangeAmo;
    }

    public void setExchangeAmo(String exchangeAmo) {
        ExchangeAmo = exchangeAmo;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getExchangeObject() {
        return ExchangeObject;
    }

    public void setExchangeObject(String exchangeObject) {
        ExchangeObject = exchangeObject;
    }
}
