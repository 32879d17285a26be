package utils;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

	/** The strings joined with the separator, "" for none. */
	public static String conversionStringArray(List<String> list, String separator) {
		StringBuilder text = new StringBuilder();
		for (String s : list) {
			text.append(text.length() == 0 ? "" : separator).append(s);
		}
		return text.toString();
	}
}
