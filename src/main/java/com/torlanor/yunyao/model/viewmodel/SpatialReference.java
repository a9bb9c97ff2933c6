/*
 * Holds one int wkid; it is separate from the ArcGIS SpatialReference that Map2dViewModel imports.
 */
package com.torlanor.yunyao.model.viewmodel;

public class SpatialReference {
    private int wkid;

    public void setWkid(int wkid) {
        this.wkid = wkid;
    }

    public int getWkid() {
        return wkid;
    }

}
