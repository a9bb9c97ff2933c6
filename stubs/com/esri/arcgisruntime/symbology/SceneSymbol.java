// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

/** A 3D symbol. */
public abstract class SceneSymbol extends Symbol {
    public enum AnchorPosition { TOP, CENTER, BOTTOM, ORIGIN }
}
