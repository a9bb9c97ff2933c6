/*
 * Holds a rectangular extent, the four bounds plus a spatial reference, in the shape of the
 * geometry object in the sample above; the field names match its keys, so a name-based JSON
 * mapping needs no @SerializedName.
 */
package com.torlanor.yunyao.model;

//    "geometry": {
//            "xmin": -11581960.593951313,
//            "ymin": 3612829.116946718,
//            "xmax": -11580885.176836875,
//            "ymax": 3613504.7224687231,
//            "spatialReference": {
//                "wkid": 102100
//            }
//        },
public class GeomtryReqBean {

    /**
     * Bounds default to 0.0 until set; nothing checks that xmin is below xmax or ymin below ymax.
     */
    private double xmin;
    public void setXmin(double xmin) {
        this.xmin = xmin;
    }
    public double getXmin() {
        return xmin;
    }


    private double ymax;
    public void setYmax(double ymax) {
        this.ymax = ymax;
    }
    public double getYmax() {
        return ymax;
    }

    private double xmax;
    public void setXmax(double xmax) {
        this.xmax = xmax;
    }
    public double getXmax() {
        return xmax;
    }

    private SpatialReference spatialReference;
    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    private double ymin;
    public void setYmin(double ymin) {
        this.ymin = ymin;
    }
    public double getYmin() {
        return ymin;
    }


}
