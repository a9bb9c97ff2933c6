// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadableBase;

/** A 3D scene: basemap, operational layers and an elevation surface. It loads when a SceneView shows it. */
public class ArcGISScene extends LoadableBase {
    private Basemap basemap;
    private final LayerList operationalLayers = new LayerList(this);
    private Surface baseSurface = new Surface();

    public ArcGISScene(Basemap basemap) {
        this.basemap = basemap;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    public Surface getBaseSurface() {
        return baseSurface;
    }

    public void setBaseSurface(Surface baseSurface) {
        this.baseSurface = baseSurface;
        if (getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.LOADED) baseSurface.loadAsync();
    }

    public SpatialReference getSpatialReference() {
        return SpatialReference.create(4326);
    }

    @Override
    protected ArcGISRuntimeException doLoad() {
        if (basemap != null) basemap.loadAsync();
        operationalLayers.loadAll();
        if (baseSurface != null) baseSurface.loadAsync();
        return null;
    }
}
