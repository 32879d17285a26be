/*
 * Static helpers that read typed values from string maps, convert date text to epoch seconds, and
 * trim text to a GBK byte budget.
 */
package md.Application.WeChatCard.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 读取微信返回数据的工具方法
 */
public class DataUtil {

	/**
	 * 取整数值；键不存在时为 0（微信成功时有的接口不返回 errcode）
	 */
	public static int getiValueFromMap(HashMap<String, String> map, String key) {
		String value = map.get(key);
		if (value == null || "".equals(value)) {
			return 0;
		}
		// Text that is not numeric throws NumberFormatException. For example, " 40001 " parses to
		// 40001 after trimming.
		return Integer.parseInt(value.trim());
	}

	public static boolean getBoolValueFromMap(HashMap<String, String> map, String key) {
		// A missing key gives null, which parseBoolean reads as false. Only "true", in any letter
		// case, gives true.
		return Boolean.parseBoolean(map.get(key));
	}

	/**
	 * 取字符串值；键不存在时为 ""
	 */
	public static String getStrValueFromMap(HashMap<String, String> map, String key) {
		String value = map.get(key);
		return value == null ? "" : value;
	}

	/**
	 * "yyyy-M-d HH:mm:ss" 转为秒
	 */
	public static int getTimeStamp(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		// The text is parsed in the default time zone, and the millisecond value is divided by
		// 1000 before the int cast.
		return (int) (format.parse(time).getTime() / 1000);
	}

	/**
	 * 按 GBK 字节数截取内容
	 */
	public static String subResultMsg(String msg, int maxLength) throws Exception {
		byte[] btResult = msg.getBytes("gbk");
		// Drops one trailing char per pass until the GBK bytes fit. For example, "ab中" is 4 GBK
		// bytes, so a maxLength of 3 cuts it to "ab".
		while (btResult.length > maxLength) {
			msg = msg.substring(0, msg.length() - 1);
			btResult = msg.getBytes("gbk");
		}
		return msg;
	}
}
