/*
 * Gson model for one JSON record. Each @SerializedName gives the key a field is read from and
 * written to, so operator_geometry, sync_path and operator_location land in camelCase fields while
 * the other keys keep their names. Fields typed Object take whatever shape the JSON holds: under
 * Gson's default adapter an object becomes a map, an array a list, a number a Double and a string
 * a String, so callers must check the runtime type before casting. The class only stores values;
 * every field has a plain setter and getter, and none is validated.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Because it is typed Object, a distance of 12 arrives as the Double 12.0 rather than an int.
     */
    @SerializedName("distance")

    private Object distance;
    @SerializedName("filesinfo")

    private Object filesinfo;
    @SerializedName("spotid")

    private Object spotid;
    @SerializedName("groupid")

    private Object groupid;
    @SerializedName("description")

    private Description description;
    @SerializedName("geom")

    private Geom geom;
    @SerializedName("type")

    private Object type;
    /**
     * A missing sync key leaves this false, and a missing mtype leaves that field 0, so an absent
     * key cannot be told apart from an explicit false or 0.
     */
    @SerializedName("sync")

    private boolean sync;
    @SerializedName("userid")

    private String userid;
    @SerializedName("mtype")

    private int mtype;
    @SerializedName("createdAt")

    private String createdAt;
    /**
     * Like distance, this is typed Object, so a geometry object here arrives as a map and not as
     * the Geometry type used by the geometry field.
     */
    @SerializedName("operator_geometry")

    private Object operatorGeometry;
    @SerializedName("sync_path")

    private Object syncPath;
    @SerializedName("filename")

    private String filename;
    @SerializedName("layerid")

    private Object layerid;
    @SerializedName("operator_location")

    private Object operatorLocation;
    @SerializedName("name")

    private String name;
    @SerializedName("regionname")

    private String regionname;
    @SerializedName("geometry")

    private Geometry geometry;
    /**
     * Kept as a String: Gson reads a numeric JSON id such as 42 as the text "42", so ids compare
     * as strings.
     */
    @SerializedName("id")

    private String id;
    @SerializedName("updatedAt")

    private String updatedAt;

    public void setDistance(Object distance) {
        this.distance = distance;
    }

    public Object getDistance() {
        return distance;
    }

    public void setFilesinfo(Object filesinfo) {
        this.filesinfo = filesinfo;
    }

    public Object getFilesinfo() {
        return filesinfo;
    }

    public void setSpotid(Object spotid) {
        this.spotid = spotid;
    }

    public Object getSpotid() {
        return spotid;
    }

    public void setGroupid(Object groupid) {
        this.groupid = groupid;
    }

    public Object getGroupid() {
        return groupid;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setGeom(Geom geom) {
        this.geom = geom;
    }

    public Geom getGeom() {
        return geom;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isSync() {
        return sync;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getMtype() {
        return mtype;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setOperatorGeometry(Object operatorGeometry) {
        this.operatorGeometry = operatorGeometry;
    }

    public Object getOperatorGeometry() {
        return operatorGeometry;
    }

    public void setSyncPath(Object syncPath) {
        this.syncPath = syncPath;
    }

    public Object getSyncPath() {
        return syncPath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setLayerid(Object layerid) {
        this.layerid = layerid;
    }

    /**
     * Returns whatever shape Gson produced for layerid; no conversion is applied.
     */
    public Object getLayerid() {
        return layerid;
    }

    public void setOperatorLocation(Object operatorLocation) {
        this.operatorLocation = operatorLocation;
    }

    public Object getOperatorLocation() {
        return operatorLocation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

}
