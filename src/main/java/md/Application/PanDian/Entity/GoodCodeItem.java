/*
 * Holds one goods record as plain text fields with get/set pairs: ids, names, bar code, two retail
 * prices, two picture paths, brand, order time, size data, big and small units with their
 * conversion factor, a remark, and total and checked counts. Nothing is validated or converted.
 * Every value, numeric ones included, stays a String that is null until set, and readers must
 * parse it themselves.
 */
package md.Application.PanDian.Entity;

import java.io.Serializable;

/**
 * Serializable with only String fields, so Java serialization writes the whole record. The fields
 * are protected, so subclasses and classes in this package can read them without going through the
 * getters.
 */
public class GoodCodeItem implements Serializable{
/**	ItemsID	商品ID
	ItemsName商品名称
	ColorID	款式ID
	ColorName款式名称
	GoodsTypeID 货型ID
	BarCode	主条码
	SaleSPrice 零售价1
	Price1	零售价2
	Pic1Url	图片1路径
	Pic2Url	图片2路径
	BrandName品牌名称
	OpTime	订货时间
	SizeID	尺码ID
	SizeName尺码名字
	SizeFieldName尺码字段
	PUnit	大单位
	Unit	小单位
	Ref	换算系数
	GroupID	尺码组
	AllCount总数量
	CheckedCount已核查数量*/ 
	
	protected String ItemsID;//商品ID
	protected String ItemsName;//商品名称
	protected String ColorID;//款式ID
	protected String ColorName;//款式名称	
	protected String GoodsTypeID;//货型ID
	protected String BarCode;//主条码
	/**
	 * Both prices are kept exactly as set; no rounding or currency format is applied here.
	 */
	protected String SaleSPrice;// 零售价1
	protected String Price1;// 零售价2
	protected String Pic1Url;//图片1路径
	protected String Pic2Url;// 图片2路径
	protected String BrandName;// 品牌名称
	/**
	 * Free text; no date format is parsed or checked.
	 */
	protected String OpTime;//订货时间
	protected String SizeID;//尺码ID
	protected String SizeName;// 尺码名字
	protected String SizeFieldName;//尺码字段
	protected String PUnit;// 大单位
	protected String Unit;// 小单位
	
	/**
	 * Conversion factor between PUnit and Unit, kept as text. Any code that converts quantities
	 * must parse it and deal with null.
	 */
	protected String Ref;// 换算系数
	protected String ReMark;// 备注
	protected String GroupID;// 货型ID
	/**
	 * The counts are Strings too, so comparing AllCount with CheckedCount needs parsing first;
	 * null means the count was never set.
	 */
	protected String AllCount;//总数量
	protected String CheckedCount;//已核查数量
	  
	
	/**
	 * Each getter returns the stored reference unchanged, and each setter assigns without trimming
	 * or defaulting.
	 */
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
	public void setPUnit(String pUnit) {
		PUnit = pUnit;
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
	public String getReMark() {
		return ReMark;
	}
	public void setReMark(String reMark) {
		ReMark = reMark;
	}
	public String getAllCount() {
		return AllCount;
	}
	public void setAllCount(String allCount) {
		AllCount = allCount;
	}
	public String getCheckedCount() {
		return CheckedCount;
	}
	public void setCheckedCount(String checkedCount) {
		CheckedCount = checkedCount;
	}
	
	
}
