/*
 * Carries one order sheet's header as plain strings: identifiers, shop and department, totals,
 * operator fields, sheet type and state, delivery method, consignee and sender details, and
 * logistics data. Nothing is parsed or validated, and each field stays null until its setter runs.
 * PosExOrderSheetToParams reads the sheet ID, consignee, payment, sender and logistics fields from
 * it to build request parameters.
 */
package md.Application.WechatShop.Entity;

public class PosExSheetOrder {
    private String ShopID;
    private String ShopName;
    private String OrderID;
    private String SheetID; // 流水号
    private String DepID; //门店ID（用户ID）
    private String DepName;
    /**
     * Quantity and the amount fields are held as text; callers must parse them before doing
     * arithmetic, and an unset one is null.
     */
    private String Qua;
    private String Amo;
    private String SalAmo;
    private String SheetAmo;
    private String Remark; //买家留言
    private String SupplierName;
    private String SalesManName;
    private String SupplierID; //供应商ID
    /**
     * Operation time and operator name are kept as given, with no date format enforced.
     */
    private String OpTime;
    private String OpUserName;

    /**
     * Sheet type, AccState and RedBlue are stored verbatim; no codes for them are defined here.
     */
    private String SheetTypeID;
    private String SheetTypeName;
    private String AccState;
    private String RedBlue;
    /**
     * Kept as text; nothing here ties it to the int constants in
     * OrderSheetStatus.DistributionType.
     */
    private String DistributionType;//配送方式
    private String SheetDate; //下单时间

    //收件人信息
    private String ConsigneeName;
    /**
     * Together with ConsigneeName above, these fill the Name, Mobile, ConsigneeAddress and
     * PaymentMethod request parameters.
     */
    private String ConsigneePhone;
    private String ConsigneeAddress;
    private String PaymentMethod; //付款方式

    //发货人信息
    private String SenderName;
    /**
     * Together with SenderName above, these fill the UserName, UserCode and SendAddress
     * parameters.
     */
    private String SenderPhone;
    private String SendAddress;

    /**
     * These fields have lower-case names, with accessors getLogisticsCode and getLogisticsName.
     * Both values go out under their own field names.
     */
    private String logisticsCode;
    private String logisticsName;

    /**
     * Accessors below are plain reads and writes with no copying or checks; a getter returns null
     * for a field never set.
     */
    public String getDistributionType() {
        return DistributionType;
    }

    public void setDistributionType(String distributionType) {
        DistributionType = distributionType;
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

    /**
     * Read by PosExOrderSheetToParams as the "UserName" parameter value.
     */
    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    /**
     * Read by PosExOrderSheetToParams as the "UserCode" parameter value.
     */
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

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getSalesManName() {
        return SalesManName;
    }

    public void setSalesManName(String salesManName) {
        SalesManName = salesManName;
    }

    public String getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(String supplierID) {
        SupplierID = supplierID;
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

    /**
     * Supplies the "SheetID" parameter value.
     */
    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getSheetTypeID() {
        return SheetTypeID;
    }

    public void setSheetTypeID(String sheetTypeID) {
        SheetTypeID = sheetTypeID;
    }

    public String getSheetTypeName() {
        return SheetTypeName;
    }

    public void setSheetTypeName(String sheetTypeName) {
        SheetTypeName = sheetTypeName;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getRedBlue() {
        return RedBlue;
    }

    public void setRedBlue(String redBlue) {
        RedBlue = redBlue;
    }

    public String getAccState() {
        return AccState;
    }

    public void setAccState(String accState) {
        AccState = accState;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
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

    public String getSalAmo() {
        return SalAmo;
    }

    public void setSalAmo(String salAmo) {
        SalAmo = salAmo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * SheetAmo is one of the text totals, alongside Amo, SalAmo and the quantity Qua; none is
     * derived from another here.
     */
    public String getSheetAmo() {
        return SheetAmo;
    }

    public void setSheetAmo(String sheetAmo) {
        SheetAmo = sheetAmo;
    }
}
