/*
 * Both methods use the system display density and round the result, e.g. 10 dp at density 2.75
 * gives 27.5, rounded to 28.
 */
package com.torlanor.yunyao.common.utils;

import android.content.res.Resources;

/**
 * dp to pixels with the screen's density.
 */
public class PixelUtils {

    public static int dpToPxWidth(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPxHeight(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
