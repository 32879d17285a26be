/*
 * Plain holder that pairs a string result code and a description with one ReceiptSheet; each of
 * the three fields has a matching getter and setter, and none of them validates its value.
 */
package md.Entity;

import md.Application.GoodsReceipt.Entity.ReceiptSheet;

public class NetResultMsg {
	private String Code;
	private String Description;
	private ReceiptSheet sheetItem;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public ReceiptSheet getSheetItem() {
		return sheetItem;
	}
	public void setSheetItem(ReceiptSheet sheetItem) {
		this.sheetItem = sheetItem;
	}
}
