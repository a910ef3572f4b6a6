/*
 * Maps between org.json values and plain Java objects by reflection on field names. Reading goes
 * from fromJsonString or fromJsonArrayString into fromJsonObject, which creates the target with
 * its no-argument constructor and fills fields key by key, recursing into nested objects and List
 * fields and turning scalars into field types through convertValue. Writing goes the other way
 * through toJsonObject and toJsonArray, which walk declared fields and use isPrimitiveName to
 * decide whether a value is stored as is. Most parse and reflection errors are printed and
 * swallowed, so callers see null, an empty list or a partly filled object.
 */
package com.teltezo.baselibrary.image;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage:
 * User user = JsonUtils.fromJsonString(User.class, jsonStr);
 * List<User> users = JsonUtils.fromJsonArrayString(User.class, jsonArrStr);
 * JSONObject jsonObject = JsonUtils.toJsonObject(new User(...));
 * JSONArray jsonArray = JsonUtils.toJsonArray(users);
 */
public class JsonUtils {
    /**
     * Type names joined with no separator; isPrimitiveName searches this as plain text.
     */
    private final static String PRIMITIVE_TYPE_NAMES = String.class.getName() +
            char.class.getName() +
            Integer.class.getName() +
            int.class.getName() +
            Short.class.getName() +
            short.class.getName() +
            Byte.class.getName() +
            byte.class.getName() +
            Long.class.getName() +
            long.class.getName() +
            Boolean.class.getName() +
            boolean.class.getName() +
            Float.class.getName() +
            float.class.getName() +
            Double.class.getName() +
            double.class.getName();

