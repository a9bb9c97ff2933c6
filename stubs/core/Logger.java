// Stand-in for the antenna device SDK (package core, not served), written for this project: the RTK
// antenna is a device and is not rebuilt here, so no antenna ever connects and no device data is
// made up; the SDK's log, written to the Android log under Constant.TAG.
package core;

import android.util.Log;

import com.cyrovik.sdk.out.data.Constant;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    /** level is an android.util.Log priority (2 verbose, 3 debug, ...). */
    public void log(int level, String message) {
        Log.println(level, Constant.TAG, message);
    }
}
