/*
 * Static helpers for the app's business screens. They format dates and times and build sheet
 * numbers, photo names and UUIDs. They also check network, storage, running services, versions and
 * preferences, and lay out the side menu and exit dialog. Several methods read the current user
 * through User.getUser and the enterprise through Enterprise. The sign-in lookup first searches
 * the local SignIn table and only asks the web service when no open row exists. It then stores the
 * first row returned, so the next call finds it locally. The last group turns entity objects into
 * ContentValues or name/value lists through a Gson-to-JSON round trip and wraps those lists into
 * web request JSON.
 */
package Bussiness;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.ParamsForCondition;
import NetInterface.ParamsForSetData;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import md.Application.Entity.DataBaseItem;
import md.Application.R;
import md.Application.signIn.entity.SignIn;
import md.Service.TaskCode;

import org.json.JSONObject;

import utils.ContextUtil;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.GsonUtils;
import utils.Json2String;
import utils.User;
import utils.UserForMenu;
import utils.VersionInfo;
import utils.Vip;

/**
 * Has only static methods and no fields, so it needs no instance and keeps no state between calls.
 * The SimpleDateFormat suppression applies to the formatters built with the default locale
 * throughout.
 */
@SuppressLint("SimpleDateFormat")
public class DependentMethod {
	/**
	 * Returns the VIP's ID when a VIP is chosen; with a null vip the caller's fallback iD is
	 * returned unchanged.
	 */
	public static String VipIDSetForSheet(Vip vip, String iD) {
		if (vip == null) {
			return iD;
		}
		return vip.getVipID();
	}

	/**
	 * Same null rule as VipIDSetForSheet, but returns the VIP name; the fallback parameter is
	 * still called iD.
	 */
	public static String VipNameSetForSheet(Vip vip, String iD) {
		if (vip == null) {
			return iD;
		}
		return vip.getVipName();
	}

	/**
	 * Only the exact string "1" selects the return-sheet label; every other value, including "0"
	 * or "", gets the sales-sheet label. key must not be null, since equals is called on it.
	 */
	public static String setValueForSheetRedBlue(String key) {
		if (key.equals("1")) {
			return "退货单";
		} else {
			return "销售单";
		}

	}

