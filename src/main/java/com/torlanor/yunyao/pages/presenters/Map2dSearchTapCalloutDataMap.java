/*
 * Builds a raw HashMap prefilled with the "geometry" and "attributes" keys, the same data keys
 * that callout setDatas calls receive. The constructor also keeps the runnable, geometry and
 * attributes as fields.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

class Map2dSearchTapCalloutDataMap extends HashMap {
    final Runnable resultRunnable;
    final Geometry geometry;
    final Map attributes;

    Map2dSearchTapCalloutDataMap(Runnable resultRunnable, Geometry geometry, Map attributes) {
        super();
        this.resultRunnable = resultRunnable;
        this.geometry = geometry;
        this.attributes = attributes;
        this.put("geometry", geometry);
        this.put("attributes", attributes);
    }
}
