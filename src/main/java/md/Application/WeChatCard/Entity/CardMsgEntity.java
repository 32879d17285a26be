/*
 * Serializable bean for one card, holding its display texts, validity strings, discount and cost
 * values and a used flag. It has a plain getter and setter for each field and no checks.
 */
package md.Application.WeChatCard.Entity;

import java.io.Serializable;

/**
 * 卡券信息（核销时从微信读取），金额单位为分
 */
public class CardMsgEntity implements Serializable {

	/**
	 * Kept fixed; changing it makes previously serialized cards unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String card_type;
	private String card_id;
	private String card_title;
	private String card_code;
	private String logoUrl;
	private String brandName;
	private String subTitle;
	/** yyyy-MM-dd */
	private String startTime;
	private String endTime;
	private String cardBgUrl;
	/** 微信的折扣值，实际折扣为 100 - discount */
	private double discount;
	/** 最低消费额度，单位为分 */
	private int least_cost;
	/** 减少的额度，单位为分 */
	private int reduce_cost;
	private boolean used;

	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getCard_title() {
		return card_title;
	}
	public void setCard_title(String card_title) {
		this.card_title = card_title;
	}
	public String getCard_code() {
		return card_code;
	}
	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCardBgUrl() {
		return cardBgUrl;
	}
	public void setCardBgUrl(String cardBgUrl) {
		this.cardBgUrl = cardBgUrl;
	}
	/**
	 * Returns the raw stored value; by the field's rule, a stored 15 gives 100 - 15 = 85.
	 */
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	/**
	 * A value of 5000 means 50.00 in yuan.
	 */
	public int getLeast_cost() {
		return least_cost;
	}
	public void setLeast_cost(int least_cost) {
		this.least_cost = least_cost;
	}
	/**
	 * Same unit as least_cost, so 1000 means 10.00 off.
	 */
	public int getReduce_cost() {
		return reduce_cost;
	}
	public void setReduce_cost(int reduce_cost) {
		this.reduce_cost = reduce_cost;
	}
	/**
	 * false until setUsed is called.
	 */
	public boolean isUsed() {
		return used;
	}
	public void setUsed(boolean used) {
		this.used = used;
	}
}
