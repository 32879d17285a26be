/*
 * Plain holder for three settlement inputs (an int count, a string ID and a boolean flag) with no
 * validation; unset fields keep Java's 0, null and false.
 */
package md.Application.sale.entity;

public class SettlementNetParam {
	private int PromoteNum;// 满减满返金额满足数
	private String SignID;// 全场活动ID
	private boolean isSingleDiscount;// 是否检查全场可以使用单品折扣

	public int getPromoteNum() {
		return PromoteNum;
	}

	public void setPromoteNum(int promoteNum) {
		PromoteNum = promoteNum;
	}

	public String getSignID() {
		return SignID;
	}

	public void setSignID(String signId) {
		SignID = signId;
	}

	public boolean isSingleDiscount() {
		return isSingleDiscount;
	}

	public void setSingleDiscount(boolean singleDiscount) {
		isSingleDiscount = singleDiscount;
	}
}
