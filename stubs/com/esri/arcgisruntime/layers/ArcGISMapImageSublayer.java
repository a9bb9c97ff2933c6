// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.ServiceFeatureTable;

/** A sublayer of a map image service, with the feature table at its address. */
public class ArcGISMapImageSublayer extends ArcGISSublayer {
    private final ServiceFeatureTable table;

    public ArcGISMapImageSublayer(long id, String serviceUri) {
        setId(id);
        this.table = new ServiceFeatureTable(serviceUri + "/" + id);
    }

    public ServiceFeatureTable getTable() {
        return table;
    }
}
