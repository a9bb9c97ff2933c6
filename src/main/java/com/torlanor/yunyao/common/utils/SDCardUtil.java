package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache folders: on external storage when mounted, else internal.
 */
public class SDCardUtil {

    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /** Folder for downloaded data files, created when missing. */
    public static String getDataCachePath(Context context) {
        File dir = new File(getDiskCacheDir(context), "data");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
