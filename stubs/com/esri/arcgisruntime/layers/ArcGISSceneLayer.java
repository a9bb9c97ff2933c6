// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

/** A 3D scene service layer. */
public class ArcGISSceneLayer extends Layer {
    private final String uri;

    public ArcGISSceneLayer(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return checkSource(uri);
    }
}
