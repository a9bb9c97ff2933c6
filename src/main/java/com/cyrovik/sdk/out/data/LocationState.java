/*
 * Mutable holder for one position fix. It carries coordinates, height, accuracy figures, satellite
 * count, the solution status with its display text, raw source strings, and flags telling where
 * the data came from and whether the cloud link is up. Every field is private and reached through
 * plain getters and setters that store or return values unchanged, with no computation or
 * validation. toString prints every field, which makes it useful for logging a fix as one line.
 */
package com.cyrovik.sdk.out.data;

/**
 * 定位状态
 */
public class LocationState {
    /**
     * 经度
     */
    private double lon;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 高度
     */
    private double height;
    /**
     * 平面精度因子
     */
    private double xInaccuracies;
    /**
     * 高程精度因子
     */
    private double yInaccuracies;
    /**
     * 三维精度因子
     */
    private String pdop;
    /**
     * 定位状态描述
     */
    private String locationShow;

    /**
     * 卫星数量
     */
    private int satelliteNum;
    /**
     * 定位解状态
     */
    private int locationStatus;
    /**
     * 定位解状态显示
     */
    private String locationStatusShow;

    /**
     * 定位解原始数据
     */
    private String gga;
    /**
     * 定位质量原始数据
     */
    private String nrtk014;
    /**
     * GST原始数据
     */
    private String gbgstData;
    /**
     * 定位数据来源
     */
    private int source;
    /**
     * 外置天线定位数据来源
     */
    private int antennaDataSource;
    /**
     * 移动高精云服务是否建立连接
     */
    private Boolean isNetworkDiffSync = false;



    /**
     * Leaves the numbers at 0, the strings null and isNetworkDiffSync at false, so callers fill it
     * through the setters.
     */
    public LocationState() {
    }

    /**
     * Note the order: yInaccuracies comes before xInaccuracies. locationStatus,
     * locationStatusShow, gbgstData, source and antennaDataSource stay at their defaults and need
     * their own setters.
     */
    public LocationState(double lon, double lat, double height, double yInaccuracies, double xInaccuracies, String pdop, String locationShow, int satelliteNum, String gga, String nrtk014) {
        this.lon = lon;
        this.lat = lat;
        this.height = height;
        this.yInaccuracies = yInaccuracies;
        this.xInaccuracies = xInaccuracies;
        this.pdop = pdop;
        this.locationShow = locationShow;
        this.satelliteNum = satelliteNum;
        this.gga = gga;
        this.nrtk014 = nrtk014;
    }

    public int getAntennaDataSource() {
        return antennaDataSource;
    }

    /**
     * Constant defines 1 for a USB and 2 for a Bluetooth antenna source, but any int is stored as
     * given without checking.
     */
    public void setAntennaDataSource(int antennaDataSource) {
        this.antennaDataSource = antennaDataSource;
    }

    public String getGbgstData() {
        return gbgstData;
    }

    public void setGbgstData(String gbgstData) {
        this.gbgstData = gbgstData;
    }

    public int getSource() {
        return source;
    }

    /**
     * Constant defines 1 for antenna and 2 for mobile location data; the value is not checked
     * here.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Returns the wrapper object, which is null after setNetworkDiffSync(null), so unboxing that
     * result into a boolean would throw.
     */
    public Boolean getNetworkDiffSync() {
        return isNetworkDiffSync;
    }

    /**
     * Accepts null as well as true or false, replacing the default of false.
     */
    public void setNetworkDiffSync(Boolean networkDiffSync) {
        isNetworkDiffSync = networkDiffSync;
    }

    public String getNrtk014() {
        return nrtk014;
    }

    public void setNrtk014(String nrtk014) {
        this.nrtk014 = nrtk014;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getxInaccuracies() {
        return xInaccuracies;
    }

    public void setxInaccuracies(double xInaccuracies) {
        this.xInaccuracies = xInaccuracies;
    }

    public double getyInaccuracies() {
        return yInaccuracies;
    }

    public void setyInaccuracies(double yInaccuracies) {
        this.yInaccuracies = yInaccuracies;
    }

    public String getPdop() {
        return pdop;
    }

    /**
     * PDOP is kept as text, so the caller decides how it is formatted or parsed.
     */
    public void setPdop(String pdop) {
        this.pdop = pdop;
    }

    public String getLocationShow() {
        return locationShow;
    }

    public void setLocationShow(String locationShow) {
        this.locationShow = locationShow;
    }

    public int getSatelliteNum() {
        return satelliteNum;
    }

    public void setSatelliteNum(int satelliteNum) {
        this.satelliteNum = satelliteNum;
    }

    public String getGga() {
        return gga;
    }

    public void setGga(String gga) {
        this.gga = gga;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    /**
     * Filled only through this setter; no constructor takes it, so a fresh object reports 0.
     */
    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getLocationStatusShow() {
        return locationStatusShow;
    }

    public void setLocationStatusShow(String locationStatusShow) {
        this.locationStatusShow = locationStatusShow;
    }

    /**
     * A null string prints inside quotes, for example pdop='null'. The y accuracy is listed before
     * x, matching the constructor's order.
     */
    @Override
    public String toString() {
        return "LocationState{" +
                "lon=" + lon +
                ", lat=" + lat +
                ", height=" + height +
                ", yInaccuracies=" + yInaccuracies +
                ", xInaccuracies=" + xInaccuracies +
                ", pdop='" + pdop + '\'' +
                ", locationShow='" + locationShow + '\'' +
                ", satelliteNum=" + satelliteNum +
                ", locationStatus=" + locationStatus +
                ", locationStatusShow='" + locationStatusShow + '\'' +
                ", gga='" + gga + '\'' +
                ", nrtk014='" + nrtk014 + '\'' +
                ", gbgstData='" + gbgstData + '\'' +
                ", source=" + source +
                ", antennaDataSource=" + antennaDataSource +
                ", isNetworkDiffSync=" + isNetworkDiffSync +
                '}';
    }
}
