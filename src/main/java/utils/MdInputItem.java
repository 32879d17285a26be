/*
 * Holds one input line item as a mutable bean of String fields, read and written through paired
 * getters and setters with no validation or conversion. Quantities, prices and amounts are all
 * kept as text, so callers must parse them before doing arithmetic, for example with NumberUtils.
 * The fields are protected, so subclasses can read and set them directly without going through the
 * setters.
 */
package utils;

import android.content.Context;

public class MdInputItem {
	
	/**
	 * Each field starts as null until its setter runs, and each getter returns whatever was last
	 * stored, null included.
	 */
	protected String ItemsType;
	protected String ItemsName;
	protected String BarCode;
	protected String Ref;
	protected String MQua;
	protected String PQua;
	protected String Unit;
	protected String PUnit;
	protected String ItemsID;
	protected String ColorID;
	protected String ColorName;
	protected String Qua;
	protected String PicUrl;
	protected String Price;
	protected String Price1;
	protected String Amo;
	public String getItemsType() {
		return ItemsType;
	}
	public void setItemsType(String itemsType) {
		ItemsType = itemsType;
	}
	public String getPrice1() {
		return Price1;
	}
	public void setPrice1(String price1) {
		Price1 = price1;
	}
	public String getAmo() {
		return Amo;
	}
	public void setAmo(String amo) {
		Amo = amo;
	}
	public String getItemsName() {
		return ItemsName;
	}
	public void setItemsName(String itemsName) {
		ItemsName = itemsName;
	}
	public String getItemsID() {
		return ItemsID;
	}
	public void setItemsID(String itemsID) {
		ItemsID = itemsID;
	}
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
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
	public void setPUnit(String pUnit) {
		PUnit = pUnit;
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
	public String getQua() {
		return Qua;
	}
	public void setQua(String qua) {
		Qua = qua;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}

	public void setParamsValue(int type,String code,Context context){
	}

	/**
	 * Assigns the same field as setPQua(String) and does not read the context here, so both
	 * overloads leave the item in the same state.
	 */
	public void setPQua(String pQua,Context context) {
		this.PQua = pQua;
	}
	public void setMQua(String mQua,Context context) {
		this.MQua = mQua;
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
	
	/**
	 * Unlike the fields above, this one is private, so subclasses reach it only through its getter
	 * and setter.
	 */
	private String CountColor;

	public String getCountColor() {
		return CountColor;
	}

	public void setCountColor(String countColor) {
		CountColor = countColor;
	}
}
