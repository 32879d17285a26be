/*
 * Routes JSON conversion through one shared Gson instance, built once in the static initializer
 * and used by every fromJson, toJson and toList call. That instance reads every string through an
 * adapter that percent-unescapes it but writes strings unchanged, so "%41" written out comes back
 * as "A". The org.json helpers extract a named array from a response body or read a count from the
 * first element of an array. A separate, per-call Gson emits only @Expose fields.
 */
package utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson解析帮助类.<br>
 * <br>
 */
@SuppressLint("NewApi")
public class GsonUtils {

	private static Gson mGson;
	/**
	 * Type token for a list of raw JsonObject values. toList parses into it first, then binds each
	 * element to the target class.
	 */
	private static final Type JSON_OBJECT_TYPE = new TypeToken<List<JsonObject>>() {}.getType();

	/**
	 * String适配器: 写出时原样输出, 读入时对 %XX 和 %uXXXX 转义序列做反转义
	 */
	private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
		// A null is written as JSON null. Any exception from the writer is printed and not
		// rethrown.
		@Override
		public void write(JsonWriter out, String value) throws IOException {
			try {
				if (value == null) {
					out.nullValue();
					return;
				}
				out.value(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String read(JsonReader reader) {
			// A JSON null yields null. Any other token goes through nextString, which also accepts
			// numbers and returns their text, so 12 becomes "12" before unescaping. Only
			// IOException is caught here, and then "" is returned; an exception thrown by unescape
			// reaches the caller.
			try {
				if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
					return null;
				}
				return unescape(reader.nextString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}
	};

	static {
		GsonBuilder builder = new GsonBuilder();
		// Registered for String.class, so every string field and string element bound through
		// mGson is unescaped when read.
		builder.registerTypeAdapter(String.class, STRING);
		try {
			// Reads GsonBuilder's private instanceCreators map by reflection to build a collection
			// factory on the builder's own constructor lookup. If the field cannot be found or
			// accessed, the error is printed and the builder is created without that factory.
			Field field = builder.getClass().getDeclaredField("instanceCreators");
			field.setAccessible(true);
			Map<Type, InstanceCreator<?>> map = (Map<Type, InstanceCreator<?>>) field.get(builder);
			builder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(map)));
		} catch (IllegalAccessException | NoSuchFieldException e) {
			e.printStackTrace();
		}
		mGson = builder.create();
	}

    /**
     * @param jsonElement JsonElement
     * @param typeOfT     Type
     * @param <T>         最终要吐出去的类型
     * @return 如果JsonElement本身 是Primitive 获取 Array + Array中包含 Primitive 或者 非Primitive, Map, POJO
     * 这几种类型Gson内部有含有各自的TypeAdapter来处理
     */
    public static <T> T fromJson(JsonElement jsonElement, Type typeOfT) {
        // Every fromJson overload delegates to mGson, so strings in the result have been unescaped
        // by STRING.
        return mGson.fromJson(jsonElement, typeOfT);
    }

    /**
     * @param jsonElement JsonElement
     * @param classOfT    Class<T>
     * @param <T>         最终要吐出去的类型
     * @return 如果JsonElement本身 是Primitive 获取 Array + Array中包含 Primitive 或者 非Primitive, Map, POJO
     * 这几种类型Gson内部有含有各自的TypeAdapter来处理
     */
    public static <T> T fromJson(JsonElement jsonElement, Class<T> classOfT) {
        return mGson.fromJson(jsonElement, classOfT);
    }

	/**
     * 从json中取一个目标类型的对象
     * @param json
     * @param type
     * @param <T>
     * @return
      */
    public static <T> T fromJson(String json, Type type){
        return mGson.fromJson(json, type);
    }
    public static <T> T fromJson(String json, Class<T> type){
        return mGson.fromJson(json, type);
    }
	public static String toJson(Object object) {
		return mGson.toJson(object);
	}

	public static String toJson(Object object, Type type) {
		return mGson.toJson(object, type);
	}

	public static String toJson(JsonElement jsonElement) {
		return mGson.toJson(jsonElement);
	}

	/**
	 * 反转义字符串中的 %XX 和 %uXXXX 序列
	 */
    public static String unescape(String line) {
        // Scans for '%'. Text up to the next '%' is copied as is, "%u" followed by four hex digits
        // becomes one char, and '%' followed by two hex digits becomes one char. Example "x%41y":
        // copies "x", decodes 41 to 'A', then copies "y", giving "xAy". An empty string gives "".
        // A '%' too near the end throws StringIndexOutOfBoundsException, and non-hex digits throw
        // NumberFormatException.
        StringBuffer buf = new StringBuffer();
        buf.ensureCapacity(line.length());
        int pos = 0, next;
        while (pos < line.length()) {
            next = line.indexOf("%", pos);
            if (next == pos) {
                if (line.charAt(next + 1) == 'u') {
                    buf.append((char) Integer.parseInt(line.substring(next + 2, next + 6), 16));
                    pos = next + 6;
                } else {
                    buf.append((char) Integer.parseInt(line.substring(next + 1, next + 3), 16));
                    pos = next + 3;
                }
            } else if (next == -1) {
                buf.append(line.substring(pos));
                pos = line.length();
            } else {
                buf.append(line.substring(pos, next));
                pos = next;
            }
        }
        return buf.toString();
    }

    /**
	 * json数组=
	 * @param json
	 * @param clazz
	 *            Class<T>
	 * @param <T>
	 * @return List<T>
	 */
	public static <T> List<T> toList(String json,Class<T> clazz) {
		 List<T> res=null;
		 
		try {
			// Each element is turned back into text and parsed again as clazz, so the STRING
			// adapter applies during that second parse. Any failure is printed and null is
			// returned, not an empty list; this includes a null or empty json, which leaves the
			// list null.
			List<JsonObject> listOfJsonObjects = mGson.fromJson(json, JSON_OBJECT_TYPE);
			res = new ArrayList<T>();
			for (JsonObject obj : listOfJsonObjects) {
				res.add(GsonUtils.fromJson(obj.toString(),clazz));
			}
		} catch (Exception e) {
			res = null;
			e.printStackTrace();
		}
		
		return res;
	}
	
	
	//初始化数据
	public static String initJsonArray(String bodyStr,String TableName) throws Exception {
		try	{
		// Returns the array stored under TableName as JSON text, or "" for a null or empty body.
		// Example: body {"t":[1,2]} with TableName "t" gives "[1,2]". A malformed body or a
		// missing key raises a JSONException, which is rethrown as a plain Exception carrying only
		// its message.
		if (!TextUtils.isEmpty(bodyStr)) {
			JSONObject jsb = new JSONObject(bodyStr);
			JSONArray  array=jsb.getJSONArray(TableName);
			if (array != null)
				return array.toString();
		}
		return "";
		}catch(Exception err)
		{
			throw new Exception(err.getMessage());
		}		
	}

	//初始化数据
	public static String initJsonArray(String bodyStr) throws Exception {
		try	{
			// Behaves like the two-argument form with the key fixed to "table1".
			if (!TextUtils.isEmpty(bodyStr)) {
				JSONObject jsb = new JSONObject(bodyStr);
				JSONArray  array=jsb.getJSONArray("table1");
				if (array != null)
					return array.toString();
			}
			return "";
		}catch(Exception err)
		{
			throw new Exception(err.getMessage());
		}
	}

	//取需要处理的数据条数
	public static int getDataItemsAllCount(String bodyStr) throws Exception {
		try	{
			int ItemsAllCount=0;
			// Only the first element is read. Example: "[{"AllCount":37}]" returns 37, and an
			// empty array returns 0. A missing or non-numeric AllCount throws.
			JSONArray array = new JSONArray(bodyStr);
			if (array.length() > 0) {
				JSONObject o = array.getJSONObject(0);
				ItemsAllCount=o.getInt("AllCount");
			}
			return ItemsAllCount;
		}catch(Exception err)
		{
			throw new Exception(err.getMessage());
		}
	}
	
	public static String toJsonWithoutExpose(Object obj) throws Exception {
		try {
			// Builds a new Gson on each call, without the STRING adapter. Fields lacking @Expose
			// are skipped, so an object that has none serializes as {}.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation() // 不导出实体中没有用@Expose注解的属性
					.create();
			return gson.toJson(obj);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

}
