/*
 * Parses the two element lines of a TLE into angles in radians, mean motion in rev/day and a UTC
 * epoch. It then propagates a two-body Kepler orbit from that epoch to any requested time. The
 * position is rotated from the orbit plane into an inertial frame, then into an Earth-fixed frame
 * using mean sidereal time, and finally converted to geodetic latitude, longitude and height. The
 * constructor must parse both lines before any position method runs, because every calculation
 * reads the epoch and the orbital elements. Parse failures surface as ParseException, while
 * position failures are logged and return zeros.
 */
package com.torlanor.yunyao.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.apache.commons.math3.util.FastMath;

/**
 * TLE三维轨道参数解析器
 * 解析TLE数据，按开普勒轨道模型生成三维轨道位置（纬度、经度、高度）
 */
public class Tle3DParser {
    private static final String TAG = "Tle3DParser";


    // ===================== 常量定义 =====================
    // 地球参数（WGS84椭球）
    private static final double EARTH_RADIUS = 6378137.0;    // 赤道半径（m）
    /**
     * Used with the mean motion to derive the semi-major axis from Kepler's third law, a =
     * (GM/n²)^(1/3).
     */
    private static final double GM = 3.986004418e14;         // 地球引力常数（m³/s²）
    private static final double J2 = 1.08262668e-3;          // 地球扁率项
    private static final double OMEGA_E = 7.2921158553e-5;   // 地球自转角速度（rad/s）

    // ===================== TLE核心参数 =====================
    private String satelliteName;       // 卫星名称（由卫星编号生成）
    private int catalogNumber;          // 卫星编号
    private double inclination;         // 轨道倾角（rad）
    private double rightAscension;      // 升交点赤经（rad）
    /**
     * Parsed from the implied-decimal TLE field, so text "0006703" becomes 0.0006703.
     */
    private double eccentricity;        // 轨道偏心率（0~1）
    private double argumentOfPerigee;   // 近地点幅角（rad）
    private double meanAnomaly;         // 平近点角（rad）
    /**
     * Used unchanged by the period getters, and drifted by the two derivatives when computing
     * positions.
     */
    private double meanMotion;          // 平运动（rev/day）
    private Date epoch;                 // 历元时间
    private double meanMotionDot;       // 平运动一阶导数
    /**
     * Stored already scaled by 1e-5 after its exponent is applied.
     */
    private double meanMotionDotDot;    // 平运动二阶导数
    private double bStar;               // 气动阻力系数
    private int ephemerisType;          // 星历类型
    private int elementNumber;          // 要素序号
    private int revolutionNumber;       // 圈数计数


    /**
     * 构造函数：传入TLE第二行和第三行数据
     * @param line2 TLE第二行（含轨道根数）
     * @param line3 TLE第三行（含轨道根数）
     * @throws ParseException 格式错误时抛出
     */
    public Tle3DParser(String line2, String line3) throws ParseException {
        // 验证TLE格式
        if (line2 == null || line3 == null || !line2.startsWith("1 ") || !line3.startsWith("2 ")) {
            // A null line, or one not beginning with "1 " or "2 ", is rejected before any column
            // slicing; the error offset is always 0.
            throw new ParseException("非法TLE格式", 0);
        }

        // The prefix check already forces a leading digit, so trim only strips trailing
        // whitespace, and the zero-based column offsets below still match.
        parseLine2(line2.trim());
        parseLine3(line3.trim());

        // 生成卫星名称（如"SAT-12345"）
        satelliteName = "SAT-" + catalogNumber;
    }


    /**
     * 解析TLE第2行（轨道根数基础参数）
     */
    private void parseLine2(String line2) throws ParseException {
        // Any failure inside, whether a length error or a NumberFormatException, is rethrown as a
        // new ParseException at offset 0, and only the message is kept.
        try {
            // TLE标准格式字段位置（避免超出字符串长度）
            if (line2.length() < 69) {
                // safeSubstring clamps its bounds instead of throwing, so this length check is
                // what rejects a truncated line.
                throw new ParseException("TLE第二行长度不足", line2.length());
            }

            // 2-6位：卫星编号
            catalogNumber = Integer.parseInt(safeSubstring(line2, 2, 7).trim());

            // 18-31位：历元时间（格式：yyDDD.DDDDDDDD）
            String epochStr = safeSubstring(line2, 18, 32).trim();
            epoch = parseTleEpoch(epochStr);

            // 33-42位：平运动一阶导数
            meanMotionDot = Double.parseDouble(safeSubstring(line2, 33, 43).trim());

            // 44-51位：平运动二阶导数
            meanMotionDotDot = parseTleSignedValue(safeSubstring(line2, 44, 52).trim()) * 1e-5;

            // 53-60位：气动阻力系数B*
            bStar = parseTleSignedValue(safeSubstring(line2, 53, 61).trim()) * 1e-5;

            // 62-62位：星历类型
            ephemerisType = Integer.parseInt(safeSubstring(line2, 62, 63).trim());

            // 65-67位：要素序号
            elementNumber = Integer.parseInt(safeSubstring(line2, 64, 68).trim());

        } catch (Exception e) {
            throw new ParseException("TLE第二行解析失败：" + e.getMessage(), 0);
        }
    }


