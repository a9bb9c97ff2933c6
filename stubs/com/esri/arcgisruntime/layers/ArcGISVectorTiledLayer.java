// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.VectorTileCache;

/** Vector tiles from a service or a local package. */
public class ArcGISVectorTiledLayer extends Layer {
    private final String uri;

    public ArcGISVectorTiledLayer(String uri) {
        this.uri = uri;
    }

    public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache) {
        this.uri = vectorTileCache.getPath();
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return checkSource(uri);
    }
}
