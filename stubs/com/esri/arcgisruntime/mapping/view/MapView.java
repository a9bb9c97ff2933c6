// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * A 2D map view. It keeps a centre, a scale (1:scale at 96 dpi per density-independent pixel) and a rotation, and
 * maps between screen and map linearly in the map's spatial reference (Web Mercator when there is no map).
 */
public class MapView extends GeoView {
    private static final double METERS_PER_DEGREE = 111319.49079327357;
    private static final double WORLD_SCALE = 591657527.591555;
    private ArcGISMap map;
    private Point center;
    private double scale = WORLD_SCALE;
    private double rotation;
    private Viewpoint pendingViewpoint;
    private LocationDisplay locationDisplay;
    private final List<MapScaleChangedListener> scaleListeners = new ArrayList<>();
    private final List<MapRotationChangedListener> rotationListeners = new ArrayList<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DefaultMapViewOnTouchListener(context, this));
    }

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        center = null;
        if (map != null) {
            map.loadAsync();
            if (map.getInitialViewpoint() != null) setViewpoint(map.getInitialViewpoint());
        }
        invalidate();
    }

    @Override
    public SpatialReference getSpatialReference() {
        return map != null && map.getSpatialReference() != null ? map.getSpatialReference() : SpatialReference.create(3857);
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) locationDisplay = new LocationDisplay(this);
        return locationDisplay;
    }

    public double getMapScale() {
        return scale;
    }

    public double getMapRotation() {
        return rotation;
    }

    private Point center() {
        if (center == null) center = new Point(0, 0, getSpatialReference());
        return center;
    }

    /** Map units per screen pixel. */
    private double unitsPerPixel() {
        return getUnitsPerDensityIndependentPixel() / density;
    }

    public double getUnitsPerDensityIndependentPixel() {
        double meters = scale * 0.0254 / 96;
        return getSpatialReference().isGeographic() ? meters / METERS_PER_DEGREE : meters;
    }

    @Override
    PointF toScreen(Point location) {
        if (location == null || location.isEmpty()) return null;
        Point p = location.getSpatialReference() == null ? location : (Point) GeometryEngine.project(location, getSpatialReference());
        if (p == null) return null;
        double upp = unitsPerPixel(), t = Math.toRadians(rotation);
        double dx = (p.getX() - center().getX()) / upp, dy = (p.getY() - center().getY()) / upp;
        double rx = dx * Math.cos(t) - dy * Math.sin(t), ry = dx * Math.sin(t) + dy * Math.cos(t);
        return new PointF((float) (getWidth() / 2.0 + rx), (float) (getHeight() / 2.0 - ry));
    }

    @Override
    Point fromScreen(float x, float y) {
        double upp = unitsPerPixel(), t = Math.toRadians(rotation);
        double rx = x - getWidth() / 2.0, ry = getHeight() / 2.0 - y;
        double dx = rx * Math.cos(t) + ry * Math.sin(t), dy = -rx * Math.sin(t) + ry * Math.cos(t);
        return new Point(center().getX() + dx * upp, center().getY() + dy * upp, getSpatialReference());
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        return fromScreen(screenPoint.x, screenPoint.y);
    }

    /** The area shown, as a polygon of the screen corners. */
    public Polygon getVisibleArea() {
        PointCollection corners = new PointCollection(getSpatialReference());
        corners.add(fromScreen(0, 0));
        corners.add(fromScreen(getWidth(), 0));
        corners.add(fromScreen(getWidth(), getHeight()));
        corners.add(fromScreen(0, getHeight()));
        return new Polygon(corners);
    }

    @Override
    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        if (type == Viewpoint.Type.BOUNDING_GEOMETRY) return new Viewpoint(getVisibleArea().getExtent(), rotation);
        return new Viewpoint(center(), scale, rotation);
    }

    @Override
    public void setViewpoint(Viewpoint viewpoint) {
        if (viewpoint == null || viewpoint.getTargetGeometry() == null) return;
        Geometry target = viewpoint.getTargetGeometry().getSpatialReference() == null ? viewpoint.getTargetGeometry()
                : GeometryEngine.project(viewpoint.getTargetGeometry(), getSpatialReference());
        if (target == null || target.isEmpty()) return;
        double newScale = scale;
        Point newCenter;
        if (target instanceof Point) {
            newCenter = (Point) target;
            if (!Double.isNaN(viewpoint.getTargetScale())) newScale = viewpoint.getTargetScale();
        } else {
            Envelope e = target.getExtent();
            newCenter = e.getCenter();
            if (getWidth() == 0 || getHeight() == 0) {
                pendingViewpoint = viewpoint;
            } else if (e.getWidth() > 0 || e.getHeight() > 0) {
                double upp = Math.max(e.getWidth() / getWidth(), e.getHeight() / getHeight());
                double meters = upp * density * (getSpatialReference().isGeographic() ? METERS_PER_DEGREE : 1);
                newScale = meters * 96 / 0.0254;
            }
        }
        apply(new Point(newCenter.getX(), newCenter.getY(), getSpatialReference()), newScale, viewpoint.getRotation());
    }

    private void apply(Point newCenter, double newScale, double newRotation) {
        if (map != null && map.getMaxScale() > 0) newScale = Math.max(newScale, map.getMaxScale());
        if (map != null && map.getMinScale() > 0) newScale = Math.min(newScale, map.getMinScale());
        boolean scaleChanged = newScale != scale, rotationChanged = newRotation != rotation;
        center = newCenter;
        scale = newScale;
        rotation = newRotation;
        if (scaleChanged) {
            MapScaleChangedEvent e = new MapScaleChangedEvent(this);
            for (MapScaleChangedListener l : new ArrayList<>(scaleListeners)) l.mapScaleChanged(e);
        }
        if (rotationChanged) {
            MapRotationChangedEvent e = new MapRotationChangedEvent(this);
            for (MapRotationChangedListener l : new ArrayList<>(rotationListeners)) l.mapRotationChanged(e);
        }
        viewpointChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingViewpoint != null && w > 0 && h > 0) {
            Viewpoint v = pendingViewpoint;
            pendingViewpoint = null;
            setViewpoint(v);
        }
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, scale);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        setViewpoint(new Viewpoint(center, scale, rotation));
        // The view has already jumped to the new centre and scale, so the future is returned
        // already done with true; ArcGIS Runtime instead animates to the viewpoint and completes
        // the future only when that animation ends.
        return DoneFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
        return setViewpointGeometryAsync(boundingGeometry, 0);
    }

    /** Fits the geometry, leaving the padding (dp) free on each side. */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
        if (boundingGeometry == null) return DoneFuture.of(false);
        Geometry g = boundingGeometry;
        if (padding > 0 && getWidth() > 0 && !(g instanceof Point)) {
            Envelope e = g.getExtent();
            double fx = getWidth() / Math.max(1.0, getWidth() - 2 * padding * density);
            double fy = getHeight() / Math.max(1.0, getHeight() - 2 * padding * density);
            g = new Envelope(e.getCenter(), e.getWidth() * fx, e.getHeight() * fy);
        }
        setViewpoint(new Viewpoint(g, rotation));
        return DoneFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angle) {
        apply(center(), scale, angle);
        // Rotation and scale changes here also take effect at once with an already completed
        // future, unlike ArcGIS Runtime, which animates them.
        return DoneFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        apply(center(), scale, rotation);
        return DoneFuture.of(true);
    }

    /** Pans by a screen distance (used by the touch listener). */
    void panBy(float dx, float dy) {
        apply(fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy), scale, rotation);
    }

    /** Zooms by a factor (greater than 1 zooms in) keeping the map point under the screen point fixed. */
    void zoomAt(float x, float y, double factor) {
        Point anchor = fromScreen(x, y);
        double newScale = scale / factor;
        double k = 1 / factor;
        Point c = center();
        apply(new Point(anchor.getX() + (c.getX() - anchor.getX()) * k, anchor.getY() + (c.getY() - anchor.getY()) * k,
                getSpatialReference()), newScale, rotation);
    }

    void rotateBy(double degrees) {
        apply(center(), scale, rotation + degrees);
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        scaleListeners.add(listener);
    }

    public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
        return scaleListeners.remove(listener);
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
        return rotationListeners.remove(listener);
    }

    /** Features of a loaded feature layer under the screen point. */
    public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, android.graphics.Point screenPoint,
            double tolerance, boolean returnPopupsOnly, int maximumResults) {
        List<GeoElement> found = new ArrayList<>();
        // Only visible, loaded feature layers are searched, and returnPopupsOnly is ignored.
        // ArcGIS Runtime also identifies other layer types, and when returnPopupsOnly is true it
        // returns popups rather than geo-elements.
        if (layer instanceof FeatureLayer && layer.isVisible() && layer.getLoadStatus() == LoadStatus.LOADED) {
            for (Feature f : features((FeatureLayer) layer)) {
                if (found.size() >= maximumResults) break;
                if (hit(f.getGeometry(), null, screenPoint.x, screenPoint.y, (float) (tolerance * density))) found.add(f);
            }
        }
        return DoneFuture.of(new IdentifyLayerResult(layer, found));
    }

    public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, android.graphics.Point screenPoint,
            double tolerance, boolean returnPopupsOnly) {
        return identifyLayerAsync(layer, screenPoint, tolerance, returnPopupsOnly, Integer.MAX_VALUE);
    }

    private static List<Feature> features(FeatureLayer layer) {
        List<Feature> list = new ArrayList<>();
        QueryParameters q = new QueryParameters();
        q.setWhereClause(layer.getDefinitionExpression());
        try {
            FeatureQueryResult result = layer.getFeatureTable().queryFeaturesAsync(q).get();
            for (Feature f : result) list.add(f);
        } catch (Exception ignored) {
            // a table that failed to load has nothing to show
        }
        return list;
    }

    @Override
    int backgroundColor() {
        // a transparent map background shows the plain ground that stands in for the tiles
        return map != null && (map.getBackgroundColor() >>> 24) != 0 ? map.getBackgroundColor() : super.backgroundColor();
    }

    /** Draws the features of loaded feature layers with their renderer (grey where there is none). */
    @Override
    void drawLayers(Canvas canvas) {
        if (map == null) return;
        for (Layer layer : new ArrayList<>(map.getOperationalLayers())) {
            // Only feature layers are drawn, so basemap and tiled layers never appear. ArcGIS
            // Runtime renders every layer type in the map, including the basemap.
            if (!(layer instanceof FeatureLayer) || !layer.isVisible() || layer.getLoadStatus() != LoadStatus.LOADED) continue;
            FeatureLayer fl = (FeatureLayer) layer;
            for (Feature f : features(fl)) {
                Symbol s = fl.getRenderer() != null ? fl.getRenderer().getSymbol(f.getAttributes()) : null;
                if (s == null) s = defaultSymbol(f.getGeometry());
                drawElement(canvas, f.getGeometry(), s, false, layer.getOpacity());
            }
        }
    }

    private static Symbol defaultSymbol(Geometry g) {
        SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF666666, 1);
        if (g instanceof Polygon) return new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40666666, line);
        if (g instanceof com.esri.arcgisruntime.geometry.Polyline) return line;
        return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF666666, 6);
    }

    @Override
    void drawOverlays(Canvas canvas) {
        if (locationDisplay == null || !locationDisplay.isStarted()) return;
        PointF p = toScreen(locationDisplay.getMapLocation());
        if (p == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        // A fixed white-ringed blue dot is drawn at the location. The LocationDisplay's symbols
        // and any accuracy halo are not used, unlike ArcGIS Runtime, which draws the display's own
        // symbols.
        canvas.drawCircle(p.x, p.y, 8 * density, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(p.x, p.y, 6 * density, paint);
    }
}
