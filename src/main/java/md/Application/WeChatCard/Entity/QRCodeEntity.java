/*
 * Bean for a QR code creation result, holding the ticket, lifetime and URL.
 */
package md.Application.WeChatCard.Entity;

/**
 * 二维码信息（cgi-bin/qrcode/create 的结果）
 */
public class QRCodeEntity {

	private String ticket;
	/**
	 * Held as a String, so callers must parse it to get a number.
	 */
	private String expire_seconds;
	private String url;

	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getExpire_seconds() {
		return expire_seconds;
	}
	public void setExpire_seconds(String expire_seconds) {
		this.expire_seconds = expire_seconds;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
