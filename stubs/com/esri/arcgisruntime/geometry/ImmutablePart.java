// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

/** One path of a polyline or ring of a polygon: a list of its segments (a ring closes back to its first vertex). */
public class ImmutablePart extends AbstractList<Segment> {
    private final List<Point> points;
    private final boolean closed;

    ImmutablePart(List<Point> points, boolean closed) {
        this.points = points;
        this.closed = closed;
    }

    @Override
    public Segment get(int index) {
        if (index < 0 || index >= size()) throw new IndexOutOfBoundsException("segment " + index);
        return new Segment(points.get(index), points.get((index + 1) % points.size()));
    }

    /** Number of segments. */
    @Override
    public int size() {
        if (points.size() < 2) return 0;
        return closed ? points.size() : points.size() - 1;
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public Iterable<Point> getPoints() {
        return points;
    }

    public Point getStartPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    public Point getEndPoint() {
        if (points.isEmpty()) return null;
        return closed ? points.get(0) : points.get(points.size() - 1);
    }

    public SpatialReference getSpatialReference() {
        return points.isEmpty() ? null : points.get(0).getSpatialReference();
    }
}
