/*
 * Draws a satellite on an ArcGIS SceneView as a red sphere for its current position and a blue
 * polyline for a sampled orbit track. Each graphic sits in its own overlay, and both are created
 * once in the constructor. drawOrbit and updateSatellitePosition only replace the geometry of
 * these two graphics, so repeated calls move the marker and line rather than add new ones. Each
 * ECI position is rotated into an Earth-fixed frame by Greenwich mean sidereal time for its
 * instant, then converted to WGS84 longitude, latitude and height in metres.
 */
package com.torlanor.yunyao.utils;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.SceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SatelliteVisualizer {
    private final SceneView mSceneView;
    private final GraphicsOverlay mOrbitOverlay;
    private final GraphicsOverlay mPositionOverlay;
    private Graphic mSatelliteGraphic;
    private Graphic mOrbitGraphic;

    // 地球半径（公里）
    private static final double EARTH_RADIUS_KM = 6378.137;

    public SatelliteVisualizer(SceneView sceneView) {
        this.mSceneView = sceneView;

        // 创建图形覆盖层
        mOrbitOverlay = new GraphicsOverlay();
        mPositionOverlay = new GraphicsOverlay();

        // 添加覆盖层到场景视图
        mSceneView.getGraphicsOverlays().addAll(List.of(mOrbitOverlay, mPositionOverlay));

        // 创建卫星标记符号
        SimpleMarkerSceneSymbol satelliteSymbol = new SimpleMarkerSceneSymbol(
                SimpleMarkerSceneSymbol.Style.SPHERE,
                Color.RED, 100000, 100000, 100000,
                SceneSymbol.AnchorPosition.CENTER);

        // 创建卫星图形
        mSatelliteGraphic = new Graphic();
        // The sphere measures 100000 on each axis, which for scene symbols is metres, so the
        // marker is about 100 km across.
        mSatelliteGraphic.setSymbol(satelliteSymbol);
        mPositionOverlay.getGraphics().add(mSatelliteGraphic);

        // 创建轨道线符号
        SimpleLineSymbol orbitLineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                Color.BLUE, 2);

        // 创建轨道图形
        mOrbitGraphic = new Graphic();
        mOrbitGraphic.setSymbol(orbitLineSymbol);
        // Both graphics start with no geometry and get one only from drawOrbit or
        // updateSatellitePosition.
        mOrbitOverlay.getGraphics().add(mOrbitGraphic);
    }

    /**
     * 绘制卫星轨道
     *
     * @param orbitCalculator 轨道计算器
     * @param durationMinutes 持续时间（分钟）
     * @param stepSizeMinutes 时间间隔（分钟）
     */
    public void drawOrbit(SatelliteOrbitCalculator orbitCalculator,
                          double durationMinutes, double stepSizeMinutes) {
        List<Point> orbitPoints = new ArrayList<>();
        double currentTime = 0;

        // 计算轨道上的所有点
        while (currentTime <= durationMinutes) {
            // Samples at 0, step, 2×step and so on up to and including durationMinutes, so
            // duration 90 with step 1 gives 91 samples; stepSizeMinutes must be positive for the
            // loop to end.
            double[] position = orbitCalculator.calculatePosition(currentTime);
            // The Earth-fixed rotation needs an absolute instant, so the minute offset is added to
            // the epoch after rounding to whole milliseconds: 1.5 minutes adds 90000 ms.
            Date sampleDate = new Date(orbitCalculator.getOrbitParameters().getEpoch().getTime()
                    + Math.round(currentTime * 60000.0));
            Point wgs84Point = eciToWgs84(position, sampleDate);

            // Null arises only for a position that is not a three-element vector; such samples are
            // left out of the line.
            if (wgs84Point != null) {
                orbitPoints.add(wgs84Point);
            }

            currentTime += stepSizeMinutes;
        }

        // When no sample converts, the previously drawn orbit line stays unchanged.
        if (!orbitPoints.isEmpty()) {
            // 创建轨道线
            PolylineBuilder orbitLineBuilder = new PolylineBuilder(SpatialReferences.getWgs84());
            orbitLineBuilder.addPoints(orbitPoints);
            Polyline orbitLine = orbitLineBuilder.toGeometry();

            // 更新轨道图形
            mOrbitGraphic.setGeometry(orbitLine);
        }
    }

    /**
     * 更新卫星当前位置
     *
     * @param orbitCalculator 轨道计算器
     * @param currentDate     当前日期
     */
    public void updateSatellitePosition(SatelliteOrbitCalculator orbitCalculator, Date currentDate) {
        // 计算卫星位置
        double[] position = orbitCalculator.calculatePosition(currentDate);
        // The same date drives propagation and the sidereal rotation, keeping longitude consistent
        // with the propagated instant.
        Point wgs84Point = eciToWgs84(position, currentDate);

        // On a null conversion the marker keeps its last position.
        if (wgs84Point != null) {
            // 更新卫星图形位置
            mSatelliteGraphic.setGeometry(wgs84Point);
        }
    }

    /**
     * 将ECI坐标转换为WGS84经纬度
     *
     * @param eciPosition ECI坐标 [x, y, z] (km)
     * @param epoch       计算所用时间
     * @return WGS84点（经度、纬度、高度）
     */
    private Point eciToWgs84(double[] eciPosition, java.util.Date epoch) {
        if (eciPosition == null || eciPosition.length != 3) {
            return null;
        }

        // 计算格林尼治恒星时
        double gmstDegrees = calculateGreenwichSiderealTime(epoch);
        // GMST is 280.46061837 + 360.98564736629·d plus small century terms, with d the days since
        // JD 2451545.0: at d = 0 it is 280.46061837°. The % 360 keeps the sign, so earlier
        // instants give a negative angle, which cos and sin accept as is.
        double gmstRadians = Math.toRadians(gmstDegrees);

        // 应用ECI到ECEF的旋转
        double ecefX = eciPosition[0] * Math.cos(gmstRadians) + eciPosition[1] * Math.sin(gmstRadians);
        // The axes are rotated about z by the GMST angle while z is kept: at 90°, ECI (7000, 0, 0)
        // km becomes (0, −7000, 0), which is longitude −90°.
        double ecefY = -eciPosition[0] * Math.sin(gmstRadians) + eciPosition[1] * Math.cos(gmstRadians);
        double ecefZ = eciPosition[2];

        // 转换为经纬度和高度（WGS84）
        return ecefToWgs84(ecefX, ecefY, ecefZ);
    }

    /**
     * 将ECEF坐标转换为WGS84经纬度
     */
    private Point ecefToWgs84(double x, double y, double z) {
        // 使用WGS84椭球参数进行坐标转换
        double a = 6378137.0;
        // a and f are the WGS84 semi-major axis in metres and flattening; b is the semi-minor
        // axis, e2 the first and ep2 the second eccentricity squared.
        double f = 1.0 / 298.257223563;
        double b = a * (1.0 - f);
        double e2 = f * (2.0 - f);
        double ep2 = (a * a - b * b) / (b * b);
        double xm = x * 1000, ym = y * 1000, zm = z * 1000; // 转换为米

        // 转换为WGS84
        double p = Math.hypot(xm, ym);
        // theta is a parametric-latitude estimate that lets latitude be found in one closed-form
        // step rather than an iteration.
        double theta = Math.atan2(zm * a, p * b);
        double sinT = Math.sin(theta), cosT = Math.cos(theta);
        double lat = Math.atan2(zm + ep2 * b * sinT * sinT * sinT, p - e2 * a * cosT * cosT * cosT);
        double lon = Math.atan2(ym, xm);
        double sinLat = Math.sin(lat);
        // Height above the ellipsoid is p·cos φ + z·sin φ − a·√(1 − e2·sin²φ), which never divides
        // by cos φ and so stays defined over the poles.
        double h = p * Math.cos(lat) + zm * sinLat - a * Math.sqrt(1.0 - e2 * sinLat * sinLat);
        // Point takes x as longitude and y as latitude in degrees, with height as z.
        return new Point(Math.toDegrees(lon), Math.toDegrees(lat), h, SpatialReferences.getWgs84());
    }

    /**
     * 计算格林尼治恒星时
     *
     * @param date 日期时间
     * @return GMST (度)
     */
    private double calculateGreenwichSiderealTime(java.util.Date date) {
        // 将日期转换为儒略日
        double jd = dateToJulianDate(date);

        // 计算自J2000历元以来的天数
        double d = jd - 2451545.0;

        // 计算世纪数
        double t = d / 36525.0;

        // 计算GMST（度）
        double gmst = 280.46061837 + 360.98564736629 * d + 0.000387933 * t * t - t * t * t / 38710000.0;

        // 规范化到0-360度
        return gmst % 360.0;
    }

    /**
     * 将日期转换为儒略日
     */
    private double dateToJulianDate(java.util.Date date) {
        // Date.getTime() 已是自1970年起的UTC毫秒数
        long utcMillis = date.getTime();

        // 转换为儒略日（1970-01-01T00:00Z 为 JD 2440587.5）
        return utcMillis / 86400000.0 + 2440587.5;
    }
}
