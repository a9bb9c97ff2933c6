package com.torlanor.yunyao.common.utils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON through fastjson2, as the callers' JSONObject and JSONArray types are fastjson2's. Beans
 * are read from their fields as Gson reads them (no constructor or setter runs) and with smart
 * matching, so a key such as "operator_geometry" fills operatorGeometry. Maps hold numbers as
 * Double, as Gson's maps do.
 */
public class MyJsonUtils {

    public static Object parse(String text) {
        return JSON.parse(text);
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        if (clazz == Map.class || clazz == HashMap.class) {
            text = JSON.toJSONString(new Gson().fromJson(text, Map.class));
        }
        return JSON.parseObject(text, clazz, JSONReader.Feature.FieldBased, JSONReader.Feature.SupportSmartMatch, JSONReader.Feature.UseDoubleForDecimals);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz, JSONReader.Feature.FieldBased, JSONReader.Feature.SupportSmartMatch);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
