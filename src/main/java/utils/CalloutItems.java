/*
 * Holds one transfer-out line item, built from a Goods record and the signed-in user, and keeps
 * its derived quantity and amounts in step as fields change. Setting PQua or MQua recomputes Qua
 * as PQua times Ref plus MQua. setQua then recomputes Amo from the sale price and SAmo from SPrice
 * whenever those prices are present. ChangeToContentValue turns the item into a row for two
 * tables: the cart methods write it to CalloutItemsCart, keyed by item, size, colour, user and
 * base, and the sheet methods write it to CalloutSheetItems, keyed by item, sheet, size and
 * colour. changeToReceiptItem copies the line into a goods receipt item.
 */
package utils;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import md.Application.GoodsReceipt.Entity.ReceiptItem;

/**
 *  @描述：集团店铺提货详情实体类
 */
public class CalloutItems extends MdInputItem implements Serializable{

    /**
     * 实体定义
     */

    private String ID;
    /**
     * SheetID is "0" for items built from Goods; the sheet-item updates use it as part of their
     * row key.
     */
    private String SheetID;
    private String ItemsID;
    private String ItemsName;
    private String BarCode;
    private String TShopID;
    private String TShopName;
    private String Unit;
    private String SmallRef;
    private String SmallPUnit;
    private String Ref;
    private String PUnit;
    /**
     * PQua and MQua are the two quantity inputs; Qua is derived from them and Ref, while Amo and
     * SAmo are derived from Qua and the two prices.
     */
    private String PQua;
    private String MQua;
    private String Qua;
    /**
     * Price is read through getSalePrice, is written to the Price column and drives Amo; SPrice
     * drives SAmo. Both amounts are Qua times the price, formatted by
     * FormatMoney.formateAmoBySysValue.
     */
    private String Price;
    private String Amo;
    private String SPrice;
    private String SAmo;
    private String Remark;
    private String Purl;//商品主图图片地址
    /**
     * No column is written for checked, so it is held only in memory on this object.
     */
    private boolean checked;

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

    /**
     * UserID and BaseID, together with ItemsID, SizeID and ColorID, form the key of a row in
     * CalloutItemsCart; the user and base columns are written only when ChangeToContentValue is
     * given true.
     */
    private String UserID;
    private String UserName;

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    /**
     * The Goods constructor fills BaseID and BaseName from the same user base as TShopID and
     * TShopName.
     */
    private String BaseID;
    private String BaseName;

    @Override
    public String getCountColor() {
        return CountColor;
    }

    @Override
    public void setCountColor(String countColor) {
        CountColor = countColor;
    }

    private String CountColor;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    private String groupID;
    /**
     * SizeID and ColorID are part of every row key. Before writing, the cart and sheet methods
     * replace a missing SizeID with "" and a missing ColorID with "0" and the colour name (无颜色).
     */
    private String SizeID;
    private String SizeName;//尺码名称
    private String SizeFieldName;//尺码字段名称
    private String ColorID;
    private String ColorName;

    public String getSizeID() {
        return SizeID;
    }

