package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.torlanor.yunyao.common.AppConfig;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of the image cache and of the offline maps, and clearing of the image cache.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /** Size of Glide's disk cache, e.g. "1.25MB". */
    public String getCacheSize(Context context) {
        return formatSize(folderSize(Glide.getPhotoCacheDir(context)));
    }

    /** Size of the downloaded 2D and 3D offline maps. */
    public String getOfflineMapSize(Context context) {
        String root = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/";
        return formatSize(folderSize(new File(root + AppConfig.LOCAL_DITU_2D_DIR))
                + folderSize(new File(root + AppConfig.LOCAL_DITU_3D_DIR)));
    }

    /** Clears Glide's memory cache (on the main thread) and its disk cache (on a worker). */
    public void clearImageAllCache(Context context) {
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
            new Thread(() -> Glide.get(app).clearDiskCache()).start();
        } else {
            Glide.get(app).clearDiskCache();
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        return String.format(Locale.CHINA, "%.2fMB", bytes / 1024.0 / 1024.0);
    }
}
