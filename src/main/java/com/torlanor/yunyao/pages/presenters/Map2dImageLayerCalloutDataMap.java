/*
 * Packs one tapped feature for Map2dImageLayerFeatureRunnable.run, which passes it straight to the
 * callout's setDatas.
 */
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

    Map2dImageLayerFeatureRunnable featureRunnable;

    Map2dImageLayerCalloutDataMap(Map2dImageLayerFeatureRunnable featureRunnable, Geometry geometry, Map formttedMap) {
        this.featureRunnable = featureRunnable;
        this.geometry = geometry;
        this.formttedMap = formttedMap;

        // These entries hold the same objects as the fields, not copies, so later edits to
        // formttedMap also show in the attributes entry.
        put("geometry", geometry);
        put("attributes", formttedMap);
        put("isOffline", "0");
    }
}
