// Stand-in for OkGo 3.x (com.lzy.okgo.utils.HttpUtils), written for this project.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {
    /** Posts the runnable to the Android main thread. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