    public void setSizeID(String sizeID) {
        SizeID = sizeID;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getSizeFieldName() {
        return SizeFieldName;
    }

    public void setSizeFieldName(String sizeFieldName) {
        SizeFieldName = sizeFieldName;
    }

    //颜色实体
    @Override
    public String getColorID() {
        return ColorID;
    }

    @Override
    public void setColorID(String colorID) {
        ColorID = colorID;
    }

    @Override
    public String getColorName() {
        return ColorName;
    }

    @Override
    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    /**
     * Leaves every field null, so Qua, Amo and SAmo stay null until the quantity setters run.
     */
    public CalloutItems() {
    }

    public CalloutItems(boolean isAdd) {
    }

    /**
     * Copies the goods fields and the user's base into a new unsaved line with an empty ID and
     * SheetID "0". Ref is set before setPQua because the quantity setters multiply PQua by Ref.
     * The quantities are set before the two prices, so setSPrice computes SAmo from the finished
     * Qua and setSalePrice computes Amo. During setPQua, MQua is still null and is read as 0, and
     * neither price is set yet, so no amount is computed until the price setters run.
     */
    public CalloutItems(Goods goods, Context context){
        User user = User.getUser(context);
        setID("");
        setSheetID("0");
        setItemsID(goods.getItemsID());
        setItemsName(goods.getItemsName());
        setBarCode(goods.getBarCode());
        setTShopID(user.getBaseID());
        setTShopName(user.getBaseName());
        setRef(goods.getRef());
        setPUnit(goods.getPUnit());
        setRemark(goods.getRemark());
        setSmallPUnit(goods.getSmallPUnit());
        setSmallRef(goods.getSmallRef());
        setUnit(goods.getUnit());
        setPQua(goods.getPQua(),context);
        setMQua(goods.getMQua(),context);
        setSPrice(goods.getPrice(),context);
        setSalePrice(goods.getPrice1(),context);
        setPicUrl(goods.getPic1Url());
        setGroupID(goods.getGroupID());
        setSizeID(goods.getSizeID());
        setSizeName(goods.getSizeName());
        setSizeFieldName(goods.getSizeFieldName());
        setColorID(goods.getColorID());
        setColorName(goods.getColorName());
        setCountColor(goods.getCountColor());
        setUserID(User.getUser(context).getUserID());
        setUserName(User.getUser(context).getUserName());
        setBaseID(User.getUser(context).getBaseID());
        setBaseName(User.getUser(context).getBaseName());
    }
    /**
     * Maps each persisted field to its column name; Price receives getSalePrice and Purl receives
     * getPicUrl. With isAdd true, the user and base columns are added for the cart table's
     * per-user key. The sheet-item updates pass false, so those columns are not part of the
     * written values. ShopID, ShopName and checked are never included.
     */
    public ContentValues ChangeToContentValue(boolean isAdd){
        ContentValues value=new ContentValues();
        value.put("ItemsID",getItemsID());
        value.put("ItemsName",getItemsName());
        value.put("BarCode",getBarCode());
        value.put("Unit",getUnit());
        value.put("SmallRef",getSmallRef());
        value.put("SmallPUnit",getSmallPUnit());
        value.put("Ref",getRef());
        value.put("Remark",getRemark());
        value.put("ID",getID());
        value.put("SheetID",getSheetID());
        value.put("PUnit",getPUnit());
        value.put("TShopID",getTShopID());
        value.put("TShopName",getTShopName());
        value.put("Purl",getPicUrl());
        value.put("MQua",getMQua());
        value.put("PQua",getPQua());
        value.put("Qua",getQua());
        value.put("Price",getSalePrice());
        value.put("Amo",getAmo());
        value.put("SPrice",getSPrice());
        value.put("SAmo",getSAmo());
        value.put("groupID",getGroupID());
        value.put("SizeID",getSizeID());
        value.put("SizeName",getSizeName());
        value.put("SizeFieldName",getSizeFieldName());
        value.put("ColorID",getColorID());
        value.put("ColorName",getColorName());
        value.put("CountColor",getCountColor());
        if(isAdd == true){
            value.put("UserID",getUserID());
            value.put("UserName",getUserName());
            value.put("BaseID",getBaseID());
            value.put("BaseName",getBaseName());
        }
        return value;
    }
    //提货购物车添加商品时保存数据库
    //（如果购物车已经有该货号的尺码颜色相同的商品更新计数，没有则插入）
    public boolean dataBaseOperation(Context mcontext){
        // Merging adds this item's PQua and MQua to the stored row's counts. Example: stored PQua
        // 2 and MQua 3, plus this item's PQua 1 and MQua 4 with Ref 6, gives PQua 3, MQua 7 and
        // Qua 3*6+7 = 25 before formatting. Amo is recomputed on the loaded row with that row's
        // own price, and only PQua, MQua, Qua and Amo are written back. Any exception is printed
        // and the method returns false.
        boolean isSucc = false;
        try {
            // A missing size becomes "" and a missing colour becomes "0" with the placeholder
            // name, so an item without size or colour produces the same key values as the rows
            // stored by the insert branch.
            if(getSizeID() == null || "".equals(getSizeID())){
                setSizeID("");
            }
            if(getColorID() == null || "".equals(getColorID())){
                setColorID("0");
                setColorName("(无颜色)");
            }
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("CalloutItemsCart");
            String selection = "ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?";
            String[] selectionArgs = new String[]{getItemsID(), getSizeID(), getColorID(), getUserID(), getBaseID()};
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            // Looks up an existing cart row for the same item, size, colour, user and base; a null
            // result leads to the insert branch.
            CalloutItems queryitem = (CalloutItems) DataOperation.dataQuerySingle(paramsForQuery, mcontext, CalloutItems.class.getName());
            if (queryitem != null) {
                ParamsForUpdate forUpdate = new ParamsForUpdate();
                forUpdate.setUpdateTable("CalloutItemsCart");

                ContentValues values = new ContentValues();
                // changeStrToInt converts the stored and the new counts. The sums go through
                // queryitem's setters so that Qua is recomputed with the stored row's Ref.
                int pQua = EntityDataUtil.changeStrToInt(queryitem.getPQua()) + EntityDataUtil.changeStrToInt(this.getPQua());
                int mQua = EntityDataUtil.changeStrToInt(queryitem.getMQua()) + EntityDataUtil.changeStrToInt(this.getMQua());
                queryitem.setPQua(String.valueOf(pQua),mcontext);
                queryitem.setMQua(String.valueOf(mQua),mcontext);
                values.put("PQua", queryitem.getPQua());
                values.put("MQua", queryitem.getMQua());
                values.put("Qua", queryitem.getQua());
                values.put("Amo", queryitem.getAmo());
                forUpdate.setUpdateValues(values);

                forUpdate.setWhereClause(selection);
                // The item, size and colour arguments come from the loaded row and the user and
                // base from this item, so they equal the values the query matched on.
                forUpdate.setWhereArgs(new String[]{queryitem.getItemsID(), queryitem.getSizeID(), queryitem.getColorID(), this.getUserID(), this.getBaseID()});
                isSucc = DataOperation.dataUpdate(forUpdate, mcontext);
            } else {
                ParamsForInsert forInsert = new ParamsForInsert();
                forInsert.setInsertTable("CalloutItemsCart");
                // Inserts the full row, including the user and base columns, so later calls can
                // find it by the same five-column key.
                forInsert.setInsertValues(this.ChangeToContentValue(true));
                forInsert.setNullColumnHack(null);
                isSucc = DataOperation.dataInsert(forInsert, mcontext);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSucc;
    }
    /**
     * Always inserts a new cart row without looking for an existing one, after the same size and
     * colour normalization as dataBaseOperation. The return value reflects only whether an
     * exception was thrown; the boolean from dataInsert is not consulted, and the log line is
     * written after every call that does not throw.
     */
    public boolean dataBaseInsert(Context mContext){
            try {
                if(getSizeID() == null || "".equals(getSizeID())){
                    setSizeID("");
                }
                if(getColorID() == null || "".equals(getColorID())){
                    setColorID("0");
                    setColorName("(无颜色)");
                }
                ParamsForInsert forInsert =new ParamsForInsert();
                forInsert.setInsertTable("CalloutItemsCart");
                forInsert.setInsertValues(this.ChangeToContentValue(true));
                forInsert.setNullColumnHack(null);
                DataOperation.dataInsert(forInsert, mContext);
                Log.i("数据插入到调出车中", "插入成功");
            }catch (Exception e){
                return false;
            }
        return true;
    }

    //更新对象在数据库中的各种状态
    public boolean dataBaseUpdate(Context mContext){
        // Overwrites every written column of the cart row that matches this item's own item, size,
        // colour, user and base. Only a null SizeID is replaced here, since an empty one already
        // equals the normalized form. The method returns false only when an exception is thrown;
        // the result of dataUpdate is not used.
        try {
            if(getSizeID() == null){
                setSizeID("");
            }
            if(getColorID() == null  || "".equals(getColorID())){
                setColorID("0");
                setColorName("(无颜色)");
            }
            ParamsForUpdate dataForUpdate = new ParamsForUpdate();
            dataForUpdate.setUpdateTable("CalloutItemsCart");
            dataForUpdate.setUpdateValues(this.ChangeToContentValue(true));
            dataForUpdate.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
            dataForUpdate.setWhereArgs(new String[]{getItemsID(),getSizeID(),getColorID(),getUserID(),getBaseID()});
            DataOperation.dataUpdate(dataForUpdate, mContext);
        }catch (Exception e){
            Log.i(e.getMessage(),e.toString());
            return false;
        }
        return true;
    }

    //按旧商品的货号、尺码、颜色更新购物车中的记录
    public boolean dataBaseUpdate(Context context,CalloutItems oldItem){
        // Writes this item's values into the row found by oldItem's item, size and colour together
        // with this item's user and base, so a cart line can move to another size or colour. Both
        // objects are normalized first to match how cart rows are stored, which also changes
        // oldItem. Returns the result of dataUpdate, or false when an exception is thrown.
        boolean isSuc = false;
        try {
            if(getSizeID() == null){
                setSizeID("");
            }
            if(oldItem.getSizeID() == null){
                oldItem.setSizeID("");
            }
            if(getColorID() == null  || "".equals(getColorID())){
                setColorID("0");
                setColorName("(无颜色)");
            }
            if(oldItem.getColorID() == null  || "".equals(oldItem.getColorID())){
                oldItem.setColorID("0");
                oldItem.setColorName("(无颜色)");
            }
            ParamsForUpdate dataForUpdate = new ParamsForUpdate();
            dataForUpdate.setUpdateTable("CalloutItemsCart");
            dataForUpdate.setUpdateValues(this.ChangeToContentValue(true));
            dataForUpdate.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
            dataForUpdate.setWhereArgs(new String[]{oldItem.getItemsID(),oldItem.getSizeID(),oldItem.getColorID(),
                    getUserID(),getBaseID()});
            isSuc = DataOperation.dataUpdate(dataForUpdate,context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSuc;
    }

    //更新单据明细
    public boolean updateSheetItems(Context context,CalloutItems oldItem) {
        // Updates the CalloutSheetItems row keyed by oldItem's item, sheet, size and colour,
        // without the user or base columns. Only this item is normalized; oldItem's key values are
        // bound as they are, so an empty ColorID on oldItem does not match a row stored with "0".
        // Returns the result of dataUpdate, or false after logging an exception.
        boolean isSucc = false;
        try {
            if(getSizeID() == null){
                setSizeID("");
            }
            if(getColorID() == null  || "".equals(getColorID())){
                setColorID("0");
                setColorName("(无颜色)");
            }
            ParamsForUpdate dataForUpdate = new ParamsForUpdate();
            dataForUpdate.setUpdateTable("CalloutSheetItems");
            dataForUpdate.setUpdateValues(this.ChangeToContentValue(false));
            String clause = "ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?";
            dataForUpdate.setWhereClause(clause);
            String[] args = new String[]{oldItem.getItemsID(),oldItem.getSheetID(),oldItem.getSizeID(),oldItem.getColorID()};
            dataForUpdate.setWhereArgs(args);
            isSucc = DataOperation.dataUpdate(dataForUpdate, context);
        }catch (Exception e){
            Log.i(e.getMessage(),e.toString());
        }
        return isSucc;
    }

    //更新单据明细
    public boolean updateSheetItems(Context context) {
        // Works like the two-argument form but is keyed by this item's own values, so it cannot
        // move a line to another item, sheet, size or colour.
        boolean isSucc = false;
        try {
            if(getSizeID() == null){
                setSizeID("");
            }
            if(getColorID() == null  || "".equals(getColorID())){
                setColorID("0");
                setColorName("(无颜色)");
            }
            ParamsForUpdate dataForUpdate = new ParamsForUpdate();
            dataForUpdate.setUpdateTable("CalloutSheetItems");
            dataForUpdate.setUpdateValues(this.ChangeToContentValue(false));
            String clause = "ItemsID = ? AND SheetID = ? AND SizeID = ? AND ColorID = ?";
            dataForUpdate.setWhereClause(clause);
            String[] args = new String[]{getItemsID(),getSheetID(),getSizeID(),getColorID()};
            dataForUpdate.setWhereArgs(args);
            isSucc = DataOperation.dataUpdate(dataForUpdate, context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSucc;
    }
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getPicUrl(){
        return Purl;
    }
    @Override
    public void setPicUrl(String picUrl){
        this.Purl=picUrl;
    }
    public String getSPrice(){
        return SPrice;
    }
    /**
     * Stores SPrice and recomputes SAmo. SAmo is "0" while Qua is unset; otherwise it is SPrice
     * times Qua, with Qua first formatted to the system quantity precision and the product
     * formatted as an amount. If the price conversion throws, price stays 0. Example: SPrice "2.5"
     * and Qua "4" give 10 before amount formatting.
     */
    public void setSPrice(String sprice, Context mcontext){
        this.SPrice=sprice;
        if (Qua == null || "".equals(Qua)){
            SAmo = "0";
        }else{
            double price = 0;
            try {
                price = EntityDataUtil.changeStrToDouble(getSPrice());
            }catch (Exception e){
                e.printStackTrace();
            }
            SAmo = FormatMoney.formateAmoBySysValue(price * Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(),mcontext)),mcontext);
        }
    }
    public String getSAmo(){
        return SAmo;
    }
    /**
     * Sets SAmo directly; the value is replaced the next time setSPrice runs, or setQua runs with
     * SPrice set.
     */
    public void  setSAmo(String samo){this.SAmo =samo;}
    public String getID(){
        return ID;
    }
    public  void setID(String id){
        this.ID=id;
    }
    public String getSheetID(){
        return SheetID;
    }
    public void setSheetID(String sheetid){
        this.SheetID=sheetid;
    }

    @Override
    public String getItemsID(){
        return ItemsID;
    }
    @Override
    public void setItemsID(String itemsid){
        this.ItemsID=itemsid;
    }
    @Override
    public String getItemsName(){
        return ItemsName;
    }
    @Override
    public void setItemsName(String itemsname){
        this.ItemsName=itemsname;
    }
    @Override
    public String getBarCode(){
        return BarCode;
    }
    @Override
    public  void setBarCode( String barcode){
        this.BarCode=barcode;
    }
    /**
     * The Goods constructor does not fill ShopID or ShopName, and neither ChangeToContentValue nor
     * changeToReceiptItem writes them.
     */
    private String ShopID;
    public String getShopID(){return ShopID;}
    public void setShopID(String shopid){this.ShopID=shopid;}
    private String ShopName;
    public String getShopName(){return ShopName;}
    public void setShopName(String shopname){this.ShopName=shopname;}
    /**
     * TShopID and TShopName come from the user's base in the Goods constructor and are written by
     * every ChangeToContentValue call.
     */
    public String getTShopID(){return TShopID;}
    public void setTShopID(String tshopid){this.TShopID=tshopid;}
    public String getTShopName(){return TShopName;}
    public void setTShopName(String tshopname){this.TShopName=tshopname;}

    @Override
    public String getUnit(){
        return Unit;
    }
    @Override
    public void setUnit(String unit){
        this.Unit=unit;
    }
    public String getSmallRef(){
        return SmallRef;
    }
    public void setSmallRef(String smallref){
        this.SmallRef=smallref;
    }
    public String getSmallPUnit(){
        return SmallPUnit;
    }
    public void setSmallPUnit(String smallpUnit){
        this.SmallPUnit=smallpUnit;
    }
    @Override
    public String getRef(){
        return Ref;
    }
    @Override
    public void setRef(String ref){
        this.Ref =ref;
    }
    @Override
    public String getPUnit(){
        return PUnit;
    }
    @Override
    public void setPUnit(String pUnit){
        this.PUnit =pUnit;
    }
    @Override
    public String getPQua(){
        return PQua;
    }
    /**
     * Null or empty input is stored as "0", and MQua is read as 0 when it is null, empty or the
     * text "null". Qua is PQua times Ref plus MQua; each count is formatted to the system quantity
     * precision first and the total is formatted again. The result goes to setQua, which refreshes
     * the amounts. Example: PQua "2", Ref "12" and MQua "5" give 29.
     */
    @Override
    public void setPQua(String pqua,Context context){
        if (pqua!=null&&!pqua.equals("")) {
            this.PQua = pqua;
        }else{
            PQua="0";
        }
        String mqua="0";
        if(!(getMQua()==null||getMQua().equals("")||getMQua().equals("null"))){
            mqua=getMQua();
        }
        setQua(FormatMoney.formateQuaBySysValue(Double.parseDouble(FormatMoney.formateQuaBySysValue(getPQua(),context))* FormatMoney.Double(getRef())+ Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(mqua),context)),context),context);
    }
    @Override
    public String getMQua(){
        return MQua;
    }
    /**
     * Computes Qua the same way as setPQua, with PQua read as 0 when it is null, empty or "null".
     * The stored MQua is parsed with Double.parseDouble, so non-numeric text, including "null",
     * throws NumberFormatException out of this setter.
     */
    @Override
    public void setMQua(String mqua,Context context){
        if (mqua!=null&&!mqua.equals("")) {
            this.MQua = mqua;
        }else{
            MQua="0";
        }
        String pqua="0";
        if(!(getPQua()==null||getPQua().equals("")||getPQua().equals("null"))){
            pqua=getPQua();
        }
        setQua(FormatMoney.formateQuaBySysValue(Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(pqua),context))* FormatMoney.Double(getRef())+ Double.parseDouble(FormatMoney.formateQuaBySysValue(Double.parseDouble(getMQua()),context)),context),context);
    }
    @Override
    public String getQua(){
        return Qua;
    }
    /**
     * Stores Qua as given, then recomputes Amo when the sale price is set and SAmo when SPrice is
     * set; with neither price set, it only stores the value. PQua and MQua are not changed, so a
     * direct call can leave Qua out of line with them.
     */
    public void setQua(String qua, Context context){
        this.Qua=qua;
        if (getSalePrice()!=null) {
            setAmo(context);
        }
        if (getSPrice() != null){
            double tQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(),context));
            double price = 0;
            try {
                price = EntityDataUtil.changeStrToDouble(getSPrice());
            }catch (Exception e){
                e.printStackTrace();
            }
            SAmo = FormatMoney.formateAmoBySysValue((tQua * price),context);
        }
    }
    public String getSalePrice(){
        return Price;
    }
    /**
     * Amo is recomputed only once Qua exists, so the price can be set before the quantities and
     * Amo is filled in later by setQua.
     */
    public void setSalePrice(String price, Context context){
        this.Price=price;
        if (getQua()!=null){
            setAmo(context);
        }
    }
    @Override
    public String getAmo(){
        return Amo;
    }
    /**
     * Amo is Qua, formatted to the quantity precision, times the sale price, formatted as an
     * amount; a sale price whose conversion throws counts as 0. Example: Qua 29 and price "3.5"
     * give 101.5 before formatting. Both callers call it only with Qua set.
     */
    public void setAmo(Context mcontext){
        double tQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(getQua(),mcontext));
        double price = 0;
        try {
            price = EntityDataUtil.changeStrToDouble(getSalePrice());
        }catch (Exception e){
            e.printStackTrace();
        }
        Amo = FormatMoney.formateAmoBySysValue(tQua * price,mcontext);
    }

    public String getRemark(){return Remark;}
    public void setRemark(String remark){
        this.Remark=remark;
    }
    /**
     * 将对象转换为入库明细对象
     * @return
     */
    public ReceiptItem changeToReceiptItem(Context context){
        // The quantities, SAmo and SPrice are copied twice: as plain strings into the S-prefixed
        // fields, and through the quantity setters that take a context. SPrice and SAmo also fill
        // TPrice and TAmo. The sale price is set last, after Amo has been copied.
        ReceiptItem item = new ReceiptItem();
        item.setID(this.getID());
        item.setSheetID(this.getSheetID());
        item.setItemsID(this.getItemsID());
        item.setItemsName(this.getItemsName());
        item.setBarCode(this.getBarCode());
        item.setUnit(this.getUnit());
        item.setRef(this.getRef());
        item.setSmallRef(this.getSmallRef());
        item.setSmallPUnit(this.getSmallPUnit());
        item.setPUnit(this.getPUnit());
        item.setRemark(this.getRemark());
        item.setPicUrl(this.getPicUrl());
        item.setSPQua(this.getPQua());
        item.setSMQua(this.getMQua());
        item.setSQua(this.getQua());
        item.setSAmo(this.getSAmo());
        item.setSPrice(this.getSPrice());

        item.setPQua(getPQua(),context);
        item.setMQua(getMQua(),context);
        item.setQua(getQua(),context);
        item.setTPrice(getSPrice());
        item.setTAmo(getSAmo());
        item.setAmo(getAmo());
        item.setSalePrice(getSalePrice(),context);//入库单记录金额
        item.setGroupID(this.getGroupID());
        item.setSizeID(this.getSizeID());
        item.setSizeFieldName(this.getSizeFieldName());
        item.setSizeName(this.getSizeName());
        item.setColorID(this.getColorID());
        item.setColorName(this.getColorName());

        return item;
    }
}
