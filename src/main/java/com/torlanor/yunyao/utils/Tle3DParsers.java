/*
 * Parses a two-line element set into orbital elements and propagates them with a two-body Kepler
 * model to give geodetic latitude, longitude and height. The constructor validates both lines.
 * parseLine2 then fills the epoch, catalog number and drag terms, and parseLine3 fills the angles
 * (converted to radians), eccentricity and mean motion. calculate3DSatellitePosition turns elapsed
 * seconds since the epoch into a mean anomaly and solves Kepler's equation. It then rotates the
 * orbit-plane point into an inertial frame and, through sidereal time, into an Earth-fixed frame,
 * and finishes in ecefToWgs84. calculate3DOrbitPoints repeats that calculation across one period.
 */
package com.torlanor.yunyao.utils;

import android.util.Log;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.apache.commons.math3.util.FastMath;

public class Tle3DParsers {

    private static final String TAG = "Tle3DParser";

    // 地球参数常量
    private static final double GM = 3.986004418e14; // 地球引力常数(m³/s²)
    private static final double J2 = 1.08262668e-3;   // 地球扁率二次谐波项
    private static final double EARTH_RADIUS = 6378137.0; // WGS84地球半径(米)
    private static final double OMEGA_E = 7.2921158553e-5; // 地球自转角速度(rad/s)

    private static final SpatialReference WGS84_3D = SpatialReference.create(4326, 5773);

    // TLE基础数据
    private String satelliteName;
    private int catalogNumber;
    private Date epoch; // 历元时间
    private double inclination; // 轨道倾角(弧度)
    private double rightAscension; // 升交点赤经(弧度)
    private double eccentricity; // 偏心率
    private double argumentOfPerigee; // 近地点幅角(弧度)
    private double meanAnomaly; // 平近点角(弧度)
    private double meanMotion; // 平均运动(revs/day)
    private double meanMotionDot; // 平均运动一阶导数
    private double meanMotionDotDot; // 平均运动二阶导数
    private double bStar; // 风阻系数
    private int revolutionNumber; // 公转次数
    private int ephemerisType; // 历表类型
    private int elementNumber; // 历表编号

    /**
     * 构造函数：解析TLE数据
     */
    public Tle3DParsers(String line1, String line2) throws ParseException {
        if (line1 == null || line1.trim().isEmpty() || line2 == null || line2.trim().isEmpty()) {
            throw new ParseException("TLE数据不能为空", 0);
        }
        // The prefix test runs on the untrimmed input, so a line with leading spaces is rejected
        // even though the parsers below trim it.
        if (!line1.startsWith("1 ") || !line2.startsWith("2 ")) {
            throw new ParseException("非法TLE格式：行首标识错误", 0);
        }
        // parseLine2 must run first because it sets catalogNumber, which the name below uses;
        // either parser throws ParseException on its first bad field, and the constructor then
        // fails.
        parseLine2(line1.trim());
        parseLine3(line2.trim());

        // 初始化卫星名称
        this.satelliteName = "SAT-" + catalogNumber;
        Log.d(TAG, "TLE解析成功：卫星名称=" + satelliteName + "，历元时间=" + epoch);
    }

    /**
     * 解析TLE第二行
     */
    private void parseLine2(String line1) throws ParseException {
        try {
            // The 69-character minimum is checked after trimming; since the highest column read
            // ends at 68, safeSubstring never has to clamp any range below.
            if (line1.length() < 69) {
                throw new ParseException("TLE第二行长度不足（需69字符）", line1.length());
            }

            // Columns are zero-based, end-exclusive substrings; a field that is blank after trim
            // makes parseInt or parseDouble throw NumberFormatException, reported as a
            // ParseException with offset 0.
            catalogNumber = Integer.parseInt(safeSubstring(line1, 2, 7).trim());
            String epochStr = safeSubstring(line1, 18, 32).trim();
            epoch = parseTleEpoch(epochStr);
            meanMotionDot = Double.parseDouble(safeSubstring(line1, 33, 43).trim());
            String meanMotionDotDotStr = safeSubstring(line1, 44, 52).trim();
            // This field and B* hold an implied-decimal mantissa with a signed exponent;
            // parseTleSignedValue applies the exponent and the 1e-5 factor supplies the decimal
            // point, e.g. "12345-4" gives 1.2345 and then 1.2345e-5.
            meanMotionDotDot = parseTleSignedValue(meanMotionDotDotStr) * 1e-5;
            String bStarStr = safeSubstring(line1, 53, 61).trim();
            bStar = parseTleSignedValue(bStarStr) * 1e-5;
            ephemerisType = Integer.parseInt(safeSubstring(line1, 62, 63).trim());
            elementNumber = Integer.parseInt(safeSubstring(line1, 64, 68).trim());

        } catch (NumberFormatException e) {
            throw new ParseException("TLE第二行数值解析失败：" + e.getMessage(), 0);
        } catch (Exception e) {
            throw new ParseException("TLE第二行解析失败：" + e.getMessage(), 0);
        }
    }

