// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Envelope extends Geometry {
    private final double xmin;
    private final double ymin;
    private final double xmax;
    private final double ymax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        this.xmin = Math.min(x1, x2);
        this.ymin = Math.min(y1, y2);
        this.xmax = Math.max(x1, x2);
        this.ymax = Math.max(y1, y2);
    }

    /** The envelope spanned by two corner points. */
    public Envelope(Point corner1, Point corner2) {
        this(corner1.getX(), corner1.getY(), corner2.getX(), corner2.getY(), corner1.getSpatialReference());
    }

    /** The envelope of the given size around a centre. */
    public Envelope(Point center, double width, double height) {
        this(center.getX() - width / 2, center.getY() - height / 2, center.getX() + width / 2, center.getY() + height / 2,
                center.getSpatialReference());
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMin() {
        return ymin;
    }

    public double getXMax() {
        return xmax;
    }

    public double getYMax() {
        return ymax;
    }

    public double getWidth() {
        return xmax - xmin;
    }

    public double getHeight() {
        return ymax - ymin;
    }

    public Point getCenter() {
        return new Point((xmin + xmax) / 2, (ymin + ymax) / 2, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xmin) || Double.isNaN(ymin);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    /** The corners as a clockwise ring. */
    @Override
    List<List<Point>> vertexGroups() {
        if (isEmpty()) return Collections.singletonList(Collections.emptyList());
        return Collections.singletonList(Arrays.asList(new Point(xmin, ymin, spatialReference),
                new Point(xmin, ymax, spatialReference), new Point(xmax, ymax, spatialReference),
                new Point(xmax, ymin, spatialReference)));
    }

    @Override
    Geometry withVertices(List<List<Point>> groups, SpatialReference sr) {
        List<Point> all = new ArrayList<>();
        for (List<Point> g : groups) all.addAll(g);
        if (all.isEmpty()) return new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, sr);
        return new Multipoint(all, sr).getExtent();
    }

    @Override
    void writeJson(JsonObject o) {
        if (isEmpty()) {
            o.add("xmin", com.google.gson.JsonNull.INSTANCE);
            return;
        }
        o.addProperty("xmin", xmin);
        o.addProperty("ymin", ymin);
        o.addProperty("xmax", xmax);
        o.addProperty("ymax", ymax);
    }
}
