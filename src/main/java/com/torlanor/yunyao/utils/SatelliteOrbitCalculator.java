/*
 * Wraps a TLE and exposes its SGP4 propagation results as position and velocity vectors, plus a
 * snapshot of its orbital elements. Both constructors reject a TLE whose parse-error text is
 * non-empty, so a calculator that was built has a parsed element set. Each propagation method
 * calls tle.getRV and then reads tle.getSgp4Error, throwing if it is non-zero. It returns row 0
 * (position) or row 1 (velocity), or both copied into an immutable holder.
 */
package com.torlanor.yunyao.utils;

import java.util.Date;

/**
 * 卫星轨道计算器
 */
public class SatelliteOrbitCalculator {
    /**
     * Set once in either constructor; every propagation call and its error check read this same
     * instance.
     */
    private final TLE tle;

    /**
     * 构造函数
     * 直接创建TLE对象并检查错误
     *
     * @param tleLine1 TLE数据第一行
     * @param tleLine2 TLE数据第二行
     */
    public SatelliteOrbitCalculator(String tleLine1, String tleLine2) {
        this.tle = new TLE(tleLine1, tleLine2);
        // Runs right after parsing, so a malformed TLE fails here with IllegalArgumentException
        // instead of showing up later as bad positions.
        checkParseErrors();
    }

    /**
     * 构造函数
     * 使用已有的TLE对象
     *
     * @param tle 卫星TLE数据
     */
    public SatelliteOrbitCalculator(TLE tle) {
        this.tle = tle;
        // A null argument makes this check throw NullPointerException rather than
        // IllegalArgumentException.
        checkParseErrors();
    }

    // 检查TLE解析错误
    private void checkParseErrors() {
        String parseErrors = tle.getParseErrors();
        // Null or empty text means the parse succeeded; any other text, even a single space,
        // rejects the TLE.
        if (parseErrors != null && !parseErrors.isEmpty()) {
            throw new IllegalArgumentException("TLE数据解析错误: " + parseErrors);
        }
    }

    /**
     * 获取轨道参数
     *
     * @return 封装的轨道参数对象
     */
    public OrbitParameters getOrbitParameters() {
        // Builds a new snapshot on every call; six of the arguments are plain doubles, so a
        // swapped order here would still compile and mislabel values.
        return new OrbitParameters(
                tle.getIncDeg(),                // 轨道倾角
                tle.getRaanDeg(),               // 升交点赤经
                tle.getEcc(),                   // 偏心率
                tle.getArgpDeg(),               // 近地点幅角
                tle.getMaDeg(),                 // 平近点角
                tle.getN(),                     // 平均运动
                tle.getEpoch(),                 // 历元时间
                tle.getBstar()                  // 大气阻力系数
        );
    }

    /**
     * 获取指定时间点的卫星位置
     *
     * @param date 目标时间
     * @return 位置向量 [x, y, z] 单位：公里
     */
    public double[] calculatePosition(Date date) {
        // getRV yields a two-row array, row 0 position and row 1 velocity; the error check has to
        // follow it because it inspects the code left by this propagation.
        double[][] rv = tle.getRV(date);
        checkSGP4Error();
        return rv[0];
    }

    /**
     * 获取指定相对时间点的卫星位置
     *
     * @param minutesAfterEpoch 相对于历元的分钟数
     * @return 位置向量 [x, y, z] 单位：公里
     */
    public double[] calculatePosition(double minutesAfterEpoch) {
        // Time is an offset from the TLE epoch rather than an absolute date: 90.0 propagates an
        // hour and a half past epoch.
        double[][] rv = tle.getRV(minutesAfterEpoch);
        checkSGP4Error();
        return rv[0];
    }

    /**
     * 获取指定时间点的卫星速度
     *
     * @param date 目标时间
     * @return 速度向量 [vx, vy, vz] 单位：公里/秒
     */
    public double[] calculateVelocity(Date date) {
        // Runs a full propagation just to return the velocity row, so calling this and
        // calculatePosition for the same date propagates twice.
        double[][] rv = tle.getRV(date);
        checkSGP4Error();
        return rv[1];
    }

    /**
     * 获取指定相对时间点的卫星速度
     *
     * @param minutesAfterEpoch 相对于历元的分钟数
     * @return 速度向量 [vx, vy, vz] 单位：公里/秒
     */
    public double[] calculateVelocity(double minutesAfterEpoch) {
        double[][] rv = tle.getRV(minutesAfterEpoch);
        checkSGP4Error();
        return rv[1];
    }