    /**
     * 解析TLE第3行（轨道核心参数）
     */
    private void parseLine3(String line3) throws ParseException {
        try {
            // The same 69-character minimum applies as for the first element line.
            if (line3.length() < 69) {
                throw new ParseException("TLE第三行长度不足", line3.length());
            }

            // 8-15位：轨道倾角（°→rad）
            inclination = Double.parseDouble(safeSubstring(line3, 8, 16).trim()) * Math.PI / 180.0;

            // 17-24位：升交点赤经（°→rad）
            rightAscension = Double.parseDouble(safeSubstring(line3, 17, 25).trim()) * Math.PI / 180.0;

            // 26-32位：偏心率（省略0.）
            eccentricity = Double.parseDouble("0." + safeSubstring(line3, 26, 33).trim());

            // 34-41位：近地点幅角（°→rad）
            argumentOfPerigee = Double.parseDouble(safeSubstring(line3, 34, 42).trim()) * Math.PI / 180.0;

            // 43-50位：平近点角（°→rad）
            meanAnomaly = Double.parseDouble(safeSubstring(line3, 43, 51).trim()) * Math.PI / 180.0;

            // 52-62位：平运动（rev/day）
            meanMotion = Double.parseDouble(safeSubstring(line3, 52, 63).trim());

            // 63-67位：圈数计数
            revolutionNumber = Integer.parseInt(safeSubstring(line3, 63, 68).trim());

        } catch (Exception e) {
            throw new ParseException("TLE第三行解析失败：" + e.getMessage(), 0);
        }
    }


    /**
     * 解析TLE历元时间（格式：yyDDD.DDDDDDDD）
     */
    private Date parseTleEpoch(String epochStr) throws ParseException {
        // 提取年份（2位）→ 转换为4位（如98→1998，05→2005）
        int year = Integer.parseInt(epochStr.substring(0, 2));
        // Two-digit year pivot: values 0–49 get 2000 added, and 50–99 get 1900 added.
        if (year < 50) {  // 假设50以上为19**年，50以下为20**年
            year += 2000;
        } else {
            year += 1900;
        }

        // 拼接4位年份与年积日部分（DDD.DDDDDDDD）
        String doy = epochStr.substring(2); // DDD.DDDDDDDD
        String fullEpoch = year + doy;

        // 解析为Date
        double dayOfYear = Double.parseDouble(doy);
        // Parsing the bare four-digit year with a UTC zone yields midnight at the start of that
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date yearStart = sdf.parse(String.valueOf(year));
        // Day of year is 1-based, so day 1.5 adds 0.5 × 86400000 = 43,200,000 ms to the year
        // start, rounded to the nearest millisecond.
        return new Date(yearStart.getTime() + Math.round((dayOfYear - 1) * 86400000.0));
    }


    /**
     * 解析TLE带符号的科学计数法（如"12345-3"→12345e-3）
     */
    private double parseTleSignedValue(String value) {
        // 提取指数符号位置（首位的负号属于尾数）
        int signIndex = value.contains("+") ? value.indexOf("+") :
                value.lastIndexOf("-") > 0 ? value.lastIndexOf("-") : -1;
        // Example "12345-3": the last '-' sits at index 5, so the mantissa is "12345" and the
        // exponent "-3", giving 12.345. A lone leading minus such as "-123" has lastIndexOf 0, so
        // it is parsed directly.
        if (signIndex == -1) return Double.parseDouble(value); // 无特殊格式直接解析

        String mantissa = value.substring(0, signIndex).trim();
        String exponent = value.substring(signIndex);
        return Double.parseDouble(mantissa) * Math.pow(10, Double.parseDouble(exponent));
    }


    /**
     * 安全截取子字符串（避免越界异常）
     */
    private String safeSubstring(String str, int start, int end) {
        if (start < 0) start = 0;
        if (end > str.length()) end = str.length();
        // Returning "" when start passes the end makes the later parseInt or parseDouble throw,
        // and that error becomes a ParseException.
        if (start > end) return "";
        return str.substring(start, end);
    }

