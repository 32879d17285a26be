/*
 * Holds one sale line's item data as plain String properties covering identity, quantity and
 * amounts, packaging units, category, several price levels, brand, pictures and first/last
 * stock-movement dates. Each field has a getter and a setter that store and return the value
 * unchanged. Nothing is parsed, validated or derived, so callers convert numbers, flags and dates
 * themselves. With no constructor declared, a new instance starts with every field null.
 */
package md.Application.SmallPart.Entity;

/**
 * 销售业务的Item 数据类
 */
public class SaleItem {

    private String ItemsID; // 货号
    private String ItemsName; // 商品名称
    /**
     * Quantity, price and amount are independent strings; nothing here computes PTAmo from Qua and
     * AvgPrice, so whoever fills the item must keep the three consistent.
     */
    private String Qua; // 数量
    private String AvgPrice; // 售价
    private String PTAmo; // 金额
    private String BackQua; // 赠数
    private String BackAmo; // 赠金
    private String BarCode;// 条码
    private String ItemsClassID;// 本商品轻型类别ID，可补货指定轻型类别
    private String ClassName;// 轻型类别名称
    private String Unit;// 单位
    /**
     * The packaging factors SmallRef and Ref are text, so a unit conversion must parse them first,
     * and a null or empty value would throw when parsed as a number.
     */
    private String SmallRef;// 小包装与单位的系数
    private String SmallPUnit;// 小包装单位
    private String Ref;// 大包装与单位的系数
    private String PUnit;// 大包装单位
    private String Price;// 零售价
    private String SaleSPrice;// 最低售价
    private String Price1;// 会员1价格
    private String Price2;// 会员2价格
    private String Price3;// 会员3价格
    private String Price4;// 会员4价格
    private String MinSalePrice;// 最低售价
    private String BrandName;// 品牌名称
    private String Remark;// 备注
    private String Pic1Url;// 图片1路径
    private String Pic2Url;// 图片2路径
    /**
     * Kept as a String rather than a boolean, and the class does not define which text means yes.
     */
    private String IsBarPrice;// 是否条码秤销售商品
    /**
     * The four date fields accept any text; no format is enforced, so ordering or comparing them
     * needs parsing by the caller.
     */
    private String FirstInDate;//首次入库时间
    private String LastInDate;//最后入库时间
    private String FirstOutDate;//首次销货时间
    private String LastOutDate;//最后销货时间


    /**
     * Getters hand back the stored reference as is, which is null for any property that was never
     * set.
     */
    public String getItemsID() {
        return ItemsID;
    }

    /**
     * Lower-case parameter names differ from the capitalised fields, so the bare field name on the
     * left refers to the field.
     */
    public void setItemsID(String itemsID) {
        ItemsID = itemsID;
    }

    public String getItemsName() {
        return ItemsName;
    }

    public void setItemsName(String itemsName) {
        ItemsName = itemsName;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getAvgPrice() {
        return AvgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        AvgPrice = avgPrice;
    }

    public String getPTAmo() {
        return PTAmo;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is required; without it
     * the parameter would be assigned to itself and the field would stay null.
     */
    public void setPTAmo(String PTAmo) {
        this.PTAmo = PTAmo;
    }

    public String getBackQua() {
        return BackQua;
    }

    public void setBackQua(String backQua) {
        BackQua = backQua;
    }

    public String getBackAmo() {
        return BackAmo;
    }

    public void setBackAmo(String backAmo) {
        BackAmo = backAmo;
    }

    public String getBarCode() {
        return BarCode;
    }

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

    public String getUnit() {
        return Unit;
    }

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

    public String getRef() {
        return Ref;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    public String getPUnit() {
        return PUnit;
    }

    /**
     * Same shadowing as PTAmo: the this qualifier is what makes the assignment reach the field.
     */
    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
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
}
