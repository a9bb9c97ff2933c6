/*
 * Gson model for a description record: group and layer ids, area, length, orientation, source data
 * and free attributes. Every field maps to a JSON key through @SerializedName.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class Description {
    /**
     * Gson builds through this constructor, so info is the empty string rather than null when the
     * key is missing; an explicit JSON null still overwrites it.
     */
    public Description() {
        this.info = "";
    }

    @SerializedName("geoSourceData")
    private GeoSourceData geoSourceData;

    /**
     * area and length are boxed Doubles, so a missing value stays null instead of 0.0.
     */
    @SerializedName("area")
    private Double area;

    @SerializedName("groupName")
    private String groupName;

    /**
     * orientation is a primitive, so it reads 0.0 when the key is absent.
     */
    @SerializedName("orientation")
    private double orientation;

    /**
     * Typed as Object, so Gson fills it with its generic form: a map for a JSON object, a list, a
     * string, a Double or a Boolean.
     */
    @SerializedName("attributes")
    private Object attributes;

    @SerializedName("layerId")
    private String layerId;

    @SerializedName("groupId")
    private String groupId;

    @SerializedName("info")
    private String info;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setOrientation(double orientation) {
        this.orientation = orientation;
    }

    public double getOrientation() {
        return orientation;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setGeoSourceData(GeoSourceData geoSourceData) {
        this.geoSourceData = geoSourceData;
    }

    public GeoSourceData getGeoSourceData() {
        return geoSourceData;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAttributes(Object attributes) {
        this.attributes = attributes;
    }

    public Object getAttributes() {
        return attributes;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public Double getArea() {
        return area;
    }

    @SerializedName("length")
    private Double length;

    public void setLength(Double length) {
        this.length = length;
    }

    public Double getLength() {
        return length;
    }

}
