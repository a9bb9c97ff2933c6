/*
 * Grabs one frame from a video on a new background thread per call and writes it as a JPEG to the
 * disk cache. The file is then posted to the listener on the main thread.
 */
package com.torlanor.yunyao.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.torlanor.yunyao.LWApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Cover image of a video (local file or URL), saved as a JPEG and handed back on the main thread.
 */
public class MediaUtils {

    public interface OnLoadVideoImageListener {
        void onLoadImage(String type, File file);
    }

    public static void getImageForVideo(String videoPath, OnLoadVideoImageListener listener) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Paths starting with "http" go through the overload that takes headers and opens
                // them as remote sources. Anything else is read as a local file path.
                if (videoPath.startsWith("http")) {
                    retriever.setDataSource(videoPath, new HashMap<>());
                } else {
                    retriever.setDataSource(videoPath);
                }
                Bitmap frame = retriever.getFrameAtTime();
                // With no frame the method ends without calling the listener. So does any
                // exception below, which is only logged.
                if (frame == null) {
                    return;
                }
                // The name comes from the path's hash, so repeat calls for one video overwrite the
                // same file.
                File file = new File(SDCardUtil.getDiskCacheDir(LWApplication.getInstance()),
                        "video_" + Integer.toHexString(videoPath.hashCode()) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                new Handler(Looper.getMainLooper()).post(() -> listener.onLoadImage("image/jpeg", file));
            } catch (Exception e) {
                LogUtil.e("MediaUtils", e.getMessage());
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
