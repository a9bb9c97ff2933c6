/*
 * Builds an ArcGIS web tiled layer from one of four URL templates held in AppConfig.
 */
package com.torlanor.yunyao.common.utils;

import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.torlanor.yunyao.common.AppConfig;

import java.util.Arrays;

/**
 * Google tile layers (imagery, roads, terrain, labels) as web tiled layers over mt0-mt3.
 */
public class GoogleTiteLayer {

    public enum Type {
        IMAGE(AppConfig.Layers.GOOGLE_IMG),
        VECTOR(AppConfig.Layers.GOOGLE_VEC),
        TERRAIN(AppConfig.Layers.GOOGLE_TER),
        ANNOTATION(AppConfig.Layers.GOOGLE_ANO);

        final String url;

        Type(String url) {
            this.url = url;
        }
    }

    public static WebTiledLayer createWebTiteLayer(Type type) {
        // ArcGIS fills the template's subdomain part from these four names and spreads tile
        // requests over them.
        return new WebTiledLayer(type.url, Arrays.asList("mt0", "mt1", "mt2", "mt3"));
    }
}
