/*
 * Reports whether a package is installed by asking the package manager for its info.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-app checks.
 */
public class AppUtil {

    public static boolean hasAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
