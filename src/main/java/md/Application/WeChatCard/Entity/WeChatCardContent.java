/*
 * The body of a card. NewCardItemToParams reads it for the base and advanced info, plus the
 * type-specific fields: the CASH amounts in fen, the DISCOUNT rate and the GENERAL_COUPON
 * description.
 */
package md.Application.WeChatCard.Entity;

public class WeChatCardContent 
{
	/** 卡券的基本信息 */
	private WeChatCardBaseInfo base_info;
	
	/** 高级信息 */
	private WeChatCardAdvancedInfo advanced_info;
	/** 最低消费额度  ,单位为分 */
	private int least_cost;
	/** 减少的额度  ,单位为分 */
	private int reduce_cost;
	/** Gerenal_Coupon 描述 */
	private String default_detail;
	/** 折扣 */
	private double card_discount ;
	
	/**
	 * If this is null, NewCardItemToParams fails on it and returns null instead of a parameter
	 * list.
	 */
	public WeChatCardBaseInfo getBase_info() {
		return base_info;
	}
	public void setBase_info(WeChatCardBaseInfo base_info) {
		this.base_info = base_info;
	}
	public WeChatCardAdvancedInfo getAdvanced_info() {
		return advanced_info;
	}
	public void setAdvanced_info(WeChatCardAdvancedInfo advanced_info) {
		this.advanced_info = advanced_info;
	}
	public int getLeast_cost() {
		return least_cost;
	}
	public void setLeast_cost(int least_cost) {
		this.least_cost = least_cost;
	}
	public int getReduce_cost() {
		return reduce_cost;
	}
	public void setReduce_cost(int reduce_cost) {
		this.reduce_cost = reduce_cost;
	}
	public String getDefault_detail() {
		return default_detail;
	}
	public void setDefault_detail(String default_detail) {
		this.default_detail = default_detail;
	}
	/**
	 * Sent as String.valueOf of the double, so 8.5 becomes "8.5" and 8 becomes "8.0".
	 */
	public double getCard_discount() {
		return card_discount;
	}
	public void setCard_discount(double card_discount) {
		this.card_discount = card_discount;
	}
	
}
