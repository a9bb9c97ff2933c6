// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.Viewpoint;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;

/**
 * A 3D scene view, drawn flat: the ground under the camera's line of sight is the screen centre, the camera's heading
 * is screen up, and ground distances scale with the distance from the camera (vertical field of view 60 degrees).
 * The ground is taken at height 0 (elevation is not read).
 */
public class SceneView extends GeoView {
    private static final double TAN_HALF_FOV = Math.tan(Math.toRadians(30));
    private static final double DEFAULT_ALTITUDE = 2.0e7;
    private ArcGISScene scene;
    private Camera camera = new Camera(new Point(0, 0, DEFAULT_ALTITUDE, SpatialReference.create(4326)), 0, 0, 0);

    public SceneView(Context context) {
        this(context, null);
    }

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DefaultSceneViewOnTouchListener(this));
    }

    public ArcGISScene getScene() {
        return scene;
    }

    public void setScene(ArcGISScene scene) {
        this.scene = scene;
        if (scene != null) scene.loadAsync();
        invalidate();
    }

    @Override
    public SpatialReference getSpatialReference() {
        return SpatialReference.create(4326);
    }

    public Camera getCurrentViewpointCamera() {
        return camera;
    }

    public void setViewpointCamera(Camera camera) {
        if (camera == null) return;
        this.camera = camera;
        viewpointChanged();
    }

    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera) {
        setViewpointCamera(camera);
        return DoneFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera, float durationSeconds) {
        // durationSeconds is ignored and the camera jumps at once, unlike ArcGIS Runtime, which
        // animates the camera over that many seconds.
        return setViewpointCameraAsync(camera);
    }

    private double altitude() {
        double z = camera.getLocation().getZ();
        return Double.isNaN(z) || z < 1 ? 1 : z;
    }

    private double pitchRadians() {
        return Math.toRadians(Math.max(0, Math.min(80, camera.getPitch())));
    }

    /** The ground point at the screen centre. */
    private Point groundCenter() {
        Point loc = camera.getLocation();
        double ahead = altitude() * Math.tan(pitchRadians());
        GeodesicData d = Geodesic.WGS84.Direct(loc.getY(), loc.getX(), camera.getHeading(), ahead);
        return new Point(d.lon2, d.lat2, SpatialReference.create(4326));
    }

    /** Ground meters per screen pixel at the screen centre. */
    private double metersPerPixel() {
        double slant = altitude() / Math.cos(pitchRadians());
        return slant * 2 * TAN_HALF_FOV / Math.max(1, getHeight());
    }

    @Override
    PointF toScreen(Point location) {
        if (location == null || location.isEmpty()) return null;
        Point p = location.getSpatialReference() == null ? location : (Point) GeometryEngine.project(location, getSpatialReference());
        if (p == null) return null;
        Point c = groundCenter();
        double lat0 = Math.toRadians(c.getY());
        double east = (p.getX() - c.getX()) * Math.cos(lat0) * 111319.49079327357;
        double north = (p.getY() - c.getY()) * 110574.0;
        double h = Math.toRadians(camera.getHeading()), mpp = metersPerPixel();
        double rx = east * Math.cos(h) - north * Math.sin(h), ry = east * Math.sin(h) + north * Math.cos(h);
        return new PointF((float) (getWidth() / 2.0 + rx / mpp), (float) (getHeight() / 2.0 - ry / mpp));
    }

    @Override
    Point fromScreen(float x, float y) {
        Point c = groundCenter();
        double h = Math.toRadians(camera.getHeading()), mpp = metersPerPixel();
        double rx = (x - getWidth() / 2.0) * mpp, ry = (getHeight() / 2.0 - y) * mpp;
        double east = rx * Math.cos(h) + ry * Math.sin(h), north = -rx * Math.sin(h) + ry * Math.cos(h);
        double lat0 = Math.toRadians(c.getY());
        return new Point(c.getX() + east / (Math.cos(lat0) * 111319.49079327357), c.getY() + north / 110574.0, 0,
                getSpatialReference());
    }

    /** The ground location under a screen point (ground at height 0). */
    public Point screenToBaseSurface(android.graphics.Point screenPoint) {
        return fromScreen(screenPoint.x, screenPoint.y);
    }

    public ListenableFuture<Point> screenToLocationAsync(android.graphics.Point screenPoint) {
        // This gives the same point as screenToBaseSurface in an already completed future. ArcGIS
        // Runtime resolves this asynchronously and takes surface elevation and scene content into
        // account.
        return DoneFuture.of(fromScreen(screenPoint.x, screenPoint.y));
    }

    @Override
    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        double scale = metersPerPixel() * density * 96 / 0.0254;
        if (type == Viewpoint.Type.BOUNDING_GEOMETRY) {
            return new Viewpoint(new Envelope(fromScreen(0, getHeight()), fromScreen(getWidth(), 0)), camera.getHeading());
        }
        return new Viewpoint(groundCenter(), scale, camera);
    }

    /** Looks straight down at the viewpoint's centre from the height that shows its scale or fits its geometry. */
    @Override
    public void setViewpoint(Viewpoint viewpoint) {
        if (viewpoint == null || viewpoint.getTargetGeometry() == null) return;
        Geometry target = viewpoint.getTargetGeometry().getSpatialReference() == null ? viewpoint.getTargetGeometry()
                : GeometryEngine.project(viewpoint.getTargetGeometry(), getSpatialReference());
        if (target == null || target.isEmpty()) return;
        double mpp;
        Point center;
        if (target instanceof Point) {
            center = (Point) target;
            mpp = Double.isNaN(viewpoint.getTargetScale()) ? metersPerPixel() : viewpoint.getTargetScale() * 0.0254 / 96 / density;
        } else {
            Envelope e = target.getExtent();
            center = e.getCenter();
            double w = e.getWidth() * Math.cos(Math.toRadians(center.getY())) * 111319.49079327357, hgt = e.getHeight() * 110574.0;
            mpp = Math.max(w / Math.max(1, getWidth()), hgt / Math.max(1, getHeight()));
            if (mpp <= 0) mpp = metersPerPixel();
        }
        double alt = mpp * Math.max(1, getHeight()) / (2 * TAN_HALF_FOV);
        setViewpointCamera(new Camera(new Point(center.getX(), center.getY(), alt, getSpatialReference()),
                viewpoint.getRotation(), 0, 0));
    }

    /** Pans by a screen distance (used by the touch listener). */
    void panBy(float dx, float dy) {
        Point from = groundCenter(), to = fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy);
        Point loc = camera.getLocation();
        setViewpointCamera(camera.moveTo(new Point(loc.getX() + to.getX() - from.getX(), loc.getY() + to.getY() - from.getY(),
                loc.getZ(), loc.getSpatialReference())));
    }

    /** Moves the camera toward (factor above 1) or away from the ground centre. */
    void zoomBy(double factor) {
        Point c = groundCenter();
        double distance = altitude() / Math.cos(pitchRadians()) / factor;
        setViewpointCamera(new Camera(c, distance, camera.getHeading(), camera.getPitch(), camera.getRoll()));
    }

    void orbit(double deltaHeading, double deltaPitch) {
        setViewpointCamera(camera.rotateAround(groundCenter(), deltaHeading, deltaPitch, 0));
    }
}
