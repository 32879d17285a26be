/*
 * Formats dates as text, building a new SimpleDateFormat on every call with the device's default
 * locale and time zone.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class TimeUtils {

	/** Today as yyyy-MM-dd. */
	public static String today() {
		return format("yyyy-MM-dd", new Date());
	}

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
