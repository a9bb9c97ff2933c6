/*
 * Static helpers that propagate a satellite from its element lines with an unperturbed Kepler
 * model and convert the result between frames. calculateSatellitePosition parses the lines into
 * the nested Tle holder and advances the mean anomaly from the epoch. It then solves Kepler's
 * equation and rotates the orbit-plane point into an inertial vector in kilometers;
 * calculatePositionByTrueAnomaly does the same for a given true anomaly instead of a time.
 * eciToEcef turns such a kilometer vector into Earth-fixed meters using sidereal time, and
 * ecefToLatLonAlt turns meters into spherical latitude, longitude and kilometer altitude. Failures
 * in the first three methods are printed and returned as null.
 */
package com.torlanor.yunyao.utils;

import com.torlanor.yunyao.model.net.response.Satellite;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.apache.commons.math3.util.FastMath;

public class TleUtils {

    // 地球引力常数 (km³/s²)
    private static final double GM = 398600.4418;
    // 地球半径 (km)
    private static final double EARTH_RADIUS = 6378.137;

    // 计算ECEF（地心地固坐标系）坐标
    public static double[] eciToEcef(Vector3D eciVec, Date date) {
        try {
            // 转换为米
            double x = eciVec.getX() * 1000;
            double y = eciVec.getY() * 1000;
            double z = eciVec.getZ() * 1000;

            // 计算格林尼治恒星时
            double gst = calculateGST(date);

            // 旋转矩阵计算
            double cosGst = Math.cos(gst);
            double sinGst = Math.sin(gst);

            // This rotates by minus the sidereal angle about Z, carrying the inertial vector into
            // the Earth-fixed frame; Z is unchanged.
            double ecefX = x * cosGst + y * sinGst;
            double ecefY = -x * sinGst + y * cosGst;
            double ecefZ = z;

            return new double[]{ecefX, ecefY, ecefZ};  // 返回 x, y, z
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算格林尼治恒星时(弧度)
     */
    private static double calculateGST(Date date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        double d = getJulianDate(cal) - 2451545.0;
        double T = d / 36525.0;
        // Java's remainder keeps the sign, so a negative angle is raised by 360 before conversion
        // to radians; T in centuries feeds only the small quadratic and cubic terms.
        double gst = (280.46061837 + 360.98564736629 * d + 0.000387933 * T * T - T * T * T / 38710000.0) % 360.0;
        return Math.toRadians(gst < 0 ? gst + 360.0 : gst);
    }

    /**
     * 根据真近点角计算位置
     * @param satellite 卫星(含TLE数据)
     * @param date 当前时间
     * @param nu 真近点角(rad)
     * @return 该点的3D位置坐标（地心惯性坐标系  单位为千米）
     */
    public static Vector3D calculatePositionByTrueAnomaly(Satellite satellite,
                                                          Date date,double nu) {
        // The element lines are parsed again on each call; any exception, including a null
        // satellite or a line too short for its columns, leads to a null result.
        try {
            // 1. 解析TLE数据
            Tle tle = new Tle(satellite.getLine2(), satellite.getLine3());

            // 2. 计算基本轨道参数
            double e = tle.getEccentricity();
            double i = FastMath.toRadians(tle.getInclination());
            double omega = FastMath.toRadians(tle.getRightAscension());
            double w = FastMath.toRadians(tle.getArgumentOfPerigee());

            // 3. 计算轨道半长轴 (从平均运动反推)
            double n = tle.getMeanMotion() * 2 * Math.PI / 86400.0; // 转换为rad/s
            // a = (GM / n²)^(1/3) in kilometers; 15 rev/day gives n ≈ 1.091e-3 rad/s and a ≈ 6950
            // km.
            double a = FastMath.pow(GM / FastMath.pow(n, 2), 1.0/3.0);

            // 4. 计算轨道平面坐标 (不考虑时间更新)
            double r = a * (1 - e*e) / (1 + e*FastMath.cos(nu));

            // 5. 轨道平面坐标
            double xOrbit = r * FastMath.cos(nu);
            // The radius above is r = a(1 − e²)/(1 + e cos ν); with e = 0 it equals a for any ν,
            // and at ν = 0 it is the perigee distance a(1 − e).
            double yOrbit = r * FastMath.sin(nu);

            // 6. 转换到地心惯性坐标系
            return rotateOrbitToECI(new Vector3D(xOrbit, yOrbit, 0), omega, i, w);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ECEF坐标转地理坐标
     * @param ecef ECEF坐标 (米)
     * @return [纬度, 经度, 高度] (度,度,km)
     */
    public static double[] ecefToLatLonAlt(double[] ecef) {
        // The input is in meters; everything after this line is in kilometers.
        double x = ecef[0] / 1000; // 转为km
        double y = ecef[1] / 1000;
        double z = ecef[2] / 1000;

        // 计算
        double r = Math.sqrt(x*x + y*y + z*z);
        // Latitude is geocentric on a sphere and altitude is measured from a sphere of the
        // equatorial radius, not from the ellipsoid; at the origin z / r is NaN.
        double latitude = Math.asin(z / r);
        double longitude = Math.atan2(y, x);
        double altitude = r - EARTH_RADIUS;

        // An atan2 result of exactly 180° maps to -180°, since 360 % 360 is 0.
        return new double[]{
                Math.toDegrees(latitude),
                (Math.toDegrees(longitude) + 180) % 360 - 180, // 经度归一化到[-180,180]
                altitude
        };
    }

    /**
     * 计算儒略日
     */
    private static double getJulianDate(Calendar cal) {
        // Milliseconds are not read, so the result is truncated to the whole second.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        // January and February are counted as months 13 and 14 of the previous year, so the month
        // term below works on a March-based year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }

        // B is the calendar correction from the century, e.g. A = 20 gives B = 2 − 20 + 5 = −13.
        int A = year / 100;
        int B = 2 - A + A / 4;
        double JD = (int) (365.25 * (year + 4716)) + (int) (30.6001 * (month + 1)) + day + B - 1524.5;

        // Hours, minutes and seconds become a fraction of a day, e.g. 18:00:00 gives 0.75.
        double fracDay = (hour + minute / 60.0 + second / 3600.0) / 24.0;
        return JD + fracDay;
    }

    /**
     * 计算卫星在指定时间的位置
     * @param satellite 卫星(含TLE数据)
     * @param date 计算时间
     * @return 位置坐标(x,y,z)单位为千米
     */
    public static Vector3D calculateSatellitePosition(Satellite satellite, Date date) {
        try {
            // 1. 解析TLE数据
            Tle tle = new Tle(satellite.getLine2(), satellite.getLine3());

            // 2. 计算时间差(秒)
            double dt = calculateTimeDiff(tle.getEpochCalendar(), date);

            // 3. 轨道参数
            double e = tle.getEccentricity();
            double i = FastMath.toRadians(tle.getInclination());
            double omega = FastMath.toRadians(tle.getRightAscension());
            double w = FastMath.toRadians(tle.getArgumentOfPerigee());
            double M0 = FastMath.toRadians(tle.getMeanAnomaly());

            // 4. 计算轨道半长轴(从平均运动反推)
            double n = tle.getMeanMotion() * 2 * Math.PI / 86400.0; // 转换为rad/s
            double a = FastMath.pow(GM / FastMath.pow(n, 2), 1.0/3.0);

            // 5. 计算当前平近点角
            double M = M0 + FastMath.sqrt(GM / FastMath.pow(a, 3)) * dt;
            // The rate sqrt(GM/a³) equals n because a was derived from n, so M advances at the
            // mean motion with no drag terms; normalizing keeps it in [0, 2π) for negative dt too.
            M = normalizeAngle(M);

            // 6. 求解开普勒方程 E - e*sin(E) = M
            double E = solveEccentricAnomaly(M, e);

            // 7. 计算真近点角
            double nu = 2 * FastMath.atan2(
                    FastMath.sqrt(1 + e) * FastMath.sin(E / 2),
                    FastMath.sqrt(1 - e) * FastMath.cos(E / 2)
            );
            // The half-angle atan2 keeps the quadrant, and normalizing maps the doubled angle into
            // [0, 2π).
            nu = normalizeAngle(nu);

            // 8. 计算轨道平面坐标
            double r = a * (1 - e * FastMath.cos(E));
            double x = r * FastMath.cos(nu);
            double y = r * FastMath.sin(nu);
            double z = 0;

            // 9. 转换到地心惯性坐标系(ECI)
            return rotateOrbitToECI(new Vector3D(x, y, z), omega, i, w);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 将轨道平面坐标转换到惯性系
     */
    private static Vector3D rotateOrbitToECI(Vector3D orbitVec, double raan, double i, double argPerigee) {
        // 三次旋转: 先绕Z轴(w), 再绕X轴(i), 最后绕Z轴(raan)
        return rotateZ(rotateX(rotateZ(orbitVec, argPerigee), i), raan);
    }

    private static Vector3D rotateZ(Vector3D vec, double angle) {
        double cosA = FastMath.cos(angle);
        double sinA = FastMath.sin(angle);
        return new Vector3D(
                vec.getX() * cosA - vec.getY() * sinA,
                vec.getX() * sinA + vec.getY() * cosA,
                vec.getZ()
        );
    }

    private static Vector3D rotateX(Vector3D vec, double angle) {
        double cosA = FastMath.cos(angle);
        double sinA = FastMath.sin(angle);
        return new Vector3D(
                vec.getX(),
                vec.getY() * cosA - vec.getZ() * sinA,
                vec.getY() * sinA + vec.getZ() * cosA
        );
    }

    /**
     * 求解开普勒方程
     */
    private static double solveEccentricAnomaly(double M, double e) {
        // Starting from M + e·sin M, Newton's method refines E for at most 15 steps and stops once
        // a correction is below 1e-10 rad; for e = 0 it returns M after one zero step.
        double E = M + e * FastMath.sin(M); // 初始猜测
        for (int i = 0; i < 15; i++) {
            double deltaE = (E - e * FastMath.sin(E) - M) / (1 - e * FastMath.cos(E));
            E -= deltaE;
            if (FastMath.abs(deltaE) < 1e-10) break;
        }
        return E;
    }

    /**
     * 计算时间差(秒)
     */
    private static double calculateTimeDiff(Calendar epoch, Date date) {
        long epochTime = epoch.getTimeInMillis();
        long currentTime = date.getTime();
        return (currentTime - epochTime) / 1000.0;
    }

    /**
     * 角度归一化到[0, 2π)
     */
    private static double normalizeAngle(double angle) {
        // Java's remainder keeps the sign, e.g. −0.5 stays −0.5 and is then shifted to about
        // 5.783.
        angle %= 2 * Math.PI;
        return angle < 0 ? angle + 2 * Math.PI : angle;
    }

    // TLE解析类
    private static class Tle {
        /**
         * The epoch is held as a UTC calendar; the angle fields stay in degrees, and callers
         * convert them with toRadians.
         */
        private Calendar epochCalendar;
        private double inclination; // 度
        private double rightAscension; // 度
        private double eccentricity;
        private double argumentOfPerigee; // 度
        private double meanAnomaly; // 度
        private double meanMotion; // revs/day

        /**
         * The first line is read only for its epoch and the second only for orbital elements;
         * there is no length check, so a short line throws StringIndexOutOfBoundsException to the
         * caller.
         */
        public Tle(String line2, String line3) {
            parseLine1(line2);
            parseLine3(line3);
        }

        private void parseLine1(String line2) {
            // 解析历元年份和日数
            String epochStr = line2.substring(18, 32).trim();
            int year = Integer.parseInt(epochStr.substring(0, 2));
            // Two-digit years below 57 map into the 2000s and the rest into the 1900s.
            if (year < 57) {
                year += 2000;
            } else {
                year += 1900;
            }

            double dayOfYear = Double.parseDouble(epochStr.substring(2));
            // getInstance starts at the current time, but every field down to milliseconds is
            // overwritten below, so none of it remains.
            epochCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            epochCalendar.set(Calendar.YEAR, year);
            epochCalendar.set(Calendar.DAY_OF_YEAR, 1);
            // Day 1 is the first of January, so adding the whole day number minus one lands on the
            // epoch's date.
            epochCalendar.add(Calendar.DAY_OF_YEAR, (int)dayOfYear - 1);
            double fraction = dayOfYear - (int)dayOfYear;
            // The fraction is split by truncating at each unit, e.g. 0.5 gives 12:00:00.000; any
            // leftover below a millisecond is dropped.
            int hours = (int)(fraction * 24);
            fraction = fraction * 24 - hours;
            int minutes = (int)(fraction * 60);
            fraction = fraction * 60 - minutes;
            int seconds = (int)(fraction * 60);
            fraction = fraction * 60 - seconds;
            int milliseconds = (int)(fraction * 1000);

            epochCalendar.set(Calendar.HOUR_OF_DAY, hours);
            epochCalendar.set(Calendar.MINUTE, minutes);
            epochCalendar.set(Calendar.SECOND, seconds);
            epochCalendar.set(Calendar.MILLISECOND, milliseconds);
        }

        private void parseLine3(String line2) {
            // 解析第二行参数
            inclination = Double.parseDouble(line2.substring(8, 16).trim());
            rightAscension = Double.parseDouble(line2.substring(17, 25).trim());
            eccentricity = Double.parseDouble("0." + line2.substring(26, 33).trim());
            argumentOfPerigee = Double.parseDouble(line2.substring(34, 42).trim());
            meanAnomaly = Double.parseDouble(line2.substring(43, 51).trim());
            meanMotion = Double.parseDouble(line2.substring(52, 63).trim());
        }

        // Getters
        public Calendar getEpochCalendar() { return epochCalendar; }
        public double getInclination() { return inclination; }
        public double getRightAscension() { return rightAscension; }
        public double getEccentricity() { return eccentricity; }
        public double getArgumentOfPerigee() { return argumentOfPerigee; }
        public double getMeanAnomaly() { return meanAnomaly; }
        public double getMeanMotion() { return meanMotion; }
    }
}
