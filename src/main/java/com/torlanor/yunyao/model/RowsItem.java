/*
 * Gson model for one layer row. Annotated fields map JSON keys such as publish_success and
 * config_id to camelCase fields, while fullextentBean, id and selected carry no annotation. Under
 * Gson's default naming those three are still read and written under their own field names, and
 * selected and fullextentBean also act as client-side state with plain accessors. The raw
 * fullextent string and the fullextentBean object are stored independently: nothing here parses
 * one into the other, so a caller that changes the string must also set the bean.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RowsItem {

    @SerializedName("groupid")

    private String groupid;
    @SerializedName("layername")

    private String layername;
    @SerializedName("groupname")

    private String groupname;
    @SerializedName("fullextent")

    private String fullextent;
    /**
     * Package-private and unannotated, this is filled only through setFullextentBean or a JSON key
     * named fullextentBean, never from the fullextent string.
     */
    LayerFullExtent fullextentBean;
    @SerializedName("layertype")

    private int layertype;
    @SerializedName("layerid")

    private String layerid;
    /**
     * False when publish_success is absent, which looks the same as an explicit false; configId
     * likewise stays 0 when config_id is missing.
     */
    @SerializedName("publish_success")

    private boolean publishSuccess;
    /**
     * Public with no accessors and no annotation. It is separate from layerid and stays 0 unless
     * it is set or present under the key id.
     */
    public long id;
    @SerializedName("form")

    private Form form;
    @SerializedName("config_id")

    private int configId;
    @SerializedName("geomtype")

    private String geomtype;
    @SerializedName("fullname")

    private String fullname;
    /**
     * Gson returns the elements as maps, lists, Doubles or Strings, so each must be type-checked
     * before use.
     */
    @SerializedName("attr")

    private List<Object> attr;
    @SerializedName("config")

    private Config config;
    @SerializedName("uploadtime")

    private String uploadtime;
    @SerializedName("username")

    private String username;
    @SerializedName("spotidfield")
    private String spotidfield;
    /**
     * Defaults to false. Being unannotated and non-transient, it is also serialized by Gson with
     * default settings, so a selection made in the client appears in any JSON written from this
     * object.
     */
    boolean selected;

    public String getSpotidfield() {
        return spotidfield;
    }

    public void setSpotidfield(String spotidfield) {
        this.spotidfield = spotidfield;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public LayerFullExtent getFullextentBean() {
        return fullextentBean;
    }

    public void setFullextentBean(LayerFullExtent fullextentBean) {
        this.fullextentBean = fullextentBean;
    }

    public void setPublishSuccess(boolean publishSuccess) {
        this.publishSuccess = publishSuccess;
    }

    public boolean isPublishSuccess() {
        return publishSuccess;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setLayername(String layername) {
        this.layername = layername;
    }

    public String getLayername() {
        return layername;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setFullextent(String fullextent) {
        this.fullextent = fullextent;
    }

    public String getFullextent() {
        return fullextent;
    }

    public void setLayertype(int layertype) {
        this.layertype = layertype;
    }

    public int getLayertype() {
        return layertype;
    }

    public void setLayerid(String layerid) {
        this.layerid = layerid;
    }

    public String getLayerid() {
        return layerid;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public Form getForm() {
        return form;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getConfigId() {
        return configId;
    }

    public void setGeomtype(String geomtype) {
        this.geomtype = geomtype;
    }

    public String getGeomtype() {
        return geomtype;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setAttr(List<Object> attr) {
        this.attr = attr;
    }

    public List<Object> getAttr() {
        return attr;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
