package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson2.JSON;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.torlanor.yunyao.common.utils.GeometryUtils;

import org.junit.Test;

/** Geodesic measuring of the shapes the app's geometry utilities build (the map tools measure the same way). */
public class MeasureTest {
    @Test public void lineFromGeojsonMeasuresItsGeodesicLength() {
        // one degree of longitude along the equator, then one degree of latitude north from it
        String line = "{\"type\":\"LineString\",\"coordinates\":[[0,0],[1,0],[1,1]]}";
        double metres = GeometryEngine.lengthGeodetic(GeometryUtils.parseGeojsonToGeometry(JSON.parseObject(line)),
                new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
        assertEquals(111319.49 + 110574.39, metres, 0.1);
    }

    @Test public void squareAroundACentreHasItsGeodesicAreaAndShare() {
        Point centre = new Point(0, 0, SpatialReference.create(4326));
        Polygon whole = GeometryUtils.getCenterPolygon(centre, 500);
        // 1000 m along the equator by 2 * 500 / 111319.49 degrees of latitude (110574.39 m each)
        double squareMetres = GeometryEngine.areaGeodetic(whole, new AreaUnit(AreaUnitId.SQUARE_METERS),
                GeodeticCurveType.valueOf("GEODESIC"));
        assertEquals(1000 * 1000 * 110574.39 / 111319.49, squareMetres, 5);
        assertEquals(0.25, GeometryUtils.cutGeometry(GeometryUtils.getCenterPolygon(centre, 250), whole), 1e-9);
    }
}
