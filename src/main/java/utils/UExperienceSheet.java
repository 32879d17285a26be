/*
 * Holds the fields of one customer experience sheet as plain strings and turns them into an
 * ordered list of named SOAP parameters. Callers fill it through the setters and setGood, can call
 * checkSheet to put placeholders into missing customer and note fields, and then call
 * getParamForUExperience. That method reads the sheet's own fields and also the user returned by
 * User.getUser for a few values. Apart from checkSheet's null replacements, values pass through
 * unchanged, and the object keeps no state besides its fields.
 */
package utils;

import Entity.ParamsForWebSoap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UExperienceSheet {
    private String EnterpriseID;   //企业ID
    private String UserID;      //用户编号
    private String UserName; //用户名称
    private String OpUserName;   //操作人
    private String SheetID;	   //单号
    private String SheetDate;    //开单日期
    private String ShopID;    //门店ID
    private String ShopName;    //门店名称
    private String EmpolyeeName;    //导顾员
    private String VipClass;    //会员等级名称
    private String VipID;    //会员ID
    private String VipName;    //会员名称
    private String HandPhone;    //会员手机号
    private String ItemsID;    //商品ID
    private String ItemsName;    //商品名
    private String BarCode;    //条码
    private String Demand;    //顾客需求
    private String Remark;    //备注
    private String OpTime;    //操作时间
    /**
     * Sent to the service under the parameter name SignInID, which differs from this field's name.
     */
    private String SignID;

    public String getSignID() {
        return SignID;
    }

    public void setSignID(String signID) {
        this.SignID = signID;
    }


    /**
     * Fills six optional fields so that none of them reaches getParamForUExperience as null.
     * VipClass gets a new-customer label, and the others get the literal four-letter string NULL,
     * not a Java null. Fields that are already set, including empty strings, are left as they are.
     * getParamForUExperience does not call this, so callers run it first when they want the
     * placeholders sent.
     */
    public void checkSheet() {
        if (getVipClass()==null)
            setVipClass("新客户");
        if (getHandPhone()==null)
            setHandPhone("NULL");
        if (getVipID()==null)
            setVipID("NULL");
        if (getVipName()==null)
            setVipName("NULL");
        if (getDemand()==null)
            setDemand("NULL");
        if (getRemark()==null)
            setRemark("NULL");
    }
    /**
     * Copies only the item ID, bar code and item name from the goods record. If the record later
     * gets new values through its setters, this sheet keeps the old ones.
     */
    public void setGood(Goods goods) {
        setItemsID(goods.getItemsID());
        setBarCode(goods.getBarCode());
        setItemsName(goods.getItemsName());
    }
    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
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

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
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

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getEmpolyeeName() {
        return EmpolyeeName;
    }

    public void setEmpolyeeName(String empolyeeName) {
        EmpolyeeName = empolyeeName;
    }

    public String getVipClass() {
        return VipClass;
    }

    public void setVipClass(String vipClass) {
        VipClass = vipClass;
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

    public String getItemsID() {
        return ItemsID;
    }

    public void setItemsID(String itemsID) {
        ItemsID = itemsID;
    }

    public String getItemsName() {
        return ItemsName;
    }

    public void setItemsName(String itemsName) {
        ItemsName = itemsName;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getDemand() {
        return Demand;
    }

    public void setDemand(String demand) {
        Demand = demand;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
    /**
     * Builds one name and value pair per service parameter, in a fixed order that the list keeps.
     * UserID, UserName and ShopID come from the stored user, not from this sheet, so values set
     * through setUserID, setUserName and setShopID do not reach the request. ShopName and OpTime
     * are not sent at all.
     */
    public List<ParamsForWebSoap> getParamForUExperience(Context mContext){
        // Three of the values below are read from this user object instead of from the sheet.
        User user= User.getUser(mContext);
        List<ParamsForWebSoap> listParamsForWebSoaps = new ArrayList<ParamsForWebSoap>();
        // A new object is created for every parameter because the list keeps references. Reusing a
        // single object would leave every entry holding the last name and value.
        ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("EnterpriseID");
        paramsForWebSoap.setValue(getEnterpriseID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("UserID");
        paramsForWebSoap.setValue(user.getUserID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("UserName");
        paramsForWebSoap.setValue(user.getUserName());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("OpUserName");
        paramsForWebSoap.setValue(getOpUserName());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SheetID");
        paramsForWebSoap.setValue(getSheetID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SheetDate");
        paramsForWebSoap.setValue(getSheetDate());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ShopID");
        // ShopID is taken from the user's BaseID, not from getShopID.
        paramsForWebSoap.setValue(user.getBaseID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("EmpolyeeName");
        paramsForWebSoap.setValue(getEmpolyeeName());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("VipClass");
        // VipClass, VipID, VipName, HandPhone, Demand and Remark carry checkSheet's placeholders
        // when it ran first. Any other unset field is passed on as null.
        paramsForWebSoap.setValue(getVipClass());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("VipID");
        paramsForWebSoap.setValue(getVipID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("VipName");
        paramsForWebSoap.setValue(getVipName());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("HandPhone");
        paramsForWebSoap.setValue(getHandPhone());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ItemsID");
        paramsForWebSoap.setValue(getItemsID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("ItemsName");
        paramsForWebSoap.setValue(getItemsName());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("BarCode");
        paramsForWebSoap.setValue(getBarCode());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("Demand");
        paramsForWebSoap.setValue(getDemand());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("Remark");
        paramsForWebSoap.setValue(getRemark());
        listParamsForWebSoaps.add(paramsForWebSoap);

        paramsForWebSoap = new ParamsForWebSoap();
        paramsForWebSoap.setName("SignInID");
        paramsForWebSoap.setValue(getSignID());
        listParamsForWebSoaps.add(paramsForWebSoap);

        // The list holds 18 entries, from EnterpriseID to SignInID.
        return listParamsForWebSoaps;
    }

}
