// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.List;

/** A polygon of rings; a ring closes from its last vertex back to its first. */
public class Polygon extends Multipart {
    public Polygon(Iterable<Point> points) {
        super(points, null);
    }

    public Polygon(Iterable<Point> points, SpatialReference spatialReference) {
        super(points, spatialReference);
    }

    Polygon(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    boolean closedParts() {
        return true;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }

    @Override
    Geometry withVertices(List<List<Point>> groups, SpatialReference sr) {
        return new Polygon(groups, sr);
    }

    /** The rings as polylines (each closed back to its start). */
    public Polyline toPolyline() {
        List<List<Point>> closedRings = new java.util.ArrayList<>();
        for (List<Point> ring : parts) {
            List<Point> r = new java.util.ArrayList<>(ring);
            if (!r.isEmpty() && !r.get(0).equals(r.get(r.size() - 1))) r.add(r.get(0));
            closedRings.add(r);
        }
        return new Polyline(closedRings, spatialReference);
    }

    @Override
    void writeJson(JsonObject o) {
        List<List<Point>> closedRings = toPolyline().parts;
        o.add("rings", pathsToJson(closedRings));
    }
}
