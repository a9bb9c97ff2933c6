// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Base of the stand-in's immutable geometries; each is held as lists of vertices. */
public abstract class Geometry {
    final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public abstract GeometryType getGeometryType();

    /** The vertices, grouped by part (a point or multipoint is one group). */
    abstract List<List<Point>> vertexGroups();

    /** A geometry of the same kind with the given vertices. */
    abstract Geometry withVertices(List<List<Point>> groups, SpatialReference sr);

    public boolean isEmpty() {
        for (List<Point> g : vertexGroups()) if (!g.isEmpty()) return false;
        return true;
    }

    public boolean hasZ() {
        for (List<Point> g : vertexGroups()) for (Point p : g) if (p.hasZ()) return true;
        return false;
    }

    public Envelope getExtent() {
        double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;
        for (List<Point> g : vertexGroups()) {
            for (Point p : g) {
                if (Double.isNaN(xmin) || p.getX() < xmin) xmin = p.getX();
                if (Double.isNaN(ymin) || p.getY() < ymin) ymin = p.getY();
                if (Double.isNaN(xmax) || p.getX() > xmax) xmax = p.getX();
                if (Double.isNaN(ymax) || p.getY() > ymax) ymax = p.getY();
            }
        }
        return new Envelope(xmin, ymin, xmax, ymax, spatialReference);
    }

    /** Esri JSON of this geometry. */
    public String toJson() {
        JsonObject o = new JsonObject();
        writeJson(o);
        if (spatialReference != null) o.add("spatialReference", spatialReference.toJsonObject());
        return o.toString();
    }

    abstract void writeJson(JsonObject o);

    static JsonArray pathsToJson(List<List<Point>> groups) {
        JsonArray paths = new JsonArray();
        for (List<Point> g : groups) paths.add(pointsToJson(g));
        return paths;
    }

    static JsonArray pointsToJson(List<Point> points) {
        JsonArray arr = new JsonArray();
        for (Point p : points) {
            JsonArray c = new JsonArray();
            c.add(p.getX());
            c.add(p.getY());
            if (p.hasZ()) c.add(p.getZ());
            arr.add(c);
        }
        return arr;
    }

    public static Geometry fromJson(String json) {
        return fromJson(json, null);
    }

    /** Reads Esri JSON (point, multipoint, polyline, polygon or envelope); the given reference applies when the JSON has none. */
    public static Geometry fromJson(String json, SpatialReference spatialReference) {
        if (json == null || json.trim().isEmpty() || json.trim().equals("null")) return null;
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        SpatialReference sr = o.has("spatialReference") && o.get("spatialReference").isJsonObject()
                ? SpatialReference.fromJsonObject(o.getAsJsonObject("spatialReference")) : spatialReference;
        if (o.has("x")) {
            JsonElement x = o.get("x"), y = o.get("y");
            if (x == null || x.isJsonNull() || (x.isJsonPrimitive() && x.getAsJsonPrimitive().isString())) {
                return new Point(Double.NaN, Double.NaN, sr);
            }
            if (o.has("z") && !o.get("z").isJsonNull()) {
                return new Point(x.getAsDouble(), y.getAsDouble(), o.get("z").getAsDouble(), sr);
            }
            return new Point(x.getAsDouble(), y.getAsDouble(), sr);
        }
        if (o.has("points")) return new Multipoint(readPoints(o.getAsJsonArray("points"), sr), sr);
        if (o.has("paths")) return new Polyline(readGroups(o.getAsJsonArray("paths"), sr), sr);
        if (o.has("rings")) {
            List<List<Point>> rings = readGroups(o.getAsJsonArray("rings"), sr);
            for (List<Point> ring : rings) {
                if (ring.size() > 1 && ring.get(0).equals(ring.get(ring.size() - 1))) ring.remove(ring.size() - 1);
            }
            return new Polygon(rings, sr);
        }
        if (o.has("xmin")) {
            if (o.get("xmin").isJsonNull()) return new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, sr);
            return new Envelope(o.get("xmin").getAsDouble(), o.get("ymin").getAsDouble(), o.get("xmax").getAsDouble(),
                    o.get("ymax").getAsDouble(), sr);
        }
        return null;
    }

    private static List<List<Point>> readGroups(JsonArray arr, SpatialReference sr) {
        List<List<Point>> groups = new ArrayList<>();
        for (JsonElement e : arr) groups.add(readPoints(e.getAsJsonArray(), sr));
        return groups;
    }

    private static List<Point> readPoints(JsonArray arr, SpatialReference sr) {
        List<Point> points = new ArrayList<>();
        for (JsonElement e : arr) {
            JsonArray c = e.getAsJsonArray();
            if (c.size() > 2 && !c.get(2).isJsonNull()) {
                points.add(new Point(c.get(0).getAsDouble(), c.get(1).getAsDouble(), c.get(2).getAsDouble(), sr));
            } else {
                points.add(new Point(c.get(0).getAsDouble(), c.get(1).getAsDouble(), sr));
            }
        }
        return points;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != getClass()) return false;
        Geometry g = (Geometry) obj;
        return java.util.Objects.equals(spatialReference, g.spatialReference) && vertexGroups().equals(g.vertexGroups());
    }

    @Override
    public int hashCode() {
        return vertexGroups().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJson();
    }

    static List<List<Point>> copyGroups(List<List<Point>> groups) {
        List<List<Point>> copy = new ArrayList<>();
        for (List<Point> g : groups) copy.add(java.util.Collections.unmodifiableList(new ArrayList<>(g)));
        return java.util.Collections.unmodifiableList(copy);
    }
}
