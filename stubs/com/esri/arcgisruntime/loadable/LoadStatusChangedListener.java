// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
    void loadStatusChanged(LoadStatusChangedEvent event);
}
