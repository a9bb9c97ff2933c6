// Stand-in for a local crash safe-mode module (com.wanjian_local), written for this project: a
// default uncaught-exception handler that logs every crash. A crash of a background thread ends
// only that thread: the app keeps running and shows the error in a toast. A crash of the main thread
// goes on to the handler that was installed before (the process ends as usual).
package com.wanjian_local.support;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class DebugSafeModeUI {
    private static final String TAG = "DebugSafeModeUI";

    private DebugSafeModeUI() {
    }

    public static void init(Application application) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Handler main = new Handler(Looper.getMainLooper());
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "uncaught exception in " + thread.getName(), error);
            if (thread == Looper.getMainLooper().getThread()) {
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
                return;
            }
            main.post(() -> Toast.makeText(application, "线程 " + thread.getName() + " 崩溃: " + error,
                    Toast.LENGTH_LONG).show());
        });
    }
}
