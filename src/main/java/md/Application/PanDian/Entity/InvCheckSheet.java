/*
 * Carries the header of one check sheet as text: SheetID and BSN, enterprise, user and operator,
 * shop id and name, employee, Qua, remark, shelf number, sheet date and operation time. Each field
 * has a plain getter and setter and starts as null. Nothing is derived or checked. The class is
 * Serializable, so a whole sheet can be handled as one object.
 */
package md.Application.PanDian.Entity;

import java.io.Serializable;

/**
 * The fields are private, so all access goes through the accessors below.
 */
public class InvCheckSheet implements Serializable{

	private String SheetID;
	private String EnterpriseID;
	private String UserID;
	private String UserName;
	private String OpUserName;
	private String BSN;
	/**
	 * SheetDate and OpTime are both free text with no format enforced.
	 */
	private String SheetDate;
	private String ShopID;
	private String EmployeeName;
	/**
	 * A quantity kept as text; it is not recomputed from any item lines here.
	 */
	private String Qua;
	private String Remark;
	private String ShelfNumber;
	private String ShopName;
	private String OpTime;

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
	public String getOpUserName() {
		return OpUserName;
	}
	public void setOpUserName(String opUserName) {
		OpUserName = opUserName;
	}
	public String getBSN() {
		return BSN;
	}
	public void setBSN(String bSN) {
		BSN = bSN;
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
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getQua() {
		return Qua;
	}
	public void setQua(String qua) {
		Qua = qua;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getShelfNumber() {
		return ShelfNumber;
	}
	public void setShelfNumber(String shelfNumber) {
		ShelfNumber = shelfNumber;
	}
	public String getOpTime() {
		return OpTime;
	}
	public void setOpTime(String opTime) {
		OpTime = opTime;
	}
	public String getSheetID() {
		return SheetID;
	}
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}

}
