/*
 * Holds one geometry parsed from JSON, with fields for point coordinates, polygon rings and line
 * paths, plus a type string and a spatial reference; a given JSON object fills only the keys it
 * contains.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 属于地理数据
 * */
public class GeoSourceData {
    public void setX(double X) {
        this.X = X;
    }
    public double getX() {
        return X;
    }

    public void setY(double Y) {
        this.Y = Y;
    }
    public double getY() {
        return Y;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void setRings(ArrayList rings) {
        this.rings = rings;
    }
    public ArrayList getRings() {
        return rings;
    }
    public ArrayList getPaths() {
        return paths;
    }


    /**
     * 多边形用到的属性
     * */
    @SerializedName("rings")
    private ArrayList rings;
    /**
     * 线用到的属性
     * */
    @SerializedName("paths")
    private ArrayList paths;


    /**
     * 经度
     * */
    @SerializedName("x")
    private double X;

    /**
     * 纬度
     * */
    @SerializedName("y")
    private double Y;
    @SerializedName("type")
    private String type;
    @SerializedName("spatialReference")
    private SpatialReference spatialReference;

}
