package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

/**
 * A callout data map with exactly two keys, "geometry" and "attributes", read by
 * FileCalloutView.setDatas.
 */
class MainMap2dFragmentPresenter$7$9$2 extends HashMap {
    final MainMap2dFragmentPresenter$7$9 parent;
    final Geometry geometry;
    final Map attributes;

    MainMap2dFragmentPresenter$7$9$2(final MainMap2dFragmentPresenter$7$9 parent, final Geometry geometry, final Map attributes) {
        super();
        this.parent = parent;
        this.geometry = geometry;
        this.attributes = attributes;
        this.put("geometry", this.geometry);
        this.put("attributes", this.attributes);
    }
}
