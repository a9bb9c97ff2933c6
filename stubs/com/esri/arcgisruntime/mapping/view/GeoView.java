// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.LineSymbol;
import com.esri.arcgisruntime.symbology.PictureFillSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import com.esri.arcgisruntime.util.ObservableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Base of MapView and SceneView: an Android view that holds graphics overlays, a callout and viewpoint listeners,
 * draws graphics plainly (points as dots or pictures, lines as strokes, polygons as filled shapes, in the symbol's
 * colours) and finds the graphics under a screen point. Subclasses convert between map and screen.
 */
public abstract class GeoView extends FrameLayout {
    /**
     * Fixed here. The SDK's default selection colour is also cyan, but there a view can change it
     * through its selection properties.
     */
    private static final int SELECTION_COLOR = 0xFF00FFFF;
    private final ObservableList<GraphicsOverlay> graphicsOverlays = new ObservableList<GraphicsOverlay>() {
        @Override
        protected void onAdded(GraphicsOverlay overlay) {
            if (overlay != null && !overlay.views.contains(GeoView.this)) overlay.views.add(GeoView.this);
            invalidate();
        }

        @Override
        protected void onRemoved(GraphicsOverlay overlay) {
            if (overlay != null && !contains(overlay)) overlay.views.remove(GeoView.this);
            invalidate();
        }
    };
    private final List<ViewpointChangedListener> viewpointChangedListeners = new ArrayList<>();
    private final Callout callout = new Callout(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean attributionTextVisible = true;
    private boolean paused;
    protected final float density;

    protected GeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
    }

    // ---- conversion, supplied by MapView and SceneView ----

    /** The screen position (pixels) of a location, or null where it can't be placed. */
    abstract PointF toScreen(Point location);

    /** The location under a screen position, in {@link #getSpatialReference()}. */
    abstract Point fromScreen(float x, float y);

    public abstract SpatialReference getSpatialReference();

    public abstract void setViewpoint(Viewpoint viewpoint);

