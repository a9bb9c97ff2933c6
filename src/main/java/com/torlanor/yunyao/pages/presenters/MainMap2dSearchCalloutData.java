/*
 * Raw HashMap handed to a callout as its data. It starts with two entries, the search graphic's
 * geometry under "geometry" and its attributes map under "attributes", both stored by reference
 * and also kept as fields.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

class MainMap2dSearchCalloutData extends HashMap {
    final MainMap2dSearchResultRunnable parent;
    final Geometry geometry;
    final Map attributes;

    MainMap2dSearchCalloutData(final MainMap2dSearchResultRunnable parent, final Geometry geometry, final Map attributes) {
        super();
        this.parent = parent;
        this.geometry = geometry;
        this.attributes = attributes;
        this.put("geometry", this.geometry);
        this.put("attributes", this.attributes);
    }
}
