/*
 * Models one line of a check sheet. It records the sheet and user it belongs to, goods data (bar
 * code, names, size, units, factor, prices, pictures, brand, remark, location), and the quantity
 * strings AddCount, MQua, PQua and Qua. Besides plain accessors, getPic1Url(Context) builds a full
 * picture address by putting the enterprise's items picture URL in front of Pic1Url. A transient
 * isCheck flag carries selection state in memory.
 */
package md.Application.PanDian.Entity;

import android.content.Context;
import android.text.TextUtils;

import utils.Enterprise;

public class InvCheckSheetItem {
	/**
	 * Marked transient so serializers that honour that modifier skip it; it starts as false.
	 */
	private transient boolean isCheck;
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	private String AddCount;
	private String UserID;
	private String BaseID;
	private String SheetID;
	private String BSN;
	/**
	 * The quantities are plain text here. Unlike InvItems, setting PQua or MQua does not recompute
	 * Qua, so callers keep the three consistent.
	 */
	private String MQua;
	private String PQua;
	private String Qua;
	
	/**
	 * The goods fields are protected, so subclasses and classes in this package can reach them
	 * without the accessors.
	 */
	protected String BarCode;//主条码
	protected String ItemsID;//商品ID
	protected String ItemsName;//商品名称
	protected String ColorID;//款式ID
	protected String ColorName;//款式名称	
	protected String GoodsTypeID;//货型ID
	protected String SizeID;//尺码ID
	protected String SizeName;// 尺码名字
	protected String SizeFieldName;//尺码字段
	protected String PUnit;// 大单位
	protected String Unit;// 小单位	
	protected String Ref;// 换算系数	
	protected String GroupID;// 货型ID	
	protected String SaleSPrice;// 零售价1
	protected String Price1;// 零售价2	
	protected String Pic1Url;//图片1路径
	protected String Pic2Url;// 图片2路径
	protected String BrandName;// 品牌名称
	protected String ReMark;// 备注
	private String Location;
	
	
	public String getAddCount() {
		return AddCount;
	}
	public void setAddCount(String addCount) {
		AddCount = addCount;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getBaseID() {
		return BaseID;
	}
	public void setBaseID(String baseID) {
		BaseID = baseID;
	}
	public String getSheetID() {
		return SheetID;
	}
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}
	public String getBSN() {
		return BSN;
	}
	public void setBSN(String bSN) {
		BSN = bSN;
	}
	public String getMQua() {
		return MQua;
	}
	public void setMQua(String mQua) {
		MQua = mQua;
	}
	public String getPQua() {
		
		return PQua;
	}
	public void setPQua(String pQua) {
		
		PQua = pQua;
	}
	public String getQua() {
		
		return Qua;
	}
	public void setQua(String qua) {
		
		Qua = qua;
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
	public String getPic1Url() {
		return Pic1Url;
	}
	/**
	 * Returns "" when Pic1Url is null or empty. It returns Pic1Url unchanged when it already
	 * contains the prefix anywhere, and prefix followed by Pic1Url otherwise. Example: with prefix
	 * P and Pic1Url "a.jpg", the result is P + "a.jpg". The Enterprise lookup runs before the
	 * empty check, so it happens on every call.
	 */
	public String getPic1Url(Context context) {
		Enterprise enterprise = Enterprise.getEnterprise(context);
		String prefix = enterprise.getItemsPictureURL();
		if (TextUtils.isEmpty(Pic1Url)) {
			return "";
		}
		// The contains test stops a path from being prefixed twice, so passing an already built
		// address back in returns it as is.
		if (Pic1Url.contains(prefix)) {
			return Pic1Url;
		}
		return prefix+Pic1Url;
	}
	public void setPic1Url(String pic1Url) {
		Pic1Url = pic1Url;
	}
	/**
	 * Pic2Url has no Context variant, so it is always returned exactly as stored.
	 */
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
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	
	
	
}