    /**
     * 解析TLE第三行
     */
    private void parseLine3(String line2) throws ParseException {
        try {
            if (line2.length() < 69) {
                throw new ParseException("TLE第三行长度不足（需69字符）", line2.length());
            }

            inclination = Double.parseDouble(safeSubstring(line2, 8, 16).trim()) * Math.PI / 180.0;
            rightAscension = Double.parseDouble(safeSubstring(line2, 17, 25).trim()) * Math.PI / 180.0;
            // Eccentricity is stored without its decimal point, so prefixing "0." restores it,
            // e.g. "0001234" becomes 0.0001234.
            eccentricity = Double.parseDouble("0." + safeSubstring(line2, 26, 33).trim());
            argumentOfPerigee = Double.parseDouble(safeSubstring(line2, 34, 42).trim()) * Math.PI / 180.0;
            meanAnomaly = Double.parseDouble(safeSubstring(line2, 43, 51).trim()) * Math.PI / 180.0;
            meanMotion = Double.parseDouble(safeSubstring(line2, 52, 63).trim());
            revolutionNumber = Integer.parseInt(safeSubstring(line2, 63, 68).trim());

        } catch (NumberFormatException e) {
            throw new ParseException("TLE第三行数值解析失败：" + e.getMessage(), 0);
        } catch (Exception e) {
            throw new ParseException("TLE第三行解析失败：" + e.getMessage(), 0);
        }
    }

    /**
     * 解析TLE历元时间
     */
    private Date parseTleEpoch(String epochStr) throws ParseException {
        // Eight characters are the minimum for a two-digit year, a three-digit day and a fraction;
        // shorter input throws before any substring call.
        if (epochStr.length() < 8) {
            throw new ParseException("历元时间格式错误（需YYDDD.HHMMSS）", epochStr.length());
        }

        int yearTwoDigits = Integer.parseInt(epochStr.substring(0, 2));
        // Two-digit years below 50 map into the 2000s and the rest into the 1900s.
        int fullYear = yearTwoDigits < 50 ? 2000 + yearTwoDigits : 1900 + yearTwoDigits;

        String dateStr = fullYear + epochStr.substring(2, 5);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyDDD", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The text after the day, such as ".5", becomes "0.5"; the day fraction is added as
        // rounded milliseconds, so 0.5 adds 43200000 ms to the UTC midnight parsed above.
        double dayFraction = Double.parseDouble("0" + epochStr.substring(5));
        return new Date(sdf.parse(dateStr).getTime() + Math.round(dayFraction * 86400000.0));
    }

    /**
     * 解析TLE带符号数值
     */
    private double parseTleSignedValue(String valueStr) throws NumberFormatException {
        if (valueStr == null || valueStr.isEmpty()) {
            Log.w(TAG, "带符号数值为空，返回0.0");
            return 0.0;
        }

        // The sign is searched from the end, so a leading mantissa sign is passed over when an
        // exponent sign exists, e.g. "-12345-4" splits at index 6 into -12345 and -4.
        int signIndex = -1;
        for (int i = valueStr.length() - 1; i >= 0; i--) {
            char c = valueStr.charAt(i);
            if (c == '+' || c == '-') {
                signIndex = i;
                break;
            }
        }

        if (signIndex == -1) {
            Log.w(TAG, "带符号数值无符号标识，直接解析：" + valueStr);
            return Double.parseDouble(valueStr);
        }

        // If the only sign is a leading one, mainPart is empty and parseDouble throws
        // NumberFormatException, which the calling parser reports as a ParseException.
        String mainPart = valueStr.substring(0, signIndex).trim();
        String expPart = valueStr.substring(signIndex).trim();
        double mainValue = Double.parseDouble(mainPart);
        double exponent = Double.parseDouble(expPart);
        double result = mainValue * Math.pow(10, exponent);

        Log.d(TAG, "解析带符号数值：" + valueStr + " → 数字=" + mainValue + "，指数=" + exponent + "，结果=" + result);
        return result;
    }

    /**
     * 安全截取字符串
     */
    private String safeSubstring(String str, int start, int end) {
        // Indices are clamped to the string rather than throwing; a start beyond the clamped end
        // yields an empty string, which then fails numeric parsing.
        if (start < 0) start = 0;
        if (end > str.length()) end = str.length();
        return start <= end ? str.substring(start, end) : "";
    }

