// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A mutable list of points in one spatial reference, used to build multipoints, polylines and polygons. */
public class PointCollection extends AbstractList<Point> {
    private final List<Point> points = new ArrayList<>();
    private SpatialReference spatialReference;

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public PointCollection(Iterable<Point> points) {
        this(points, null);
    }

    public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
        for (Point p : points) add(p);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    private Point adopt(Point p) {
        if (spatialReference == null) spatialReference = p.getSpatialReference();
        // A point whose spatial reference differs from the collection's is kept as it is; the
        // Runtime SDK rejects such a point with an exception.
        if (p.getSpatialReference() == spatialReference || p.getSpatialReference() != null) return p;
        return p.hasZ() ? new Point(p.getX(), p.getY(), p.getZ(), spatialReference) : new Point(p.getX(), p.getY(), spatialReference);
    }

    public int add(double x, double y) {
        add(new Point(x, y, spatialReference));
        return points.size() - 1;
    }

    public int add(double x, double y, double z) {
        add(new Point(x, y, z, spatialReference));
        return points.size() - 1;
    }

    @Override
    public void add(int index, Point point) {
        points.add(index, adopt(point));
        modCount++;
    }

    @Override
    public Point set(int index, Point point) {
        return points.set(index, adopt(point));
    }

    @Override
    public Point remove(int index) {
        modCount++;
        return points.remove(index);
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }
}
