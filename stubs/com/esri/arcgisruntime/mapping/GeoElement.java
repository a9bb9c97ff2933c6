// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

/** Something with a geometry and attributes (a graphic or a feature). */
public interface GeoElement {
    Map<String, Object> getAttributes();

    Geometry getGeometry();
}
