// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.LoadableBase;

import java.util.LinkedHashMap;
import java.util.Map;

/** A mobile geodatabase file; it loads when the file exists. */
public class Geodatabase extends LoadableBase {
    private final String path;
    private final Map<String, GeodatabaseFeatureTable> tables = new LinkedHashMap<>();

    public Geodatabase(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public GeodatabaseFeatureTable getGeodatabaseFeatureTable(String tableName) {
        return tables.computeIfAbsent(tableName, n -> new GeodatabaseFeatureTable(this, n));
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return checkSource(path);
    }
}
