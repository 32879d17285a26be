/*
 * Converts device–page relation data: it extracts page ids from a JSON relations array and joins
 * an id list back into bracketed text.
 */
package md.Application.iBeacon.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 设备与页面关系数据的转换
 */
public class DataExChangeUtil {

	/**
	 * 从 relation/search 的 relations 数组取出各页面ID
	 */
	public static ArrayList<String> getDevBindedPagesID(String relations) throws JSONException {
		ArrayList<String> pagesID = new ArrayList<String>();
		JSONArray jsonArray = new JSONArray(relations);
		for (int i = 0; i < jsonArray.length(); i++) {
			// Each array element must be an object that holds page_id, or JSONException is thrown.
			// An empty array gives an empty list.
			pagesID.add(jsonArray.getJSONObject(i).getString("page_id"));
		}
		return pagesID;
	}

	/**
	 * 页面ID列表转为 "[id1,id2]"
	 */
	public static String changeListToStr(ArrayList<String> list) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			// The ids are joined without quotes: the list "1","2" gives "[1,2]", and an empty list
			// gives "[]".
			sb.append(list.get(i));
		}
		return sb.append("]").toString();
	}
}
