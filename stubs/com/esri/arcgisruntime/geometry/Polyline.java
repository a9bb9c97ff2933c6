// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.List;

public class Polyline extends Multipart {
    public Polyline(Iterable<Point> points) {
        super(points, null);
    }

    public Polyline(Iterable<Point> points, SpatialReference spatialReference) {
        super(points, spatialReference);
    }

    Polyline(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    boolean closedParts() {
        return false;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }

    @Override
    Geometry withVertices(List<List<Point>> groups, SpatialReference sr) {
        return new Polyline(groups, sr);
    }

    @Override
    void writeJson(JsonObject o) {
        o.add("paths", pathsToJson(parts));
    }
}
