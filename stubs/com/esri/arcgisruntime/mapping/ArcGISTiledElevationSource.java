// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/** Elevation tiles from an image service or a local package; the stand-in reads no heights (the ground is at 0). */
public class ArcGISTiledElevationSource extends ElevationSource {
    private final String uri;

    public ArcGISTiledElevationSource(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected ArcGISRuntimeException doLoad() {
        return checkSource(uri);
    }
}
