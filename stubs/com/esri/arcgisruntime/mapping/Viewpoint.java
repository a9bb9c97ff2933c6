// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Where a view looks: a centre and scale, or a geometry to fit; with a rotation and, for scenes, a camera. */
public class Viewpoint {
    public enum Type { CENTER_AND_SCALE, BOUNDING_GEOMETRY }

    private final Geometry targetGeometry;
    private final double targetScale;
    private final double rotation;
    private final Camera camera;

    /**
     * A null geometry is stored as given here, whereas the SDK's Viewpoint constructors throw
     * IllegalArgumentException for a null target geometry.
     */
    public Viewpoint(Geometry targetExtent) {
        this(targetExtent, Double.NaN, 0, null);
    }

    public Viewpoint(Geometry targetExtent, double rotation) {
        this(targetExtent, Double.NaN, rotation, null);
    }

    public Viewpoint(Point center, double scale) {
        this(center, scale, 0, null);
    }

    public Viewpoint(Point center, double scale, double rotation) {
        this(center, scale, rotation, null);
    }

    public Viewpoint(double latitude, double longitude, double scale) {
        this(new Point(longitude, latitude, SpatialReference.create(4326)), scale, 0, null);
    }

    public Viewpoint(Point center, double scale, Camera camera) {
        this(center, scale, camera == null ? 0 : camera.getHeading(), camera);
    }

    private Viewpoint(Geometry targetGeometry, double targetScale, double rotation, Camera camera) {
        this.targetGeometry = targetGeometry;
        this.targetScale = targetScale;
        this.rotation = rotation;
        this.camera = camera;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    /** The scale, NaN for a viewpoint that fits a geometry. */
    public double getTargetScale() {
        return targetScale;
    }

    public double getRotation() {
        return rotation;
    }

    public Camera getCamera() {
        return camera;
    }

    public String toJson() {
        JsonObject o = new JsonObject();
        if (targetGeometry instanceof Point && !Double.isNaN(targetScale)) {
            o.add("targetGeometry", JsonParser.parseString(targetGeometry.toJson()));
            o.addProperty("scale", targetScale);
        } else if (targetGeometry != null) {
            o.add("targetGeometry", JsonParser.parseString(targetGeometry.getExtent().toJson()));
        }
        o.addProperty("rotation", rotation);
        return o.toString();
    }

    public static Viewpoint fromJson(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Geometry g = o.has("targetGeometry") ? Geometry.fromJson(o.get("targetGeometry").toString()) : null;
        double rotation = o.has("rotation") ? o.get("rotation").getAsDouble() : 0;
        if (o.has("scale") && g instanceof Point) return new Viewpoint((Point) g, o.get("scale").getAsDouble(), rotation);
        return new Viewpoint(g, rotation);
    }
}
