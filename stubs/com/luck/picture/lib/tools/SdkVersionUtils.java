// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {

    /** True on Android Q (API 29) and later, where shared storage is read through content Uris. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
