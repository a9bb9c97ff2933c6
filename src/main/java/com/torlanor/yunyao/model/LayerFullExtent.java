/*
 * Holds one map layer's full extent and its service URLs in two coordinate systems, WGS84 and
 * GCJ-02, plus a visibility flag. The Gson annotations map snake_case JSON keys such as
 * "wgs84_fullextent" onto the camelCase fields. Each system has a map service URL, a vector tile
 * URL and an extent object. All members are plain getters and setters with no checks.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class LayerFullExtent {

    /**
     * 是否可见
     */
    boolean visible;

    /**
     * Extent in WGS84 coordinates; the GCJ-02 extent uses its own type, Gcj02Fullextent.
     */
    @SerializedName("wgs84_fullextent")
    private Wgs84Fullextent wgs84Fullextent;
    @SerializedName("wgs84_map_service_url")
    private String wgs84MapServiceUrl;
    @SerializedName("gcj02_map_service_url")
    private String gcj02MapServiceUrl;
    /**
     * Vector tile URLs are separate from the map service URLs above, one per coordinate system.
     */
    @SerializedName("gcj02_vectortile_service_url")
    private String gcj02VectortileServiceUrl;
    @SerializedName("wgs84_vectortile_service_url")
    private String wgs84VectortileServiceUrl;
    @SerializedName("gcj02_fullextent")
    private Gcj02Fullextent gcj02Fullextent;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWgs84Fullextent(Wgs84Fullextent wgs84Fullextent) {
        this.wgs84Fullextent = wgs84Fullextent;
    }

    public Wgs84Fullextent getWgs84Fullextent() {
        return wgs84Fullextent;
    }

    public void setWgs84MapServiceUrl(String wgs84MapServiceUrl) {
        this.wgs84MapServiceUrl = wgs84MapServiceUrl;
    }

    public String getWgs84MapServiceUrl() {
        return wgs84MapServiceUrl;
    }

    public void setGcj02MapServiceUrl(String gcj02MapServiceUrl) {
        this.gcj02MapServiceUrl = gcj02MapServiceUrl;
    }

    public String getGcj02MapServiceUrl() {
        return gcj02MapServiceUrl;
    }

    public void setGcj02VectortileServiceUrl(String gcj02VectortileServiceUrl) {
        this.gcj02VectortileServiceUrl = gcj02VectortileServiceUrl;
    }

    public String getGcj02VectortileServiceUrl() {
        return gcj02VectortileServiceUrl;
    }

    public void setWgs84VectortileServiceUrl(String wgs84VectortileServiceUrl) {
        this.wgs84VectortileServiceUrl = wgs84VectortileServiceUrl;
    }

    public String getWgs84VectortileServiceUrl() {
        return wgs84VectortileServiceUrl;
    }

    public void setGcj02Fullextent(Gcj02Fullextent gcj02Fullextent) {
        this.gcj02Fullextent = gcj02Fullextent;
    }

    public Gcj02Fullextent getGcj02Fullextent() {
        return gcj02Fullextent;
    }


}
