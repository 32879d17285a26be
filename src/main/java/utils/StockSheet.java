/*
 * A serializable bean that holds one sheet header as String fields, plus a boolean checked flag.
 * Each value sits behind a plain getter and setter with no checks, and a new instance starts with
 * nulls and false. Because the fields are matched reflectively, their declared names are part of
 * the mapping.
 */
package utils;

import java.io.Serializable;

/**
 * The header of a distribution (stock request) sheet. Each field is a column of StockCartSheet
 * and a key of the data service's rows, read and written by reflection, so the class declares
 * no other field.
 */
public class StockSheet implements Serializable {
	/**
	 * Field names, including their upper-case first letters, must match the keys exactly as
	 * written. Renaming one silently leaves that value unfilled.
	 */
	private String EnterpriseID;
	private String UserID;
	private String UserName;
	private String OpTime;
	private String OpUserName;
	private String SheetID;
	private String SheetDate;
	private String ShopID;
	private String ShopName;
	private String TShopID;
	private String TShopName;
	/**
	 * Kept in exactly this spelling, because the reflective mapping matches the name letter for
	 * letter.
	 */
	private String EmpolyeeName;
	/**
	 * Unlike its neighbours, this name starts lower-case. It must stay that way for the mapping to
	 * find it.
	 */
	private String signCode;
	private String BSN;
	private String Qua;
	private String Amo;
	private String Remark;
	/**
	 * The only field that is not a String. It is false until set.
	 */
	private boolean checked;

	/**
	 * Setters take lower-cased parameter names but assign the capitalised fields, so the field
	 * names alone carry the mapping.
	 */
	public String getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(String enterpriseid) {
		this.EnterpriseID = enterpriseid;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userid) {
		this.UserID = userid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String username) {
		this.UserName = username;
	}

	public String getOpTime() {
		return OpTime;
	}

	public void setOpTime(String optime) {
		this.OpTime = optime;
	}

	public String getOpUserName() {
		return OpUserName;
	}

	public void setOpUserName(String opusername) {
		this.OpUserName = opusername;
	}

	public String getSheetID() {
		return SheetID;
	}

	public void setSheetID(String sheetid) {
		this.SheetID = sheetid;
	}

	public String getSheetDate() {
		return SheetDate;
	}

	public void setSheetDate(String sheetdate) {
		this.SheetDate = sheetdate;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopid) {
		this.ShopID = shopid;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopname) {
		this.ShopName = shopname;
	}

	public String getTShopID() {
		return TShopID;
	}

	public void setTShopID(String tshopid) {
		this.TShopID = tshopid;
	}

	public String getTShopName() {
		return TShopName;
	}

	public void setTShopName(String tshopname) {
		this.TShopName = tshopname;
	}

	public String getEmpolyeeName() {
		return EmpolyeeName;
	}

	public void setEmpolyeeName(String empolyeename) {
		this.EmpolyeeName = empolyeename;
	}

	public String getSignCode() {
		return signCode;
	}

	public void setSignCode(String signcode) {
		this.signCode = signcode;
	}

	public String getBSN() {
		return BSN;
	}

	public void setBSN(String bsn) {
		this.BSN = bsn;
	}

	public String getQua() {
		return Qua;
	}

	public void setQua(String qua) {
		this.Qua = qua;
	}

	public String getAmo() {
		return Amo;
	}

	public void setAmo(String amo) {
		this.Amo = amo;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		this.Remark = remark;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
