/*
 * Holds one row of a search result as plain text properties: item, colour, size, unit, price,
 * picture, brand, barcode and two count values. Each getter and setter stores and returns the
 * value exactly as given, with no conversion, defaulting or checks, so a field that was never set
 * reads as null.
 */
package md.Application.PanDian.Entity;

public class InvSearchRecord {
    /**
     * Fields are protected rather than private, so subclasses can use them directly and bypass the
     * accessors; every one of them is a String.
     */
    protected String ItemsID;
    protected String ItemsName;
    protected String ColorID;
    protected String ColorName;
    protected String GoodsTypeID;
    protected String OpTime;
    protected String SizeID;
    protected String SizeFieldName;
    protected String SizeName;
    protected String PUnit;
    protected String Unit;
    protected String Ref;
    protected String GroupID;
    /**
     * Prices are held as text, so any arithmetic, rounding or formatting must parse them in the
     * caller; an empty or non-numeric value is stored without complaint.
     */
    protected String SaleSPrice;
    protected String Price1;
    /**
     * Picture locations are plain strings; nothing here checks that they are well formed or loads
     * them.
     */
    protected String Pic1Url;
    protected String Pic2Url;
    protected String BrandName;
    protected String ReMark;
    protected String BarCode;
    /**
     * CheckedCount and AllCount are also strings, so comparing them as text gives the wrong order:
     * "9".compareTo("10") is positive because '9' sorts after '1'. Callers should parse them
     * before comparing.
     */
    protected String CheckedCount;
    protected String AllCount;

    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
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

    public String getColorID() {
        return ColorID;
    }

    public void setColorID(String colorID) {
        ColorID = colorID;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getGoodsTypeID() {
        return GoodsTypeID;
    }

    public void setGoodsTypeID(String goodsTypeID) {
        GoodsTypeID = goodsTypeID;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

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

    public String getPUnit() {
        return PUnit;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * write the parameter to itself and leave the field null.
     */
    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getSaleSPrice() {
        return SaleSPrice;
    }

    public void setSaleSPrice(String saleSPrice) {
        SaleSPrice = saleSPrice;
    }

    public String getPrice1() {
        return Price1;
    }

    public void setPrice1(String price1) {
        Price1 = price1;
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

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getReMark() {
        return ReMark;
    }

    public void setReMark(String reMark) {
        ReMark = reMark;
    }

    public String getCheckedCount() {
        return CheckedCount;
    }

    public void setCheckedCount(String checkedCount) {
        CheckedCount = checkedCount;
    }
}
