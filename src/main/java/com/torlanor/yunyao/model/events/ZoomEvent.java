package com.torlanor.yunyao.model.events;

import com.esri.arcgisruntime.geometry.Point;

/**
 * Asks the map to zoom to a point; pointType ("address", "layer", "location") chooses the marker
 * drawn there, with the address, type and tel of a place or the typed value of a location.
 */
public class ZoomEvent {
    private Point point;
    private boolean search;
    private String pointType;
    private String address;
    private String type;
    private String tel;
    private String value;

    public ZoomEvent(Point point) {
        this.point = point;
    }

    public ZoomEvent(Point point, boolean search) {
        this.point = point;
        this.search = search;
    }

    public Point getPoint() {
        return point;
    }

    public String getPointType() {
        return pointType;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getTel() {
        return tel;
    }

    public String getValue() {
        return value;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
