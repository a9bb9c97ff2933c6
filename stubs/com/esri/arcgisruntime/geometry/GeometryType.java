// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
    POINT, ENVELOPE, POLYLINE, POLYGON, MULTIPOINT, UNKNOWN
}
