/*
 * Gson model holding a spatial reference's wkid, read from and written to the JSON key wkid.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class SpatialReference {
    @SerializedName("wkid")
    private int wkid;

    public SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    @SuppressWarnings("unused")
    public void setWkid(int wkid) {
        this.wkid = wkid;
    }

    public int getWkid() {
        return wkid;
    }

}
