/*
 * Wraps the longitude and latitude arrays returned by CoordinateTransformUtil into ArcGIS Points.
 * Each method passes the input through one conversion and builds a point from element 0 as x and
 * element 1 as y.
 */
package com.torlanor.yunyao.common.utils;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

/**
 * The coordinate conversions of CoordinateTransformUtil, returning ArcGIS points
 * (WGS84 spatial reference unless one is given).
 */
public class Transform {

    /**
     * The instance holds no state, so any instance gives the same results.
     */
    public static Transform newInstance() {
        return new Transform();
    }

    public Point wgs84togcj02(double lng, double lat) {
        // 4326 is the EPSG code of WGS84.
        return wgs84togcj02(lng, lat, SpatialReference.create(4326));
    }

    public Point wgs84togcj02(double lng, double lat, SpatialReference spatialReference) {
        double[] p = CoordinateTransformUtil.wgs84togcj02(lng, lat);
        return new Point(p[0], p[1], spatialReference);
    }

    public Point gcj02tobd09(double lng, double lat) {
        double[] p = CoordinateTransformUtil.gcj02tobd09(lng, lat);
        // Like wgs84tobd09, this tags the converted point with 4326 and takes no reference
        // argument.
        return new Point(p[0], p[1], SpatialReference.create(4326));
    }

    public Point wgs84tobd09(double lng, double lat) {
        double[] p = CoordinateTransformUtil.wgs84tobd09(lng, lat);
        return new Point(p[0], p[1], SpatialReference.create(4326));
    }
}
