/*
 * Plain holder for a query request: the geometry as an already serialized string, an appid, a user
 * name and an integer zoom. Nothing here validates or encodes these values.
 */
package com.torlanor.yunyao.model.net.request;

public class YunChaXunRequest {
    String geom;
    String appid;
    String userName;
    /**
     * This is a primitive int, so it stays 0 until setZoom is called.
     */
    int zoom;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }
}
