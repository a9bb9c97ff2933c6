package com.torlanor.yunyao.common.utils;

/**
 * The map scales at which clustered spots are requested from the server (zoom levels 8 to 16),
 * and which of them belongs to a map scale.
 */
public class ClusterLevelUtils {

    public static final double[] LEVEL_LIST = {
            2311162.217155, 1155581.108577, 577790.554289, 288895.277144, 144447.638572,
            72223.819286, 36111.909643, 18055.954822, 9027.977411};

    /**
     * Cluster level of a map scale, as the map fragments read it: 1 for the nearest scale of
     * LEVEL_LIST (and closer ones: every mark shows), counting up to LEVEL_LIST.length for the
     * coarsest (on a log scale).
     */
    public static int getCurLevel(double scale) {
        int best = 0;
        double bestDiff = Double.MAX_VALUE;
        for (int i = 0; i < LEVEL_LIST.length; i++) {
            double diff = Math.abs(Math.log(scale / LEVEL_LIST[i]));
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return LEVEL_LIST.length - best;
    }
}
