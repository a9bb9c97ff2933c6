// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadableBase;

/** Base layers under the operational layers and reference layers over them. */
public class Basemap extends LoadableBase {
    private final LayerList baseLayers = new LayerList(this);
    private final LayerList referenceLayers = new LayerList(this);
    private String name = "";

    public Basemap() {
    }

    public Basemap(Layer baseLayer) {
        baseLayers.add(baseLayer);
    }

    public LayerList getBaseLayers() {
        return baseLayers;
    }

    public LayerList getReferenceLayers() {
        return referenceLayers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected ArcGISRuntimeException doLoad() {
        baseLayers.loadAll();
        referenceLayers.loadAll();
        return null;
    }
}
