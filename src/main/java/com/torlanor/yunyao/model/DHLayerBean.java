/*
 * Holds four values for a layer: a LayerFullExtent, a Config, a spotidfield string and a layerid
 * string. The constructor sets all four, and setters allow each one to be replaced later. There is
 * no no-argument constructor.
 */
package com.torlanor.yunyao.model;

public class DHLayerBean {
    private LayerFullExtent layerFullExtent;

    /**
     * Arguments are stored as passed; none is checked for null.
     */
    public DHLayerBean(LayerFullExtent layerFullExtent, Config config, String spotidfield, String layerid) {
        this.layerFullExtent = layerFullExtent;
        this.config = config;
        this.spotidfield = spotidfield;
        this.layerid = layerid;
    }

    public LayerFullExtent getLayerFullExtent() {
        return layerFullExtent;
    }

    public void setLayerFullExtent(LayerFullExtent layerFullExtent) {
        this.layerFullExtent = layerFullExtent;
    }

    private Config config;

    private String spotidfield;

    private String layerid;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getSpotidfield() {
        return spotidfield;
    }

    public void setSpotidfield(String spotidfield) {
        this.spotidfield = spotidfield;
    }

    public String getLayerid() {
        return layerid;
    }

    public void setLayerid(String layerid) {
        this.layerid = layerid;
    }
}
