package com.telnedex.library.util;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * JSON text to objects and back, with Gson like the gateway.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /** The object of the JSON text; null for null or empty text. */
    public static <T> T json2entity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /** The object held in o: JSON text, a parsed JSON element, or any object of the same fields. */
    public static <T> T obj2entity(Object o, Class<T> clazz) {
        if (o == null) {
            return null;
        }
        if (o instanceof String) {
            return gson.fromJson((String) o, clazz);
        }
        if (o instanceof JsonElement) {
            return gson.fromJson((JsonElement) o, clazz);
        }
        return gson.fromJson(gson.toJson(o), clazz);
    }

    /** Compact JSON text of the object. */
    public static String obj2Str(Object o) {
        return gson.toJson(o);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> json2list(String json, Class<T> clazz) {
        return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
