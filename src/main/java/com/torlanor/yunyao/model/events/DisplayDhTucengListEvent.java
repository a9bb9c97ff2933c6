/*
 * Mutable bag of parameters with two ways to build it. The no-argument constructor leaves every
 * field at its default (null, or false for enterDH) for filling through setters. The two-argument
 * constructor sets only groupLayerListParams and enterDH.
 */
package com.torlanor.yunyao.model.events;

import com.torlanor.yunyao.model.GroupLayerListParams;

public class DisplayDhTucengListEvent {

    /**
     * This is a boxed Boolean, so getFilter returns null unless setFilter was called, and unboxing
     * that null in a caller throws NullPointerException.
     */
    private Boolean filter ;  //是否是过滤查询

    private String layerInfo;

    private String spotInfo;

    private String param;

    private String spotidfield;

    public String getLayerInfo() {
        return layerInfo;
    }

    public void setLayerInfo(String layerInfo) {
        this.layerInfo = layerInfo;
    }

    public String getSpotInfo() {
        return spotInfo;
    }

    public void setSpotInfo(String spotInfo) {
        this.spotInfo = spotInfo;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSpotidfield() {
        return spotidfield;
    }

    public void setSpotidfield(String spotidfield) {
        this.spotidfield = spotidfield;
    }

    public Boolean getFilter() {
        return filter;
    }

    public void setFilter(Boolean filter) {
        this.filter = filter;
    }

    public DisplayDhTucengListEvent() {
    }

    public GroupLayerListParams getGroupLayerListParams() {
        return groupLayerListParams;
    }

    public void setGroupLayerListParams(GroupLayerListParams groupLayerListParams) {
        this.groupLayerListParams = groupLayerListParams;
    }

    public boolean isEnterDH() {
        return enterDH;
    }

    public void setEnterDH(boolean enterDH) {
        this.enterDH = enterDH;
    }

    private GroupLayerListParams groupLayerListParams;

    /**
     * Leaves filter, layerInfo, spotInfo, param and spotidfield null.
     */
    public DisplayDhTucengListEvent(GroupLayerListParams groupLayerListParams, boolean enterDH) {
        this.groupLayerListParams = groupLayerListParams;
        this.enterDH = enterDH;
    }

    /**
     * Primitive, so it reads false when the no-argument constructor is used.
     */
    private boolean enterDH;


}
