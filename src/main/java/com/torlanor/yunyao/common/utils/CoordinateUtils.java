package com.torlanor.yunyao.common.utils;

import com.esri.arcgisruntime.geometry.Point;

/**
 * WGS84 (GPS) to GCJ-02 as an ArcGIS point (x longitude, y latitude, WGS84 reference).
 */
public class CoordinateUtils {

    public static Point gps84_To_Gcj02(double lng, double lat) {
        return Transform.newInstance().wgs84togcj02(lng, lat);
    }
}
