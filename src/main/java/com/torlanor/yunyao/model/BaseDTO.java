/*
 * Base for transfer objects that converts itself to a map in two ways. toJson goes through JSON
 * text. toMap works as in BaseBean, reading the runtime class's declared fields and then its
 * direct superclass's. toMap accepts either BaseBean.ParamsName or its own ParamsName to rename
 * keys, keeps the map in params for toString, and skips null fields.
 */
package com.torlanor.yunyao.model;

import com.google.gson.Gson;
import com.torlanor.yunyao.common.utils.JsonUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseDTO {
    private Map params;

    /**
     * This is a separate annotation type from BaseBean.ParamsName, and toMap checks both.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.METHOD})
    public @interface ParamsName {
        String value();
    }

    /**
     * Gson reads the JSON into a raw HashMap, so every number comes back as a Double and nested
     * objects come back as maps; a field holding 5 reads back as 5.0.
     */
    public HashMap toJson(){
        String json= JsonUtil.objectToJson(this);
        Gson gson=new Gson();
        return gson.fromJson(json,HashMap.class);
    }

    public Map toMap() {
        Class clazz = getClass();
        Class superClazz = clazz.getSuperclass();
        Field[] fields = clazz.getDeclaredFields();
        Field[] superFields = superClazz.getDeclaredFields();
        // With no declared fields, the shared immutable empty map is returned and params is not
        // touched.
        if (fields != null && fields.length != 0) {
            params = new HashMap();
            try {
                for (Field field : fields) {
                    // setAccessible comes before get so that private subclass fields can be read.
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        // Looks up BaseBean.ParamsName, then BaseDTO.ParamsName. Fields tagged with
                        // neither fall back to their field name.
                        BaseBean.ParamsName paramsName = field.getAnnotation(BaseBean.ParamsName.class);
                        ParamsName ownName = field.getAnnotation(ParamsName.class);
                        String key = paramsName != null ? paramsName.value()
                                : ownName != null ? ownName.value() : field.getName();
                        if (field.get(this) != null) {
                            params.put(key, String.valueOf(field.get(this)));
                        } else {
                            params.put(key, "null");
                        }
                    }
                }
                for (Field field : superFields) {
                    // get runs before setAccessible here, so an unreachable superclass field
                    // throws IllegalAccessException; the catch logs it and keeps what was already
                    // collected.
                    if (field.get(this) != null) {
                        field.setAccessible(true);
                        BaseBean.ParamsName paramsName = field.getAnnotation(BaseBean.ParamsName.class);
                        ParamsName ownName = field.getAnnotation(ParamsName.class);
                        String key = paramsName != null ? paramsName.value()
                                : ownName != null ? ownName.value() : field.getName();
                        if (field.get(this) != null) {
                            params.put(key, String.valueOf(field.get(this)));
                        } else {
                            params.put(key, "null");
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return params;
        }
        return Collections.EMPTY_MAP;
    }

    @Override
    public String toString() {
        // Shows the map from the most recent toMap call, or "null" before the first one.
        return params == null ? "null" : params.toString();
    }

}
