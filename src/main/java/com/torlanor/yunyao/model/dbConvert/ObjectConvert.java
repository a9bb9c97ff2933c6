/*
 * ObjectBox property converter for a List<Object> kept as JSON text. Writing goes through
 * JsonUtil, while reading uses Gson with a TypeToken so the generic list type survives erasure.
 */
package com.torlanor.yunyao.model.dbConvert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.common.utils.JsonUtil;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

public class ObjectConvert implements PropertyConverter<List<Object>, String>{
    @Override
    public List<Object> convertToEntityProperty(String databaseValue) {
        Type listType = new TypeToken<List<Object>>(){}.getType();
        Gson gson = new Gson();
        // Gson fills untyped elements with its default types, so numbers come back as Double.
        List<Object> sortInfos = gson.fromJson(databaseValue, listType);

        return sortInfos;
    }

    @Override
    public String convertToDatabaseValue(List<Object> sortInfos) {
        return JsonUtil.objectToJson(sortInfos);
    }
}
