/*
 * Describes an app release: version, download location, notes, APK name, upgrade strategy and a
 * forced-upgrade end date. It is Serializable so it can be passed between components.
 * isAfterLastUpdateDate is its only logic, comparing the end date with the current time.
 */
package utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("serial")
public class VersionInfo implements Serializable{
    private String AppVersion;           //版本号
    private String AppVersionUrl;       //下载路径
    private String UpgradeNotes;       //说明
 	private String ApkName;
 	private String UpgradeEndDate;		//强制更新截止时间

	private String AppUpgradeStrategy;    //更新策略

	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getAppVersionUrl() {
		return AppVersionUrl;
	}
	public void setAppVersionUrl(String appVersionUrl) {
		AppVersionUrl = appVersionUrl;
	}
	public String getUpgradeNotes() {
		return UpgradeNotes;
	}
	public void setUpgradeNotes(String upgradeNotes) {
		UpgradeNotes = upgradeNotes;
	}

	public String getApkName() {
		return ApkName;
	}
	public void setApkName(String apkName) {
		ApkName = apkName;
	}
	public String getUpgradeEndDate() {
		return UpgradeEndDate;
	}
	public void setUpgradeEndDate(String upgradeEndDate) {
		UpgradeEndDate = upgradeEndDate;
	}
	public String getAppUpgradeStrategy(){ return AppUpgradeStrategy;
	}
	public void setAppUpgradeStrategy(String appUpgradeStrategy) { AppUpgradeStrategy = appUpgradeStrategy; }

	/*  更新是否在截至时间之后
	*   to Get the isAfterLastUpdateDate
	*   to return the boolean
	*/
	public boolean isAfterLastUpdateDate(){
 		// The date string is parsed as yyyy-MM-dd to midnight of that day in the default time
 		// zone, so the result turns true as soon as the end day begins, not after it ends. A null,
 		// empty or malformed date falls into the catch and also yields true.
 		boolean result=true;
		try{
			Date currentDate=new Date();
			String updateEndDateStr=this.getUpgradeEndDate();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			Date updateEndDate=sdf.parse(updateEndDateStr);
			result=updateEndDate.before(currentDate);
		}catch(Exception E){
			result=true;
			E.printStackTrace();
		}
		return result;
	}

}
