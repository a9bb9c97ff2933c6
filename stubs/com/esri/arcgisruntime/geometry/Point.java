// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

public class Point extends Geometry {
    private final double x;
    private final double y;
    private final Double z; // null when the point has no z

    public Point(double x, double y) {
        this(x, y, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = null;
    }

    public Point(double x, double y, double z) {
        this(x, y, z, null);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = Double.isNaN(z) ? null : z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z == null ? Double.NaN : z;
    }

    @Override
    public boolean hasZ() {
        return z != null;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    List<List<Point>> vertexGroups() {
        return isEmpty() ? Collections.singletonList(Collections.emptyList())
                : Collections.singletonList(Collections.singletonList(this));
    }

    @Override
    Geometry withVertices(List<List<Point>> groups, SpatialReference sr) {
        if (groups.isEmpty() || groups.get(0).isEmpty()) return new Point(Double.NaN, Double.NaN, sr);
        Point p = groups.get(0).get(0);
        return p.hasZ() ? new Point(p.x, p.y, p.getZ(), sr) : new Point(p.x, p.y, sr);
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(x, y, x, y, spatialReference);
    }

    @Override
    void writeJson(JsonObject o) {
        if (isEmpty()) {
            o.add("x", com.google.gson.JsonNull.INSTANCE);
            return;
        }
        o.addProperty("x", x);
        o.addProperty("y", y);
        if (z != null) o.addProperty("z", z);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Point)) return false;
        Point p = (Point) obj;
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0 && java.util.Objects.equals(z, p.z)
                && java.util.Objects.equals(spatialReference, p.spatialReference);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }
}