    /**
     * Returns null for a null jsonObj or when clazz cannot be instantiated. A caught error ends
     * the loop, leaving t with only the fields set before it.
     */
    public static <T> T fromJsonObject(Class<T> clazz, JSONObject jsonObj) {
        T t = null;
        if (jsonObj != null) {
            try {
                t = clazz.newInstance();
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = jsonObj.get(key);
                    if (obj instanceof JSONObject) {
                        try {
                            JSONObject jo = (JSONObject) obj;
                            // Nested objects match only fields declared on clazz itself; a key
                            // with no such field is skipped silently.
                            Field field = clazz.getDeclaredField(key);
                            field.setAccessible(true);
                            obj = fromJsonObject(field.getType(), jo);
                            field.set(t, obj);
                        } catch (NoSuchFieldException e) {
                        }
                    } else if (obj instanceof JSONArray) {
                        try {
                            // array
                            JSONArray ja = (JSONArray) obj;
                            Field field = clazz.getDeclaredField(key);
                            field.setAccessible(true);
                            Class<?> genericType = null;
                            Type fieldType = field.getGenericType();
                            // Only a parameterized field such as List<Item> yields an element
                            // type; a raw or array-typed field is skipped.
                            if (fieldType instanceof ParameterizedType) { //如果是泛型参数的类型
                                ParameterizedType pt = (ParameterizedType) fieldType;
                                genericType = (Class<?>) pt.getActualTypeArguments()[0]; //得到泛型里的class类型对象
                            }
                            if (genericType == null) {
                                continue;
                            }
                            obj = fromJsonArray(genericType, ja);
                            if (obj == null) {
                                continue;
                            }
                            // The value is an ArrayList, so the field's type must accept one.
                            field.set(t, obj);
                        } catch (NoSuchFieldException e) {
                        }
                    } else {
                        // Scalars, unlike nested values, are also looked up in superclasses.
                        // JSONObject.NULL becomes the text "null", which convertValue turns into
                        // the type's default. Non-numeric text for a numeric field throws
                        // NumberFormatException, caught below as IllegalArgumentException, which
                        // ends the loop.
                        Field field = findField(clazz, key);
                        obj = obj.toString();
                        if (field != null) {
                            field.set(t, convertValue(field.getType(), (String) obj));
                        } else {
                            Log.i("JsonUtils", "Filed not found:"+key);
                        }
                    }
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Returns an empty list when arrayString is not a valid JSON array.
     */
    public static <T> List<T> fromJsonArrayString(Class<T> clazz, String arrayString) {
        List<T> list = new ArrayList<T>();
        try {
            JSONArray jsonArray = new JSONArray(arrayString);
            list = fromJsonArray(clazz, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A missing or non-array field prints the error and yields an empty list.
     */
    public static <T> List<T> fromJsonArrayField(Class<T> clazz, String fieldName, JSONObject jsonObject) {
        List<T> list = new ArrayList<T>();
        if (jsonObject != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list = fromJsonArray(clazz, jsonArray);
        }
        return list;
    }

    /**
     * JSON objects become clazz instances and other items go through convertValue. Null results,
     * such as values of a type convertValue does not handle, are dropped, so the list can be
     * shorter than the array. Only JSONException is caught, so a number that fails to parse
     * propagates to the caller.
     */
    public static <T> List<T> fromJsonArray(Class<T> clazz, JSONArray jsonArray) {
        List<T> list = new ArrayList<T>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    if (obj instanceof JSONObject) {
                        obj = fromJsonObject(clazz, jsonArray.getJSONObject(i));
                    } else {
                        obj = convertValue(clazz, obj.toString());
                    }
                    if (obj != null) {
                        list.add((T) obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The first element's class decides for all: a name matched by isPrimitiveName puts every
     * element directly, otherwise each becomes a JSONObject. A null or empty list gives an empty
     * array.
     */
    public static JSONArray toJsonArray(List<?> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            if (isPrimitiveName(list.get(0).getClass().getName())) {
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(list.get(i));
                }
            } else {
                for (int j = 0; j < list.size(); j++) {
                    jsonArray.put(toJsonObject(list.get(j)));
                }
            }
        }
        return jsonArray;
    }

    /**
     * Walks only fields declared on t's own class, static ones included, never superclass fields.
     * Lists become arrays, primitive-name types go in as they are, enums by name and anything else
     * by recursion. An error on one field is printed and the rest still run.
     */
    public static <T> JSONObject toJsonObject(T t) {
        JSONObject jsonObject = new JSONObject();
        if (t != null) {
            Field[] fields = t.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                String key = fields[i].getName();
                Class<?> type = fields[i].getType();
                try {
                    Object object = fields[i].get(t);
                    // Matches only a field declared exactly as java.util.List; ArrayList or other
                    // collection types reach the recursive branch.
                    if (type.getName().equals("java.util.List")) {
                        object = toJsonArray((List) object);
                    } else if (isPrimitiveName(type.getName())) {
                        jsonObject.put(key, object);
                        continue;
                    } else if (type.isEnum()) {
                        object = object == null ? null : ((Enum<?>) object).name();
                    } else {
                        object = toJsonObject(object);
                    }
                    jsonObject.put(key, object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * A substring match: "int" and "long" match, and so does any fragment of the joined names.
     */
    public static boolean isPrimitiveName(String name) {
        return PRIMITIVE_TYPE_NAMES.indexOf(name) >= 0;
    }

    public static <T> T fromJsonString(Class<T> clazz, String jsonStr) {
        T t = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            t = fromJsonObject(clazz, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Parses value for String, char and the numeric and boolean types, boxed or primitive; any
     * other type returns null. The text "null" maps to "", 0, false or a space, and
     * convertValue(int.class, "42") gives 42. Numbers that fail to parse throw
     * NumberFormatException.
     */
    public static <T> T convertValue(Class<T> clazz, String value) {
        Object targetValue = null;
        String typeName = clazz.getName();
        if (typeName.equals(String.class.getName())) { // String
            if (value.equals("null")) {
                value = "";
            }
            targetValue = value;
        } else if (typeName.equals(Integer.class.getName())
                || typeName.equals(int.class.getName())) { // int
            if (value.equals("null")) {
                value = "0";
            }
            targetValue = Integer.valueOf(value);
        } else if (typeName.equals(Short.class.getName())
                || typeName.equals(short.class.getName())) { // short
            if (value.equals("null")) {
                value = "0";
            }
            targetValue = Short.valueOf(value);
        } else if (typeName.equals(Byte.class.getName())
                || typeName.equals(byte.class.getName())) { // byte
            if (value.equals("null")) {
                value = "0";
            }
            targetValue = Byte.valueOf(value);
        } else if (typeName.equals(Long.class.getName())
                || typeName.equals(long.class.getName())) { // long
            if (value.equals("null")) {
                value = "0";
            }
            targetValue = Long.valueOf(value);
        } else if (typeName.equals(Boolean.class.getName())
                || typeName.equals(boolean.class.getName())) { // boolean
            if (value.equals("null")) {
                value = "false";
            }
            targetValue = Boolean.valueOf(value);
        } else if (typeName.equals(Float.class.getName())
                || typeName.equals(float.class.getName())) { // float
            if (value.equals("null")) {
                value = "0";
            }
            targetValue = Float.valueOf(value);
        } else if (typeName.equals(char.class.getName())) { // char
            if (value.equals("null")) {
                value = " ";
            }
            targetValue = value.charAt(0);
        } else if (typeName.equals(Double.class.getName())
                || typeName.equals(double.class.getName())) { // double
            if (value.equals("null")) {
                value = "0";
            }
            targetValue = Double.parseDouble(value);
        }
        return (T) targetValue;
    }

    /**
     * Checks clazz, then each superclass in turn, until one declares fieldName; returns null when
     * none does.
     */
    private static Field findField(Class<?> clazz, String fieldName) {
        Field f = null;
        try {
            f = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException nsf) {
            //Ignore
        }
        if (f != null) {
            f.setAccessible(true);
        } else {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null) {
                return findField(superClass, fieldName);
            }
        }
        return f;
    }

}
