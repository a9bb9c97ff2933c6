// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;

/** Tiles from a map service or a local tile package. */
public class ArcGISTiledLayer extends ImageTiledLayer {
    private final String uri;
    private final TileCache tileCache;

    public ArcGISTiledLayer(String uri) {
        this.uri = uri;
        this.tileCache = null;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        this.uri = tileCache.getPath();
        this.tileCache = tileCache;
    }

    public String getUri() {
        return uri;
    }

    public TileCache getTileCache() {
        return tileCache;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return checkSource(uri);
    }
}
