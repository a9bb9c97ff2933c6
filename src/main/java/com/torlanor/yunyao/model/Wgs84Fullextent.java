/*
 * Holds the minimum and maximum x and y values and a spatial reference, filled by Gson from the
 * JSON keys named in each SerializedName. The getters and setters read and write the fields with
 * no checks. A key missing from the JSON leaves its double at 0.0 and spatialReference null.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class Wgs84Fullextent {

    /**
     * The JSON key matches the field name, so renaming the field does not change which key Gson
     * reads.
     */
    @SerializedName("spatialReference")
    private SpatialReference spatialReference;
    @SerializedName("xmax")
    private double xmax;
    @SerializedName("xmin")
    private double xmin;
    @SerializedName("ymax")
    private double ymax;
    @SerializedName("ymin")
    private double ymin;

    public void setYmin(double ymin) {
        this.ymin = ymin;
    }

    public double getYmin() {
        return ymin;
    }

    public void setXmin(double xmin) {
        this.xmin = xmin;
    }

    public double getXmin() {
        return xmin;
    }

    public void setYmax(double ymax) {
        this.ymax = ymax;
    }

    public double getYmax() {
        return ymax;
    }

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
