/*
 * Builds the main callout's data map from a visible-layer query result. Geometry and formatted
 * attributes go under "geometry" and "attributes", and "isOffline" is fixed at "0" for these
 * online results.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

class MainMap2dVisibleFeatureLayerCalloutData extends HashMap {
    MainMap2dVisibleFeatureLayerCalloutData(MainMap2dVisibleFeatureLayerRunnable parent, Geometry geometry, Map formattedMap) {
        this.parent = parent;
        this.geometry = geometry;
        this.formattedMap = formattedMap;
        this.put("geometry", this.geometry);
        this.put("attributes", this.formattedMap);
        this.put("isOffline", "0");
    }

    final MainMap2dVisibleFeatureLayerRunnable parent;
    final Geometry geometry;
    final Map formattedMap;
}