    /**
     * 计算指定时间的3D卫星位置
     */
    public double[] calculate3DSatellitePosition(Date date) {
        try {
            // Seconds since the epoch; this is negative for times before it, which the modulo step
            // below folds back into range.
            double currentTime = (double)(date.getTime() - epoch.getTime()) / 1000;
            Log.d(TAG, "计算卫星位置：目标时间=" + date + "，与历元时间差=" + currentTime + "秒");

            // 计算平运动角速度
            double n0 = meanMotion * 2 * Math.PI / 86400;
            // 导数项由 rev/day²、rev/day³ 换算为 rad/s²、rad/s³
            double nDot = meanMotionDot * 2 * Math.PI / (86400.0 * 86400.0);
            double nDotDot = meanMotionDotDot * 2 * Math.PI / (86400.0 * 86400.0 * 86400.0);
            // 考虑一阶导数修正的平运动角速度
            double n = n0 + nDot * currentTime + nDotDot * currentTime * currentTime;

            // 计算平近点角
            double M = meanAnomaly + n * currentTime;
            // The Java remainder keeps the sign of M, so a negative result is shifted up by 2π to
            // land in [0, 2π).
            M = M % (2 * Math.PI);
            if (M < 0) M += 2 * Math.PI;

            // 求解开普勒方程，计算偏近点角
            double E = M;
            // Newton's method on E − e·sin E = M, starting at E = M; it stops after ten steps or
            // once a correction is below 1e-8 rad, and for e = 0 the first correction is zero so E
            // equals M.
            for (int i = 0; i < 10; i++) {
                double deltaE = (E - eccentricity * FastMath.sin(E) - M) / (1 - eccentricity * FastMath.cos(E));
                E -= deltaE;
                if (FastMath.abs(deltaE) < 1e-8) break;
            }

            // 计算真近点角
            double v = 2 * FastMath.atan2(FastMath.sqrt(1 + eccentricity) * FastMath.sin(E / 2),
                    FastMath.sqrt(1 - eccentricity) * FastMath.cos(E / 2));

            // 计算轨道半径
            double a = Math.pow(GM, 1.0 / 3.0) * Math.pow(n, -2.0 / 3.0);
            // The semi-major axis a comes from n²a³ = GM using the time-corrected n, in meters
            // because GM is in m³/s²; 15 rev/day gives n ≈ 1.091e-3 rad/s and a ≈ 6.95e6 m. r is
            // then the distance at eccentric anomaly E.
            double r = a * (1 - eccentricity * FastMath.cos(E));

            // 轨道平面位置
            Vector3D orbitPos = new Vector3D(r * FastMath.cos(v), r * FastMath.sin(v), 0);

            // 坐标转换：轨道平面→ECI→ECEF
            orbitPos = rotateZ(orbitPos, argumentOfPerigee);
            // The order matters: the point is turned by the argument of perigee in the orbit
            // plane, tilted by the inclination about X, then turned by the right ascension; the
            // result is finally rotated by minus the sidereal angle into the Earth-fixed frame.
            orbitPos = rotateX(orbitPos, inclination);
            orbitPos = rotateZ(orbitPos, rightAscension);
            double gmst = calculateGMST(date);
            Vector3D ecefPos = rotateZ(orbitPos, -gmst);

            // ECEF坐标转WGS84经纬度
            return ecefToWgs84(ecefPos.getX(), ecefPos.getY(), ecefPos.getZ());

        } catch (Exception e) {
            // Any exception, such as a null date, is logged and answered with {0, 0, 0} instead of
            // being thrown.
            Log.e(TAG, "计算卫星3D位置失败：" + e.getMessage(), e);
            return new double[]{0, 0, 0};
        }
    }

    /**
     * 计算卫星3D轨道点集合
     */
    public List<double[]> calculate3DOrbitPoints() {
        List<double[]> orbitPoints = new ArrayList<>(1000);
        // One orbital period in seconds, derived from revolutions per day; 15 rev/day gives 5760
        // s.
        double periodSec = 86400.0 / meanMotion;
        Date startTime = epoch;

        // The inclusive bound yields 1001 samples from the epoch up to exactly one period later;
        // with 5760 s each step is 5.76 s, and the last point lies one full period after the
        // first, which the check below compares.
        for (int i = 0; i <= 1000; i++) {
            double t = periodSec * (i / 1000.0);
            long pointTimeMs = startTime.getTime() + (long)(t * 1000);
            Date pointTime = new Date(pointTimeMs);
            double[] pos = calculate3DSatellitePosition(pointTime);
            orbitPoints.add(pos);
        }

        // 验证首尾点重合度
        if (orbitPoints.size() >= 2) {
            double[] firstPoint = orbitPoints.get(0);
            double[] lastPoint = orbitPoints.get(orbitPoints.size() - 1);
            double latDiff = Math.abs(firstPoint[0] - lastPoint[0]);
            double lonDiff = Math.abs(firstPoint[1] - lastPoint[1]);
            double altDiff = Math.abs(firstPoint[2] - lastPoint[2]);

            Log.d(TAG, "轨道首尾点差异：纬度差=" + latDiff + "°，经度差=" + lonDiff + "°，高度差=" + altDiff + "米");
            // Differences beyond 0.01° in latitude or longitude, or 100 m in height, only produce
            // a warning; the list is returned unchanged.
            if (latDiff > 0.01 || lonDiff > 0.01 || altDiff > 100) {
                Log.w(TAG, "轨道首尾点未重合，可能周期计算异常");
            }
        }

        return orbitPoints;
    }

