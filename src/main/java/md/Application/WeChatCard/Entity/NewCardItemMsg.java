/*
 * A serializable record of one card as listed. CardListAdapter reads it to fill a row and to build
 * the share data, so its types and units follow that use.
 */
package md.Application.WeChatCard.Entity;

import java.io.Serializable;

/**
 * 卡券基本信息实体
 */
public class NewCardItemMsg implements Serializable {

	/**
	 * Shown in the row title as "(ID: …)". It is separate from cardID, which is appended to the
	 * share URL.
	 */
	private String ID ; /* Card ID .*/
	/**
	 * The adapter matches this against "CASH", "DISCOUNT" and "GENERAL_COUPON". Any other value
	 * leaves the promotion line empty.
	 */
	private String cardType ; /* 卡劵类型 .*/
	private String cardID ;   /* 卡劵ID .*/
	
	/**
	 * Amounts are in fen; the adapter divides by 100 for yuan. A least cost of 0 is shown as a
	 * voucher with no threshold.
	 */
	private int cardReduceCost ;
	private int cardLeastCost ;
	private String cardLogoUrl ;
	
	private String cardTitle ;
	private String cardSecondTitle ;
	/**
	 * Displayed unchanged followed by " 折", for example 8.5 as "8.5 折".
	 */
	private double cardDiscount ; 	 /* 折扣 */
	/**
	 * Shown in the row with the suffix "张".
	 */
	private int  cardBalanceNum ;
	private int  cardLimitNum  ;
	/**
	 * Used as the summary text when the card is shared.
	 */
	private String cardDetailMsg ;
	private String cardNoticeMsg ;
	
	/**
	 * The int stamps are passed through String.valueOf to DateUtil.timeStamp2Date and shown as
	 * yyyy-MM-dd.
	 */
	private int cardStartTime ;
	private int cardEndTime ;
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardID() {
		return cardID;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	public int getCardReduceCost() {
		return cardReduceCost;
	}
	public void setCardReduceCost(int cardReduceCost) {
		this.cardReduceCost = cardReduceCost;
	}
	public int getCardLeastCost() {
		return cardLeastCost;
	}
	public void setCardLeastCost(int cardLeastCost) {
		this.cardLeastCost = cardLeastCost;
	}
	public String getCardLogoUrl() {
		return cardLogoUrl;
	}
	public void setCardLogoUrl(String cardLogoUrl) {
		this.cardLogoUrl = cardLogoUrl;
	}
	public String getCardTitle() {
		return cardTitle;
	}
	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}
	public String getCardSecondTitle() {
		return cardSecondTitle;
	}
	public void setCardSecondTitle(String cardSecondTitle) {
		this.cardSecondTitle = cardSecondTitle;
	}
	public double getCardDiscount() {
		return cardDiscount;
	}
	public void setCardDiscount(double cardDiscount) {
		this.cardDiscount = cardDiscount;
	}
	public int getCardBalanceNum() {
		return cardBalanceNum;
	}
	public void setCardBalanceNum(int cardBalanceNum) {
		this.cardBalanceNum = cardBalanceNum;
	}
	public int getCardLimitNum() {
		return cardLimitNum;
	}
	public void setCardLimitNum(int cardLimitNum) {
		this.cardLimitNum = cardLimitNum;
	}
	public String getCardDetailMsg() {
		return cardDetailMsg;
	}
	public void setCardDetailMsg(String cardDetailMsg) {
		this.cardDetailMsg = cardDetailMsg;
	}
	public String getCardNoticeMsg() {
		return cardNoticeMsg;
	}
	public void setCardNoticeMsg(String cardNoticeMsg) {
		this.cardNoticeMsg = cardNoticeMsg;
	}
	public int getCardStartTime() {
		return cardStartTime;
	}
	public void setCardStartTime(int cardStartTime) {
		this.cardStartTime = cardStartTime;
	}
	public int getCardEndTime() {
		return cardEndTime;
	}
	public void setCardEndTime(int cardEndTime) {
		this.cardEndTime = cardEndTime;
	}
	
	
}
