/*
 * Reads the screen size and converts dp to pixels, all from the display metrics of the given
 * context's resources.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel, for example 10dp at density 2.75 is 27.5, which becomes 28px.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
