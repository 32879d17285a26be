/*
 * Fills an entity from a JSON object by reflection. For each declared field it finds a setter
 * named "set" plus the capitalised field name and converts the JSON value by type. A field whose
 * type equals fileType is parsed recursively as a nested object. A List or ArrayList field is
 * parsed through getListBeanFromJson when its element class has fileType's simple name; otherwise
 * one key is collected from each array element. Other fields pass strings, money-formatted floats
 * or doubles, or ints converted by EntityDataUtil. A failure on one field or one element is
 * printed and skipped, so a partly filled object can come back. Only a bad top-level JSON string
 * or failed instantiation reaches the caller.
 */
package md.Application.Print.utils;

import Bussiness.FormatMoney;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.EntityDataUtil;

/**
 * json 转 实体
 */
@SuppressLint("DefaultLocale")
public class JsonStringToObject {

    /**
     * entity needs an accessible no-arg constructor. Recursive calls pass null as fileType, so
     * only one level of the nested type gets the special handling.
     */
    public <T> T getBeanFromJson(Class<?> entity, Class<?> fileType, String jsonString) throws Exception {
        T obj = null;

        try {
            Object sumObj;
            // JSON对象
            JSONObject jsonObject = new JSONObject(jsonString);
            obj = (T) entity.newInstance();
            // 获取类的字段
            Field[] fields = entity.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                try {
                    Field field = fields[i];
                    // 获取字段类型
                    String fielType = field.getType().toString();
                    // 获取字段名
                    String fileName = field.getName();
                    // Types are compared by their toString form, for example "class a.b.Item", so
                    // the match is exact and by declared type.
                    if (fileType != null && fielType.equals(fileType.toString())) {
                        sumObj = getBeanFromJson(fileType, null, jsonObject.getString(fileName));
                        Method m = getMethod(fileName, entity);
                        m.invoke(obj, sumObj);
                    } else {
                        // Only fields declared exactly as List or ArrayList take this branch;
                        // other collection types go to the setter branch below.
                        if (fielType.equals("interface java.util.List") || fielType.equals("class java.util.ArrayList")) {
                            Method m = getMethod(fileName, entity);
                            Type fc = field.getGenericType();

                            // 泛型参数的类型
                            ParameterizedType pt = (ParameterizedType) fc;
                            // The first type argument names the element class. A raw List field
                            // fails this cast, and the catch below skips that field.
                            Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
                            String className = genericClazz.getSimpleName();

                            if (className.equals(fileType.getSimpleName())) {
                                List<?> listbean = getListBeanFromJson(fileType, null,
                                        jsonObject.getString(fileName));
                                m.invoke(obj, listbean);
                            } else {

                                // The element class's simple name is used as the JSON key. For a
                                // List<String> field, each array element must be an object, and
                                // its value under "String" is collected.
                                List<String> values = getListFromJson(jsonObject.getString(fileName), className);
                                m.invoke(obj, values);
                            }
                        } else {
                            Method m = getMethod(fileName, entity);
                            // The setter's first parameter type chooses the conversion. A field
                            // with no matching setter leaves m null, so this line throws and the
                            // field is skipped.
                            String methodType = m.getParameterTypes()[0].getSimpleName();
                            String methodObj = jsonObject.getString(fileName);
                            if (methodType.equals("String")) {
                                m.invoke(obj, new Object[]{jsonObject.getString(fileName)});
                            } else if (methodType.equals("Float") || methodType.equals("float")) {
                                // double价格格式化
                                float formatsum = (float) FormatMoney
                                        .formatePrice(Double.parseDouble(methodObj));
                                m.invoke(obj, formatsum);
                            } else if (methodType.equals("Integer") || methodType.equals("int")) {
                                int formatsum = EntityDataUtil
                                        .changeStrToInt(methodObj);
                                m.invoke(obj, new Object[]{formatsum});
                            } else if (methodType.equals("Double") || methodType.equals("double")) {
                                // double价格格式化
                                double formatsum = FormatMoney.formatePrice(Double.parseDouble(methodObj));
                                m.invoke(obj, formatsum);
                            } else {
                                // Any other parameter type receives the raw string. If invoke then
                                // fails, the catch skips the field.
                                m.invoke(obj, new Object[]{jsonObject.getString(fileName)});
                            }

                        }
                    }
                } catch (Exception e) {
                    // The field keeps whatever value the no-arg constructor gave it.
                    System.out.println("JsonToObject中的getBeanFromJson方法，在将json解析为实体对象时出现异常");
                }
            }

        } catch (Exception e) {
            throw e;
        }
        return obj;
    }

    /**
     * Each array element must be a JSONObject. An element that is not, or that lacks keyFormat, is
     * skipped, so the list can be shorter than the array.
     */
    private <T> List<T> getListFromJson(String listString, String keyFormat) throws Exception {
        List<T> list = new ArrayList<T>();
        try {
            // JSON数组
            JSONArray jsonArray = new JSONArray(listString);

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // JSON对象
                    JSONObject tmpData = (JSONObject) jsonArray.get(i);

                    T value = (T) tmpData.get(keyFormat);
                    list.add(value);

                } catch (Exception e) {
                    System.out.println("JsonToObject中的getListBeanFromJson方法，在将json解析为List对象时出现异常");
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return list;
    }

    @SuppressLint("DefaultLocale")
    private Method getMethod(String fieldName, Class<?> entity) throws Exception {
        Method method = null;
        try {
            String format_h = fieldName.substring(0, 1);
            String format_t = fieldName.substring(1);
            // 属性方法
            Method[] methods = entity.getDeclaredMethods();
            // "set属性名"
            String modify_name = "set" + format_h.toUpperCase() + format_t;

            for (int i = 0; i < methods.length; i++) {
                Method m1 = methods[i];
                String methodName = m1.getName();
                if (modify_name.equals(methodName)) {
                    // Class.getMethod finds only public methods, so a non-public setter throws
                    // here and is rethrown below.
                    method = entity.getMethod(methodName, m1.getParameterTypes());
                    break;
                }
            }

        } catch (Exception e) {
            // Rethrown as a plain Exception that keeps only the message, not the original type.
            throw new Exception(e.getMessage());

        }
        return method;
    }

    /**
     * Each array element is parsed by getBeanFromJson with the same fileType. Elements that fail
     * are printed and left out, so the result can be shorter than the array.
     */
    public <T> List<T> getListBeanFromJson(Class<?> entity, Class<?> fileType, String jsonString) throws Exception {
        List<T> list = new ArrayList<T>();
        try {
            // JSON数组
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // JSON对象
                    JSONObject tmpData = (JSONObject) jsonArray.get(i);
                    T bean = (T) getBeanFromJson(entity, fileType, tmpData.toString());

                    list.add(bean);

                } catch (Exception e) {
                    System.out.println("JsonToObject中的getListBeanFromJson方法，在将json解析为List对象时出现异常");
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return list;
    }

}