    /**
     * 计算格林尼治恒星时
     */
    private double calculateGMST(Date date) {
        // Milliseconds since the Unix epoch become a Julian date, with 0 ms mapping to 2440587.5;
        // T counts Julian centuries from 2451545.0, and the angle is then wrapped into [0, 2π) in
        // radians.
        double jd = date.getTime() / (1000 * 60 * 60 * 24.0) + 2440587.5;
        double T = (jd - 2451545.0) / 36525.0;
        double gmst = 280.46061837 + 360.98564736629 * (jd - 2451545.0)
                + 0.000387933 * T * T - T * T * T / 38710000.0;
        gmst = gmst * Math.PI / 180.0;
        gmst %= 2 * Math.PI;
        if (gmst < 0) gmst += 2 * Math.PI;
        return gmst;
    }

    /**
     * ECEF坐标转WGS84经纬度
     */
    private double[] ecefToWgs84(double x, double y, double z) {
        // Longitude comes straight from atan2 and is already within [-π, π]; the starting latitude
        // is the geocentric one.
        double lon = FastMath.atan2(y, x);
        double p = FastMath.sqrt(x * x + y * y);
        double lat = FastMath.atan2(z, p);
        double e2 = 0.0066943799901413165;
        double N = EARTH_RADIUS / FastMath.sqrt(1 - e2 * FastMath.sin(lat) * FastMath.sin(lat));
        double h = p / FastMath.cos(lat) - N;

        // 迭代优化纬度计算
        for (int i = 0; i < 5; i++) {
            // Five fixed passes refine the latitude; N is the radius of curvature at the current
            // latitude, and h is the height above the ellipsoid in meters.
            N = EARTH_RADIUS / FastMath.sqrt(1 - e2 * FastMath.sin(lat) * FastMath.sin(lat));
            h = p / FastMath.cos(lat) - N;
            lat = FastMath.atan2(z, p * (1 - e2 * N / (N + h)));
        }

        double latDeg = lat * 180.0 / Math.PI;
        double lonDeg = lon * 180.0 / Math.PI;
        if (lonDeg > 180) lonDeg -= 360;
        if (lonDeg < -180) lonDeg += 360;

        Log.d(TAG, "ECEF转WGS84：纬度=" + latDeg + "°，经度=" + lonDeg + "°，绝对高度=" + h + "米");
        // The order is latitude and longitude in degrees, then height in meters.
        return new double[]{latDeg, lonDeg, h};
    }

    /**
     * 绕Z轴旋转向量
     */
    private Vector3D rotateZ(Vector3D vec, double angle) {
        double cosA = FastMath.cos(angle);
        double sinA = FastMath.sin(angle);
        return new Vector3D(
                vec.getX() * cosA - vec.getY() * sinA,
                vec.getX() * sinA + vec.getY() * cosA,
                vec.getZ()
        );
    }

    /**
     * 绕X轴旋转向量
     */
    private Vector3D rotateX(Vector3D vec, double angle) {
        double cosA = FastMath.cos(angle);
        double sinA = FastMath.sin(angle);
        return new Vector3D(
                vec.getX(),
                vec.getY() * cosA - vec.getZ() * sinA,
                vec.getY() * sinA + vec.getZ() * cosA
        );
    }

    // ========== getter方法 ==========
    /**
     * 获取卫星名称
     */
    public String getSatelliteName() {
        return satelliteName;
    }

    /**
     * 获取卫星目录号
     */
    public int getCatalogNumber() {
        return catalogNumber;
    }

    /**
     * 获取历元时间
     */
    public Date getEpoch() {
        return epoch;
    }

    /**
     * 获取轨道倾角（度）
     */
    public double getInclination() {
        return inclination * 180.0 / Math.PI;
    }

    /**
     * 获取偏心率
     */
    public double getEccentricity() {
        return eccentricity;
    }

    /**
     * 获取轨道周期（秒）
     */
    public double getOrbitPeriod() {
        // Derived on each call; a mean motion of zero gives Infinity.
        return 86400.0 / meanMotion;
    }

    /**
     * 获取平均运动（revs/day）
     */
    public double getMeanMotion() {
        return meanMotion;
    }

    /**
     * 获取B*风阻系数
     */
    public double getBStar() {
        return bStar;
    }
}
