package com.torlanor.yunyao.common.utils;

import android.content.Context;

import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.torlanor.yunyao.model.ServiceQueryResp;

/**
 * Map scale and tile-layer helpers.
 */
public class MapUtils {

    /** Largest scale (closest zoom) that the imagery layers are drawn at. */
    static final double MAX_SCALE = 1000;

    /** Screen pixels that a ground distance covers at the given map scale (1:scale). */
    public static Double metreToScreenPixel(double metre, double scale, Context context) {
        double dpi = context.getResources().getDisplayMetrics().xdpi;
        return metre / scale / 0.0254 * dpi;
    }

    public static int px2dip(Context context, double px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The layer, drawn down to a scale of 1:1000. */
    public static WebTiledLayer getDefaultWebTiledLayer(WebTiledLayer layer) {
        layer.setMaxScale(MAX_SCALE);
        return layer;
    }

    /** An imagery service layer, limited like the default ones. */
    public static WebTiledLayer getScaleWebTiledLayer(WebTiledLayer layer, ServiceQueryResp.ContentBean content) {
        return getDefaultWebTiledLayer(layer);
    }
}
