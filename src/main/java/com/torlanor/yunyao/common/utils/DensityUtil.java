package com.torlanor.yunyao.common.utils;

import android.content.Context;

/**
 * dp to pixels with the context's density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
