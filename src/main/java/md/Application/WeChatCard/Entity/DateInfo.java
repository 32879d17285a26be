/*
 * Bean for a card's validity window: two int timestamps with plain accessors.
 */
package md.Application.WeChatCard.Entity;

/**
 * 卡券有效期，单位为秒
 */
public class DateInfo {

	private int begin_timestamp;
	private int end_timestamp;

	public int getBegin_timestamp() {
		return begin_timestamp;
	}
	public void setBegin_timestamp(int begin_timestamp) {
		this.begin_timestamp = begin_timestamp;
	}
	public int getEnd_timestamp() {
		return end_timestamp;
	}
	public void setEnd_timestamp(int end_timestamp) {
		this.end_timestamp = end_timestamp;
	}
}
