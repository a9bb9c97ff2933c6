/*
 * Base class that turns a subclass's field values into a string map by reflection. toMap reads the
 * declared fields of the runtime class, then those of its direct superclass, and stores the result
 * in params. toString prints that stored map.
 */
package com.torlanor.yunyao.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseBean {
    private Map params;

    /**
     * Runtime retention lets getAnnotation see the tag while toMap runs; it may go on methods, but
     * toMap reads only fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.METHOD})
    public @interface ParamsName {
        String value();
    }

    /**
     * Skips null fields. Primitive fields are boxed and never null, so an int 0 is stored as "0";
     * classes above the direct superclass are not read.
     */
    public Map toMap() {
        Class clazz = getClass();
        Class superClazz = clazz.getSuperclass();
        Field[] fields = clazz.getDeclaredFields();
        Field[] superFields = superClazz.getDeclaredFields();
        // A class that declares no fields gets the shared immutable empty map, and params is left
        // as it was.
        if (fields != null && fields.length != 0) {
            params = new HashMap();
            try {
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        ParamsName paramsName = field.getAnnotation(ParamsName.class);
                        String key = paramsName == null ? field.getName() : paramsName.value();
                        if (field.get(this) != null) {
                            params.put(key, String.valueOf(field.get(this)));
                        } else {
                            params.put(key, "null");
                        }
                    }
                }
                for (Field field : superFields) {
                    // Here get runs before setAccessible, so a field that cannot be reached
                    // throws; the catch below logs it and returns the entries collected up to that
                    // point.
                    if (field.get(this) != null) {
                        field.setAccessible(true);
                        ParamsName paramsName = field.getAnnotation(ParamsName.class);
                        String key = paramsName == null ? field.getName() : paramsName.value();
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
        // Reflects the last toMap call and prints "null" until toMap has run once.
        return params == null ? "null" : params.toString();
    }

}
