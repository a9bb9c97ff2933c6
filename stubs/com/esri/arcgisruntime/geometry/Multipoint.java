// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Multipoint extends Geometry {
    private final List<Point> points;

    public Multipoint(Iterable<Point> points) {
        this(points, points instanceof PointCollection ? ((PointCollection) points).getSpatialReference() : null);
    }

    public Multipoint(Iterable<Point> points, SpatialReference spatialReference) {
        super(spatialReference != null ? spatialReference : firstReference(points));
        List<Point> list = new ArrayList<>();
        for (Point p : points) list.add(p);
        this.points = Collections.unmodifiableList(list);
    }

    static SpatialReference firstReference(Iterable<Point> points) {
        for (Point p : points) if (p.getSpatialReference() != null) return p.getSpatialReference();
        return null;
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }

    @Override
    List<List<Point>> vertexGroups() {
        return Collections.singletonList(points);
    }

    @Override
    Geometry withVertices(List<List<Point>> groups, SpatialReference sr) {
        List<Point> all = new ArrayList<>();
        for (List<Point> g : groups) all.addAll(g);
        return new Multipoint(all, sr);
    }

    @Override
    void writeJson(JsonObject o) {
        o.add("points", pointsToJson(points));
    }
}
