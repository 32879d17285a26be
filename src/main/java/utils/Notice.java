/*
 * Carries one notice as a Serializable bean of String fields, so instances can be written with
 * Java serialization. Several accessors use names other than their fields: title, date, author,
 * detail and image map to NoticeTitle, OpTime, SenderUserName, MainText and CoverPicUrl.
 */
package utils;

import java.io.Serializable;

public class Notice implements Serializable{

	private String NoticeID;
	private String NoticeTitle;
	private String OpTime;
	private String SenderUserName;
	private String MainText;
	private String CoverPicUrl;
	private String Summary;
	private String SenderUserID;

	/**
	 * SheetDate is separate from OpTime, which getDate and setDate use, so setting one leaves the
	 * other unchanged.
	 */
	public String getSheetDate() {
		return SheetDate;
	}

	public void setSheetDate(String sheetDate) {
		SheetDate = sheetDate;
	}

	private String SheetDate;

	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getSenderUserID() {
		return SenderUserID;
	}
	public void setSenderUserID(String senderUserID) {
		SenderUserID = senderUserID;
	}
	public String getNoticeID() {
		return NoticeID;
	}
	public void setNoticeID(String noticeID) {
		NoticeID = noticeID;
	}
	public String getTitle() {
		return NoticeTitle;
	}
	public void setTitle(String title) {
		this.NoticeTitle = title;
	}
	public String getDate() {
		return OpTime;
	}
	public void setDate(String date) {
		this.OpTime = date;
	}
	public String getAuthor() {
		return SenderUserName;
	}
	public void setAuthor(String author) {
		this.SenderUserName = author;
	}
	public String getDetail() {
		return MainText;
	}
	public void setDetail(String detail) {
		this.MainText = detail;
	}
	public String getImage() {
		return CoverPicUrl;
	}
	public void setImage(String image) {
		this.CoverPicUrl = image;
	}
}
