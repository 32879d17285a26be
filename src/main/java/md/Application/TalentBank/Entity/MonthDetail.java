/*
 * Holds one sheet date and one monthly amount, both as unparsed Strings, with no checks.
 */
package md.Application.TalentBank.Entity;

public class MonthDetail {
	private String SheetDate;
	private String PTAmoByMonth;
	public String getSheetDate() {
		return SheetDate;
	}
	public void setSheetDate(String sheetDate) {
		SheetDate = sheetDate;
	}
	public String getPTAmoByMonth() {
		return PTAmoByMonth;
	}
	public void setPTAmoByMonth(String pTAmoByMonth) {
		PTAmoByMonth = pTAmoByMonth;
	}

}
