/*
 * Bundles a tapped feature's geometry and formatted attributes into a map for the callout view,
 * under the keys geometry, attributes and isOffline.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

class GroupLayerCalloutDataMap extends HashMap<String, Object> {
    final GroupLayerFeatureLayerCalloutRunnable calloutRunnable;
    final Geometry geometry;
    /**
     * Raw Map type; it is stored unchanged under the attributes key.
     */
    final Map formattedMap;

    GroupLayerCalloutDataMap(GroupLayerFeatureLayerCalloutRunnable calloutRunnable, Geometry geometry, Map formattedMap) {
        this.calloutRunnable = calloutRunnable;
        this.geometry = geometry;
        this.formattedMap = formattedMap;
        put("geometry", geometry);
        put("attributes", formattedMap);
        put("isOffline", "0");
    }
}
