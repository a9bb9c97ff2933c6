package com.torlanor.yunyao.common.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshot of the map: exported by the map view, saved as a PNG, handed back on the main
 * thread with its file path.
 */
public class ShotUtils {

    public interface ShotCallback {
        void onShotComplete(Bitmap bitmap, String filePath);
    }

    /** Saves to filePath, or to the app's cache folder when it is null. */
    public static void captureScreenshotAsync(MapView mapView, String filePath, ShotCallback callback) {
        ListenableFuture<Bitmap> future = mapView.exportImageAsync();
        future.addDoneListener(() -> {
            try {
                Bitmap bitmap = future.get();
                String path = filePath != null ? filePath
                        : new File(SDCardUtil.getDiskCacheDir(mapView.getContext()), "shot_" + System.currentTimeMillis() + ".png").getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                new Handler(Looper.getMainLooper()).post(() -> callback.onShotComplete(bitmap, path));
            } catch (Exception e) {
                LogUtil.e("ShotUtils", e.getMessage());
            }
        });
    }
}
