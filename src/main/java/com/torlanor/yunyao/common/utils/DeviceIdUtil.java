package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * A stable id of this device for the offline-map records: Android's ANDROID_ID.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
