/*
 * Factory overloads for ArcGIS points. The two-coordinate form fixes spatial reference 4326, the
 * others take the caller's reference, and the four-argument form keeps a z value as well.
 */
package com.torlanor.yunyao.common.utils;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

/**
 * Builds ArcGIS points; without a spatial reference the point is WGS84 (4326).
 */
public class GenerateGeomtryUtils {

    public static Point getP(double x, double y) {
        return new Point(x, y, SpatialReference.create(4326));
    }

    public static Point getP(double x, double y, SpatialReference spatialReference) {
        return new Point(x, y, spatialReference);
    }

    /**
     * Accepts any Number, such as Integer or BigDecimal, and converts each coordinate to double.
     */
    public static Point getP(Number x, Number y, SpatialReference spatialReference) {
        return new Point(x.doubleValue(), y.doubleValue(), spatialReference);
    }

    public static Point getP(double x, double y, double z, SpatialReference spatialReference) {
        return new Point(x, y, z, spatialReference);
    }
}
