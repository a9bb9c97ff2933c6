// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.util.ObservableList;

/** The sublayers of a map image layer. */
public class SublayerList extends ObservableList<ArcGISSublayer> {
}
