// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

/** A feature table of an ArcGIS service or geodatabase. */
public abstract class ArcGISFeatureTable extends FeatureTable {
}
