/*
 * Carries one day's sales figures: date, week number, sales amount and quantity, returns, sheet
 * count, customer-experience counts, averages, turnover and improvement rate. Every value is a
 * string that is passed through unchanged, so any parsing, formatting or arithmetic is left to the
 * caller. Nothing here checks that the new and old customer counts add up to the total.
 */
package utils;

/**
 *
 * 每日销售统计表
 *（子表）
 *
 */
public class PosEx_SalesDailyReport {
	/**
	 * 	日期
	 */
	private String SheetDate;
	/**
	 * 	周数(周一开始)
	 */
	private String DateWeek;
	/**
	 * 	销售额累计
	 */
	private String PTAmoByToday;
	/**
	 * 销售数  数量
	 */
	private String QuaByToday;
	/**
	 * 	退货额
	 */
	private String BackAmoByToday;
	/**
	 * 退货量
	 */
	private String BackQuaByToday;
	/**
	 * 总销售单数
	 */
	private String SheetCountByToday;
	/**
	 * 	经历顾客
	 */
	private String UExperienceSheetCountByToday;
	/**
	 * 经历新顾客
	 */
	private String UExperienceSheetCountNewByToday;
	/**
	 * 经历老顾客
	 */
	private String UExperienceSheetCountOldByToday;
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
	 * 进步率 日相比上日
	 */
	private String improvmentRate;


	/**
	 * The only getter here that never returns null: a null improvmentRate is replaced by "" and
	 * stored back, so later calls also see "".
	 */
	public String getImprovmentRate()
	{
		if(improvmentRate == null)
		{
			improvmentRate = "";
		}
		return improvmentRate;
	}

	/**
	 * Accepts null; the next getImprovmentRate call turns it into "".
	 */
	public void setImprovmentRate(String improvmentRate)
	{
		this.improvmentRate = improvmentRate;
	}

	public String getQuaByToday() {
		return QuaByToday;
	}

	public void setQuaByToday(String quaByToday) {
		QuaByToday = quaByToday;
	}

	public String getPTAmoByToday() {
		return PTAmoByToday;
	}

	public void setPTAmoByToday(String pTAmoByToday) {
		PTAmoByToday = pTAmoByToday;
	}

	public String getSheetDate() {
		return SheetDate;
	}

	public void setSheetDate(String sheetDate) {
		SheetDate = sheetDate;
	}

	public String getDateWeek() {
		return DateWeek;
	}

	public void setDateWeek(String dateWeek) {
		DateWeek = dateWeek;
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

	public String getSheetCountByToday() {
		return SheetCountByToday;
	}

	public void setSheetCountByToday(String sheetCountByToday) {
		SheetCountByToday = sheetCountByToday;
	}

	public String getUExperienceSheetCountByToday() {
		return UExperienceSheetCountByToday;
	}

	public void setUExperienceSheetCountByToday(String uExperienceSheetCountByToday) {
		UExperienceSheetCountByToday = uExperienceSheetCountByToday;
	}

	public String getUExperienceSheetCountNewByToday() {
		return UExperienceSheetCountNewByToday;
	}

	public void setUExperienceSheetCountNewByToday(String uExperienceSheetCountNewByToday) {
		UExperienceSheetCountNewByToday = uExperienceSheetCountNewByToday;
	}

	public String getUExperienceSheetCountOldByToday() {
		return UExperienceSheetCountOldByToday;
	}

	public void setUExperienceSheetCountOldByToday(String uExperienceSheetCountOldByToday) {
		UExperienceSheetCountOldByToday = uExperienceSheetCountOldByToday;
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
