/*
 * Plain bean holding one card code's status, with a getter and setter per field and no checks or
 * conversions.
 */
package md.Application.WeChatCard.Entity;

/**
 * 卡券状态（card/code/get 的结果）
 */
public class CardStatusEntity {

	private String openid;
	private String card_id;
	/**
	 * Begin and end times are held as int.
	 */
	private int begin_time;
	private int end_time;
	/**
	 * Kept as the raw text that was set; nothing here interprets it.
	 */
	private String user_card_status;
	/**
	 * false until set.
	 */
	private boolean can_consume;

	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public int getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(int begin_time) {
		this.begin_time = begin_time;
	}
	public int getEnd_time() {
		return end_time;
	}
	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}
	public String getUser_card_status() {
		return user_card_status;
	}
	public void setUser_card_status(String user_card_status) {
		this.user_card_status = user_card_status;
	}
	public boolean isCan_consume() {
		return can_consume;
	}
	public void setCan_consume(boolean can_consume) {
		this.can_consume = can_consume;
	}
}