	/*
	 * 传入 字符串数组 返回 list<Map<String, String>>数据
	 */
	public static List<Map<String, String>> setSimpleList(String[] strings) {
		// Each input string becomes its own single-entry map under the key "Name", in array order;
		// an empty array gives an empty list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < strings.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Name", strings[i]);
			list.add(map);
		}
		return list;
	}

	/*
	 * 获取年份加2年的日期
	 * 
	 * @return String 返回满足要求的日期
	 */
	public static String getYearBeforeLast() {
		// Time.month is zero-based, hence the +1. Parts are not zero-padded, so month 3, day 7
		// ends in "-3-7" after the year plus two.
		Time t = new Time();
		t.setToNow();
		int year = t.year + 2;
		int month = t.month + 1;
		int day = t.monthDay;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ String.valueOf(day);
	}

	/*
	 * 获取当前日期
	 * 
	 * @return String 返回满足要求的日期
	 */
	public static String getCurrentDate() {
		// Same unpadded year-month-day form as getYearBeforeLast, without the year offset.
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ String.valueOf(day);
	}

	/*
	 * 获取当前日期
	 * 
	 * @return int[] 年、月、日
	 */
	public static int[] getCurrentDateToArray() {
		// Returns {year, month 1-12, day of month}, with the month already shifted from Time's
		// zero-based value.
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		return new int[] { year, month, day };
	}

	/*
	 * 获取当前时间
	 * 
	 * @return String 返回满足要求的时间
	 */
	public static String getCurrentTime() {
		// Date and time are joined by three spaces, and no part is padded. Five past nine and
		// three seconds prints as "9:5:3".
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ String.valueOf(day) + "   " + String.valueOf(hour) + ":"
				+ String.valueOf(minute) + ":" + String.valueOf(second);
	}

	/*
	 * 按当前时间（到毫秒）生成单号
	 * 
	 * @return String 返回满足要求的单号
	 */
	public static String getdoubleTime() {
		// Gives 15 digits: two-digit year, then month, day, 24-hour time and milliseconds. Two
		// calls within the same millisecond return the same string.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
		Date date = new Date();
		return format.format(date);
	}

	/**
	 * Formats now plus the given minutes as 14 digits; a negative value gives a time in the past.
	 */
	public static String getTimeByMinute(int minute) {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.MINUTE, minute);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(now.getTime());
	}

	/*
	 * 获取当前时间 yyyyMMddHHmmss
	 * 
	 * @return String 
	 */
	public static String getTimeNum() {
		// Same 14-digit yyyyMMddHHmmss form as getTimeByMinute with no offset.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(now.getTime());
	}

	/**
	 * Setting DATE below 1 works because the default lenient Calendar rolls into the earlier
	 * month. Day 3 minus 5 lands two days before the 1st of the previous month.
	 */
	public static Date getDateBefore(int day) {
		Date d = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		return now.getTime();
	}

	/**
	 * Same lenient day arithmetic as getDateBefore, formatted as zero-padded yyyy-MM-dd.
	 */
	public static String getStrDateBefore(int day) {
		Date d = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(now.getTime());
	}

	/*
	 * 获取之后的时间
	 */
	public static Date getDateAfter(int day) {
		// Mirror of getDateBefore; a day past the month's end rolls forward into the next month.
		Date d = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}

	public static String getStrDateAfter(int day) {
		Date d = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(now.getTime());
	}

	/***
	 * 以当前毫秒时间戳生成编码
	 */
	public static String createRandomCode() throws Exception {
		try {
			// The code is just the millisecond clock as decimal digits. Any exception is rethrown
			// as a plain Exception carrying only the message.
			Long timestemp = System.currentTimeMillis();
			return String.valueOf(timestemp);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * String.split drops trailing empty strings, so "a;b;" gives two elements. An empty input
	 * gives one empty element, and null input throws.
	 */
	public static String[] getStringArray(String strValues) {
		return strValues.split(";");
	}

	/*
	 * 设置主页侧滑菜单信息
	 */
	public static List<UserForMenu> setSlidingMenuData(Context ctx) {
		// Builds seven entries in fixed order: header background, then the user photo with the
		// user's code and name, then five text-only rows. Only the photo row carries an ID, so
		// entries are told apart by their position.
		User user = User.getUser(ctx);
		List<UserForMenu> userMenuList = new ArrayList<UserForMenu>();
		UserForMenu userMenu = new UserForMenu();
		userMenu.setPortrait(BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.sidebar_back));
		userMenuList.add(userMenu);

		userMenu = new UserForMenu();
		userMenu.setPortrait(BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.sidebar_userphoto));
		userMenu.setId(user.getUserCode());
		userMenu.setName(user.getUserName());
		userMenuList.add(userMenu);

		userMenu = new UserForMenu();
		userMenu.setName("门店切换");
		userMenuList.add(userMenu);

		userMenu = new UserForMenu();
		userMenu.setName("关于我们");
		userMenuList.add(userMenu);

		userMenu = new UserForMenu();
		userMenu.setName("设        置");
		userMenuList.add(userMenu);
		
		userMenu = new UserForMenu();
		userMenu.setName("检查更新");
		userMenuList.add(userMenu);

		userMenu = new UserForMenu();
		userMenu.setName("退出系统");
		userMenuList.add(userMenu);
		return userMenuList;
	}

	/**
	 * Shows a confirm dialog; confirming stops the app's services and ends the process, and
	 * cancelling only dismisses it.
	 */
	public static void showDialog(final Context context) {
		// show() comes before setContentView because the AlertDialog sets up its own content when
		// first shown, and that would replace a layout set earlier.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,activity_dialog_main.xml文件中定义view内容
		window.setContentView(R.layout.activity_dialog_main);
		TextView tv = (TextView) window.findViewById(R.id.text_title_dialog);
		TextView tvcon = (TextView) window.findViewById(R.id.text_body_dialog);
		tv.setText("系统提示");
		tvcon.setText("确认退出系统吗?");

		// 为确认按钮添加事件,执行退出应用操作
		Button ok = (Button) window.findViewById(R.id.button_sure_dialog);
		// The steps run in order: unregister the push service, stop the "midi.service" service
		// limited to this package, then exit. If an exception occurs at any step it is printed and
		// the app keeps running.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击确定按钮需要下线
				try {
					ContextUtil.getInstance().unregisterXGService();
					// 停止midi服务
					Intent midiServer = new Intent();
					midiServer.setAction("midi.service");
					midiServer.setPackage(context.getPackageName());
					context.stopService(midiServer);
					exitApp(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Button cancle = (Button) window.findViewById(R.id.button_cancle_dialog);
		// Cancel only dismisses the dialog; no service is touched.
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});

	}

	/**
	 * Above API 7 it brings the home screen forward, then kills its own process and calls
	 * System.exit. Older releases use ActivityManager.restartPackage on this package instead.
	 */
	private static void exitApp(final Context context) {
		int currentVersion = Build.VERSION.SDK_INT;
		if (currentVersion > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			// FLAG_ACTIVITY_NEW_TASK lets the home intent start from a non-activity Context such
			// as the application context.
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startMain);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		} else {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
		}
	}

	/*
	 * 返回当前的 版本号
	 * 
	 * @param Context 上下文
	 * 
	 * @return int 版本号
	 */
	public static int getVersionCode(Context context) {
		// The package name is fixed to "md.Application" rather than taken from the context. If
		// that package is not found, 0 is returned.
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo("md.Application", 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 获取本周一的日期 **/
	public static String getMondayOfThisWeek() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK counts Sunday as 1, so subtracting 1 and mapping 0 to 7 gives Monday=1 …
		// Sunday=7. On Wednesday (3) the calendar moves back 2 days; on Sunday (7) it moves back
		// 6.
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0)
			day_of_week = 7;
		c.add(Calendar.DATE, -day_of_week + 1);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(c.getTime());
	}

	/** 获取昨日的日期 **/
	public static String getYesterday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		// The pattern ends in a space, so the returned string carries a trailing space, unlike the
		// other date helpers.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
		return df.format(calendar.getTime());
	}

	/** 获取月初的日期 **/
	public static String getFirstDayOfMonth() {
		// Sets the day to 1 in the current month and formats it as yyyy-MM-dd.
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar lastDate = Calendar.getInstance();

		lastDate.add(Calendar.MONTH, 0);// 月份不变

		lastDate.set(Calendar.DATE, 1);// 设为该月第一天

		str = sdf.format(lastDate.getTime());
		return str;
	}

	/**
	 * 获取上周的周一时间
	 * 
	 * @Return String
	 */
	public static String getMondayOfLastWeek() {
		// Takes the offset to this Monday and goes back a further seven days. On Wednesday the
		// offset is -2, so it moves -9 days.
		int mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus - 7);
		Date monday = currentDate.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(monday);
	}

	/**
	 * 获取上周的周日时间
	 * 
	 * @Return String
	 */
	public static String getPreviousWeekSunday() {
		// Moves to this week's Monday and then back one day, which is the Sunday that closed last
		// week.
		int mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus - 1);
		Date sunday = currentDate.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(sunday);
	}

	/**
	 * Returns the number of days to add to today to reach this week's Monday, so the result is 0
	 * or negative. Wednesday gives 1-3 = -2 and Sunday gives 1-7 = -6.
	 */
	public static int getMondayPlus() {
		Calendar cd = Calendar.getInstance();
		// 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1; // 按礼拜一作为第一天所以这里减1
		// 星期日算作一周的第七天
		if (dayOfWeek == 0) {
			dayOfWeek = 7;
		}
		if (dayOfWeek == 1) {
			return 0;
		} else {
			return 1 - dayOfWeek;
		}
	}

	/*
	 * 随机生成单号: 时间(Y年M月D日H时M分S秒) + 用户ID + BaseID + UUID
	 */
	public static String randomSheetId(Context context) throws Exception {
		try {
			// User.getUser(context) is called once for each field; both values come from the same
			// stored user.
			String userID = User.getUser(context).getUserID();
			String baseID = User.getUser(context).getBaseID();
			String uuID = getUUID().toString();
			// Hours use the 12-hour hh field. The markers in the pattern are replaced below, and
			// both the month and the minute marker become "M".
			SimpleDateFormat sim = new SimpleDateFormat(
					"年yyyy月MM日dd时hh分mm秒ss");
			Date date = new Date(System.currentTimeMillis());
			// The result looks like Y<year>M<month>D<day>H<hour>M<minute>S<second>, followed by
			// user ID, base ID and the 32-character dash-free UUID.
			String result = sim.format(date).replace("年", "Y")
					.replace("月", "M").replace("日", "D").replace("时", "H")
					.replace("分", "M").replace("秒", "S");
			return result + userID + baseID + uuID;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/*
	 * 随机生成图片名字 
	 */
	public static String randomPhotoName(Context context) throws Exception {
		try {
			String userID = User.getUser(context).getUserID();
			String baseID = User.getUser(context).getBaseID();
			// Unlike randomSheetId, this pattern uses the 24-hour HH field, so morning and evening
			// times differ.
			SimpleDateFormat sim = new SimpleDateFormat(
					"年yyyy月MM日dd时HH分mm秒ss");
			Date date = new Date(System.currentTimeMillis());
			String result = sim.format(date).replace("年", "Y")
					.replace("月", "M").replace("日", "D").replace("时", "H")
					.replace("分", "M").replace("秒", "S");
			// The UUID suffix keeps names asked for by the same user and base within the same
			// second distinct.
			return result + userID + baseID + getUUID();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	public static Boolean CheckSDCard() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a card mounted read-only returns false.
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * Looks up a locally stored sign-in in state "0" for the current enterprise and returns its
	 * ID. Unlike getSignID it does not filter by user or shop. Any exception is swallowed, so null
	 * means either "none found" or "query failed".
	 */
	public static String getSignInId(Activity context) {
		String signInID = null;
		try {
			ParamsForQuery paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("SignIn");
			paramsForQuery.setSelection("SignInState = ? AND EntID = ?");
			paramsForQuery.setSelectionArgs(new String[] { "0",
					Enterprise.getCurrentEntID() });
			SignIn signIn = (SignIn) DataOperation.dataQuerySingle(
					paramsForQuery, context, SignIn.class.getName());
			if (signIn != null)
				signInID = signIn.getSignInID();
		} catch (Exception e) {
		}
		return signInID;
	}

	/*
	 * 获取UUID 
	 */
	public static String getUUID() {
		// Removing the dashes leaves 32 lowercase hex characters.
		return  UUID.randomUUID().toString().replace("-", "");

	}

	/**
	 * 检查网络
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkConnected(Context ctx) {
		// Returns false when there is no active network; otherwise it reports whether that network
		// is connected now.
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			return activeNetworkInfo.isConnected();
		}
		return false;
	}
	
	/**
	 * Null and empty input both give "". Longer input is cut to its first 20 characters, and
	 * shorter input is returned as is.
	 */
	public static String getTempSheetIDFromBSN(String strBSN){
		if(strBSN==null||"".equals(strBSN)){
			return "";
		}
		else {
			if(strBSN.length()>20){
				strBSN = strBSN.substring(0,20);
			}
			return strBSN;
		}
		
	}
	
	/**
	 * 获取版本号名称
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getVersionName(Context ctx) {
		// Reads this package's own versionName, which can differ from the fixed package used by
		// getVersionCode. A null or empty name, or a lookup failure, gives "".
		String versionName = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(),
					0);
			versionName = packageInfo.versionName;
			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 检查是否更新
	 * 
	 * @param version
	 * @param ctx
	 * @return
	 */
	public static boolean isUpdate(VersionInfo version, Context ctx) {
		// A null VersionInfo never counts as an update.
		boolean isUpdate = false;
		if(version!=null){
			String curVersionName = getVersionName(ctx);
			// The comparison is part by part, a leading "V" dropped, numerically where both parts
			// are numbers, so "V2.10.0" is newer than "V2.9.0" and "V10.0" newer than "V9.9". An
			// empty current name makes any non-empty remote version count as newer.
			isUpdate = compareVersionNames(version.getAppVersion(), curVersionName) > 0 ? true
					: false;
		}
		return isUpdate;
	}

	/**
	 * Returns a negative number, 0 or a positive number, like compareTo, with a as the left side.
	 * "1.2" and "1.2.0" compare equal because missing parts count as "0".
	 */
	public static int compareVersionNames(String a, String b) {
		// Names such as "V2.8.6" carry a leading V, which is not part of the number.
		String[] pa = a.trim().replaceFirst("^[Vv]", "").split("\\.");
		String[] pb = b.trim().replaceFirst("^[Vv]", "").split("\\.");
		// Walks up to the longer of the two part lists; the first unequal part decides the result.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sx = i < pa.length ? pa[i].trim() : "0";
			String sy = i < pb.length ? pb[i].trim() : "0";
			int c;
			// Numeric comparison applies only when both parts parse as long. Otherwise the parts
			// fall back to string order, so "2a" against "2b" is negative.
			try {
				long x = Long.parseLong(sx);
				long y = Long.parseLong(sy);
				c = x < y ? -1 : (x == y ? 0 : 1);
			} catch (NumberFormatException e) {
				c = sx.compareTo(sy);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
	
	/**
	 * Writes a boolean into the private "User_data" file; commit() writes synchronously before
	 * returning.
	 */
	public static void setSharedPreference(Context context, String strKey,
			boolean value) {
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences("User_data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean(strKey, value);
		editor.commit();
	}

	public static boolean getSharedPreference(Context context, String strKey) {
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences("User_data", Activity.MODE_PRIVATE);
		// A key never written reads as true, so features guarded by this flag start out enabled.
		return mySharedPreferences.getBoolean(strKey, true);
	}

	/**
	 * Starts the given Activity with a plain explicit Intent and no extras or flags.
	 */
	public static void startActivity(Context ctx, Class<?> classz) {
		Intent intent = new Intent(ctx, classz);
		ctx.startActivity(intent);
	}
	
	public static boolean isServiceRunning(Context ctx,String serviceName){
		boolean isRunning = false;
		ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 50 running services are checked. The match uses the exact fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(50);
		if(serviceList.size()<=0){
			return false;
		}
		for(int i=0;i<serviceList.size();i++){
			String sName = serviceList.get(i).service.getClassName();
			if(sName.equals(serviceName)){
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * Compares the name with the base activity of at most 100 running tasks; an activity that is
	 * not the root of its task is not matched.
	 */
	public static boolean isActivityRunning(Context ctx,String activityName){
		boolean isRunning = false;
		ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo>  taskList = manager.getRunningTasks(100);
		int tSize = taskList.size();
		for(int i=0;i<taskList.size();i++){
			String tName = taskList.get(i).baseActivity.getClassName();
			if(activityName.equals(tName)){
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * Returns the class name of the top activity in the most recent task.
	 */
	public static String getRunningActivityName(Context ctx){
		String runningActivity="";
		ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		runningActivity = runningTaskInfos.get(0).topActivity.getClassName();
		return runningActivity;
	}
	
	
	// 获取当前签到单号
	public static void getSignID(final Context mContext,final ResultCallback callBack){
		User user = User.getUser(mContext);
		try {
			// 数据库本地查询
			SignIn result = getSingItemFromDataBase(mContext);
			// An open sign-in stored locally is answered at once and synchronously, with no
			// network call.
			if(result != null){
				callBack.onResponse(result.getSignInID());
			}
			else{
				// Asks the service for the SignIn_Get list for this shop (base ID) and user under
				// the current enterprise. The callback below may run later, after this method has
				// returned.
				NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
						EnumForWebKey.WebKeys.SignIn_Get.toString(),
						MakeConditions.getSignInList(user.getBaseID(),
								user.getUserID()),
						Enterprise.getEnterprise()
								.getEnterpriseID()), "getData",
						new ResultCallback() {
							@Override
							public void onResponse(String response) {
								List<SignIn> result = Json2String
										.getSignInList(response);

								// A parse result of null is reported as a failure. An empty list
								// answers "" rather than failing, so callers must treat "" as "not
								// signed in".
								if (result != null) {
									if (result.size() == 0) {
										callBack.onResponse("");
									} else {
										SignIn tempSignIn = result.get(0);
										// Only the first row is used. It is stored in the local
										// SignIn table so the next call finds it locally.
										ParamsForInsert paramsForInsert = new ParamsForInsert();
										paramsForInsert
												.setInsertTable("SignIn");
										paramsForInsert
												.setInsertValues(tempSignIn
														.ToContentValues());
										paramsForInsert
												.setNullColumnHack(null);
										DataOperation.dataInsert(
												paramsForInsert, mContext);
										callBack.onResponse(result.get(0).getSignInID());
								
									}
								} else {
									callBack.onFailure("网络查询错误", null);
								}
							}

							@Override
							public void onFailure(String errMessage, IOException e) {
								callBack.onFailure(errMessage, e);
							}
						});
			}
			
		} catch (Exception e) {
			// Any exception thrown while setting up the call, including from the local query, is
			// answered with "0" through onResponse, not onFailure.
			callBack.onResponse("0");
			e.printStackTrace();
		}
	}
	
	
	/*
	 * 查询数据库数据
	 */
	private static SignIn getSingItemFromDataBase(Context context)
			throws Exception {
		// Creates the SignIn table if it is missing, so the query below cannot fail on a fresh
		// database. SignInTime is its primary key.
		try {
			User user = User.getUser(context);
			StringBuilder sbBuilder = new StringBuilder();
			sbBuilder
					.append("CREATE TABLE IF NOT EXISTS SignIn (")
					.append("	[_id] [varchar] (50) , ")
					.append(" [EntID]  [varchar] (50) , ")
					.append(" [SignInID]	[nvarchar](40)  ,")
					.append(" [PicturePath1] [nvarchar] (256) ,")
					.append(" [PicturePath2] [nvarchar] (256) ,")
					.append(" [PicturePath3] [nvarchar] (256) ,")
					.append(" [EnterpriseID] [nvarchar] (64) ,")
					.append(" [ShopID]	[nvarchar](32)	,")
					.append(" [UserID]	[nvarchar](32)	,")
					.append(" [UserName]	[nvarchar](64)	,")
					.append(" [SignInState]	[nvarchar](40)	,")
					.append(" [SignInDate]	[SmallDateTime]	,")
					.append(" [SignInTime] [nvarchar](64)	primary key,")
					.append(" [SignInLongitude]	[varchar](30)	,")
					.append(" [SignInLatitude]	[nvarchar](30)	,")
					.append(" [SignInGpsAddress]	[nvarchar](64)	,")
					.append(" [SignInRemark]	[nvarchar](8000)	,")
					.append(" [SignOutDate]	[SmallDateTime]	,")
					.append(" [SignOutTime]	[nvarchar](64)	,")
					.append(" [SignOutLongitude]	[nvarchar](30),")
					.append(" [SignOutLatitude]	[nvarchar](30),")
					.append(" [SignOutGpsAddress]	[nvarchar](64)	,")
					.append(" [SignOutRemark]	[nvarchar](8000)	,")
					.append(" [BSheetID]	[nvarchar](40)	,")
					.append(" [BOrderID]	[nvarchar](40)	,")
					.append(" [LSheetID]	[nvarchar](40)	,")
					.append(" [LOrderID]	[nvarchar](40)	,")
					.append(" [SheetCount]	[integer],")
					.append(" [Qua]	[money]	,")
					.append(" [PTAmo]	[money]	,")
					.append(" [BackQua]	[money]	,")
					.append(" [BackAmo]	[money]	,")
					.append(" [RecAmo]	[money]	,")
					.append(" [ChgAmo]	[money]	,")
					.append(" [RealAmo]	[money]	,")
					.append(" [DiscountAmo]	[money]	,")
					.append(" [LoadAmo]	[money]	,")
					.append(" [PBalAmo]	[money]	,")
					.append(" [BalAmo]	[money]	,")
					.append(" [CashAmo]	[money]	,")
					.append(" [OtherAmo]	[money]	) ");
			DataStLayer.getInstance(context).execSQL(sbBuilder.toString());
			ParamsForQuery paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("SignIn");
			// Matches open sign-ins (state "0") for the current user, shop = the user's base ID,
			// and current enterprise; dataQuerySingle returns one SignIn or null.
			paramsForQuery.setSelection("SignInState = ? AND UserID = ? AND ShopID = ?"
					+ "AND EntID = ?");
			paramsForQuery.setSelectionArgs(new String[] { "0", user.getUserID(), user.getBaseID(),
					Enterprise.getCurrentEntID() });
			return (SignIn) DataOperation.dataQuerySingle(
					paramsForQuery, context, SignIn.class.getName());

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}
	
	/**
	 * 当前数据与之前的对比 current 为当前数据
	 * 
	 * @param current
	 * @param previous
	 * @return
	 */
	@SuppressWarnings("unused")
	public static String getRate(String current, String previous) {
		// Returns a direction arrow and the percentage change of current against previous. It
		// returns null if parsing or formatting throws.
		String result = null;
		try {
			double currentValue =EntityDataUtil.changeStrToDouble(current);
			double previousValue = EntityDataUtil.changeStrToDouble(previous);
			// When the previous value is zero, both zero gives "-", and any other current value is
			// shown as "↑ 100%".
			if (previousValue == 0) {
				result = currentValue == 0 ? "-" : "↑ " + 100 + "%";// 基值为零，比率为无穷大
			} else {
				// 基值不为零
				double rate = (currentValue - previousValue) / previousValue;
				// current 150 and previous 120 give rate 0.25, shown as "↑ " plus setCount(25.0)
				// and "%". For 90 against 120, -25.0 is passed with its sign and shown after "↓ ".
				result = rate >= 0 ? "↑ "
						+ FormatMoney.setCount(rate * 100) + "%" : "↓ "
						+ FormatMoney.setCount(rate * 100) + "%";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 将bitmap设为圆角bitmap
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap) {
		
		// A null bitmap is replaced by the default guest portrait, so the method always has
		// something to draw.
		if(bitmap==null){
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guest_ic_man);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The output is a square sized by the shorter side, and the source rect below takes the
		// top-left square of the input. A 200×150 bitmap becomes 150×150 from its left part.
		if (width > height) {
			width = height;
		} else {
			height = width;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		final int roundPx = width / 2;
		final float roundPx1 = width;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The corner radius equals the full width, which is more than half the square. The round
		// rect therefore becomes a full circle.
		canvas.drawRoundRect(rectF, roundPx1, roundPx1, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	public static void cameraSupply(final Context mContext) {
		// Scans the external storage root, then on versions before 4.4 broadcasts a mount event
		// when the scan completes.
		MediaScannerConnection.scanFile(mContext.getApplicationContext(),
				new String[] { Environment.getExternalStorageDirectory()
						.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					// Runs when the scan finishes; the intent is built for every SDK level, but it
					// is sent only below KITKAT.
					public void onScanCompleted(String path, Uri uri) {
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"
										+ Environment
												.getExternalStorageDirectory()));
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							mContext.sendBroadcast(intent);
						}
					}
				});
	}
	
	/*
	 * 获取屏幕缩放系数 
	 */
	public static Double getScreenRate(Activity context) {
		// Ratio of the screen width in pixels to a 720-pixel reference. A 1080-pixel-wide screen
		// gives 1.5.
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int x = dm.widthPixels;
		return x / 720.0;
	}
	
	/*
	 * 触发上传图片服务 
	 */
	public static void uploadImageService(Context context) {
		// Uses the same "midi.service" action that showDialog stops, limited to this package, and
		// passes TaskCode.SendSignPicture as the task to run.
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		intent.setAction("midi.service");
		intent.putExtra("TaskCode", TaskCode.SendSignPicture);
		context.startService(intent);
	}
	
	/*
	 * 数据表增加字段
	 */
	public static void updateDatabaseTable(SQLiteDatabase dataBase){
		//user表增加 LoginTime
		try {
			// Each table has its own try, so a failure for one table does not stop the columns of
			// the next.
			addColumn(dataBase,"User",new String[]{"LoginTime","GroupUserName","PicUrl"});
		} catch (Exception e) {
			System.out.println("数据表字段增加出错");
			e.printStackTrace();
		}
		try {
			addColumn(dataBase,"ReceiptSheetItems",new String[]{"PicUrl"});
		} catch (Exception e) {
			System.out.println("数据表字段增加出错");
			e.printStackTrace();
		}
		
		try {
			addColumn(dataBase,"PosExSheet",new String[]{"RealAmo","RuleID","ExchangeScore","ExchangeAmo","RealAmo"});
		} catch (Exception e) {
			System.out.println("数据表字段增加出错");
			e.printStackTrace();
		}
		
	}
	
	/**
   	 * 对添加表中字段
   	 * @param DB
   	 * @param tableName
   	 * @param fieldStr
   	 * @return
   	 * @throws Exception
   	 */
       public static boolean addColumn(SQLiteDatabase DB, String tableName,String[] fieldStr) throws Exception {
    	   // Adds each name as a VARCHAR(200) column, in array order. If an ALTER fails, for
    	   // example because the column already exists, the rest of that array is skipped and the
    	   // message is rethrown.
    	   try {
    		   for(int i=0;i<fieldStr.length;i++){
    			   String sql= new StringBuffer()
	            .append("ALTER TABLE ")
	            .append(tableName)
	            .append(" ADD ")
	            .append(fieldStr[i])
	            .append(" VARCHAR( 200 ) ")
	            .toString();
    			   DB.execSQL(sql);
    		   }
               
           } catch (Exception e) {
               throw new Exception(e.getMessage());
           }
           return true;
       }
       
       /*
        * 读取AndroidMainfest.xml文件中的meta-data属性
        */
       public static String getMetaValue(String metaKey) {
    	    // Reads the value from the application context's manifest meta-data.
    	    Context context = ContextUtil.getInstance();
   	    	Bundle metaData = null;
   	    	String api_key = null;
   	    	// A missing context or key, a missing meta-data bundle or a missing key all give null.
   	    	// Non-string values such as numbers are returned through toString.
   	    	if (context == null || metaKey == null) {
   	    		return null;
   	    	}
   	    	try {
   	    		ApplicationInfo ai = context.getPackageManager()
   	    				.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
   	    		if (null != ai) {
   	    			metaData = ai.metaData;
   	    		}
   	    		if (null != metaData) {
   	    			Object value = metaData.get(metaKey);
   	    			api_key = value != null ? value.toString() : null;
   	    		}
   	    	} catch (PackageManager.NameNotFoundException e) {

   	    	}
   	    	return api_key;
       }
       /*
		 * 所有ParamsForQuery查询中增加一项缺省条件UserID
		 */
    public static void setQueryParams(ParamsForQuery queryParams){
    	// Adds a user filter to the query in place; it must run before the query executes.
    	String selection = queryParams.getSelection();
    	String[] allSelectionArgs = null;
    	// With an existing selection, its args must be non-null because their length is read. The
    	// current user's ID is added as the last arg to match the appended placeholder.
    	if(selection!=null&&!selection.equals("")){
    		selection = selection + "AND UserID = ?";
    		String[] selectionArgs = queryParams.getSelectionArgs();
			allSelectionArgs = new String[selectionArgs.length + 1];
			System.arraycopy(selectionArgs, 0, allSelectionArgs, 0,
					selectionArgs.length);
			allSelectionArgs[allSelectionArgs.length - 1] = User.getUser()
					.getUserID();
			queryParams.setSelectionArgs(allSelectionArgs);
    	}
    	else{
    		// With no selection, the filter on the user ID becomes the whole selection, and any
    		// earlier args are replaced.
    		allSelectionArgs = new String[1];
			allSelectionArgs[0] = User.getUser().getUserID();
			selection = "UserID = ?";
			queryParams.setSelectionArgs(allSelectionArgs);
    	}
    	queryParams.setSelection(selection);
	}
    
    /*
	 * 所有ParamsForUpdate增加一项缺省条件User
	 */
	public static void setUpdateParams(ParamsForUpdate updateParams){
		// Same in-place addition as setQueryParams, but on an update's where clause. It compares
		// the column User with the current user's ID.
		String whereClause = updateParams.getWhereClause();
		String[] allSelectionArgs = null;
		if(whereClause!=null&&!whereClause.equals("")){
			whereClause = whereClause + "AND User = ?";
			String[] selectionArgs = updateParams.getWhereArgs();
			allSelectionArgs = new String[selectionArgs.length + 1];
			System.arraycopy(selectionArgs, 0, allSelectionArgs, 0,
					selectionArgs.length);
			allSelectionArgs[allSelectionArgs.length - 1] = User.getUser()
					.getUserID();
			updateParams.setWhereArgs(allSelectionArgs);
		}
		else{
			allSelectionArgs = new String[1];
			allSelectionArgs[0] = User.getUser().getUserID();
			whereClause = "User = ?";
			updateParams.setWhereArgs(allSelectionArgs);
		}
		
		updateParams.setWhereClause(whereClause);
		
	}
	
	/*
	 * 所有ParamsForDelete增加一项缺省条件User
	 */
	public static void setDeleteParams(ParamsForDelete deleteParams){
		// Same in-place pattern as setUpdateParams, on a delete's where clause and the User
		// column.
		String whereClause = deleteParams.getWhereClause();
		String[] allSelectionArgs = null;
		if(whereClause!=null&&!whereClause.equals("")){
			whereClause = whereClause + "AND User = ?";
			String[] selectionArgs = deleteParams.getWhereArgs();
			allSelectionArgs = new String[selectionArgs.length + 1];
			System.arraycopy(selectionArgs, 0, allSelectionArgs, 0,
					selectionArgs.length);
			allSelectionArgs[allSelectionArgs.length - 1] = User.getUser()
					.getUserID();
			deleteParams.setWhereArgs(allSelectionArgs);
		}
		else{
			allSelectionArgs = new String[1];
			allSelectionArgs[0] = User.getUser().getUserID();
			whereClause = "User = ?";
			deleteParams.setWhereArgs(allSelectionArgs);
		}
		
		deleteParams.setWhereClause(whereClause);
		
	}
	
	/*
	 * 将一个对象序列化成另一个对象
	 */
	public static <T> T exChangeToTargetItem(Object sourceObj,Class<T> targetClassName) throws Exception{
		// Converts by serializing the source to JSON and reading it back as the target class, so
		// fields match by JSON name. Unmatched fields are left at their defaults. A null source
		// gives null.
		try {
			T result = null;
			
			if(sourceObj!=null){
				String soureceStr = GsonUtils.toJson(sourceObj);
				result = GsonUtils.fromJson(soureceStr,targetClassName);
			}
			return result;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
	}
	
	/*
	 * 将对象中的非null值变为ContentValues对象
	 */
	public static <T> ContentValues changToContentVals(T sourceObj) throws Exception{
		// Every top-level JSON field becomes a String entry, even numbers and booleans. Gson's
		// default output leaves out null fields, so those keys are absent rather than null.
		try {
			ContentValues contentValues = new ContentValues();
			String sourceStr = GsonUtils.toJson(sourceObj);
			JSONObject jsonObject = new JSONObject(sourceStr);
			Iterator<String> iterator = jsonObject.keys();
			while(iterator.hasNext()){
				try {
					String key = iterator.next().toString();
					// optString turns a nested object or array into its JSON text, so such fields
					// are stored as JSON strings.
					String value = jsonObject.optString(key);
					contentValues.put(key, value);
				} catch (Exception e) {
					
				}
				
			}
			return contentValues;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
	}
	/**
	 * Wraps the converted values in a DataBaseItem marked "insert" for the given table; the item
	 * is only built and returned here.
	 */
	public static <T> DataBaseItem getInsertDataBaseItem(T sourceObj,String tableName) throws Exception{
		try {
			ContentValues contentValues = changToContentVals(sourceObj);
			DataBaseItem dataBaseItem = new DataBaseItem();
			dataBaseItem.setHandlerType("insert");
			dataBaseItem.setTableName(tableName);
			dataBaseItem.setContentValue(contentValues);
			return dataBaseItem;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	
	/*
	 * 将对象中非空项变为ParamsForWebSoap
	 */
	public static <T> List<ParamsForWebSoap> getItemParamsForWebSoap(T sourceObj) throws Exception{
		// Gives one name/value pair per top-level JSON field of the object, with the same string
		// conversion as changToContentVals.
		try {
			List<ParamsForWebSoap> paramsForWebSoaps = new ArrayList<ParamsForWebSoap>();
			String sourceStr = GsonUtils.toJson(sourceObj);
			JSONObject jsonObject = new JSONObject(sourceStr);
			Iterator<String> iterator = jsonObject.keys();
			while(iterator.hasNext()){
				ParamsForWebSoap paramsForWebSoap = null;
				try {
					paramsForWebSoap = new ParamsForWebSoap();
					String key = iterator.next().toString();
					String value = jsonObject.optString(key);
					paramsForWebSoap.setName(key);
					paramsForWebSoap.setValue(value);
				} catch (Exception e) {
					
				}
				paramsForWebSoaps.add(paramsForWebSoap);
				
			}
			return paramsForWebSoaps;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Map version of the method above. Keys become the JSON field names, so each key's string form
	 * becomes the parameter name.
	 */
	public static List<ParamsForWebSoap> getItemParamsForWebSoap(HashMap<Object, Object> conditions) throws Exception{
		try {
			List<ParamsForWebSoap> paramsForWebSoaps = new ArrayList<ParamsForWebSoap>();
			String sourceStr = GsonUtils.toJson(conditions);
			JSONObject jsonObject = new JSONObject(sourceStr);
			Iterator<String> iterator = jsonObject.keys();
			while(iterator.hasNext()){
				ParamsForWebSoap paramsForWebSoap = null;
				try {
					paramsForWebSoap = new ParamsForWebSoap();
					String key = iterator.next().toString();
					String value = jsonObject.optString(key);
					paramsForWebSoap.setName(key);
					paramsForWebSoap.setValue(value);
				} catch (Exception e) {
					
				}
				paramsForWebSoaps.add(paramsForWebSoap);
			}
			return paramsForWebSoaps;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Builds one parameter list per element, in list order; any failure stops the whole call with
	 * the message rethrown.
	 */
	public static <T> List<List<ParamsForWebSoap>> getItemsParamsForWebSoap(List<T> sourceList) throws Exception{
		try {
			List<List<ParamsForWebSoap>> result = new ArrayList<List<ParamsForWebSoap>>();
			for(T sourceItem:sourceList){
				result.add(getItemParamsForWebSoap(sourceItem));
			}
			return result;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
	}
	
	
	/*
	 * 获取ConditonJson
	 */
	public static <T> String toWebRequestJsonForGet(int nPageIndex,int nPageSize,T sourceObj
			,ParamsForWebSoap order) throws Exception{
		// Builds the paged request: optional single sort entry, page index and size, conditions
		// taken from the object's fields, and an empty select field. The JSON comes from
		// ParamsForCondition.toString.
		try {
			ParamsForCondition conditions = new ParamsForCondition();
			// A null order leaves the order list unset rather than empty.
			if(order!=null){
				List<ParamsForWebSoap> paramsForWebSoapsOrders = new ArrayList<ParamsForWebSoap>();
				paramsForWebSoapsOrders.add(order);
				conditions.setOrder(paramsForWebSoapsOrders);
			}
			List<ParamsForWebSoap> paramsForWebSoapsConditions = null;
			paramsForWebSoapsConditions = getItemParamsForWebSoap(sourceObj);
			conditions.setPageIndex(nPageIndex);
			conditions.setPageSize(nPageSize);
			conditions.setConditionField(paramsForWebSoapsConditions);
			conditions.setSelectField("");
			return conditions.toString();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/*
	 * 获取ConditonJson
	 */
	public static String toWebRequestJsonForGet(int nPageIndex,int nPageSize,HashMap<Object, Object> conditions
			,ParamsForWebSoap order) throws Exception{
		// Same request as the object overload, with the conditions taken from the map's entries.
		try {
			ParamsForCondition paramsForCondition = new ParamsForCondition();
			if(order!=null){
				List<ParamsForWebSoap> paramsForWebSoapsOrders = new ArrayList<ParamsForWebSoap>();
				paramsForWebSoapsOrders.add(order);
				paramsForCondition.setOrder(paramsForWebSoapsOrders);
			}
			List<ParamsForWebSoap> paramsForWebSoapsConditions = getItemParamsForWebSoap(conditions);
			paramsForCondition.setPageIndex(nPageIndex);
			paramsForCondition.setPageSize(nPageSize);
			paramsForCondition.setConditionField(paramsForWebSoapsConditions);
			paramsForCondition.setSelectField("");
			return paramsForCondition.toString();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	

	/**
	 * 获取服务器查询条件(select)
	 */
	public static <T> String toWebRequestJsonForSelect(T sourceObj) throws Exception
	{
		// Wraps the object's fields as conditions in a ParamsForSetData, passing null as the
		// second argument, and returns its string form.
		try {
			List<ParamsForWebSoap> conditions = getItemParamsForWebSoap(sourceObj);
			
			ParamsForSetData paramsForSetData = new ParamsForSetData();
			paramsForSetData.setStrJsonData(conditions,null);
			return paramsForSetData.toString();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		
	}
	
	/**
	 * 获取服务器查询条件(select)
	 */
	public static String toWebRequestJsonForSelect(HashMap<Object, Object> sourceObj) throws Exception
	{
		// Map version of the select request, built the same way.
		try {
			List<ParamsForWebSoap> conditions = getItemParamsForWebSoap(sourceObj);
			ParamsForSetData paramsForSetData = new ParamsForSetData();
			paramsForSetData.setStrJsonData(conditions,null);
			return paramsForSetData.toString();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Computes base plus rule times weight, then formats it through FormatMoney with the context.
	 * Base 2, rule 3 and weight 0.5 give 3.5 before formatting.
	 */
	public static String calculateQua(Context ctx, String baseNum, String etQuaRule,
			String quaWeight) throws Exception{
		try {
			Double duQuaRule = EntityDataUtil.changeStrToDouble(etQuaRule);
			Double duBaseNum = EntityDataUtil.changeStrToDouble(baseNum);
			Double duQuaWeight = EntityDataUtil.changeStrToDouble(quaWeight);
			return FormatMoney.formateQuaBySysValue(duBaseNum+duQuaRule * duQuaWeight, ctx);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		

	}
	
	/*
	 * 对比
	 */
	public static boolean compareDate(Date a, Date b) throws Exception {

		
		return false;
	}

	/**
	 * Only null is replaced; an empty string is returned unchanged.
	 */
	public static String setValueIfNull(String originalValue, String nullValue) {
		String returnValue = null;
		if (originalValue == null) {
			returnValue = nullValue;
		} else {
			returnValue = originalValue;
		}
		return returnValue;
	}
	
	
}
