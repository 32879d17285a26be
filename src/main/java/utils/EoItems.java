/*
 * Plain data holder for one sheet line: its own ID and sheet ID, goods ID and name, quantity,
 * price, amount and remark. Each value is a String that its getter and setter pass through with no
 * parsing, checks or link to EoSheet.
 */
package utils;

public class EoItems{

	private String ItemID;
	private String SheetID;
	private String GdsID;
	private String GdsName;
	/**
	 * Qua, Price and Amo are kept as text, so callers must parse them.
	 */
	private String Qua;
	private String Price;
	private String Amo;
	private String Remark;
	
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getSheetID() {
		return SheetID;
	}
	public void setSheetID(String sheetID) {
		SheetID = sheetID;
	}
	public String getGdsID() {
		return GdsID;
	}
	public void setGdsID(String gdsID) {
		GdsID = gdsID;
	}
	public String getGdsName() {
		return GdsName;
	}
	public void setGdsName(String gdsName) {
		GdsName = gdsName;
	}
	public String getQua() {
		return Qua;
	}
	public void setQua(String qua) {
		Qua = qua;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getAmo() {
		return Amo;
	}
	public void setAmo(String amo) {
		Amo = amo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	
}
