/*
 * Holds one record of a group response as a Gson-bound bean that a multi-type RecyclerView adapter
 * can render, since it implements MultiItemEntity. Gson fills the fields by name, using snake_case
 * keys for the three annotated ones, with nested Geometry and Description objects carrying the
 * shape and its details. Alongside these it keeps list state such as distance, favorite, collected
 * and isGroup, plus string params and a TbDiaoHui. All of them are read and written through plain
 * accessors with no checks, so null and default values pass straight through.
 */
package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.torlanor.yunyao.model.TbDiaoHui;

import java.util.HashMap;

public class DataItem implements MultiItemEntity {

    /**
     * Typed as Object so any JSON shape is accepted: Gson produces a map for an object, a list for
     * an array, a Double for a number, or a String. Callers must check the type before casting.
     */
    @SerializedName("sync_path")
    private Object syncPath;
    private String updatedAt;
    private String id;

    /**
     * This is the location that Geometry.getGcjCoordinates converts on each read.
     */
    private Geometry geometry;

    private String regionname;
    @SerializedName("operator_location")
    private Object operatorLocation;
    private String createdAt;

    private String layerid;
    private String filename;

    private String name;

    /**
     * Maps the snake_case JSON key; the fields without an annotation bind only because their names
     * match the JSON keys exactly.
     */
    @SerializedName("operator_geometry")
    private OperatorGeometry operatorGeometry;
    /**
     * status and orgname are public and have no accessors, so code reads and writes them directly.
     */
    public String status;
    public String orgname;
    /**
     * Primitive fields keep 0 or false when the JSON omits them, so a missing key cannot be told
     * apart from an explicit zero or false.
     */
    private int mtype;
    private String operator;
    private boolean sync;
    private String userid;
    private Geom geom;
    private int type;
    private Description description;

    /**
     * Package-private, like isGroup, params, formItems1 and fileParamsMap, so code in the same
     * package can reach it without the accessor.
     */
    TbDiaoHui tbDiaoHui;

    private String groupid;
    private String spotid;

    /**
     * Raw HashMap: Gson fills it with string keys and untyped Object values, so numbers come back
     * as Double and nested objects as maps.
     */
    private HashMap filestime;
    private HashMap filesinfo;


    /**
     * Stays 0.0 until setDistance is called, because nothing in this class computes it.
     */
    private double distance;
    private boolean favorite;
    private boolean collected;

    /**
     * The accessors are isGroup and setGroup, so bean-style tools see this field as a property
     * named group.
     */
    boolean isGroup;
    String params;
    public String getFormItems1() {
        return formItems1;
    }

    public void setFormItems1(String formItems1) {
        this.formItems1 = formItems1;
    }

    String formItems1;

    String fileParamsMap ;

    public String getFileParamsMap() {
        return fileParamsMap;
    }

    public void setFileParamsMap(String fileParamsMap) {
        this.fileParamsMap = fileParamsMap;
    }


    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }


    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public TbDiaoHui getTbDiaoHui() {
        return tbDiaoHui;
    }

    public void setTbDiaoHui(TbDiaoHui tbDiaoHui) {
        this.tbDiaoHui = tbDiaoHui;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setFilesinfo(HashMap filesinfo) {
        this.filesinfo = filesinfo;
    }

    public HashMap getFilesinfo() {
        return filesinfo;
    }


    public HashMap getFilestime() {
        return filestime;
    }

    public void setFilestime(HashMap filestime) {
        this.filestime = filestime;
    }


    public void setSpotid(String spotid) {
        this.spotid = spotid;
    }

    public String getSpotid() {
        return spotid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setGeom(Geom geom) {
        this.geom = geom;
    }

    public Geom getGeom() {
        return geom;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isSync() {
        return sync;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getMtype() {
        return mtype;
    }

    public void setOperatorGeometry(OperatorGeometry operatorGeometry) {
        this.operatorGeometry = operatorGeometry;
    }

    public OperatorGeometry getOperatorGeometry() {
        return operatorGeometry;
    }

    public void setSyncPath(Object syncPath) {
        this.syncPath = syncPath;
    }

    public Object getSyncPath() {
        return syncPath;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setLayerid(String layerid) {
        this.layerid = layerid;
    }

    public String getLayerid() {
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

    @Override
    public int getItemType() {
        // Every DataItem reports type 1, so a multi-type adapter shows all of them with the layout
        // registered for that type.
        return ( 1 );
    }
}
