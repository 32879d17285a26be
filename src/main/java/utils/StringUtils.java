package utils;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

	/** The strings joined with the separator, "" for none. */
	public static String conversionStringArray(List<String> list, String separator) {
		StringBuilder text = new StringBuilder();
		boolean first = true;
		for (String s : list) {
			text.append(first ? "" : separator).append(s);
			first = false;
		}
		return text.toString();
	}
}
