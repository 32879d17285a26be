/*
 * Holds the reply from creating a shake red-envelope activity: errcode and errmsg, plus the
 * lottery and page ids.
 */
package md.Application.iBeacon.entity;

/**
 * 创建摇一摇红包活动的结果（errcode 为 0 时才有 lottery_id 和 page_id）
 */
public class AddActiveResult {

	/**
	 * errcode is public and can be read directly as well as through its getter. It is 0 until set.
	 */
	public int errcode;
	private String errmsg;
	private String lottery_id;
	private String page_id;

	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public String getLottery_id() {
		return lottery_id;
	}
	public void setLottery_id(String lottery_id) {
		this.lottery_id = lottery_id;
	}
	public String getPage_id() {
		return page_id;
	}
	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}
}
