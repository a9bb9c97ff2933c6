/*
 * Holds a map extent read from JSON: the four bounds and a nested spatial reference, mapped by the
 * @SerializedName keys shown in the sample above.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

/**
 * {"xmin":11580503.703644741,"ymin":3595014.581996751,"xmax":11638006.777099935,"ymax":3661909.0579836457,"spatialReference":{"wkid":102100,"latestWkid":3857}}
 */
public class Gcj02Fullextent {



    /**
     * Nested object; it stays null when the JSON has no spatialReference key.
     */
    @SerializedName("spatialReference")
    private SpatialReference spatialReference;

    /**
     * Bounds are plain doubles, so a key missing from the JSON leaves the value at 0.0 rather than
     * null.
     */
    @SerializedName("ymin")
    private double ymin;
    public void setYmin(double ymin) {
        this.ymin = ymin;
    }
    public double getYmin() {
        return ymin;
    }

    @SerializedName("xmin")
    private double xmin;
    public void setXmin(double xmin) {
        this.xmin = xmin;
    }
    public double getXmin() {
        return xmin;
    }

    @SerializedName("ymax")
    private double ymax;
    public void setYmax(double ymax) {
        this.ymax = ymax;
    }
    public double getYmax() {
        return ymax;
    }

    @SerializedName("xmax")
    private double xmax;
    public void setXmax(double xmax) {
        this.xmax = xmax;
    }
    public double getXmax() {
        return xmax;
    }

    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }


}
