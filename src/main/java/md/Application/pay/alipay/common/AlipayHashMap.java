/*
 * A String-to-String HashMap whose extra put overload turns any value into text before storing it.
 * Its overridden String put stores an entry only when StringUtils.areNotEmpty accepts both key and
 * value, and otherwise returns null and leaves the map unchanged.
 */
package md.Application.pay.alipay.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AlipayHashMap extends HashMap<String, String> {

	private static final long serialVersionUID = -1277791390393392630L;

	public AlipayHashMap() {

	}

	public AlipayHashMap(Map<? extends String, ? extends String> m) {
		super(m);
	}

	/**
	 * Numbers and booleans use toString, Date gets a fixed timestamp format, and anything else
	 * uses its own toString; every result then goes through the filtering put below.
	 */
	public String put(String key, Object value) {
		String val = null;
		if(value == null) {
			val = null;
		} else {
			if(value instanceof String) {
				val = (String)value;
			} else if(value instanceof Integer) {
				val = ((Integer)value).toString();
			} else if(value instanceof Long) {
				val = ((Long)value).toString();
			} else if(value instanceof Float) {
				val = ((Float)value).toString();
			} else if(value instanceof Double) {
				val = ((Double)value).toString();
			} else if(value instanceof Boolean) {
				val = ((Boolean)value).toString();
			} else if(value instanceof Date) {
				// A new formatter is made on each call, and the time zone is fixed to GMT+8, so
				// the text does not depend on the device's zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				val = sdf.format((Date)value);
			} else {
				val = value.toString();
			}
		}
		
		// val has static type String, so this resolves to the overriding put(String, String) and
		// its filter.
		return put(key, val);
	}
	
	// entries with an empty key or value are not stored
	@Override
	public String put(String key, String value) {
		if(StringUtils.areNotEmpty(key, value)) {
			return super.put(key, value);
		} else {
			return null;
		}
	}
}
