// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A table of features held in memory once loaded; queries answer from what it holds. */
public abstract class FeatureTable extends LoadableBase {
    final List<Feature> features = new ArrayList<>();
    SpatialReference spatialReference;
    GeometryType geometryType = GeometryType.UNKNOWN;
    private FeatureLayer featureLayer;

    public FeatureLayer getFeatureLayer() {
        return featureLayer;
    }

    /** Set by the FeatureLayer that shows this table. */
    public void setFeatureLayer(FeatureLayer featureLayer) {
        this.featureLayer = featureLayer;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public GeometryType getGeometryType() {
        return geometryType;
    }

    public long getTotalFeatureCount() {
        return features.size();
    }

    /** The extent of all features (null when there are none). */
    public Envelope getExtent() {
        List<Point> corners = new ArrayList<>();
        for (Feature f : features) {
            if (f.getGeometry() == null || f.getGeometry().isEmpty()) continue;
            Envelope e = f.getGeometry().getExtent();
            corners.add(new Point(e.getXMin(), e.getYMin(), spatialReference));
            corners.add(new Point(e.getXMax(), e.getYMax(), spatialReference));
        }
        return corners.isEmpty() ? null : new Multipoint(corners, spatialReference).getExtent();
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        // The query runs on the calling thread and the returned future is already done, unlike
        // ArcGIS Runtime, where queryFeaturesAsync completes in the background.
        loadNow();
        if (getLoadStatus() != LoadStatus.LOADED) return DoneFuture.failed(getLoadError());
        List<Feature> found = new ArrayList<>();
        for (Feature f : features) {
            if (query.getMaxFeatures() > 0 && found.size() >= query.getMaxFeatures()) break;
            if (!matches(query.getWhereClause(), f.getAttributes())) continue;
            if (query.getGeometry() != null && (f.getGeometry() == null
                    || !GeometryEngine.intersects(f.getGeometry(), query.getGeometry()))) continue;
            found.add(query.isReturnGeometry() ? f : new Feature(this, f.getAttributes(), null));
        }
        return DoneFuture.of(new FeatureQueryResult(found));
    }

    /** Adds a feature read by the subclass's load. */
    void addLoadedFeature(Map<String, Object> attributes, Geometry geometry) {
        features.add(new Feature(this, attributes, geometry));
    }

    private static final Pattern COMPARISON = Pattern.compile(
            "(?i)^\\s*(.+?)\\s*(>=|<=|<>|!=|=|>|<|\\snot like\\s|\\slike\\s)\\s*(.+?)\\s*$");
    private static final Pattern BETWEEN = Pattern.compile("(?i)^\\s*(.+?)\\s+between\\s+(.+?)\\s+and\\s+(.+?)\\s*$");

    /** Evaluates a plain SQL where clause (comparisons, LIKE, BETWEEN joined by AND / OR, no brackets) on attributes. */
    static boolean matches(String where, Map<String, Object> attributes) {
        if (where == null || where.trim().isEmpty()) return true;
        // OR is split before AND, so AND binds tighter, and only plain comparisons, LIKE and
        // BETWEEN are handled; brackets, IN and IS NULL are not understood here, unlike ArcGIS
        // Runtime, whose where clauses accept them.
        for (String alternative : where.split("(?i)\\s+or\\s+")) {
            String[] terms = alternative.split("(?i)\\s+and\\s+");
            boolean all = true;
            for (int i = 0; i < terms.length && all; i++) {
                String term = terms[i];
                if (term.toLowerCase(Locale.ROOT).matches(".*\\sbetween\\s.*") && i + 1 < terms.length) {
                    term = term + " and " + terms[++i];
                }
                all = term(term, attributes);
            }
            if (all) return true;
        }
        return false;
    }

    private static boolean term(String term, Map<String, Object> attributes) {
        Matcher between = BETWEEN.matcher(term);
        if (between.matches()) {
            Object v = operand(between.group(1), attributes);
            return compare(v, operand(between.group(2), attributes)) >= 0 && compare(v, operand(between.group(3), attributes)) <= 0;
        }
        Matcher m = COMPARISON.matcher(term);
        // A term it cannot parse just counts as false, so the feature is skipped rather than the
        // whole query failing with an invalid where clause as in ArcGIS Runtime.
        if (!m.matches()) return false;
        Object left = operand(m.group(1), attributes), right = operand(m.group(3), attributes);
        String op = m.group(2).trim().toLowerCase(Locale.ROOT);
        if (op.endsWith("like")) {
            String regex = Pattern.quote(String.valueOf(right)).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            boolean like = left != null && String.valueOf(left).matches(regex);
            return op.startsWith("not") != like;
        }
        if (left == null || right == null) return false;
        int c = compare(left, right);
        switch (op) {
            case "=": return c == 0;
            case "<>": case "!=": return c != 0;
            case ">": return c > 0;
            case "<": return c < 0;
            case ">=": return c >= 0;
            default: return c <= 0;
        }
    }

    private static Object operand(String text, Map<String, Object> attributes) {
        String t = text.trim();
        if (t.length() >= 2 && t.startsWith("'") && t.endsWith("'")) return t.substring(1, t.length() - 1).replace("''", "'");
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException ignored) {
        }
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            if (e.getKey().equalsIgnoreCase(t)) return e.getValue();
        }
        return null;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        try {
            return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
        } catch (NumberFormatException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
