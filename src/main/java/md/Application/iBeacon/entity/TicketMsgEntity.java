/*
 * Holds two String fields, mch_id and sp_ticket, each with a matching setMch_id/setSp_ticket
 * setter that takes a String, as name-based filling requires.
 */
package md.Application.iBeacon.entity;

/**
 * 红包预下单结果，字段名即服务器返回 xml 的元素名（由 XmlDom 填入）
 */
public class TicketMsgEntity {

	private String mch_id;
	private String sp_ticket;

	public String getMch_id() {
		return mch_id;
	}
	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}
	public String getSp_ticket() {
		return sp_ticket;
	}
	public void setSp_ticket(String sp_ticket) {
		this.sp_ticket = sp_ticket;
	}
}