    /**
     * 获取指定时间点的卫星位置和速度
     *
     * @param date 目标时间
     * @return 包含位置和速度的对象
     */
    public PositionAndVelocity calculatePositionAndVelocity(Date date) {
        // One propagation feeds both vectors, so position and velocity describe the same instant.
        double[][] rv = tle.getRV(date);
        checkSGP4Error();
        return new PositionAndVelocity(rv[0], rv[1]);
    }

    // 检查SGP4计算错误
    private void checkSGP4Error() {
        int errorCode = tle.getSgp4Error();
        // Zero is the only success value; for example code 6 becomes a RuntimeException with
        // message "SGP4计算错误 (6): 卫星已衰变".
        if (errorCode != 0) {
            String errorMessage = getSGP4ErrorMessage(errorCode);
            throw new RuntimeException("SGP4计算错误 (" + errorCode + "): " + errorMessage);
        }
    }

    // 获取SGP4错误信息
    private String getSGP4ErrorMessage(int errorCode) {
        // Codes 1 to 6 each have a fixed description; any other value, including negatives, falls
        // to the default text.
        switch (errorCode) {
            case 1:
                return "轨道参数异常: 偏心率>=1.0或<=-0.001或半长轴<0.95地球半径";
            case 2:
                return "平均运动小于0.0";
            case 3:
                return "摄动参数异常: 偏心率<0.0或>1.0";
            case 4:
                return "半通径小于0.0";
            case 5:
                return "历元元素为亚轨道";
            case 6:
                return "卫星已衰变";
            default:
                return "未知错误";
        }
    }

    /**
     * 位置和速度数据类
     */
    public static class PositionAndVelocity {
        private final double[] position;
        private final double[] velocity;

        public PositionAndVelocity(double[] position, double[] velocity) {
            // Both arrays are cloned on entry and again in each getter, so neither the caller's
            // arrays nor edits to returned arrays affect this object; a null argument throws
            // NullPointerException here.
            this.position = position.clone();
            this.velocity = velocity.clone();
        }

        public double[] getPosition() {
            return position.clone();
        }

        public double[] getVelocity() {
            return velocity.clone();
        }

        @Override
        public String toString() {
            // Formats only the first three elements of each array; shorter arrays throw
            // ArrayIndexOutOfBoundsException.
            return String.format("位置 (km):\nX: %.4f, Y: %.4f, Z: %.4f\n速度 (km/s):\nVX: %.6f, VY: %.6f, VZ: %.6f",
                    position[0], position[1], position[2],
                    velocity[0], velocity[1], velocity[2]);
        }
    }

    /**
     * 轨道参数数据类
     */
    public static class OrbitParameters {
        private final double inclination;       // 轨道倾角
        private final double raan;              // 升交点赤经
        private final double eccentricity;      // 偏心率
        private final double argumentOfPerigee; // 近地点幅角
        private final double meanAnomaly;       // 平近点角
        private final double meanMotion;        // 平均运动
        private final Date epoch;               // 历元时间
        private final double bstar;             // 大气阻力系数

        public OrbitParameters(double inclination, double raan, double eccentricity,
                               double argumentOfPerigee, double meanAnomaly,
                               double meanMotion, Date epoch, double bstar) {
            this.inclination = inclination;
            this.raan = raan;
            this.eccentricity = eccentricity;
            this.argumentOfPerigee = argumentOfPerigee;
            this.meanAnomaly = meanAnomaly;
            this.meanMotion = meanMotion;
            this.epoch = epoch;
            this.bstar = bstar;
        }

        public double getInclination() {
            return inclination;
        }

        public double getRaan() {
            return raan;
        }

        public double getEccentricity() {
            return eccentricity;
        }

        public double getArgumentOfPerigee() {
            return argumentOfPerigee;
        }

        public double getMeanAnomaly() {
            return meanAnomaly;
        }

        public double getMeanMotion() {
            return meanMotion;
        }

        public Date getEpoch() {
            // Returns a copy so callers cannot change the stored epoch; a null epoch passes the
            // constructor but throws here.
            return new Date(epoch.getTime());
        }

        public double getBstar() {
            return bstar;
        }

        @Override
        public String toString() {
            // %s prints the epoch through Date.toString, which renders it in the default time zone
            // of the running JVM.
            return String.format("轨道参数:\n倾角: %.4f°\n升交点赤经: %.4f°\n偏心率: %.6f\n" +
                            "近地点幅角: %.4f°\n平近点角: %.4f°\n" +
                            "平均运动: %.8f 转/天\n历元时间: %s\nB*阻力系数: %.8f",
                    inclination, raan, eccentricity,
                    argumentOfPerigee, meanAnomaly, meanMotion,
                    epoch, bstar);
        }
    }
}
