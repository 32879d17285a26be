/*
 * Plain data holder for one user's income figures: user ID, name, day, month and year amounts and
 * a picture URL. Each is kept as a String behind a getter and setter, with no parsing or
 * validation, and the class implements Serializable so instances can go through Java
 * serialization.
 */
package md.Application.TalentBank.Entity;

import java.io.Serializable;

public class DetailInCome implements Serializable {

	private String UserID;
	private String UserName;
	private String DayAmo;
	private String MonthAmo;
	private String YearAmo;
	private String UserPicUrl;

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDayAmo() {
		return DayAmo;
	}
	public void setDayAmo(String dayAmo) {
		DayAmo = dayAmo;
	}
	public String getMonthAmo() {
		return MonthAmo;
	}
	public void setMonthAmo(String monthAmo) {
		MonthAmo = monthAmo;
	}
	public String getYearAmo() {
		return YearAmo;
	}
	public void setYearAmo(String yearAmo) {
		YearAmo = yearAmo;
	}
	public String getUserPicUrl() {
		return UserPicUrl;
	}
	public void setUserPicUrl(String userPicUrl) {
		UserPicUrl = userPicUrl;
	}


}
