package com.torlanor.yunyao.common.utils;

/**
 * Web Mercator zoom level (0-23) of a map scale: the level whose scale is nearest on a log scale.
 */
public class LevelsUtils {

    /** Scale of level 0 at 96 dpi; each level halves it. */
    static final double LEVEL0_SCALE = 591657527.591555;

    public static int getCurLevel(double scale) {
        if (scale <= 0) {
            return 23;
        }
        long level = Math.round(Math.log(LEVEL0_SCALE / scale) / Math.log(2));
        return (int) Math.max(0, Math.min(23, level));
    }
}
