/*
 * Checks the coordinate conversions against fixed expected pairs within 1e-9 degrees: one Beijing
 * point through each direction and the WGS84-to-BD-09 chain, and two points outside China that
 * must come back unchanged.
 */
package com.torlanor.yunyao.common.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The WGS84 / GCJ-02 / BD-09 conversions against published point pairs. */
public class CoordinateTransformUtilTest {
    /**
     * Per-coordinate tolerance in degrees; 1e-9 degrees is about 0.1 mm on the ground, so the
     * results must match almost to the last digit.
     */
    private static final double EPS = 1e-9;

    @Test
    public void convertsKnownBeijingPoint() {
        assertArrayEquals(new double[]{116.41024449916938, 39.91640428150164},
                CoordinateTransformUtil.wgs84togcj02(116.404, 39.915), EPS);
        // The reverse step subtracts the offset the forward step adds: 116.41024 − 116.404 and
        // 116.404 − 116.39776 are both about 0.0062445, and the latitude offsets are both about
        // 0.0014043.
        assertArrayEquals(new double[]{116.39775550083061, 39.91359571849836},
                CoordinateTransformUtil.gcj02towgs84(116.404, 39.915), EPS);
        assertArrayEquals(new double[]{116.41036949371029, 39.92133699351021},
                CoordinateTransformUtil.gcj02tobd09(116.404, 39.915), EPS);
        // WGS84 to BD-09 goes through GCJ-02.
        assertArrayEquals(CoordinateTransformUtil.gcj02tobd09(116.41024449916938, 39.91640428150164),
                CoordinateTransformUtil.wgs84tobd09(116.404, 39.915), EPS);
    }

    @Test
    public void leavesPointsOutsideChinaUnchanged() {
        // Both points lie outside China, so the conversion in either direction returns the input
        // as it is.
        assertArrayEquals(new double[]{2.3522, 48.8566}, CoordinateTransformUtil.wgs84togcj02(2.3522, 48.8566), EPS);
        assertArrayEquals(new double[]{151.2093, -33.8688}, CoordinateTransformUtil.gcj02towgs84(151.2093, -33.8688), EPS);
    }
}
