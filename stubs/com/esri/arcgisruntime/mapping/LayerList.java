// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.util.ObservableList;

/** The layers of a map, scene or basemap; a layer added once its owner is loading or loaded starts loading too. */
public class LayerList extends ObservableList<Layer> {
    private final LoadableBase owner;

    LayerList(LoadableBase owner) {
        this.owner = owner;
    }

    @Override
    protected void onAdded(Layer layer) {
        LoadStatus status = owner.getLoadStatus();
        if (layer != null && (status == LoadStatus.LOADED || status == LoadStatus.LOADING)) layer.loadAsync();
    }

    void loadAll() {
        for (Layer layer : this) if (layer != null) layer.loadAsync();
    }
}