    // ===================== 三维轨道位置计算 =====================
    /**
     * 计算指定时间的卫星三维位置（纬度、经度、高度）
     * 实现逻辑：开普勒轨道模型 + 地球自转修正
     * @param targetTime 目标时间
     * @return 三维位置：[纬度(°), 经度(°), 高度(m)]
     */
    public double[] calculate3DSatellitePosition(Date targetTime) {
        // Any exception is logged and turned into {0, 0, 0} rather than propagated.
        try {
            // 1. 时间处理：转换为从历元开始的秒数
            double timeSinceEpoch = (targetTime.getTime() - epoch.getTime()) / 1000.0;

            // 2. 开普勒轨道计算
            // 2.1 平运动修正（rad/s）
            double tDays = timeSinceEpoch / 86400.0;
            // Mean motion drifts quadratically with days since epoch (n0 + ṅ·t + n̈·t²), then
            // ×2π/86400 converts rev/day to rad/s. For example, 15.5 rev/day gives about 1.1272e-3
            // rad/s.
            double n = (meanMotion + meanMotionDot * tDays +
                    meanMotionDotDot * tDays * tDays) * 2 * Math.PI / 86400;

            // 2.2 平近点角计算（rad）
            double M = meanAnomaly + n * timeSinceEpoch;
            // Java's % keeps the dividend's sign, so a time before epoch can leave M negative; the
            // next line lifts it into [0, 2π).
            M = M % (2 * Math.PI); // 归一化到[0, 2π)
            if (M < 0) M += 2 * Math.PI;

            // 2.3 开普勒方程求解偏近点角E（迭代法）
            double E = M;
            // Newton iteration on E − e·sinE = M, starting at E = M. It stops when the step falls
            // below 1e-8 rad, or after 10 passes. With e = 0 the first step is 0, so E = M.
            for (int i = 0; i < 10; i++) { // 最多迭代10次
                double deltaE = (E - eccentricity * FastMath.sin(E) - M) /
                        (1 - eccentricity * FastMath.cos(E));
                E -= deltaE;
                if (FastMath.abs(deltaE) < 1e-8) break; // 收敛精度
            }

            // 2.4 真近点角计算（rad）
            double cosE = FastMath.cos(E);
            double sqrt1MinusE = FastMath.sqrt(1 - eccentricity);
            // Half-angle form tan(ν/2) = √((1+e)/(1−e))·tan(E/2); atan2 keeps the quadrant, so
            // with e = 0 the result is ν = E.
            double trueAnomaly = 2 * FastMath.atan2(
                    FastMath.sqrt(1 + eccentricity) * FastMath.sin(E / 2),
                    sqrt1MinusE * FastMath.cos(E / 2)
            );

            // 2.5 地心距计算（m）
            double a = Math.pow(GM, 1.0/3) * Math.pow(n, -2.0/3); // 半长轴
            // With n = 1.1272e-3 rad/s, a = (3.986e14 / 1.2706e-6)^(1/3) ≈ 6.79e6 m, which is
            // about 412 km above the equatorial radius.
            double r = a * (1 - eccentricity * cosE);

            // 2.6 轨道平面坐标（近地点坐标系）
            double xOrbit = r * FastMath.cos(trueAnomaly);
            double yOrbit = r * FastMath.sin(trueAnomaly);
            double zOrbit = 0;

            // 3. 坐标转换：轨道平面→地心赤道线（ECEF）→WGS84大地坐标系
            // 3.1 轨道平面→惯性系（ECI）的旋转矩阵
            Vector3D posECI = rotateZ(rotateX(rotateZ(
                    new Vector3D(xOrbit, yOrbit, zOrbit),
                    argumentOfPerigee
            ), inclination), rightAscension);

            // 3.2 惯性系→地心赤道线（ECEF）：地球自转修正
            double gmst = calculateGMST(targetTime); // 格林尼治平恒星时（rad）
            // The inertial vector is Rz(Ω)·Rx(i)·Rz(ω) applied to the perifocal vector. Rotating
            // by −GMST about Z then removes Earth's rotation relative to the inertial x axis,
            // giving Earth-fixed coordinates.
            Vector3D posECEF = rotateZ(posECI, -gmst);

            // 3.3 ECEF→WGS84大地坐标（纬度、经度、高度）
            return ecefToWgs84(posECEF.getX(), posECEF.getY(), posECEF.getZ());

        } catch (Exception e) {
            Log.e(TAG, "计算卫星位置失败：" + e.getMessage(), e);
            return new double[]{0, 0, 0};
        }
    }


