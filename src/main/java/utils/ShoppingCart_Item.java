/*
 * Models one shopping cart line that is stored in a local table named ShoppingCart. It carries a
 * product's descriptive and price fields plus the derived values Qua, Amo, Discount and
 * DiscountAmo. An item is built either from a Cursor row of that table or from a Goods plus the
 * current User, and setParamsValue recomputes the derived values whenever one input changes: PQua,
 * MQua, Qua, Price1 or the discount. ChangeToContentValue turns the item into a row, which
 * dataBaseOperation, dataBaseInsert, dataBaseUpdate and upDateContent write through DataOperation,
 * matching rows by ItemsID, UserID and BaseID or by InsertTime. ChangeToPosExItems copies the item
 * into a PosExItems.
 */
package utils;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

/**
 * Every field is held as a String, so all arithmetic parses values first. The numeric derived
 * fields are kept consistent by setParamsValue and discountAmoChange rather than by plain setters.
 */
public class ShoppingCart_Item extends MdInputItem implements Serializable {
    protected String ID;
    protected String SheetID;
    protected String ItemsNo;
    protected String ItemsID;
    protected String ItemsName;
    protected String BarCode;
    protected String ItemsClassID;
    protected String ClassName;
    protected String Unit;
    protected String SmallRef;
    protected String SmallPUnit;
    protected String Ref;
    protected String PUnit;
    protected String Price;
    protected String SaleSPrice;
    protected String Price1;
    protected String Price2;
    protected String Price3;
    protected String Price4;
    protected String MinSalePrice;
    protected String BrandName;
    protected String Remark;
    protected String Pic1Url;
    protected String Pic2Url;
    protected String IsBarPrice;
    protected String OpTime;
    protected String LastUpdateTime;
    protected String FirstInDate;
    protected String LastInDate;
    protected String FirstOutDate;
    protected String LastOutDate;
    protected String ItemsType;
    protected String InsertTime;
    protected String PQua;
    protected String MQua;
    protected String Qua;
    protected String Amo;
    protected String SalesManID;
    protected String SalesManName;
    protected String DiscountAmo;
    protected String Discount;
    protected String IsPro;
    protected String ProType;
    protected String ProCaseID;
    protected String ProName;
    protected String PicUrl;
    protected String RefPrice;
    /**
     * groupID and the size and color fields are copied unchanged from Goods or the Cursor and
     * written back by ChangeToContentValue; none of them enters any calculation in this class.
     */
    private String groupID;
    private String SizeID; // 规格值ID
    private String SizeName; // 规格中文名
    private String SizeFieldName; // 规格英文名
    private String ColorID; // 颜色ID
    private String ColorName; // 颜色英文
    private String CountColor; // 颜色级别

    /**
     * Checked is not part of ChangeToContentValue, so it is never stored in the table, and both
     * data constructors reset it to false.
     */
    protected boolean Checked;

    /**
     * 设置参数的类型（最小单位/包装单位/数量/单价/折扣）
     */
    public static final int SET_MQUA = 0; // 最小单位
    /**
     * These codes choose the branch of setParamsValue; a value outside 0 to 4 matches no case and
     * changes nothing.
     */
    public static final int SET_PQUA = 1; // 包装单位
    public static final int SET_QUA = 2; // 数量
    public static final int SET_PRICE = 3; // 最终售价
    public static final int SET_DISCOUNT = 4; // 折扣

    private String UniqueCode; // 唯一码
    /**
     * UserID and BaseID scope cart rows: dataBaseOperation finds an existing row by ItemsID with
     * both of them, and dataBaseUpdate finds it by InsertTime with both of them.
     */
    private String UserID; // 当前登录用户的ID
    private String UserName; // 当前登录用户的名称
    private String BaseID; // 当前所在站点的ID
    private String BaseName; // 当前所在站点的名称

