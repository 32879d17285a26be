/*
 * Process-wide values held as public static fields that any code may read or overwrite. They start
 * null except for the three with defaults and isVip, which starts false, and they last only as
 * long as the process.
 */
package utils;

public class UserStore {

	public static String UserLocation; 
	public static String Longitude;
	public static String Latitude;
	public static boolean isVip=false;
	public static String CodeSignIn;
	public static String ComputerID = "001";// 电脑ID
	public static String SheetCodingMode = "0";// 单据编号方式
	public static String SheetName = "PosLog";// 单据名称
	public static String ReferenceID;
	public static String ReferenceName;
	public static String ReferenceCode;
	public static String ReferencePicUrl;
	public static String SignInDate;
	public static String SignInTime;
	public static String SignOutDate;
	public static String SignOutTime;


}
