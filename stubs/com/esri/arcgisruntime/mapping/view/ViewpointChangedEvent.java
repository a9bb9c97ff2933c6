// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class ViewpointChangedEvent extends EventObject {
    public ViewpointChangedEvent(GeoView source) {
        super(source);
    }

    @Override
    public GeoView getSource() {
        return (GeoView) super.getSource();
    }
}
