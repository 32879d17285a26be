/*
 * Carries one log record of a user operation: who acted (user and shop), when, what was done,
 * where it happened, and which app and device sent it. Every value is a plain String with a
 * matching getter and setter and no checks. Formatting and parsing of times and coordinates is
 * therefore left to the code that fills or reads the record.
 */
package utils;

public class UserLog {
	
	/**
	 * Record ID, separate from UserID; nothing in this class generates or checks it.
	 */
	private String ID;
	private String EnterpriseID;
	private String UserID;
	private String UserCode;
	private String UserName;
	private String ShopID; 
	private String ShopName; 
	/**
	 * Stored as text, and this class enforces no time format.
	 */
	private String LogTime;
	private String OperateType;
	private String OperateContent;
	/**
	 * Coordinates are kept as strings, so callers must convert them before any numeric use;
	 * OperateGpsAddress holds the matching address text.
	 */
	private String OperateLongitude;
	private String OperateLatitude;
	private String OperateGpsAddress;
	//手机及用户信息
	private String AppVersionName;
	private String MobileManufacturer;
	private String MobileModel;
	private String MobileDevice;
	private String MobileVersion;
	private String XinGeID;
	private String AppName;
	private String MobileToken;

	
	/**
	 * The accessors below only read and write the fields, with no copying or validation, so a null
	 * that is set stays null.
	 */
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getEnterpriseID() {
		return EnterpriseID;
	}
	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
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
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getShopName() {
		return ShopName;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public String getLogTime() {
		return LogTime;
	}
	public void setLogTime(String logTime) {
		LogTime = logTime;
	}
	
	public String getOperateType() {
		return OperateType;
	}
	public void setOperateType(String operateType) {
		OperateType = operateType;
	}
	public String getOperateContent() {
		return OperateContent;
	}
	public void setOperateContent(String operateContent) {
		OperateContent = operateContent;
	}
	public String getOperateLongitude() {
		return OperateLongitude;
	}
	public void setOperateLongitude(String operateLongitude) {
		OperateLongitude = operateLongitude;
	}
	public String getOperateLatitude() {
		return OperateLatitude;
	}
	public void setOperateLatitude(String operateLatitude) {
		OperateLatitude = operateLatitude;
	}
	public String getOperateGpsAddress() {
		return OperateGpsAddress;
	}
	public void setOperateGpsAddress(String operateGpsAddress) {
		OperateGpsAddress = operateGpsAddress;
	}
	public String getAppVersionName() {
		return AppVersionName;
	}
	public void setAppVersionName(String appVersionName) {
		AppVersionName = appVersionName;
	}
	public String getMobileManufacturer() {
		return MobileManufacturer;
	}
	public void setMobileManufacturer(String mobileManufacturer) {
		MobileManufacturer = mobileManufacturer;
	}
	public String getMobileModel() {
		return MobileModel;
	}
	public void setMobileModel(String mobileModel) {
		MobileModel = mobileModel;
	}
	public String getMobileDevice() {
		return MobileDevice;
	}
	public void setMobileDevice(String mobileDevice) {
		MobileDevice = mobileDevice;
	}
	public String getMobileVersion() {
		return MobileVersion;
	}
	public void setMobileVersion(String mobileVersion) {
		MobileVersion = mobileVersion;
	}
	public String getXinGeID() {
		return XinGeID;
	}
	public void setXinGeID(String xinGeID) {
		XinGeID = xinGeID;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getMobileToken() {
		return MobileToken;
	}
	public void setMobileToken(String mobileToken) {
		MobileToken = mobileToken;
	}
	
}
