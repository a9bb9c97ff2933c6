// Stand-in for KLog (com.socks.library), written for this project: static logging helpers that
// write to android.util.Log. Without a tag the caller's class name is the tag; with a tag, the
// remaining arguments are joined into the message.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private KLog() {
    }

    public static void d(Object msg) {
        Log.d(callerTag(), String.valueOf(msg));
    }

    public static void d(String tag, Object... objects) {
        Log.d(tag, join(objects));
    }

    public static void i(Object msg) {
        Log.i(callerTag(), String.valueOf(msg));
    }

    public static void i(String tag, Object... objects) {
        Log.i(tag, join(objects));
    }

    public static void e(Object msg) {
        Log.e(callerTag(), String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        Log.e(tag, join(objects));
    }

    private static String join(Object... objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(objects[i]);
        }
        return sb.toString();
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 2 ? stack[2].getClassName() : "KLog";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
