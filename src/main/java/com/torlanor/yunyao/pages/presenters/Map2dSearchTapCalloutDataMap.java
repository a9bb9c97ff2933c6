package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

/**
 * A data map with the keys "geometry" and "attributes", the same keys used for
 * fileCalloutView.setDatas.
 */
class Map2dSearchTapCalloutDataMap extends HashMap {
    final Runnable parent;
    final Geometry geometry;
    final Map attributes;

    Map2dSearchTapCalloutDataMap(Runnable parent, Geometry geometry, Map attributes) {
        super();
        this.parent = parent;
        this.geometry = geometry;
        this.attributes = attributes;
        this.put("geometry", geometry);
        this.put("attributes", attributes);
    }
}
