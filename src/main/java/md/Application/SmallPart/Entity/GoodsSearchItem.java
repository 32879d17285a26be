/*
 * Holds one goods search result with the same fields and accessors as GoodStoreItem, only declared
 * in a different order. Neither class extends the other, so moving a record between them means
 * copying each field one by one. Every quantity, price and amount is a String with no parsing or
 * checks. The three nested lists (color names, BaseInfo entries and Size_Count entries) stay null
 * until their setters run. Getters return the stored references, so a list taken from one item and
 * changed elsewhere stays changed in that item.
 */
package md.Application.SmallPart.Entity;

import java.util.List;

public class GoodsSearchItem {

	private String ItemsID;             //商品ID  编码
	/**
	 * Kept apart from MQua and sPQua; no accessor derives one quantity from another.
	 */
	private String PQua;
	private String MQua;                //主数量
	private String ItemsName;           //商品名称
	private String BarCode;             //条形码
	private String ItemsClassID;        //商品类别      
	private String ClassName;           //类别名称
	private String Unit;                //主单位
	/**
	 * SmallRef and SmallPUnit pass through unchanged and are not read by any code in this class.
	 */
	private String SmallRef;
	private String SmallPUnit;
	private String Price;               //零售价
	private String Ref;                 //Ref
	private String PUnit;               //辅单位
	private String SaleSPrice;
	/**
	 * A string like the other prices; this class never compares it with Price or SaleSPrice.
	 */
	private String MinSalePrice;      //商品最低售价
	private String BalAmo;              //金额
	/**
	 * The four price tiers are separate strings, each set and read on its own.
	 */
	private String Price1;
	private String Price2;
	private String Price3;
	private String Price4;
	private String sPQua;               //副数量
	private String BrandName; //品牌名称
	/**
	 * Text only; a caller that sums or compares it must parse it and handle null or non-numeric
	 * text.
	 */
	private String BalQua;              //数量主数量和辅数量
	private String Remark;
	private String Pic1Url;
	private String Pic2Url;
	private String IsBarPrice;
	/**
	 * The in and out dates are raw strings with no parsing or format checks.
	 */
	private String FirstInDate;
	private String LastInDate;
	private String FirstOutDate;
	private String LastOutDate;
    private String group_id;
    private String color_id;
	private List<String> color_name;
	/**
	 * Null until setBaseInfo runs; the getter returns this same list, so edits through it stay on
	 * the item.
	 */
	private List<BaseInfo> baseInfo;
	/**
	 * False until setHasGetInventoryData(true) is called; nothing else in this class sets it.
	 */
	private boolean hasGetInventoryData;
	public boolean isHasGetInventoryData() {
		return hasGetInventoryData;
	}

	public void setHasGetInventoryData(boolean hasGetInventoryData) {
		this.hasGetInventoryData = hasGetInventoryData;
	}

	
	
	public List<BaseInfo> getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(List<BaseInfo> baseInfo) {
		this.baseInfo = baseInfo;
	}

	/**
	 * This getter and the rest are plain field reads and writes, so a null set is returned as
	 * null.
	 */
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

	public String getBalQua() {
		return BalQua;
	}

	public void setBalQua(String balQua) {
		BalQua = balQua;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getBalAmo() {
		return BalAmo;
	}

	public void setBalAmo(String balAmo) {
		BalAmo = balAmo;
	}

	public String getPQua() {
		return PQua;
	}

	public void setPQua(String pQua) {
		PQua = pQua;
	}
	 public String getMQua() {
			return MQua;
		}

		public void setMQua(String mQua) {
			MQua = mQua;
		}
	public String getsPQua() {
			return sPQua;
		}

	public void setsPQua(String sPQua) {
			this.sPQua = sPQua;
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

	public void setPUnit(String pUnit) {
		PUnit = pUnit;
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

	/**
	 * Pic1Url and Pic2Url are returned exactly as set, with no URL checks.
	 */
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

	/**
	 * A string flag, not a boolean; callers must interpret its text themselves.
	 */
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

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getColor_id() {
		return color_id;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	/**
	 * Returns the stored list or null; it is not copied.
	 */
	public List<String> getColor_name() {
		return color_name;
	}

	public void setColor_name(List<String> color_name) {
		this.color_name = color_name;
	}

	/**
	 * Returns the stored Size_Count list or null, the same element type MyGridListAdapter binds to
	 * its grid cells.
	 */
	public List<Size_Count> getSize_count() {
		return size_count;
	}

	public void setSize_count(List<Size_Count> size_count) {
		this.size_count = size_count;
	}

	/**
	 * Declared after its accessors; it stays null until setSize_count is called.
	 */
	private List<Size_Count> size_count;
	
}
