/*
 * Stores each value with the setter matching its runtime type and reads it with the getter
 * matching the default's type, so writes and reads of one key must use one type. The overloads
 * without a context use the application instance.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanor.yunyao.LWApplication;

/**
 * The app's settings in one SharedPreferences file. A value is read back with the type of the
 * default given (String, Boolean, Integer, Float, Long); callers cast the returned Object.
 */
public class PreferencesUtil {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        put(LWApplication.getInstance(), key, value);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString, e.g. Double 1.5 becomes "1.5" and reads
            // back only as a String. A null value makes putString remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes the file in the background, so a get right after
        // the put sees the value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        return get(LWApplication.getInstance(), key, defaultValue);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            // If the key holds another type, SharedPreferences throws ClassCastException, e.g.
            // put(key, 5) followed by get(key, 5L).
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /** Removes every stored value. */
    public static void clearValues(Context context) {
        sp(context).edit().clear().apply();
    }
}
