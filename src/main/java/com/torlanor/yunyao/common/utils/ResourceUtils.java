package com.torlanor.yunyao.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a bundled asset into the app's cache folder.
 */
public class ResourceUtils {

    /**
     * Copies assets/fileName to &lt;cache dir&gt;/dir/fileName unless it is already there; false
     * when the asset cannot be read or written.
     */
    public static boolean copyAssetAndWrite(Context context, String dir, String fileName) {
        File folder = new File(SDCardUtil.getDiskCacheDir(context), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File target = new File(folder, fileName);
        if (target.exists() && target.length() > 0) {
            return true;
        }
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ResourceUtils", e.getMessage());
            target.delete();
            return false;
        }
    }
}
