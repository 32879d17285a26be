/*
 * Converts between epoch-second strings and date text in a caller-given SimpleDateFormat pattern,
 * using the default time zone.
 */
package md.Application.WeChatCard.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳（秒）与日期文本的转换
 */
public class DateUtil {

	/**
	 * 秒数转为 format 格式的日期；空值返回 ""
	 */
	public static String timeStamp2Date(String seconds, String format) {
		// The literal text "null" counts as empty, just like null and "".
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Seconds that are not numeric throw NumberFormatException. For example, "86400" becomes
		// 86400000 ms before formatting.
		return sdf.format(new Date(Long.valueOf(seconds) * 1000));
	}

	/**
	 * format 格式的日期转为秒数；不能解析时返回 ""
	 */
	public static String date2TimeStamp(String date, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return String.valueOf(sdf.parse(date).getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