    public abstract Viewpoint getCurrentViewpoint(Viewpoint.Type type);

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        // Applies the viewpoint at once and returns a future already done with true. The SDK's
        // future completes only when navigation ends, with false if it was interrupted.
        setViewpoint(viewpoint);
        return DoneFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        // The duration is ignored, so the view jumps straight there without the animation the SDK
        // plays over that many seconds.
        return setViewpointAsync(viewpoint);
    }

    public android.graphics.Point locationToScreen(Point location) {
        PointF p = toScreen(location);
        return p == null ? null : new android.graphics.Point(Math.round(p.x), Math.round(p.y));
    }

    /** A picture of what the view shows now. */
    public ListenableFuture<Bitmap> exportImageAsync() {
        if (getWidth() <= 0 || getHeight() <= 0) return DoneFuture.failed(new IllegalStateException("The view has no size yet"));
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return DoneFuture.of(bitmap);
    }

    // ---- state ----

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public Callout getCallout() {
        return callout;
    }

    public boolean isAttributionTextVisible() {
        return attributionTextVisible;
    }

    public void setAttributionTextVisible(boolean visible) {
        // Only stores the flag: this stub draws no attribution text at all, unlike the SDK's view.
        attributionTextVisible = visible;
    }

    public void pause() {
        // Only sets the flag. onDraw never checks it, so drawing goes on while paused, whereas the
        // SDK's pause stops rendering.
        paused = true;
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    public void dispose() {
        viewpointChangedListeners.clear();
        callout.dismiss();
        for (GraphicsOverlay o : graphicsOverlays) o.views.remove(this);
    }

    public void addViewpointChangedListener(ViewpointChangedListener listener) {
        viewpointChangedListeners.add(listener);
    }

    public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {
        return viewpointChangedListeners.remove(listener);
    }

    /** Tells listeners and the callout that the view moved, and redraws. */
    protected void viewpointChanged() {
        ViewpointChangedEvent event = new ViewpointChangedEvent(this);
        for (ViewpointChangedListener l : new ArrayList<>(viewpointChangedListeners)) l.viewpointChanged(event);
        callout.reposition();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        callout.reposition();
    }

    // ---- identify ----

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay overlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly) {
        return identifyGraphicsOverlayAsync(overlay, screenPoint, tolerance, returnPopupsOnly, Integer.MAX_VALUE);
    }

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay overlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        // returnPopupsOnly is ignored here, so graphics are always returned. In the SDK, true
        // limits the result to popups.
        return DoneFuture.of(new IdentifyGraphicsOverlayResult(overlay,
                hits(overlay, screenPoint.x, screenPoint.y, (float) (tolerance * density), maximumResults)));
    }

    public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(android.graphics.Point screenPoint,
            double tolerance, boolean returnPopupsOnly) {
        return identifyGraphicsOverlaysAsync(screenPoint, tolerance, returnPopupsOnly, Integer.MAX_VALUE);
    }

    public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(android.graphics.Point screenPoint,
            double tolerance, boolean returnPopupsOnly, int maximumResultsPerOverlay) {
        List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
        List<GraphicsOverlay> overlays = new ArrayList<>(graphicsOverlays);
        Collections.reverse(overlays);
        for (GraphicsOverlay o : overlays) {
            List<Graphic> found = hits(o, screenPoint.x, screenPoint.y, (float) (tolerance * density), maximumResultsPerOverlay);
            if (!found.isEmpty()) results.add(new IdentifyGraphicsOverlayResult(o, found));
        }
        return DoneFuture.of(results);
    }

    /** Graphics of the overlay whose drawn shape lies within the tolerance of the screen point, topmost first. */
    List<Graphic> hits(GraphicsOverlay overlay, float x, float y, float tolerancePx, int max) {
        List<Graphic> found = new ArrayList<>();
        if (overlay == null || !overlay.isVisible()) return found;
        List<Graphic> ordered = drawOrder(overlay);
        Collections.reverse(ordered);
        for (Graphic g : ordered) {
            if (found.size() >= max) break;
            Symbol symbol = symbolOf(overlay, g);
            if (hit(g.getGeometry(), symbol, x, y, tolerancePx)) found.add(g);
        }
        return found;
    }

    boolean hit(Geometry geometry, Symbol symbol, float x, float y, float tolerancePx) {
        if (geometry == null || geometry.isEmpty()) return false;
        List<List<PointF>> parts = screenParts(geometry);
        if (geometry instanceof Point || geometry instanceof Multipoint) {
            float reach = tolerancePx + markerRadius(symbol);
            for (List<PointF> part : parts) for (PointF p : part) if (Math.hypot(p.x - x, p.y - y) <= reach) return true;
            return false;
        }
        boolean closed = geometry instanceof Polygon || geometry instanceof Envelope;
        for (List<PointF> part : parts) {
            int n = part.size();
            for (int i = 0; i + 1 < n || (closed && i < n && n > 1); i++) {
                if (segmentDistance(x, y, part.get(i), part.get((i + 1) % n)) <= tolerancePx) return true;
            }
            if (n == 1 && Math.hypot(part.get(0).x - x, part.get(0).y - y) <= tolerancePx) return true;
        }
        if (closed) {
            boolean inside = false;
            for (List<PointF> ring : parts) {
                for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                    PointF a = ring.get(i), b = ring.get(j);
                    if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) inside = !inside;
                }
            }
            return inside;
        }
        return false;
    }

    private static double segmentDistance(float x, float y, PointF a, PointF b) {
        double dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
        return Math.hypot(a.x + t * dx - x, a.y + t * dy - y);
    }

    private float markerRadius(Symbol symbol) {
        if (symbol instanceof SimpleMarkerSymbol) return ((SimpleMarkerSymbol) symbol).getSize() * density / 2;
        if (symbol instanceof PictureMarkerSymbol) {
            PictureMarkerSymbol p = (PictureMarkerSymbol) symbol;
            return Math.max(p.getWidth(), p.getHeight()) * density / 2;
        }
        if (symbol instanceof CompositeSymbol) {
            float r = 0;
            for (Symbol s : ((CompositeSymbol) symbol).getSymbols()) r = Math.max(r, markerRadius(s));
            return r;
        }
        return 4 * density;
    }

    // ---- drawing ----

    static Symbol symbolOf(GraphicsOverlay overlay, Graphic g) {
        if (g.getSymbol() != null) return g.getSymbol();
        return overlay.getRenderer() == null ? null : overlay.getRenderer().getSymbol(g.getAttributes());
    }

    private static List<Graphic> drawOrder(GraphicsOverlay overlay) {
        List<Graphic> ordered = new ArrayList<>();
        for (Graphic g : overlay.getGraphics()) if (g != null && g.isVisible()) ordered.add(g);
        Collections.sort(ordered, Comparator.comparingInt(Graphic::getZIndex)); // stable: insertion order within a z
        return ordered;
    }

    /** The vertices of a geometry on screen, grouped by part. */
    List<List<PointF>> screenParts(Geometry geometry) {
        List<List<PointF>> out = new ArrayList<>();
        SpatialReference sr = getSpatialReference();
        Geometry g = geometry.getSpatialReference() == null || sr == null ? geometry : GeometryEngine.project(geometry, sr);
        if (g == null) return out;
        List<Point> single = new ArrayList<>();
        if (g instanceof Point) {
            single.add((Point) g);
            out.add(toScreen(single));
        } else if (g instanceof Multipoint) {
            out.add(toScreen(((Multipoint) g).getPoints()));
        } else if (g instanceof Multipart) {
            for (ImmutablePart part : ((Multipart) g).getParts()) out.add(toScreen(part.getPoints()));
        } else if (g instanceof Envelope) {
            Envelope e = (Envelope) g;
            single.add(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()));
            single.add(new Point(e.getXMin(), e.getYMax(), e.getSpatialReference()));
            single.add(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()));
            single.add(new Point(e.getXMax(), e.getYMin(), e.getSpatialReference()));
            out.add(toScreen(single));
        }
        return out;
    }

    private List<PointF> toScreen(Iterable<Point> points) {
        List<PointF> out = new ArrayList<>();
        for (Point p : points) {
            PointF s = toScreen(p);
            if (s != null) out.add(s);
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor());
        drawLayers(canvas);
        for (GraphicsOverlay overlay : new ArrayList<>(graphicsOverlays)) {
            if (overlay == null || !overlay.isVisible()) continue;
            List<Graphic> ordered = drawOrder(overlay);
            for (Graphic g : ordered) drawElement(canvas, g.getGeometry(), symbolOf(overlay, g), g.isSelected(), overlay.getOpacity());
            if (overlay.isLabelsEnabled() && !overlay.getLabelDefinitions().isEmpty()) {
                // Only the first label definition is used, for every graphic. The SDK applies each
                // definition to the graphics it selects.
                LabelDefinition def = overlay.getLabelDefinitions().get(0);
                for (Graphic g : ordered) drawLabel(canvas, g.getGeometry(), def, g.getAttributes());
            }
        }
        drawOverlays(canvas);
    }

    /** The colour under everything (a plain ground, since no tiles are drawn). */
    int backgroundColor() {
        return 0xFFEDEAE2;
    }

    /** Layer content the subclass can draw (MapView draws loaded feature tables). */
    void drawLayers(Canvas canvas) {
    }

    /** Things over the graphics (MapView draws the location dot). */
    void drawOverlays(Canvas canvas) {
    }

    private void drawLabel(Canvas canvas, Geometry geometry, LabelDefinition def, Map<String, Object> attributes) {
        if (geometry == null || geometry.isEmpty()) return;
        Point anchor = geometry instanceof Point ? (Point) geometry : geometry.getExtent().getCenter();
        TextSymbol t = def.getTextSymbol();
        TextSymbol label = new TextSymbol(t.getSize(), def.labelFor(attributes), t.getColor(), t.getHorizontalAlignment(),
                TextSymbol.VerticalAlignment.BOTTOM);
        label.setOffsetY(t.getOffsetY() + (geometry instanceof Point ? 8 : 0));
        drawElement(canvas, anchor, label, false, 1f);
    }

    void drawElement(Canvas canvas, Geometry geometry, Symbol symbol, boolean selected, float opacity) {
        if (geometry == null || geometry.isEmpty()) return;
        if (symbol instanceof CompositeSymbol) {
            for (Symbol s : ((CompositeSymbol) symbol).getSymbols()) drawElement(canvas, geometry, s, false, opacity);
            if (selected) drawElement(canvas, geometry, null, true, opacity);
            return;
        }
        List<List<PointF>> parts = screenParts(geometry);
        boolean area = geometry instanceof Polygon || geometry instanceof Envelope;
        boolean line = geometry instanceof com.esri.arcgisruntime.geometry.Polyline;
        if (area || line) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            for (List<PointF> part : parts) {
                for (int i = 0; i < part.size(); i++) {
                    if (i == 0) path.moveTo(part.get(i).x, part.get(i).y);
                    else path.lineTo(part.get(i).x, part.get(i).y);
                }
                if (area) path.close();
            }
            if (symbol instanceof FillSymbol && area) {
                FillSymbol fill = (FillSymbol) symbol;
                boolean noFill = fill instanceof SimpleFillSymbol && ((SimpleFillSymbol) fill).getStyle() == SimpleFillSymbol.Style.NULL;
                if (!noFill) {
                    paint.setStyle(Paint.Style.FILL);
                    // A picture fill is drawn as flat half-transparent grey, not tiled with its
                    // image as in the SDK.
                    paint.setColor(withOpacity(fill instanceof PictureFillSymbol ? 0x80808080 : fill.getColor(), opacity));
                    canvas.drawPath(path, paint);
                }
                if (fill.getOutline() != null) stroke(canvas, path, fill.getOutline(), opacity);
            } else if (symbol instanceof LineSymbol) {
                stroke(canvas, path, (LineSymbol) symbol, opacity);
            } else if (symbol != null) {
                for (List<PointF> part : parts) for (PointF p : part) drawMarker(canvas, p, symbol, opacity);
            }
            if (selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3 * density);
                paint.setColor(SELECTION_COLOR);
                canvas.drawPath(path, paint);
            }
            return;
        }
        for (List<PointF> part : parts) {
            for (PointF p : part) {
                if (symbol != null) drawMarker(canvas, p, symbol, opacity);
                if (selected) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * density);
                    paint.setColor(SELECTION_COLOR);
                    canvas.drawCircle(p.x, p.y, markerRadius(symbol) + 3 * density, paint);
                }
            }
        }
    }

    private void stroke(Canvas canvas, Path path, LineSymbol line, float opacity) {
        if (line instanceof SimpleLineSymbol && ((SimpleLineSymbol) line).getStyle() == SimpleLineSymbol.Style.NULL) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, line.getWidth() * density));
        paint.setColor(withOpacity(line.getColor(), opacity));
        canvas.drawPath(path, paint);
    }

    private void drawMarker(Canvas canvas, PointF p, Symbol symbol, float opacity) {
        if (symbol instanceof SimpleMarkerSymbol) {
            SimpleMarkerSymbol m = (SimpleMarkerSymbol) symbol;
            float r = m.getSize() * density / 2;
            float cx = p.x + m.getOffsetX() * density, cy = p.y - m.getOffsetY() * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(withOpacity(m.getColor(), opacity));
            // Only SQUARE gets its own shape. Every other style, such as diamond, triangle, cross
            // or X, is drawn as a circle, unlike the SDK.
            if (m.getStyle() == SimpleMarkerSymbol.Style.SQUARE) canvas.drawRect(cx - r, cy - r, cx + r, cy + r, paint);
            else canvas.drawCircle(cx, cy, r, paint);
            if (m.getOutline() != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(m.getOutline().getWidth() * density);
                paint.setColor(withOpacity(m.getOutline().getColor(), opacity));
                // The outline is always a circle, even around a square marker, where the SDK's
                // outline follows the marker's shape.
                canvas.drawCircle(cx, cy, r, paint);
            }
        } else if (symbol instanceof PictureMarkerSymbol) {
            PictureMarkerSymbol m = (PictureMarkerSymbol) symbol;
            Bitmap bitmap = m.getImage();
            float w = (m.getWidth() > 0 ? m.getWidth() : 16) * density, h = (m.getHeight() > 0 ? m.getHeight() : 16) * density;
            float cx = p.x + m.getOffsetX() * density, cy = p.y - m.getOffsetY() * density;
            canvas.save();
            canvas.rotate(-m.getAngle(), cx, cy);
            if (bitmap != null) {
                paint.setAlpha(Math.round(255 * opacity));
                canvas.drawBitmap(bitmap, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
                paint.setAlpha(255);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(withOpacity(0xFFD0348C, opacity));
                canvas.drawCircle(cx, cy, Math.min(w, h) / 2, paint);
            }
            canvas.restore();
        } else if (symbol instanceof TextSymbol) {
            TextSymbol t = (TextSymbol) symbol;
            if (t.getText() == null || t.getText().isEmpty()) return;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(withOpacity(t.getColor(), opacity));
            paint.setTextSize(t.getSize() * density);
            paint.setTextAlign(t.getHorizontalAlignment() == TextSymbol.HorizontalAlignment.LEFT ? Paint.Align.LEFT
                    : t.getHorizontalAlignment() == TextSymbol.HorizontalAlignment.RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
            float y = p.y - t.getOffsetY() * density;
            if (t.getVerticalAlignment() == TextSymbol.VerticalAlignment.TOP) y -= paint.ascent();
            else if (t.getVerticalAlignment() == TextSymbol.VerticalAlignment.MIDDLE) y -= (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(t.getText(), p.x + t.getOffsetX() * density, y, paint);
        } else {
            // Any other symbol becomes a 4 dp opaque dot in its colour, or dark grey, rather than
            // being drawn as the SDK would draw it.
            int color = symbol instanceof SimpleMarkerSceneSymbol ? ((SimpleMarkerSceneSymbol) symbol).getColor()
                    : symbol instanceof LineSymbol ? ((LineSymbol) symbol).getColor()
                    : symbol instanceof FillSymbol ? ((FillSymbol) symbol).getColor() : 0xFF333333;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(withOpacity(color | 0xFF000000, opacity));
            canvas.drawCircle(p.x, p.y, 4 * density, paint);
        }
    }

    private static int withOpacity(int color, float opacity) {
        int a = Math.round(((color >>> 24) & 0xff) * Math.max(0, Math.min(1, opacity)));
        return (a << 24) | (color & 0xffffff);
    }
}
