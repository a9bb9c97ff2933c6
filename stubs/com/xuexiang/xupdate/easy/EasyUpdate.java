// Stand-in for XUpdate's EasyUpdate (com.xuexiang.xupdate.easy), written for this project: reads
// the update JSON (XUpdate's default fields: UpdateStatus, VersionCode, VersionName, ModifyContent,
// DownloadUrl) from the given URL on a background thread and, when it names a newer version code
// than the installed one, offers it in a dialog whose confirm button opens the download URL.
package com.xuexiang.xupdate.easy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class EasyUpdate {
    private static final String TAG = "EasyUpdate";

    private EasyUpdate() {
    }

    public static void checkUpdate(Context context, String updateUrl) {
        new Thread(() -> {
            try {
                JSONObject json = new JSONObject(read(updateUrl));
                long installed = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                if (json.optInt("UpdateStatus", 1) == 0 || json.optLong("VersionCode") <= installed) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> offer(context, json));
            } catch (Exception e) {
                Log.e(TAG, "update check failed: " + updateUrl, e);
            }
        }, "easy-update").start();
    }

    private static String read(String updateUrl) throws java.io.IOException {
        try (InputStream in = new URL(updateUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static void offer(Context context, JSONObject json) {
        String downloadUrl = json.optString("DownloadUrl");
        new AlertDialog.Builder(context)
                .setTitle("是否升级到" + json.optString("VersionName") + "版本？")
                .setMessage(json.optString("ModifyContent"))
                .setPositiveButton("升级", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
