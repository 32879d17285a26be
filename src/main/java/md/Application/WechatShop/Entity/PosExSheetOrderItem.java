/*
 * Holds one line of an order sheet as plain strings: goods name, quantity, amount, discount,
 * price, units, picture paths and remark. It also carries copies of the consignee, sender and
 * logistics-name fields found on PosExSheetOrder. DeliveryGoodItemsAdapter reads the item ID,
 * name, Price1, quantity, amount, discount, remark and first picture path to fill one list row.
 * Nothing is parsed or validated here.
 */
package md.Application.WechatShop.Entity;

public class PosExSheetOrderItem {
    private String SheetID;
    /**
     * ItemsID is shown as-is in the row's item-ID label.
     */
    private String ItemsID;
    private String AccDate;
    private String OpTime;
    private String GdsName;
    private String Qua;
    private String Amo;
    /**
     * Read by the adapter as a decimal fraction and shown times 100 with a percent sign, so "0.9"
     * appears as "90%"; a null or non-numeric value leaves the label empty.
     */
    private String Discount;
    private String DiscountAmo;
    private String Ref;
    private String Unit;
    private String PUnit;
    /**
     * Price1 is the price the adapter formats and shows with a currency-sign prefix.
     */
    private String Price1;
    /**
     * fstrPicturePath is the path the adapter hands to its image loader for the row picture.
     */
    private String fstrPicturePath;
    private String fstrPicturePath2;
    private String Remark; //买家留言
    private String SheetAmo;

    //收件人信息
    private String ConsigneeName;
    /**
     * With ConsigneeName above, these repeat the consignee and payment fields of PosExSheetOrder
     * on each line.
     */
    private String ConsigneePhone;
    private String ConsigneeAddress;
    private String PaymentMethod; //付款方式

    //发货人信息
    private String SenderName;
    /**
     * Sender fields mirror those on PosExSheetOrder; the line has a logistics name but no
     * logistics code.
     */
    private String SenderPhone;
    private String SendAddress;

    private String logisticsName;

    /**
     * Getters and setters are direct field access with no checks; an unset field reads as null.
     */
    public String getItemsID() {
        return ItemsID;
    }

    public void setItemsID(String itemsID) {
        ItemsID = itemsID;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getAccDate() {
        return AccDate;
    }

    public void setAccDate(String accDate) {
        AccDate = accDate;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public String getGdsName() {
        return GdsName;
    }

    public void setGdsName(String gdsName) {
        GdsName = gdsName;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    /**
     * Returned as stored; DeliveryGoodItemsAdapter converts it with new BigDecimal, which throws
     * on null or a non-numeric string.
     */
    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDiscountAmo() {
        return DiscountAmo;
    }

    public void setDiscountAmo(String discountAmo) {
        DiscountAmo = discountAmo;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getPrice1() {
        return Price1;
    }

    public void setPrice1(String price1) {
        Price1 = price1;
    }

    /**
     * Returns the raw path text; no URL or file checks happen here.
     */
    public String getFstrPicturePath() {
        return fstrPicturePath;
    }

    public void setFstrPicturePath(String fstrPicturePath) {
        this.fstrPicturePath = fstrPicturePath;
    }

    public String getFstrPicturePath2() {
        return fstrPicturePath2;
    }

    public void setFstrPicturePath2(String fstrPicturePath2) {
        this.fstrPicturePath2 = fstrPicturePath2;
    }

    public String getConsigneeName() {
        return ConsigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        ConsigneeName = consigneeName;
    }

    public String getConsigneePhone() {
        return ConsigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        ConsigneePhone = consigneePhone;
    }

    public String getConsigneeAddress() {
        return ConsigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        ConsigneeAddress = consigneeAddress;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSenderPhone() {
        return SenderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        SenderPhone = senderPhone;
    }

    public String getSendAddress() {
        return SendAddress;
    }

    public void setSendAddress(String sendAddress) {
        SendAddress = sendAddress;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * SheetAmo is held per line as text, apart from Amo; no total is computed from the lines here.
     */
    public String getSheetAmo() {
        return SheetAmo;
    }

    public void setSheetAmo(String sheetAmo) {
        SheetAmo = sheetAmo;
    }
}
