// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

/** A local vector tile package (.vtpk). */
public class VectorTileCache {
    private final String path;

    public VectorTileCache(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
