// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

/** Kinds of curve between vertices; the stand-in measures all of them along the geodesic. */
public enum GeodeticCurveType {
    GEODESIC, LOXODROME, GREAT_ELLIPTIC, NORMAL_SECTION, SHAPE_PRESERVING
}
