/*
 * Flattens only the top level of a JSON object text into a HashMap from key to string.
 */
package md.Application.WeChatCard.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信返回的 json 转为键值表；嵌套的对象和数组保留为 json 文本
 */
public class JsonToString {

	public static HashMap<String, String> getMapDatas(String json) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(json);
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Nested objects and arrays become their JSON text, numbers become their decimal text,
			// and JSON null becomes the string "null".
			map.put(key, jsonObject.get(key).toString());
		}
		return map;
	}
}
