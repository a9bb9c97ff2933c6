/*
 * Downloads the file at a URL with OkGo and, once it is saved, passes the file's absolute path and
 * the caller's listener to MediaUtils.getImageForVideo. On failure the listener is not called, and
 * the error is only logged.
 */
package com.torlanor.yunyao.common.utils;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class DownloadVideoUtils {

    private static final String TAG = "DownloadVideoUtils";

    public static void downloadVideo(String url, final MediaUtils.OnLoadVideoImageListener onLoadVideoImageListener){
        // The URL is also the request tag, so OkGo calls that take a tag can find or cancel this
        // download by the same URL string.
        OkGo.<File>get(url).tag(url).execute(new FileCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                MediaUtils.getImageForVideo(response.body().getAbsolutePath(), onLoadVideoImageListener);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Log.d(TAG, "onError: "+response.body());
            }
        });
    }

}
