// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry operations: projection by the stand-in's SpatialReference math, planar relations and overlays by JTS,
 * geodesic length and area on the WGS84 ellipsoid by GeographicLib.
 */
public final class GeometryEngine {
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private GeometryEngine() {
    }

    /** The geometry in another spatial reference (null where the stand-in doesn't know one of the two systems). */
    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        if (geometry == null || spatialReference == null) return geometry;
        SpatialReference from = geometry.getSpatialReference();
        if (from == null || from.equals(spatialReference)
                || (from.kind == SpatialReference.Kind.GEOGRAPHIC && spatialReference.kind == SpatialReference.Kind.GEOGRAPHIC)) {
            return geometry.withVertices(geometry.vertexGroups(), spatialReference);
        }
        if (from.kind == SpatialReference.Kind.OTHER || spatialReference.kind == SpatialReference.Kind.OTHER) return null;
        List<List<Point>> groups = new ArrayList<>();
        for (List<Point> g : geometry.vertexGroups()) {
            List<Point> out = new ArrayList<>(g.size());
            for (Point p : g) {
                double[] ll = from.toLonLat(p.getX(), p.getY());
                double[] xy = spatialReference.fromLonLat(ll[0], ll[1]);
                out.add(p.hasZ() ? new Point(xy[0], xy[1], p.getZ(), spatialReference) : new Point(xy[0], xy[1], spatialReference));
            }
            groups.add(out);
        }
        return geometry.withVertices(groups, spatialReference);
    }

    /** Planar length in the units of the geometry's spatial reference (rings include their closing segment). */
    public static double length(Geometry geometry) {
        double total = 0;
        for (List<Point> part : parts(geometry)) {
            for (int i = 1; i < part.size(); i++) {
                total += Math.hypot(part.get(i).getX() - part.get(i - 1).getX(), part.get(i).getY() - part.get(i - 1).getY());
            }
        }
        return total;
    }

    /** Planar area in the squared units of the geometry's spatial reference. */
    public static double area(Geometry geometry) {
        if (!(geometry instanceof Polygon) && !(geometry instanceof Envelope)) return 0;
        List<Double> ringAreas = new ArrayList<>();
        for (List<Point> ring : geometry.vertexGroups()) {
            double s = 0;
            for (int i = 0; i < ring.size(); i++) {
                Point a = ring.get(i), b = ring.get((i + 1) % ring.size());
                s += (b.getX() - a.getX()) * (b.getY() + a.getY()); // positive for clockwise rings
            }
            ringAreas.add(s / 2);
        }
        return orientedSum(ringAreas);
    }

    /** Length along the WGS84 ellipsoid; every curve type is measured as the geodesic. */
    public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
        Geometry g = toGeographic(geometry);
        double meters = 0;
        if (g != null) {
            for (List<Point> part : parts(g)) {
                for (int i = 1; i < part.size(); i++) {
                    Point a = part.get(i - 1), b = part.get(i);
                    // The Runtime SDK follows the requested curve type, for example rhumb lines
                    // for loxodrome, so its lengths can differ from these geodesic sums.
                    meters += Geodesic.WGS84.Inverse(a.getY(), a.getX(), b.getY(), b.getX()).s12;
                }
            }
        }
        return lengthUnit == null ? meters : lengthUnit.fromMeters(meters);
    }

    /** Area on the WGS84 ellipsoid, with geodesic edges. */
    public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit, GeodeticCurveType curveType) {
        if (!(geometry instanceof Polygon) && !(geometry instanceof Envelope)) return 0;
        Geometry g = toGeographic(geometry);
        List<Double> ringAreas = new ArrayList<>();
        if (g != null) {
            for (List<Point> ring : g.vertexGroups()) {
                // The curveType argument is never read, so edges are always measured as geodesics;
                // the Runtime SDK measures each requested curve type, such as loxodrome along
                // rhumb lines, and can give a different area.
                PolygonArea polygonArea = new PolygonArea(Geodesic.WGS84, false);
                for (Point p : ring) polygonArea.AddPoint(p.getY(), p.getX());
                ringAreas.add(-polygonArea.Compute(false, true).area); // GeographicLib counts counter-clockwise positive
            }
        }
        double squareMeters = orientedSum(ringAreas);
        return areaUnit == null ? squareMeters : areaUnit.fromSquareMeters(squareMeters);
    }

    /** Planar distance between two geometries, in the first one's units. */
    public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
        Geometry second = sameReference(geometry1, geometry2);
        return toJts(geometry1).distance(toJts(second));
    }

    public static boolean contains(Geometry container, Geometry within) {
        return toJts(container).contains(toJts(sameReference(container, within)));
    }

    public static boolean within(Geometry within, Geometry container) {
        return toJts(within).within(toJts(sameReference(within, container)));
    }

    public static boolean intersects(Geometry geometry1, Geometry geometry2) {
        return toJts(geometry1).intersects(toJts(sameReference(geometry1, geometry2)));
    }

    /** The shared part, of the lower dimension of the two inputs. */
    public static Geometry intersection(Geometry geometry1, Geometry geometry2) {
        org.locationtech.jts.geom.Geometry a = toJts(geometry1), b = toJts(sameReference(geometry1, geometry2));
        org.locationtech.jts.geom.Geometry result = a.intersection(b);
        return fromJts(result, Math.min(a.getDimension(), b.getDimension()), geometry1.getSpatialReference());
    }

    // ---- helpers ----

    /** Ring orientation follows the largest ring: clockwise outer rings count positive, holes negative. */
    private static double orientedSum(List<Double> ringAreas) {
        double sum = 0, largest = 0;
        for (double a : ringAreas) {
            sum += a;
            if (Math.abs(a) > Math.abs(largest)) largest = a;
        }
        return largest < 0 ? -sum : sum;
    }

    private static Geometry toGeographic(Geometry geometry) {
        if (geometry == null) return null;
        SpatialReference sr = geometry.getSpatialReference();
        if (sr == null || sr.kind == SpatialReference.Kind.GEOGRAPHIC) return geometry;
        return project(geometry, SpatialReference.create(4326));
    }

    private static Geometry sameReference(Geometry reference, Geometry other) {
        if (reference == null || other == null || reference.getSpatialReference() == null) return other;
        Geometry p = project(other, reference.getSpatialReference());
        return p == null ? other : p;
    }

    /** Paths of a polyline, or rings of a polygon closed back to their start. */
    private static List<List<Point>> parts(Geometry geometry) {
        List<List<Point>> out = new ArrayList<>();
        if (geometry == null) return out;
        boolean closed = geometry instanceof Polygon || geometry instanceof Envelope;
        if (!closed && !(geometry instanceof Polyline)) return out;
        for (List<Point> g : geometry.vertexGroups()) {
            List<Point> part = new ArrayList<>(g);
            if (closed && part.size() > 1 && !part.get(0).equals(part.get(part.size() - 1))) part.add(part.get(0));
            out.add(part);
        }
        return out;
    }

    private static Coordinate[] coords(List<Point> points, boolean close) {
        List<Coordinate> list = new ArrayList<>();
        for (Point p : points) list.add(new Coordinate(p.getX(), p.getY()));
        if (close && !list.isEmpty() && !list.get(0).equals2D(list.get(list.size() - 1))) list.add(new Coordinate(list.get(0)));
        return list.toArray(new Coordinate[0]);
    }

    static org.locationtech.jts.geom.Geometry toJts(Geometry geometry) {
        if (geometry == null || geometry.isEmpty()) return FACTORY.createGeometryCollection();
        if (geometry instanceof Point) return FACTORY.createPoint(new Coordinate(((Point) geometry).getX(), ((Point) geometry).getY()));
        if (geometry instanceof Multipoint) return FACTORY.createMultiPointFromCoords(coords(((Multipoint) geometry).getPoints(), false));
        if (geometry instanceof Polyline) {
            List<LineString> lines = new ArrayList<>();
            for (List<Point> part : geometry.vertexGroups()) {
                Coordinate[] c = coords(part, false);
                lines.add(c.length == 1 ? FACTORY.createLineString(new Coordinate[]{c[0], c[0]}) : FACTORY.createLineString(c));
            }
            return FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
        }
        // polygon or envelope: rings combined by symmetric difference, so holes cut and outer rings add
        org.locationtech.jts.geom.Geometry result = FACTORY.createPolygon();
        for (List<Point> ring : geometry.vertexGroups()) {
            Coordinate[] c = coords(ring, true);
            if (c.length < 4) continue;
            org.locationtech.jts.geom.Geometry poly = FACTORY.createPolygon(c);
            if (!poly.isValid()) poly = poly.buffer(0);
            result = result.isEmpty() ? poly : result.symDifference(poly);
        }
        return result;
    }

    static Geometry fromJts(org.locationtech.jts.geom.Geometry jts, int dimension, SpatialReference sr) {
        List<org.locationtech.jts.geom.Geometry> pieces = new ArrayList<>();
        flatten(jts, dimension, pieces);
        List<List<Point>> groups = new ArrayList<>();
        for (org.locationtech.jts.geom.Geometry piece : pieces) {
            if (piece instanceof org.locationtech.jts.geom.Polygon) {
                org.locationtech.jts.geom.Polygon poly = (org.locationtech.jts.geom.Polygon) piece;
                groups.add(ring(poly.getExteriorRing(), true, sr));
                for (int i = 0; i < poly.getNumInteriorRing(); i++) groups.add(ring(poly.getInteriorRingN(i), false, sr));
            } else {
                List<Point> pts = new ArrayList<>();
                for (Coordinate c : piece.getCoordinates()) pts.add(new Point(c.x, c.y, sr));
                groups.add(pts);
            }
        }
        if (dimension == 0) {
            List<Point> all = new ArrayList<>();
            for (List<Point> g : groups) all.addAll(g);
            return all.size() == 1 ? all.get(0) : new Multipoint(all, sr);
        }
        return dimension == 1 ? new Polyline(groups, sr) : new Polygon(groups, sr);
    }

    private static void flatten(org.locationtech.jts.geom.Geometry g, int dimension, List<org.locationtech.jts.geom.Geometry> out) {
        if (g instanceof GeometryCollection || g instanceof MultiPoint) {
            for (int i = 0; i < g.getNumGeometries(); i++) {
                org.locationtech.jts.geom.Geometry child = g.getGeometryN(i);
                if (child != g) flatten(child, dimension, out);
            }
        } else if (!g.isEmpty() && g.getDimension() == dimension) {
            out.add(g);
        }
    }

    /** A JTS ring as vertices without the closing repeat, exterior clockwise and holes counter-clockwise. */
    private static List<Point> ring(LineString ring, boolean exterior, SpatialReference sr) {
        Coordinate[] c = ring.getCoordinates();
        boolean ccw = ring instanceof LinearRing && Orientation.isCCW(c);
        List<Point> pts = new ArrayList<>();
        for (int i = 0; i < c.length - 1; i++) pts.add(new Point(c[i].x, c[i].y, sr));
        if (ccw == exterior) java.util.Collections.reverse(pts);
        return pts;
    }
}
