// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

public class SimpleMarkerSymbol extends MarkerSymbol {
    public enum Style {
        CIRCLE("esriSMSCircle"), CROSS("esriSMSCross"), DIAMOND("esriSMSDiamond"), SQUARE("esriSMSSquare"),
        TRIANGLE("esriSMSTriangle"), X("esriSMSX");

        final String json;

        Style(String json) {
            this.json = json;
        }

        static Style fromJson(String s) {
            for (Style st : values()) if (st.json.equals(s)) return st;
            return CIRCLE;
        }
    }

    private Style style;
    private int color;
    private float size;
    private SimpleLineSymbol outline;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.style = style;
        this.color = color;
        this.size = size;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "esriSMS");
        o.addProperty("style", style.json);
        o.add("color", colorJson(color));
        o.addProperty("size", size);
        writeMarker(o);
        if (outline != null) o.add("outline", outline.toJsonObject());
        return o;
    }
}
