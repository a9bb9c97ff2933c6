// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.LinkedHashMap;
import java.util.Map;

/** A row of a feature table: attributes and a geometry. */
public class Feature implements GeoElement {
    private final FeatureTable featureTable;
    private final Map<String, Object> attributes;
    private Geometry geometry;

    Feature(FeatureTable featureTable, Map<String, Object> attributes, Geometry geometry) {
        this.featureTable = featureTable;
        this.attributes = new LinkedHashMap<>(attributes);
        this.geometry = geometry;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }
}
