// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.util.ObservableList;

/** The ground of a scene: elevation sources and an exaggeration factor. */
public class Surface extends LoadableBase {
    private final ObservableList<ElevationSource> elevationSources = new ObservableList<ElevationSource>() {
        @Override
        protected void onAdded(ElevationSource source) {
            if (getLoadStatus() == LoadStatus.LOADED || getLoadStatus() == LoadStatus.LOADING) source.loadAsync();
        }
    };
    private float elevationExaggeration = 1f;

    public ObservableList<ElevationSource> getElevationSources() {
        return elevationSources;
    }

    public float getElevationExaggeration() {
        return elevationExaggeration;
    }

    public void setElevationExaggeration(float elevationExaggeration) {
        this.elevationExaggeration = elevationExaggeration;
    }

    @Override
    protected ArcGISRuntimeException doLoad() {
        for (ElevationSource s : elevationSources) s.loadAsync();
        return null;
    }
}
