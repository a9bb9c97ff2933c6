/*
 * Reports no network for a null context; otherwise returns what NetWorkUtils.isNetworkConnected
 * reports.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;

/**
 * Whether a network is available.
 */
public class NetWorkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetWorkUtils.isNetworkConnected(context);
    }
}