    /**
     * 计算完整轨道周期内的三维轨迹
     * @return 轨迹点列表：每个元素为[纬度, 经度, 高度]
     */
    public List<double[]> calculate3DOrbitPoints() {
        List<double[]> points = new ArrayList<>(1001);

        // 计算轨道周期（秒）
        double orbitPeriodSeconds = 86400.0 / meanMotion;

        // 生成1001个等间距点（覆盖一个完整轨道）
        for (int i = 0; i <= 1000; i++) {
            // The i-th sample lies i/1000 of a period after epoch, in milliseconds truncated to
            // long. With a 5574 s period, i = 1 gives 5574 ms.
            long timeOffset = (long) (i * orbitPeriodSeconds / 1000.0 * 1000.0);
            Date currentTime = new Date(epoch.getTime() + timeOffset);
            double[] position = calculate3DSatellitePosition(currentTime);
            points.add(position);
        }

        // 闭合轨迹（首尾点重合，方便可视化）
        if (!points.isEmpty()) {
            // The Earth turns during one period, so the computed final point generally differs
            // from the first; overwriting it with a copy of the first closes the track. Cloning
            // keeps the two arrays independent.
            double[] firstPoint = points.get(0).clone();
            points.set(points.size() - 1, firstPoint);
        }

        return points;
    }


    /**
     * 计算格林尼治平恒星时（GMST）
     */
    private double calculateGMST(Date time) {
        // 转换为儒略日（J2000起始）
        double jd = time.getTime() / 86400000.0 + 2440587.5 - 2451545.0;
        // Unix milliseconds become days since J2000, since 2440587.5 is the Julian date of the
        // Unix epoch. Time 0 maps to jd = −10957.5.
        double jdCent = jd / 36525.0; // 儒略世纪

        // GMST计算公式
        double gmst = 280.46061837 + 360.98564736629 * jd +
                0.000387933 * jdCent * jdCent - jdCent * jdCent * jdCent / 38710000;
        gmst = gmst * Math.PI / 180; // 转换为弧度
        // The remainder keeps jd's sign, so the angle may be negative for times before J2000; a
        // rotation by it is still equivalent modulo 2π.
        gmst = gmst % (2 * Math.PI);

        return gmst;
    }


    /**
     * 地心赤道线→WGS84大地坐标系转换
     */
    private double[] ecefToWgs84(double x, double y, double z) {
        // WGS84椭球参数
        final double a = 6378137.0;                  // 长半轴
        final double e2 = 0.0066943799901413165;     // 第一偏心率平方

        // 经度计算（弧度）
        double lon = FastMath.atan2(y, x);

        // 纬度迭代计算（弧度）
        double p = FastMath.sqrt(x*x + y*y);
        // The iteration starts from the geocentric latitude.
        double lat = FastMath.atan2(z, p);
        double h = 0;

        // 五次迭代
        for (int i = 0; i < 5; i++) {
            // N is the prime-vertical radius of curvature at the current latitude estimate. A
            // fixed five passes run, with no convergence test.
            double N = a / FastMath.sqrt(1 - FastMath.sin(lat) * e2 * FastMath.sin(lat));
            h = p / FastMath.cos(lat) - N;
            lat = FastMath.atan2(z, p * (1 - e2 * N / (N + h)));
        }

        // 转换为度
        lat = lat * 180 / Math.PI;
        lon = lon * 180 / Math.PI;
        if (lon > 180) lon -= 360;
        if (lon < -180) lon += 360;

        // The result is latitude and longitude in degrees and height in metres above the
        // ellipsoid.
        return new double[]{lat, lon, h};
    }


    /**
     * Z轴旋转矩阵
     */
    private Vector3D rotateZ(Vector3D vector, double angle) {
        // A positive angle turns +x toward +y, which is the active rotation used for ω, Ω and
        // −GMST.
        double cosA = FastMath.cos(angle);
        double sinA = FastMath.sin(angle);
        return new Vector3D(
                vector.getX() * cosA - vector.getY() * sinA,
                vector.getX() * sinA + vector.getY() * cosA,
                vector.getZ()
        );
    }


    /**
     * X轴旋转矩阵
     */
    private Vector3D rotateX(Vector3D vector, double angle) {
        // A positive angle turns +y toward +z, tilting the orbit plane by the inclination.
        double cosA = FastMath.cos(angle);
        double sinA = FastMath.sin(angle);
        return new Vector3D(
                vector.getX(),
                vector.getY() * cosA - vector.getZ() * sinA,
                vector.getY() * sinA + vector.getZ() * cosA
        );
    }


    // ===================== 辅助方法 =====================
    /**
     * 获取卫星名称
     */
    public String getSatelliteName() {
        return satelliteName;
    }


    /**
     * 获取轨道周期（秒）
     */
    public double getOrbitPeriod() {
        // The period uses the epoch mean motion without drift, so 15.5 rev/day gives 86400 / 15.5
        // ≈ 5574.2 s.
        return 86400.0 / meanMotion;
    }


    /**
     * 获取轨道倾角（°）
     */
    public double getInclination() {
        return inclination * 180 / Math.PI;
    }
}
