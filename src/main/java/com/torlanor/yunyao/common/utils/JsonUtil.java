package com.torlanor.yunyao.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * JSON through Gson, used by the ObjectBox converters, request bodies and attribute maps.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /** The object's fields (or a map's entries) as a map, through its JSON form. */
    public static <K, V> HashMap<K, V> objectToMap(Object object) {
        if (object == null) {
            return new HashMap<>();
        }
        return gson.fromJson(gson.toJson(object), new TypeToken<HashMap<K, V>>() {
        }.getType());
    }
}
