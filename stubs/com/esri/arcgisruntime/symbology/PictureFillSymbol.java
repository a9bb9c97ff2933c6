// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

/** An area filled with a repeated picture. */
public class PictureFillSymbol extends FillSymbol {
    private final String url;
    private String imageData;
    private float width;
    private float height;
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * The URL is only stored and never fetched, unlike ArcGIS Runtime, where the symbol loads its
     * picture from the URL.
     */
    public PictureFillSymbol(String url) {
        super(0x80808080, null);
        this.url = url;
    }

    void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "esriPFS");
        if (url != null) o.addProperty("url", url);
        if (imageData != null) o.addProperty("imageData", imageData);
        o.addProperty("width", width);
        o.addProperty("height", height);
        o.addProperty("xscale", scaleX);
        o.addProperty("yscale", scaleY);
        if (getOutline() != null) o.add("outline", getOutline().toJsonObject());
        return o;
    }
}
