// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED
}
