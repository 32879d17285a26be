/*
 * Holds one month-and-today sales summary as plain text values: each field is a String that starts
 * as null and is only ever changed by its own setter, and each getter hands back whatever was last
 * stored. No value is parsed, checked or derived from another here, so any sum, ratio or
 * comparison between figures is left to the caller. Fields fall into loose groups: a few single
 * figures for yesterday, the year or today, then matching ByMonth and ByToday sets, Dtb sets, and
 * a user ranking triple.
 */
package utils;

public class SalesSummaryMonthReport {
	/**
	 * These five stand apart from the paired groups below: each covers its own period (yesterday,
	 * year, month or today) and none has a ByMonth/ByToday twin.
	 */
	private String AmoByYesterday;
	private String TotalAmoByyear;
	private String MovExSheetNoImCountByMonth;
	private String CalloutToday;
	private String ReceiptToday;

	/**
	 * SheetCount, Qua, PTAmo, BackQua and BackAmo each reappear with a ByToday suffix below;
	 * PTAmoByMonthTarget is the only member here without a today counterpart.
	 */
	private String SheetCountByMonth;
	private String QuaByMonth;
	private String PTAmoByMonth;
	private String BackQuaByMonth;
	private String BackAmoByMonth;
	private String PTAmoByMonthTarget;

	private String SheetCountByToday;
	private String QuaByToday;
	private String PTAmoByToday;
	private String BackQuaByToday;
	private String BackAmoByToday;

	/**
	 * The three Dtb month fields mirror the three Dtb today fields that follow, name for name.
	 */
	private String DtbSheetCountByMonth;
	private String DtbQuaByMonth;
	private String DtbAmoByMonth;

	private String DtbSheetCountByToday;
	private String DtbQuaByToday;
	private String DtbAmoByToday;

	/**
	 * The percent is stored as given, not computed from the rank and total: with rank "3" and
	 * total "60" set, this field stays null until its own setter runs.
	 */
	private String UserRankingByMonth;
	private String UserTotalCountByMonth;
	private String UserRankingPercentByMonth;

	public String getAmoByYesterday() {
		return AmoByYesterday;
	}

	public void setAmoByYesterday(String amoByYesterday) {
		AmoByYesterday = amoByYesterday;
	}

	/**
	 * The accessor keeps the lower-case "Byyear" of the field, so under JavaBean naming the
	 * property is totalAmoByyear, not totalAmoByYear.
	 */
	public String getTotalAmoByyear() {
		return TotalAmoByyear;
	}

	public void setTotalAmoByyear(String totalAmoByyear) {
		TotalAmoByyear = totalAmoByyear;
	}

	public String getMovExSheetNoImCountByMonth() {
		return MovExSheetNoImCountByMonth;
	}

	public void setMovExSheetNoImCountByMonth(String movExSheetNoImCountByMonth) {
		MovExSheetNoImCountByMonth = movExSheetNoImCountByMonth;
	}

	public String getCalloutToday() {
		return CalloutToday;
	}

	public void setCalloutToday(String calloutToday) {
		CalloutToday = calloutToday;
	}

	public String getReceiptToday() {
		return ReceiptToday;
	}

	public void setReceiptToday(String receiptToday) {
		ReceiptToday = receiptToday;
	}

	public String getUserRankingByMonth() {
		return UserRankingByMonth;
	}

	public void setUserRankingByMonth(String userRankingByMonth) {
		UserRankingByMonth = userRankingByMonth;
	}

	public String getUserTotalCountByMonth() {
		return UserTotalCountByMonth;
	}

	public void setUserTotalCountByMonth(String userTotalCountByMonth) {
		UserTotalCountByMonth = userTotalCountByMonth;
	}

	public String getUserRankingPercentByMonth() {
		return UserRankingPercentByMonth;
	}

	public void setUserRankingPercentByMonth(String userRankingPercentByMonth) {
		UserRankingPercentByMonth = userRankingPercentByMonth;
	}

