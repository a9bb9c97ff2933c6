// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

/** A straight segment between two vertices of a part. */
public class Segment {
    private final Point startPoint;
    private final Point endPoint;

    Segment(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public SpatialReference getSpatialReference() {
        return startPoint.getSpatialReference();
    }
}
