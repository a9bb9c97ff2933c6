// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

public interface MapRotationChangedListener {
    void mapRotationChanged(MapRotationChangedEvent event);
}