    public String getUniqueCode() {
        return UniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        UniqueCode = uniqueCode;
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

    @Override
    public String getCountColor() {
        return CountColor;
    }

    @Override
    public void setCountColor(String countColor) {
        CountColor = countColor;
    }

    public String getSizeID() {
        return SizeID;
    }

    public void setSizeID(String sizeID) {
        SizeID = sizeID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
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
     * 购物车商品类别:
     *
     * TypeNormal:正常商品
     *
     * TypeGift:赠品
     *
     */
    public interface ItemType {
        /**
         * The Goods constructor sets ItemsType to "0", the same value as TypeNormal; a
         * Cursor-built item keeps whatever the row stored.
         */
        String TypeNormal = "0";
        String TypeGift = "1";
    }

    /**
     * Leaves every field null and Checked false; the derived values stay null until setParamsValue
     * or a setter fills them.
     */
    public ShoppingCart_Item() {
    }

    /**
     * Reports Pic1Url, the same value getPic1Url returns, rather than the PicUrl field.
     */
    @Override
    public String getPicUrl() {
        return Pic1Url;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    /**
     * Qua, PQua, MQua and Amo have no setter declared in this class; the constructors and
     * setParamsValue write them, and setParamsValue keeps Amo in step with them.
     */
    @Override
    public String getQua() {
        return Qua;
    }

    @Override
    public String getItemsID() {
        return ItemsID;
    }

    @Override
    public void setItemsID(String itemsID) {
        ItemsID = itemsID;
    }

    @Override
    public String getItemsName() {
        return ItemsName;
    }

    @Override
    public void setItemsName(String itemsName) {
        ItemsName = itemsName;
    }

    @Override
    public String getBarCode() {
        return BarCode;
    }

    @Override
    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getItemsClassID() {
        return ItemsClassID;
    }

    public void setItemsClassID(String itemsClassID) {
        ItemsClassID = itemsClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    @Override
    public String getUnit() {
        return Unit;
    }

    @Override
    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getSmallRef() {
        return SmallRef;
    }

    public void setSmallRef(String smallRef) {
        SmallRef = smallRef;
    }

    public String getSmallPUnit() {
        return SmallPUnit;
    }

    public void setSmallPUnit(String smallPUnit) {
        SmallPUnit = smallPUnit;
    }

    @Override
    public String getRef() {
        return Ref;
    }

    @Override
    public void setRef(String ref) {
        Ref = ref;
    }

    @Override
    public String getPUnit() {
        return PUnit;
    }

    @Override
    public void setPUnit(String pUnit) {
        PUnit = pUnit;
    }

    @Override
    public String getPrice() {
        return Price;
    }

    @Override
    public void setPrice(String price) {
        this.Price = price;
    }

    public String getSaleSPrice() {
        return SaleSPrice;
    }

    public void setSaleSPrice(String saleSPrice) {
        SaleSPrice = saleSPrice;
    }

    @Override
    public String getPrice1() {
        return Price1;
    }

    public String getPrice2() {
        return Price2;
    }

    public void setPrice2(String price2) {
        Price2 = price2;
    }

    public String getPrice3() {
        return Price3;
    }

    public void setPrice3(String price3) {
        Price3 = price3;
    }

    public String getPrice4() {
        return Price4;
    }

    public void setPrice4(String price4) {
        Price4 = price4;
    }

    public String getMinSalePrice() {
        return MinSalePrice;
    }

    public void setMinSalePrice(String minSalePrice) {
        MinSalePrice = minSalePrice;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPic1Url() {
        return Pic1Url;
    }

    public void setPic1Url(String pic1Url) {
        Pic1Url = pic1Url;
    }

    public String getPic2Url() {
        return Pic2Url;
    }

    public void setPic2Url(String pic2Url) {
        Pic2Url = pic2Url;
    }

    public String getIsBarPrice() {
        return IsBarPrice;
    }

    public void setIsBarPrice(String isBarPrice) {
        IsBarPrice = isBarPrice;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getFirstInDate() {
        return FirstInDate;
    }

    public void setFirstInDate(String firstInDate) {
        FirstInDate = firstInDate;
    }

    public String getLastInDate() {
        return LastInDate;
    }

    public void setLastInDate(String lastInDate) {
        LastInDate = lastInDate;
    }

    public String getFirstOutDate() {
        return FirstOutDate;
    }

    public void setFirstOutDate(String firstOutDate) {
        FirstOutDate = firstOutDate;
    }

    public String getLastOutDate() {
        return LastOutDate;
    }

    public void setLastOutDate(String lastOutDate) {
        LastOutDate = lastOutDate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getItemsNo() {
        return ItemsNo;
    }

    public void setItemsNo(String itemsNo) {
        ItemsNo = itemsNo;
    }

    @Override
    public String getItemsType() {
        return ItemsType;
    }

    @Override
    public void setItemsType(String itemsType) {
        ItemsType = itemsType;
    }

    @Override
    public String getPQua() {
        return PQua;
    }

    @Override
    public String getMQua() {
        return MQua;
    }

    @Override
    public String getAmo() {
        return Amo;
    }

    public String getRefPrice() {
        return RefPrice;
    }

    public void setRefPrice(String refPrice) {
        RefPrice = refPrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getDiscountAmo() {
        return DiscountAmo;
    }

    public String getSalesManID() {
        return SalesManID;
    }

    public void setSalesManID(String salesManID) {
        SalesManID = salesManID;
    }

    public String getSalesManName() {
        return SalesManName;
    }

    public void setSalesManName(String salesManName) {
        SalesManName = salesManName;
    }

    public String getIsPro() {
        return IsPro;
    }

    public void setIsPro(String isPro) {
        IsPro = isPro;
    }

    public String getProType() {
        return ProType;
    }

    public void setProType(String proType) {
        ProType = proType;
    }

    public String getProCaseID() {
        return ProCaseID;
    }

    public void setProCaseID(String proCaseID) {
        ProCaseID = proCaseID;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public void setDiscountAmo(String discountAmo) {
        DiscountAmo = discountAmo;
    }

    /**
     * Rebuilds an item from the current row of a Cursor over the ShoppingCart table, reading each
     * column under the name ChangeToContentValue writes it with. The cursor must be positioned on
     * a row and must carry every column read here.
     */
    public ShoppingCart_Item(Cursor cursor, Context context) {
        setChecked(false);
        setItemsID(cursor.getString(cursor.getColumnIndex("ItemsID")));
        setItemsName(cursor.getString(cursor.getColumnIndex("ItemsName")));
        setBarCode(cursor.getString(cursor.getColumnIndex("BarCode")));
        setItemsClassID(cursor.getString(cursor.getColumnIndex("ItemsClassID")));
        setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
        setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
        setSmallRef(cursor.getString(cursor.getColumnIndex("SmallRef")));
        setSmallPUnit(cursor.getString(cursor.getColumnIndex("SmallPUnit")));
        setRef(cursor.getString(cursor.getColumnIndex("Ref")));
        setPUnit(cursor.getString(cursor.getColumnIndex("PUnit")));
        setPrice(cursor.getString(cursor.getColumnIndex("Price")));
        setSaleSPrice(cursor.getString(cursor.getColumnIndex("SaleSPrice")));
        // Price1 goes through SET_PRICE after SaleSPrice is loaded, so Discount is computed
        // against it. Qua is still null at this point, so that branch leaves Amo unset, and the
        // SET_QUA call on the next line then fills Qua and Amo from Price1.
        setParamsValue(SET_PRICE, cursor.getString(cursor.getColumnIndex("Price1")), context);
        setParamsValue(SET_QUA, cursor.getString(cursor.getColumnIndex("Qua")), context);
        setPrice2(cursor.getString(cursor.getColumnIndex("Price2")));
        setPrice3(cursor.getString(cursor.getColumnIndex("Price3")));
        setPrice4(cursor.getString(cursor.getColumnIndex("Price4")));
        setMinSalePrice(cursor.getString(cursor.getColumnIndex("MinSalePrice")));
        setBrandName(cursor.getString(cursor.getColumnIndex("BrandName")));
        setRemark(cursor.getString(cursor.getColumnIndex("Remark")));
        setPic1Url(cursor.getString(cursor.getColumnIndex("Pic1Url")));
        setPic2Url(cursor.getString(cursor.getColumnIndex("Pic2Url")));
        setIsBarPrice(cursor.getString(cursor.getColumnIndex("IsBarPrice")));
        setOpTime(cursor.getString(cursor.getColumnIndex("OpTime")));
        setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LastUpdateTime")));
        setFirstInDate(cursor.getString(cursor.getColumnIndex("FirstInDate")));
        setLastInDate(cursor.getString(cursor.getColumnIndex("LastInDate")));
        setFirstOutDate(cursor.getString(cursor.getColumnIndex("FirstOutDate")));
        setLastOutDate(cursor.getString(cursor.getColumnIndex("LastOutDate")));
        setID(cursor.getString(cursor.getColumnIndex("ID")));
        setSheetID(cursor.getString(cursor.getColumnIndex("SheetID")));
        setItemsNo(cursor.getString(cursor.getColumnIndex("ItemsNo")));
        setItemsType(cursor.getString(cursor.getColumnIndex("ItemsType")));
        // SET_PQUA and SET_MQUA run after Ref is loaded and replace the Qua read above with PQua
        // times Ref plus MQua. MQua is still null during SET_PQUA and counts as "0". Example: PQua
        // 1, Ref 6 and MQua 2 give Qua 6 after SET_PQUA and 8 after SET_MQUA, with Amo recomputed
        // each time.
        setParamsValue(SET_PQUA, cursor.getString(cursor.getColumnIndex("PQua")), context);
        setParamsValue(SET_MQUA, cursor.getString(cursor.getColumnIndex("MQua")), context);
        setRefPrice(cursor.getString(cursor.getColumnIndex("RefPrice")));
        setSalesManID(cursor.getString(cursor.getColumnIndex("SalesManID")));
        setSalesManName(cursor.getString(cursor.getColumnIndex("SalesManName")));
        setIsPro(cursor.getString(cursor.getColumnIndex("IsPro")));
        setProType(cursor.getString(cursor.getColumnIndex("ProType")));
        setProCaseID(cursor.getString(cursor.getColumnIndex("ProCaseID")));
        setProName(cursor.getString(cursor.getColumnIndex("ProName")));
        setInsertTime(cursor.getString(cursor.getColumnIndex("InsertTime")));
        setGroupID(cursor.getString(cursor.getColumnIndex("groupID")));
        setSizeID(cursor.getString(cursor.getColumnIndex("SizeID")));
        setSizeName(cursor.getString(cursor.getColumnIndex("SizeName")));
        setSizeFieldName(cursor.getString(cursor.getColumnIndex("SizeFieldName")));
        setColorID(cursor.getString(cursor.getColumnIndex("ColorID")));
        setColorName(cursor.getString(cursor.getColumnIndex("ColorName")));
        setCountColor(cursor.getString(cursor.getColumnIndex("CountColor")));
        setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
        setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
        setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
        setBaseName(cursor.getString(cursor.getColumnIndex("BaseName")));
        setUniqueCode(cursor.getString(cursor.getColumnIndex("UniqueCode")));
    }

    /**
     * 自动计算赋值
     */
    public ShoppingCart_Item(Goods goods, Context context) {
        // Builds a new cart line from a Goods for the logged-in user of context and fills the
        // sheet and promotion fields with empty strings. It then normalises prices and quantities
        // and derives Qua, Amo, Discount and DiscountAmo itself rather than through
        // setParamsValue. The Double.parseDouble calls below are outside any try, so a goods value
        // that is not numeric after formatting makes this constructor throw.
        setChecked(false);
        setItemsID(goods.getItemsID());
        setItemsName(goods.getItemsName());
        setBarCode(goods.getBarCode());
        setItemsClassID(goods.getItemsClassID());
        setClassName(goods.getClassName());
        setUnit(goods.getUnit());
        setSmallRef(goods.getSmallRef());
        setSmallPUnit(goods.getSmallPUnit());
        setRef(goods.getRef());
        setPUnit(goods.getPUnit());
        setPrice(goods.getPrice());
        setSaleSPrice(goods.getSaleSPrice());
        setPrice1(goods.getPrice1());
        setPrice2(goods.getPrice2());
        setPrice3(goods.getPrice3());
        setPrice4(goods.getPrice4());
        setMinSalePrice(goods.getMinSalePrice());
        setBrandName(goods.getBrandName());
        setRemark(goods.getRemark());
        setPic1Url(goods.getPic1Url());
        setPic2Url(goods.getPic2Url());
        setIsBarPrice(goods.getIsBarPrice());
        setOpTime(goods.getOpTime());
        setLastUpdateTime(goods.getLastUpdateTime());
        setFirstInDate(goods.getFirstInDate());
        setLastInDate(goods.getLastInDate());
        setFirstOutDate(goods.getFirstOutDate());
        setLastOutDate(goods.getLastOutDate());

        // A new cart line has no ID, sheet or promotion yet, so these fields get empty strings,
        // and ChangeToContentValue stores them as empty strings.
        setID("");
        setSheetID("");
        setItemsNo("");
        // "0" is the value of ItemType.TypeNormal.
        setItemsType("0");
        setMQua(goods.getMQua());
        setPQua(goods.getPQua());
        // Copies SaleSPrice as it came from goods, before the normalisation below, so an empty
        // goods price leaves RefPrice empty while SaleSPrice later becomes "0".
        setRefPrice(getSaleSPrice());
        setSalesManID("");
        setSalesManName("");
        setIsPro("");
        setProType("");
        setProCaseID("");
        setProName("");
        // InsertTime is taken from DependentMethod.getdoubleTime here and is the key
        // dataBaseUpdate and upDateContent use to find this item's row.
        setInsertTime(DependentMethod.getdoubleTime());
        setGroupID(goods.getGroupID());
        setSizeID(goods.getSizeID());
        setSizeName(goods.getSizeName());
        setSizeFieldName(goods.getSizeFieldName());
        setColorID(goods.getColorID());
        setColorName(goods.getColorName());
        setCountColor(goods.getCountColor());
        // The user and base come from User.getUser at construction, which ties the stored row to
        // that user and base in every later lookup.
        setUserID(User.getUser(context).getUserID());
        setUserName(User.getUser(context).getUserName());
        setBaseID(User.getUser(context).getBaseID());
        setBaseName(User.getUser(context).getBaseName());
        // A null or empty unique code is stored as "".
        setUniqueCode(!TextUtils.isEmpty(goods.getUniqueCode()) ? goods.getUniqueCode() : "");

        // Works on local copies: empty prices and quantities become "0", and the others pass
        // through the FormatMoney formatters, so the arithmetic below parses normalised strings.
        String mSaleSPrice = goods.getSaleSPrice();
        String mPrice1 = goods.getPrice1();
        String mMQua = goods.getMQua();
        String mPQua = goods.getPQua();
        String mRef = goods.getRef();
        if (TextUtils.isEmpty(mSaleSPrice)) {
            mSaleSPrice = "0";
        } else {
            mSaleSPrice = FormatMoney.formatePriceBySysValue(mSaleSPrice, context);
        }
        if (TextUtils.isEmpty(mPrice1)) {
            mPrice1 = "0";
        } else {
            mPrice1 = FormatMoney.formatePriceBySysValue(mPrice1, context);
        }
        if (TextUtils.isEmpty(mMQua)) {
            mMQua = "0";
        } else {
            mMQua = FormatMoney.formateQuaBySysValue(mMQua, context);
        }
        if (TextUtils.isEmpty(mPQua)) {
            mPQua = "0";
        } else {
            mPQua = FormatMoney.formateQuaBySysValue(mPQua, context);
        }
        // An empty Ref counts as 1, so each PQua then adds one unit to the total.
        if (TextUtils.isEmpty(mRef)) {
            mRef = "1";
        }
        // Example: PQua 2, Ref 12 and MQua 3 give 2 * 12 + 3 = 27.
        double mQua1 = Double.parseDouble(mPQua) * Double.parseDouble(mRef) + Double.parseDouble(mMQua);// 转化成最小单位的数量
        String mDou = FormatMoney.formateQuaBySysValue(mQua1, context);

        String mDiscountAmo = "";
        double mDiscount = 1;
        // With SaleSPrice 10 and Price1 8, the per-unit DiscountAmo is 2 and Discount is 8 / 10 =
        // 0.8. Discount is left unformatted here, unlike in setParamsValue.
        if (0.0 != Double.parseDouble(mSaleSPrice)) {
            mDiscountAmo = FormatMoney.formatePriceBySysValue(Double.parseDouble(mSaleSPrice) - Double.parseDouble(mPrice1), context);
            mDiscount = Double.parseDouble(mPrice1) / Double.parseDouble(mSaleSPrice);
        } else {
            // A zero SaleSPrice skips the division: the per-unit DiscountAmo becomes "0" and
            // Discount stays 1.
            mDiscountAmo = mSaleSPrice;
        }
        // Both totals scale by the formatted quantity. Continuing the example, Amo is 8 * 27 = 216
        // and DiscountAmo is 2 * 27 = 54 before formatting.
        double mAmo = Double.parseDouble(mPrice1) * Double.parseDouble(mDou);
        double mDiscountAmos = Double.parseDouble(mDiscountAmo) * Double.parseDouble(mDou);

        // Price1, PQua, MQua and Qua are written straight to the fields, so they end up as the
        // normalised values whatever the setters above stored.
        setSaleSPrice(mSaleSPrice);
        Price1 = mPrice1;
        PQua = mPQua;
        MQua = mMQua;
        // Qua is String.valueOf of the raw sum, for example "27.0", while Amo above was computed
        // from the formatted mDou.
        Qua = String.valueOf(mQua1);
        Amo = FormatMoney.formateAmoBySysValue(mAmo, context);
        setDiscountAmo(FormatMoney.formateAmoBySysValue(mDiscountAmos, context));
        Discount = String.valueOf(mDiscount);
    }

    /**
     * Maps every stored field to its ShoppingCart column for insert and update. ContentValues
     * keeps only the last value put under a key.
     */
    public ContentValues ChangeToContentValue() {
        ContentValues values = new ContentValues();
        values.put("ItemsID", this.getItemsID());
        values.put("ItemsName", this.getItemsName());
        values.put("BarCode", this.getBarCode());
        values.put("ItemsClassID", this.getItemsClassID());
        values.put("ClassName", this.getClassName());
        values.put("Unit", this.getUnit());
        values.put("SmallRef", this.getSmallRef());
        values.put("SmallPUnit", this.getSmallPUnit());
        values.put("Ref", this.getRef());
        values.put("PUnit", this.getPUnit());
        values.put("Price", this.getPrice());
        values.put("SaleSPrice", this.getSaleSPrice());
        values.put("Price1", this.getPrice1());
        values.put("Price2", this.getPrice2());
        values.put("Price3", this.getPrice3());
        values.put("Price4", this.getPrice4());
        values.put("MinSalePrice", this.getMinSalePrice());
        values.put("BrandName ", this.getBrandName());
        values.put("Remark", this.getRemark());
        values.put("Pic1Url", this.getPic1Url());
        values.put("Pic2Url", this.getPic2Url());
        values.put("IsBarPrice", this.getIsBarPrice());
        values.put("OpTime", this.getOpTime());
        // The later put of InsertTime replaces this one. The row therefore gets the item's own
        // InsertTime, which keeps the key dataBaseUpdate and upDateContent match on.
        values.put("InsertTime", DependentMethod.getCurrentTime());
        values.put("LastUpdateTime", this.getLastUpdateTime());
        values.put("FirstInDate ", this.getFirstInDate());
        values.put("LastInDate", this.getLastInDate());
        values.put("FirstOutDate", this.getFirstOutDate());
        values.put("LastOutDate ", this.getLastOutDate());

        values.put("ID", this.getID());
        values.put("SheetID", this.getSheetID());
        values.put("ItemsNo", this.getItemsNo());
        values.put("ItemsType", this.getItemsType());

        values.put("PQua", this.getPQua());
        values.put("MQua", this.getMQua());
        // Reads the field directly; it holds the same value getQua returns.
        values.put("Qua", this.Qua);
        values.put("Amo", this.getAmo());
        values.put("RefPrice", this.getRefPrice());

        values.put("DiscountAmo", this.getDiscountAmo());
        values.put("Discount", this.getDiscount());
        values.put("SalesManID", this.getSalesManID());
        values.put("SalesManName", this.getSalesManName());
        values.put("IsPro", this.getIsPro());
        values.put("ProType", this.getProType());
        values.put("ProCaseID", this.getProCaseID());
        values.put("ProName", this.getProName());
        values.put("InsertTime", this.getInsertTime());
        values.put("groupID", this.getGroupID());
        values.put("SizeID", this.getSizeID());
        values.put("SizeName", this.getSizeName());
        values.put("SizeFieldName", this.getSizeFieldName());
        values.put("ColorID", this.getColorID());
        values.put("ColorName", this.getColorName());
        values.put("CountColor", this.getCountColor());
        values.put("UserID", this.getUserID()); // 当前登录用户的ID
        values.put("UserName", this.getUserName()); // 当前登录用户的名称
        values.put("BaseID", this.getBaseID()); // 当前所在站点的ID
        values.put("BaseName", this.getBaseName()); // 当前所在站点的名称
        values.put("UniqueCode", this.getUniqueCode()); // 唯一码
        return values;
    }

    /**
     * 判断数据库中是否已经存在相同商品，存在则更新，不存在则插入
     */
    public boolean dataBaseOperation(Context context, int count) {
        // Merges an add-to-cart into the table. If a row exists for this ItemsID, UserID and
        // BaseID, its stored Qua grows by count, for example "3" plus 2 gives 5 before formatting;
        // otherwise this item is inserted with Qua set to count. Any exception, including a failed
        // query, yields false.
        ParamsForQuery paramsForQuery;
        ShoppingCart_Item shoppingCart_item;
        try {
            paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("ShoppingCart");
            paramsForQuery.setSelection("ItemsID = ? AND UserID = ? AND BaseID = ?");
            paramsForQuery.setSelectionArgs(new String[]{this.getItemsID(), this.getUserID(), this.getBaseID()});
            // The result is cast to ShoppingCart_Item, and a null result sends control to the
            // insert branch.
            shoppingCart_item = (ShoppingCart_Item) DataOperation.dataQuerySingle(paramsForQuery, context,
                    ShoppingCart_Item.class.getName());
            if (shoppingCart_item != null) {
                ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
                paramsForUpdate.setUpdateTable("ShoppingCart");

                ContentValues values = new ContentValues();

                // The stored Qua must be a numeric string. Otherwise parsing throws, nothing
                // is written, and the method returns false.
                values.put("Qua", FormatMoney.formateQuaBySysValue(
                        Double.parseDouble(shoppingCart_item.getQua()) + count, context));

                // Refreshing InsertTime changes the value dataBaseUpdate and upDateContent match
                // on, so an item held in memory with the old InsertTime no longer finds this row.
                values.put("InsertTime", DependentMethod.getCurrentTime());

                paramsForUpdate.setUpdateValues(values);
                paramsForUpdate.setWhereClause("ItemsID = ? AND UserID = ? AND BaseID = ?");
                // Only Qua and InsertTime are written here; Amo and DiscountAmo in the row keep
                // their earlier values.
                paramsForUpdate.setWhereArgs(new String[]{shoppingCart_item.getItemsID(), this.getUserID(), this.getBaseID()});
                DataOperation.dataUpdate(paramsForUpdate, context);
            } else {
                ParamsForInsert paramsForInsert = new ParamsForInsert();
                paramsForInsert.setInsertTable("ShoppingCart");
                // The inserted quantity is count rather than the Qua derived in the constructor,
                // with Amo and DiscountAmo recomputed from it.
                this.setParamsValue(SET_QUA, String.valueOf(count), context);
                paramsForInsert.setInsertValues(this.ChangeToContentValue());
                paramsForInsert.setNullColumnHack(null);
                DataOperation.dataInsert(paramsForInsert, context);
                Log.i("数据插入到购物车中", "插入成功");
            }
            // Reached after either branch, whatever DataOperation reported; the boolean from
            // dataInsert is not checked here.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes every column of this item over the row whose InsertTime, UserID and BaseID match, so
     * the item must still carry the InsertTime it was stored with. It returns false only when an
     * exception is thrown; the update's own result is not checked.
     */
    public boolean dataBaseUpdate(Context context) {
        ParamsForUpdate paramsForUpdate;
        try {
            paramsForUpdate = new ParamsForUpdate();
            paramsForUpdate.setUpdateTable("ShoppingCart");
            paramsForUpdate.setUpdateValues(this.ChangeToContentValue());
            paramsForUpdate.setWhereClause("InsertTime = ? AND UserID = ? AND BaseID = ?");
            paramsForUpdate.setWhereArgs(new String[]{this.getInsertTime(), this.getUserID(), this.getBaseID()});
            DataOperation.dataUpdate(paramsForUpdate, context);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按InsertTime更新ShoppingCart表中的数据
     */
    public boolean upDateContent(Context context) {
        // Works like dataBaseUpdate but matches on InsertTime alone, so rows of any UserID and
        // BaseID with that InsertTime are overwritten. A failure is printed before false is
        // returned.
        ParamsForUpdate paramsForUpdate = null;
        try {
            paramsForUpdate = new ParamsForUpdate();
            paramsForUpdate.setUpdateTable("ShoppingCart");
            paramsForUpdate.setUpdateValues(this.ChangeToContentValue());
            paramsForUpdate.setWhereClause("InsertTime = ?");
            paramsForUpdate.setWhereArgs(new String[]{this.getInsertTime()});
            DataOperation.dataUpdate(paramsForUpdate, context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 向数据库ShoppingCart表中插入一条数据
     */
    public boolean dataBaseInsert(Context context) {
        // Inserts the item as a new row without first looking for an existing one, unlike
        // dataBaseOperation.
        ParamsForInsert paramsForInsert;
        try {
            paramsForInsert = new ParamsForInsert();
            paramsForInsert.setInsertTable("ShoppingCart");
            paramsForInsert.setInsertValues(this.ChangeToContentValue());
            paramsForInsert.setNullColumnHack(null);
            // Returns whatever dataInsert reports; false also comes back when building the values
            // throws.
            return DataOperation.dataInsert(paramsForInsert, context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 转换为PosExItems
     */
    public PosExItems ChangeToPosExItems(Context context) {
        // Copies the cart line into a PosExItems: Amo also becomes RealAmo, SaleSPrice becomes
        // RefPrice and Price1 becomes Price. The salesman is the current User from context, not
        // the item's SalesManID. ID is null, the sheet and promotion fields are empty and ProType
        // is "0", so the result starts with no sheet or promotion attached.
        User user = User.getUser(context);
        PosExItems posExItems = new PosExItems();
        posExItems.setID(null);
        posExItems.setSheetID("");
        posExItems.setItemsNo("");
        posExItems.setItemsID(this.getItemsID());
        posExItems.setItemsName(this.getItemsName());
        posExItems.setBarCode(this.getBarCode());
        posExItems.setUnit(this.getUnit());
        posExItems.setSmallRef(this.getSmallRef());
        posExItems.setSmallPUnit(this.getSmallPUnit());
        posExItems.setRef(this.getRef());
        posExItems.setPUnit(this.getPUnit());
        posExItems.setAmo(this.getAmo());
        posExItems.setRealAmo(this.getAmo());
        posExItems.setRefPrice(this.getSaleSPrice()); // 售价
        posExItems.setPrice(this.getPrice1(), context); // 最终售价
        posExItems.setDiscount(this.getDiscount());
        posExItems.setDiscountAmo(this.getDiscountAmo());
        posExItems.setProType("0");
        posExItems.setRemark(this.getRemark());
        posExItems.setSalesManID(user.getUserID());
        posExItems.setSalesManName(user.getUserName());
        posExItems.setIsPro("");
        posExItems.setProCaseID("");
        posExItems.setProName("");
        posExItems.setItemsType(this.getItemsType());
        posExItems.setGroupID(this.getGroupID());
        posExItems.setSizeID(this.getSizeID()); // 规格值ID
        posExItems.setSizeName(this.getSizeName()); // 规格中文名
        posExItems.setSizeFileName(this.getSizeFieldName()); // 规格英文名
        posExItems.setColorID(this.getColorID()); // 颜色ID
        posExItems.setColorName(this.getColorName()); // 颜色英文
        posExItems.setMQua(this.getMQua(), context);
        posExItems.setPQua(this.getPQua(), context);
        posExItems.setCountColor(this.getCountColor());
        return posExItems;
    }

    /**
     * Sets one input chosen by type and recomputes what depends on it: quantities feed Qua = PQua
     * * Ref + MQua, Qua and Price1 feed Amo, and Price1 against SaleSPrice feeds Discount and
     * DiscountAmo. Each case catches and prints its own exception, so a failure keeps the fields
     * assigned before it and skips the rest of that case.
     */
    @Override
    public void setParamsValue(int type, String value, Context context) {
        String mMQua;
        String mPQua;
        switch (type) {
            case SET_MQUA: // 设置最小单位
                try {
                    // Null or "" is stored as "0" so the parse below has a number.
                    if (null != value && !value.equals("")) {
                        MQua = value;
                    } else {
                        MQua = "0";
                    }
                    // PQua counts as "0" when it is null, empty or the literal text "null".
                    mPQua = null != this.getPQua() && !this.getPQua().equals("") && !this.getPQua().equals("null")
                            ? this.getPQua() : "0";
                    mPQua = FormatMoney.formateQuaBySysValue(mPQua, context);
                    mMQua = FormatMoney.formateQuaBySysValue(MQua, context);
                    // Example: PQua 2, Ref 12 and a new MQua 3 give Qua 27; with Price1 8, Amo
                    // becomes 216 before formatting.
                    Qua = FormatMoney.formateQuaBySysValue(
                            Double.parseDouble(mPQua) * FormatMoney.Double(this.getRef()) + Double.parseDouble(mMQua),
                            context); //最小单位数量
                    Amo = FormatMoney.formateAmoBySysValue(
                            Double.parseDouble(FormatMoney.formateQuaBySysValue(Qua, context))
                                    * EntityDataUtil.changeStrToDouble(this.getPrice1()),
                            context); // 总计金额
                    // Brings DiscountAmo in line with the new Qua.
                    discountAmoChange(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SET_PQUA: // 包装单位
                try {
                    if (null != value && !value.equals("")) {
                        PQua = value;
                    } else {
                        PQua = "0";
                    }
                    // Mirrors the MQua case with the roles swapped: MQua counts as "0" when it is
                    // null, empty or "null", and Qua and Amo are rebuilt the same way.
                    mMQua = null != this.getMQua() && !this.getMQua().equals("") && !this.getMQua().equals("null")
                            ? this.getMQua() : "0";
                    Qua = FormatMoney.formateQuaBySysValue(Double.parseDouble(FormatMoney.formateQuaBySysValue(PQua, context))
                            * FormatMoney.Double(this.getRef()) + Double.parseDouble(FormatMoney.formateQuaBySysValue(mMQua, context)), context);
                    Amo = FormatMoney.formateAmoBySysValue(
                            Double.parseDouble(FormatMoney.formateQuaBySysValue(Qua, context))
                                    * EntityDataUtil.changeStrToDouble(this.getPrice1()),
                            context);
                    discountAmoChange(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SET_QUA: // 数量
                try {
                    if (value != null && !value.equals("")) {
                        // Qua is set as given, and only Amo and DiscountAmo follow it. PQua and
                        // MQua are not changed, so they may no longer add up to Qua.
                        Qua = value;
                    } else {
                        Qua = "0";
                    }
                    Amo = FormatMoney.formateAmoBySysValue(
                            Double.parseDouble(FormatMoney.formateQuaBySysValue(Qua, context))
                                    * EntityDataUtil.changeStrToDouble(this.getPrice1()),
                            context);
                    discountAmoChange(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SET_PRICE: // 设置售价
                try {
                    // The new price is formatted before it is stored. Discount then becomes Price1
                    // / SaleSPrice, for example 8 / 10 = 0.8, or "1" when SaleSPrice is 0 or the
                    // computation throws.
                    Price1 = FormatMoney.formatePriceBySysValue(value, context);
                    String discont;
                    try {
                        double oldPrice = EntityDataUtil.changeStrToDouble(this.getPrice1());// 零售价
                        double price = EntityDataUtil.changeStrToDouble(this.getSaleSPrice());// 售价
                        if (price == 0) {
                            discont = "1";
                        } else {
                            discont = FormatMoney.formateDiscountBySysValue(oldPrice / price, context);
                        }
                    } catch (Exception e) {
                        discont = "1";
                    }
                    Discount = discont;
                    // Amo is recomputed only once a Qua exists; during the Cursor constructor Qua
                    // is still null at this point.
                    if (this.getQua() != null) {
                        this.Amo = FormatMoney.formateAmoBySysValue(
                                EntityDataUtil.changeStrToDouble(this.getPrice1())
                                 * Double.parseDouble(FormatMoney.formateQuaBySysValue(this.getQua(), context)),
                                context);
                    }
                    discountAmoChange(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SET_DISCOUNT: // 设置折扣
                try {
                    /*
                     * 选择折扣时,同时确定零售价，公式为：
                     *
                     * 零售价=售价*折扣
                     *
                     */
                    double salePrice = EntityDataUtil.changeStrToDouble(this.getSaleSPrice());
                    // The supplied discount is stored first only to compute Price1 = SaleSPrice *
                    // Discount, which is kept unformatted as String.valueOf. For example,
                    // SaleSPrice 10 and a discount of 0.85 give Price1 "8.5".
                    this.Discount = FormatMoney.formateDiscountBySysValue(value, context);
                    this.Price1 = String.valueOf(EntityDataUtil.changeStrToDouble(this.getSaleSPrice())
                            * Double.parseDouble(this.Discount));
                    // A zero SaleSPrice makes DiscountAmo "0". Otherwise it is (SaleSPrice -
                    // Price1) times Qua, or the per-unit difference when Qua is empty, so 10 and
                    // 8.5 with Qua 4 give 6. This case sets DiscountAmo itself and does not call
                    // discountAmoChange.
                    if (salePrice == 0 || this.getSaleSPrice().equals("")) {
                        this.DiscountAmo = "0"; // 如果除数为0，则让结果=0
                    } else {
                        if (!TextUtils.isEmpty(this.getQua())) {
                            this.DiscountAmo = FormatMoney.formateAmoBySysValue(
                                    (EntityDataUtil.changeStrToDouble(this.getSaleSPrice())
                                            - EntityDataUtil.changeStrToDouble(this.getPrice1()))
                                            * Double.parseDouble(FormatMoney.formateQuaBySysValue(this.getQua(), context)),
                                    context);
                        } else {
                            this.DiscountAmo = FormatMoney.formateAmoBySysValue((EntityDataUtil.changeStrToDouble(this.getSaleSPrice())
                                    - EntityDataUtil.changeStrToDouble(this.getPrice1())), context);
                        }
                    }
                    // Discount is then recomputed from Price1 / SaleSPrice and formatted,
                    // replacing the value stored above. With SaleSPrice 0 it becomes "1", whatever
                    // discount was passed in.
                    String discont;
                    try {
                        double oldPrice = EntityDataUtil.changeStrToDouble(this.getPrice1());// 零售价
                        double price = EntityDataUtil.changeStrToDouble(this.getSaleSPrice());// 售价
                        if (price == 0) {
                            discont = "1";
                        } else {
                            discont = FormatMoney.formateDiscountBySysValue(oldPrice / price, context);
                        }
                    } catch (Exception e) {
                        discont = "1";
                    }
                    Discount = discont;
                    // Amo follows the new Price1 when Qua is not null, for example 8.5 * 4 = 34.
                    if (this.getQua() != null) {
                        this.Amo = FormatMoney.formateAmoBySysValue(
                                EntityDataUtil.changeStrToDouble(this.getPrice1())
                                        * Double.parseDouble(FormatMoney.formateQuaBySysValue(this.getQua(), context)),
                                context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 重新计算折扣金额
     */
    public void discountAmoChange(Context context) {
        // Recomputes DiscountAmo as (SaleSPrice - Price1) * Qua, for example (10 - 8) * 3 = 6.
        // When Price1 is null, "" or exactly "0", the whole SaleSPrice times Qua counts as
        // discount, for example 10 * 3 = 30. A Price1 such as "0.00" takes the first branch, which
        // gives the same number provided it converts to 0. A failure is printed and leaves
        // DiscountAmo unchanged.
        try {
            String discontAmo;
            if (this.getPrice1() != null && !this.getPrice1().equals("0") && !this.getPrice1().equals("")) {
                discontAmo = FormatMoney
                        .formateAmoBySysValue((EntityDataUtil.changeStrToDouble(this.getSaleSPrice())
                                - EntityDataUtil.changeStrToDouble(this.getPrice1()))
                                * EntityDataUtil.changeStrToDouble(FormatMoney.formateQuaBySysValue(this.getQua(), context)),
                        context);
            } else {
                discontAmo = FormatMoney.formateAmoBySysValue(
                        EntityDataUtil.changeStrToDouble(this.getSaleSPrice())
                         * Double.parseDouble(FormatMoney.formateQuaBySysValue(this.getQua(), context)),
                        context);
            }
            DiscountAmo = discontAmo;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
