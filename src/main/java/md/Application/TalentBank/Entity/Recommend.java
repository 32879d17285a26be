/*
 * Carries a recommended user's picture URL, ID, code and name as Strings; the setters store values
 * unchanged and nothing here validates or derives a field.
 */
package md.Application.TalentBank.Entity;

public class Recommend {

	private String PicUrl;
	private String UserID;
	private String UserCode;
	private String UserName;

	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
