// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

/** Collects vertices into one path and makes a Polyline of them. */
public class PolylineBuilder {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PolylineBuilder(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public PolylineBuilder(Polyline polyline) {
        this.spatialReference = polyline.getSpatialReference();
        for (List<Point> part : polyline.parts) points.addAll(part);
    }

    public void addPoint(Point point) {
        points.add(point);
    }

    public void addPoint(double x, double y) {
        points.add(new Point(x, y, spatialReference));
    }

    public void addPoints(Iterable<Point> newPoints) {
        for (Point p : newPoints) points.add(p);
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public Polyline toGeometry() {
        return new Polyline(points, spatialReference);
    }
}
