/*
 * Keeps one shared Gson, built once in the static block, behind static wrappers for parsing and
 * serialising. Strings go through a custom adapter that unescapes values on read and writes them
 * as given. A collection adapter factory is also registered; it is built from the builder's
 * instance creators map, which is read by reflection. clone copies an object through a JSON round
 * trip with the same Gson.
 */
package com.ellalin.android.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonUtils {

    /**
     * Every string read goes through utils.GsonUtils.unescape. Strings are written unchanged.
     */
    private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Any exception while writing is printed and swallowed, so the caller sees no error.
            try {
                if (value == null) {
                    out.nullValue();
                    return;
                }

                out.value(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public String read(JsonReader in) {
            // A JSON null stays null; an IOException while reading gives "" instead of failing the
            // parse.
            try {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                String result = in.nextString();
                return utils.GsonUtils.unescape(result);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
    };

    /**
     * Set once in the static block; every wrapper below uses this one instance.
     */
    private static Gson mGson;

    // build Gson object.
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(String.class, STRING);

        // 通过反射取出 instanceCreators，注册集合类型适配器
        try {
            // Reads the builder's private instanceCreators map. If the field is missing or
            // inaccessible, the exception is printed and Gson is built without the extra
            // collection factory.
            Field instanceCreatorsField = gsonBuilder.getClass().getDeclaredField("instanceCreators");
            instanceCreatorsField.setAccessible(true);
            Map<Type, InstanceCreator<?>> instanceCreators = (Map<Type, InstanceCreator<?>>) instanceCreatorsField.get(gsonBuilder);
            // The ConstructorConstructor gets the builder's own creator map, so collections are
            // created with any instance creators that map holds.
            gsonBuilder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(instanceCreators)));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }

        mGson = gsonBuilder.create();
        // end of build.
    }

    public static <T> T fromJson(JsonElement element, Type typeOfT) {
        return mGson.fromJson(element, typeOfT);
    }

    public static <T> T fromJson(JsonElement element, Class<T> classOfT) {
        return mGson.fromJson(element, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> beanClass) {
        return mGson.fromJson(json, beanClass);
    }

    /**
     * Null gives null. Otherwise the object is serialised by its runtime class and parsed back as
     * the given type, so fields Gson skips are lost, and strings pass through unescape on the way
     * back and may differ from the original.
     */
    public static <T> T clone(Object object, Type type) {
        if (object == null) return null;
        String json = toJson(object);
        return GsonUtils.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return mGson.toJson(src, typeOfSrc);
    }

    public static String toJson(JsonElement jsonElement) {
        return mGson.toJson(jsonElement);
    }
}
