// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: boolean flags
// kept in the application's shared preferences (file "picture_sp").
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("picture_sp", Context.MODE_PRIVATE);
    }

    /** The callers pass no Context, so the running Application is asked for. */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new SPUtils(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
