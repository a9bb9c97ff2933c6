// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The features a query found. */
public class FeatureQueryResult implements Iterable<Feature> {
    private final List<Feature> features;

    FeatureQueryResult(List<Feature> features) {
        this.features = Collections.unmodifiableList(features);
    }

    @Override
    public Iterator<Feature> iterator() {
        return features.iterator();
    }
}
