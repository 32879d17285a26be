/*
 * Carries one sales total as text: four figures, a sheet count and four ID values, each a String
 * that defaults to null. Setters store their argument as is and getters return it, with no parsing
 * or checks.
 */
package utils;

public class SalesSummaryReport {
	private String Qua;
	private String PTAmo;
	private String BackQua;
	private String BackAmo;

	private String SheetCount;
	/**
	 * Both sheet setters name their parameter sheetID and both order setters orderID, yet each
	 * writes only the field its method names, B or L.
	 */
	private String BSheetID;
	private String BOrderID;
	private String LSheetID;
	private String LOrderID;

	public String getQua() {
		return Qua;
	}

	public void setQua(String qua) {
		Qua = qua;
	}

	public String getPTAmo() {
		return PTAmo;
	}

	public void setPTAmo(String pTAmo) {
		PTAmo = pTAmo;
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

	public String getSheetCount() {
		return SheetCount;
	}

	public void setSheetCount(String sheetCount) {
		SheetCount = sheetCount;
	}

	public String getBSheetID() {
		return BSheetID;
	}

	public void setBSheetID(String sheetID) {
		BSheetID = sheetID;
	}

	public String getBOrderID() {
		return BOrderID;
	}

	public void setBOrderID(String orderID) {
		BOrderID = orderID;
	}

	public String getLSheetID() {
		return LSheetID;
	}

	public void setLSheetID(String sheetID) {
		LSheetID = sheetID;
	}

	public String getLOrderID() {
		return LOrderID;
	}

	public void setLOrderID(String orderID) {
		LOrderID = orderID;
	}

}
