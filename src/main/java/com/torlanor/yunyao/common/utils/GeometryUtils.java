/*
 * Converts GeoJSON and attribute maps into ArcGIS-ready values, builds square search areas, and
 * measures polygon overlap. Each built geometry is in WGS84 (4326), and no state is kept between
 * calls.
 */
package com.torlanor.yunyao.common.utils;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Geometry helpers for the imagery and cloud-query pages.
 */
public class GeometryUtils {

    /**
     * Metres in one degree of arc on the WGS84 equator (6378137 m radius times pi over 180). It is
     * used as is for latitude and scaled by the cosine of the latitude for longitude.
     */
    private static final double METRES_PER_DEGREE = 111319.49079327357;

    /** Share of the second polygon's area that the first covers (0 when either is empty). */
    public static Double cutGeometry(Polygon part, Polygon whole) {
        if (part == null || whole == null || part.isEmpty() || whole.isEmpty()) {
            return 0d;
        }
        // Areas of 4326 geometries come back in square degrees. The units cancel in the ratio, and
        // abs keeps the ratio positive whatever sign the area has.
        double wholeArea = Math.abs(GeometryEngine.area(whole));
        if (wholeArea == 0) {
            return 0d;
        }
        Geometry covered = GeometryEngine.intersection(part, whole);
        double coveredArea = covered == null || covered.isEmpty() ? 0d : Math.abs(GeometryEngine.area(covered));
        // Example: if whole has area 4 and the intersection has area 1, the result is 0.25. Any of
        // part lying outside whole never adds to the ratio.
        return coveredArea / wholeArea;
    }

    /** Square in WGS84 around the point (longitude, latitude), reaching distance metres each way. */
    public static Polygon getCenterPolygon(Point center, double distance) {
        double dLat = distance / METRES_PER_DEGREE;
        // Example at latitude 60 with distance 1000: dLat = 1000 / 111319.49 ≈ 0.00898 degrees,
        // and dLng = 1000 / (111319.49 × 0.5) ≈ 0.01797 degrees, since a degree of longitude
        // shrinks with the cosine.
        double dLng = distance / (METRES_PER_DEGREE * Math.cos(Math.toRadians(center.getY())));
        SpatialReference sr = SpatialReference.create(4326);
        PointCollection points = new PointCollection(sr);
        points.add(center.getX() - dLng, center.getY() - dLat);
        points.add(center.getX() - dLng, center.getY() + dLat);
        points.add(center.getX() + dLng, center.getY() + dLat);
        points.add(center.getX() + dLng, center.getY() - dLat);
        return new Polygon(points, sr);
    }

    /** The attributes with BigDecimal values turned into doubles, which graphics accept. */
    public static Map<String, Object> removeBigDecimal(Map<String, Object> attributes) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            Object value = entry.getValue();
            // Null values fail the instanceof check and are copied as null. The input map is left
            // unchanged.
            result.put(entry.getKey(), value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : value);
        }
        return result;
    }

    /** A GeoJSON geometry (Point, LineString, Polygon, with WGS84 coordinates) as an ArcGIS geometry. */
    public static Geometry parseGeojsonToGeometry(JSONObject geojson) {
        String type = geojson.getString("type");
        JSONArray coordinates = geojson.getJSONArray("coordinates");
        SpatialReference sr = SpatialReference.create(4326);
        if ("Point".equals(type)) {
            // GeoJSON positions are [longitude, latitude, ...]. Only the first two are read, so an
            // altitude is dropped.
            return new Point(coordinates.getDoubleValue(0), coordinates.getDoubleValue(1), sr);
        }
        if ("LineString".equals(type)) {
            return new Polyline(toPoints(coordinates, sr), sr);
        }
        if ("Polygon".equals(type)) {
            // The outer ring; holes are not drawn.
            return new Polygon(toPoints(coordinates.getJSONArray(0), sr), sr);
        }
        // Other types, such as MultiPolygon or GeometryCollection, give null.
        return null;
    }

    private static PointCollection toPoints(JSONArray coordinates, SpatialReference sr) {
        PointCollection points = new PointCollection(sr);
        for (int i = 0; i < coordinates.size(); i++) {
            JSONArray xy = coordinates.getJSONArray(i);
            points.add(xy.getDoubleValue(0), xy.getDoubleValue(1));
        }
        return points;
    }
}
