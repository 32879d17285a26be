/*
 * Carries one month's sales totals: amount and quantity sold, returns, sheet count,
 * customer-experience counts, average prices and turnover. Each value is a string that is stored
 * and returned unchanged. No month or date is held, so the code that fills the object decides
 * which month the totals belong to. Unlike the improvement rate in the daily report, every getter
 * here returns null for a value that was never set.
 */
package utils;

/**
 *
 * 每月销售统计表
 *（子表）
 *
 */
public class PosEx_SalesMonthReport {
	
	/**
	 * 	月度销售额合计
	 */
	private String PTAmoByMonth;

	/**
	 * 月度销售数量
	 */
	private String QuaByMonth;
	/**
	 * 	月度退货额
	 */
	private String BackAmoByMonth;
	/**
	 * 	月度退货数量
	 */
	private String BackQuaByMonth;
	/**
	 * 	月度销售单数
	 */
	private String SheetCountByMonth;
	/**
	 * 	经历顾客
	 */
	private String UExperienceSheetCountByMonth;
	/**
	 * 经历新顾客
	 */
	private String UExperienceSheetCountNewByMonth;
	/**
	 * 经历老顾客
	 */
	private String UExperienceSheetCountOldByMonth;
	/**
	 * 平均单价
	 */
	private String AveragePrice;
	/**
	 * 	顾客平均单价
	 */
	private String CustAveragePrice;
	/**
	 * 	周转次数
	 */
	private String TurnOverRate;
	
	/**
	 * Returns whatever string was set, including null; no number format is enforced.
	 */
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
	public String getSheetCountByMonth() {
		return SheetCountByMonth;
	}
	public void setSheetCountByMonth(String sheetCountByMonth) {
		SheetCountByMonth = sheetCountByMonth;
	}

	public String getUExperienceSheetCountByMonth() {
		return UExperienceSheetCountByMonth;
	}

	public void setUExperienceSheetCountByMonth(String uExperienceSheetCountByMonth) {
		UExperienceSheetCountByMonth = uExperienceSheetCountByMonth;
	}

	public String getUExperienceSheetCountNewByMonth() {
		return UExperienceSheetCountNewByMonth;
	}

	public void setUExperienceSheetCountNewByMonth(
			String uExperienceSheetCountNewByMonth) {
		UExperienceSheetCountNewByMonth = uExperienceSheetCountNewByMonth;
	}

	public String getUExperienceSheetCountOldByMonth() {
		return UExperienceSheetCountOldByMonth;
	}

	public void setUExperienceSheetCountOldByMonth(
			String uExperienceSheetCountOldByMonth) {
		UExperienceSheetCountOldByMonth = uExperienceSheetCountOldByMonth;
	}

	public String getAveragePrice() {
		return AveragePrice;
	}

	public void setAveragePrice(String averagePrice) {
		AveragePrice = averagePrice;
	}

	public String getCustAveragePrice() {
		return CustAveragePrice;
	}

	public void setCustAveragePrice(String custAveragePrice) {
		CustAveragePrice = custAveragePrice;
	}

	public String getTurnOverRate() {
		return TurnOverRate;
	}

	public void setTurnOverRate(String turnOverRate) {
		TurnOverRate = turnOverRate;
	}
	
}
