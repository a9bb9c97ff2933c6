package com.torlanor.yunyao.common.utils.GeoHashUtils.bean;

/**
 * A point for clustering: x is the longitude, y the latitude; geoHash_calculate holds the
 * geohash the cluster code writes onto it, clusterID the cluster it was put in.
 */
public class GeoPoint {
    public double x;
    public double y;
    public int clusterID;
    private String geoHash_calculate;

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getGeoHash_calculate() {
        return geoHash_calculate;
    }

    public void setGeoHash_calculate(String geoHash_calculate) {
        this.geoHash_calculate = geoHash_calculate;
    }
}
