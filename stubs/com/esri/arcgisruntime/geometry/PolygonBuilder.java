// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/** Collects rings and makes a Polygon of them. */
public class PolygonBuilder {
    private final SpatialReference spatialReference;
    private final List<List<Point>> rings = new ArrayList<>();

    public PolygonBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public PolygonBuilder(Iterable<Point> ring) {
        this(new Polygon(ring));
    }

    public PolygonBuilder(Polygon polygon) {
        this.spatialReference = polygon.getSpatialReference();
        for (List<Point> ring : polygon.parts) rings.add(new ArrayList<>(ring));
    }

    public void addPoint(Point point) {
        if (rings.isEmpty()) rings.add(new ArrayList<>());
        rings.get(rings.size() - 1).add(point);
    }

    public boolean isEmpty() {
        return rings.isEmpty();
    }

    public Polygon toGeometry() {
        return new Polygon(rings, spatialReference);
    }
}
