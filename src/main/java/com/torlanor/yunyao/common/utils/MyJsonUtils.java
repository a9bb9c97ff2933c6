package com.torlanor.yunyao.common.utils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;

import java.util.List;

/**
 * JSON through fastjson2, as the callers' JSONObject and JSONArray types are fastjson2's. Beans
 * are read with smart matching, so a key such as "operator_geometry" fills operatorGeometry.
 */
public class MyJsonUtils {

    public static Object parse(String text) {
        return JSON.parse(text);
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz, JSONReader.Feature.SupportSmartMatch);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz, JSONReader.Feature.SupportSmartMatch);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
