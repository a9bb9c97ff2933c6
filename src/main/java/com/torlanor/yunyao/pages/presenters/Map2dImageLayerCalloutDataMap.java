package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

/**
 * Callout data: the geometry, the formatted attributes, and isOffline given as the string "0".
 */
class Map2dImageLayerCalloutDataMap extends HashMap<String, Object>  {
 final Geometry geometry;

    final Map formttedMap;

    Map2dImageLayerFeatureRunnable outer;

    Map2dImageLayerCalloutDataMap(Map2dImageLayerFeatureRunnable outer, Geometry geometry, Map formttedMap) {
        this.outer = outer;
        this.geometry = geometry;
        this.formttedMap = formttedMap;

        put("geometry", geometry);
        put("attributes", formttedMap);
        put("isOffline", "0");
    }
}