	public String getDtbQuaByToday() {
		return DtbQuaByToday;
	}

	public void setDtbQuaByToday(String dtbQuaByToday) {
		DtbQuaByToday = dtbQuaByToday;
	}

	public String getDtbAmoByToday() {
		return DtbAmoByToday;
	}

	public void setDtbAmoByToday(String dtbAmoByToday) {
		DtbAmoByToday = dtbAmoByToday;
	}

	public String getDtbSheetCountByToday() {
		return DtbSheetCountByToday;
	}

	public void setDtbSheetCountByToday(String dtbSheetCountByToday) {
		DtbSheetCountByToday = dtbSheetCountByToday;
	}

	public String getDtbQuaByMonth() {
		return DtbQuaByMonth;
	}

	public void setDtbQuaByMonth(String dtbQuaByMonth) {
		DtbQuaByMonth = dtbQuaByMonth;
	}

	public String getDtbAmoByMonth() {
		return DtbAmoByMonth;
	}

	public void setDtbAmoByMonth(String dtbAmoByMonth) {
		DtbAmoByMonth = dtbAmoByMonth;
	}

	public String getDtbSheetCountByMonth() {
		return DtbSheetCountByMonth;
	}

	public void setDtbSheetCountByMonth(String dtbSheetCountByMonth) {
		DtbSheetCountByMonth = dtbSheetCountByMonth;
	}

	public String getSheetCountByToday() {
		return SheetCountByToday;
	}

	public void setSheetCountByToday(String sheetCountByToday) {
		SheetCountByToday = sheetCountByToday;
	}

	public String getSheetCountByMonth() {
		return SheetCountByMonth;
	}

	public void setSheetCountByMonth(String sheetCountByMonth) {
		SheetCountByMonth = sheetCountByMonth;
	}

	public String getQuaByToday() {
		return QuaByToday;
	}

	public void setQuaByToday(String quaByToday) {
		QuaByToday = quaByToday;
	}

	/**
	 * Because the name after "get" begins with two capitals, JavaBean decapitalizing leaves the
	 * property name as PTAmoByToday, unlike amoByYesterday for getAmoByYesterday.
	 */
	public String getPTAmoByToday() {
		return PTAmoByToday;
	}

	public void setPTAmoByToday(String pTAmoByToday) {
		PTAmoByToday = pTAmoByToday;
	}

	public String getBackQuaByToday() {
		return BackQuaByToday;
	}

	public void setBackQuaByToday(String backQuaByToday) {
		BackQuaByToday = backQuaByToday;
	}

	public String getBackAmoByToday() {
		return BackAmoByToday;
	}

	public void setBackAmoByToday(String backAmoByToday) {
		BackAmoByToday = backAmoByToday;
	}

	public String getQuaByMonth() {
		return QuaByMonth;
	}

	public void setQuaByMonth(String quaByMonth) {
		QuaByMonth = quaByMonth;
	}

	public String getPTAmoByMonth() {
		return PTAmoByMonth;
	}

	public void setPTAmoByMonth(String pTAmoByMonth) {
		PTAmoByMonth = pTAmoByMonth;
	}

	public String getBackQuaByMonth() {
		return BackQuaByMonth;
	}

	public void setBackQuaByMonth(String backQuaByMonth) {
		BackQuaByMonth = backQuaByMonth;
	}

	public String getBackAmoByMonth() {
		return BackAmoByMonth;
	}

	public void setBackAmoByMonth(String backAmoByMonth) {
		BackAmoByMonth = backAmoByMonth;
	}

	/**
	 * Target and actual are both strings, so comparing them directly is lexical:
	 * "90".compareTo("100") is positive, so both must be parsed as numbers before checking
	 * progress against the target.
	 */
	public String getPTAmoByMonthTarget() {
		return PTAmoByMonthTarget;
	}

	public void setPTAmoByMonthTarget(String pTAmoByMonthTarget) {
		PTAmoByMonthTarget = pTAmoByMonthTarget;
	}

}
