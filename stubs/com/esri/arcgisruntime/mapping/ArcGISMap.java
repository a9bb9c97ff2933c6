// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadableBase;

/** A 2D map: basemap, operational layers, scale limits. It loads when a MapView shows it, loading its layers. */
public class ArcGISMap extends LoadableBase {
    private Basemap basemap;
    private final LayerList operationalLayers = new LayerList(this);
    private final SpatialReference spatialReference;
    private double minScale;
    private double maxScale;
    private int backgroundColor = 0xFFEDEAE2; // a plain light ground, since no tiles are drawn
    private Viewpoint initialViewpoint;

    public ArcGISMap(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
        this.basemap = new Basemap();
    }

    public ArcGISMap(Basemap basemap) {
        // Fixed to Web Mercator here. The SDK's map built from a basemap takes its spatial
        // reference from the basemap's first layer once it loads.
        this.spatialReference = SpatialReference.create(3857);
        this.basemap = basemap;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
        if (getLoadStatus() == com.esri.arcgisruntime.loadable.LoadStatus.LOADED) basemap.loadAsync();
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    @Override
    protected ArcGISRuntimeException doLoad() {
        if (basemap != null) basemap.loadAsync();
        operationalLayers.loadAll();
        return null;
    }
}
