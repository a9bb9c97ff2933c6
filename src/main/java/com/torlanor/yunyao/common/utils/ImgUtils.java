/*
 * Saves a bitmap as a JPEG in a folder on external storage, then broadcasts a media scan request
 * for the file so the gallery picks it up.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片

        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";


        File appDir = new File(storePath);
        // mkdir creates only the last directory level; if it fails, opening the stream throws
        // FileNotFoundException and the method returns false.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Millisecond timestamps keep names distinct unless two saves fall in the same
        // millisecond, in which case the later file overwrites the earlier one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess;
            try {
                // Quality is 60 on a 0 to 100 scale; this boolean is what the method returns, and
                // the scan broadcast is still sent when it is false.
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)); // 最后通知图库更新
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }


}
