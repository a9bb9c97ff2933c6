// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

/** A symbol for points: angle and offset in dp. */
public abstract class MarkerSymbol extends Symbol {
    private float angle;
    private float offsetX;
    private float offsetY;

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    void readMarker(JsonObject o) {
        angle = (float) number(o, "angle", 0);
        offsetX = (float) number(o, "xoffset", 0);
        offsetY = (float) number(o, "yoffset", 0);
    }

    void writeMarker(JsonObject o) {
        o.addProperty("angle", angle);
        o.addProperty("xoffset", offsetX);
        o.addProperty("yoffset", offsetY);
    }
}
