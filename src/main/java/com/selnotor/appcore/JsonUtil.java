package com.selnotor.appcore;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Maps JSON objects to and from plain records, by {@link JsonField} name or by field name.
 */
public class JsonUtil {

    private static String nameOf(Field field) {
        JsonField annotation = field.getAnnotation(JsonField.class);
        return annotation != null ? annotation.name() : field.getName();
    }

    private static boolean mapped(Field field) {
        int mod = field.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic();
    }

    public static <T> T fromJson(String json, Class<T> type) throws Exception {
        return fromJson(new JSONObject(json), type);
    }

    public static <T> T fromJson(JSONObject jo, Class<T> type) throws Exception {
        T result = type.getDeclaredConstructor().newInstance();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = nameOf(field);
                if (!mapped(field) || !jo.has(name) || jo.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(result, jo.getInt(name));
                } else if (t == long.class || t == Long.class) {
                    field.set(result, jo.getLong(name));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(result, jo.getBoolean(name));
                } else if (t == float.class || t == Float.class) {
                    field.set(result, (float) jo.getDouble(name));
                } else if (t == String.class) {
                    field.set(result, jo.getString(name));
                }
            }
        }
        return result;
    }

    public static String toJson(Object object) throws JSONException, IllegalAccessException {
        JSONObject jo = new JSONObject();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (mapped(field)) {
                    field.setAccessible(true);
                    jo.put(nameOf(field), field.get(object));
                }
            }
        }
        return jo.toString();
    }
}
