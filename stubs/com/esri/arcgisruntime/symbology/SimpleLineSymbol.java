// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

public class SimpleLineSymbol extends LineSymbol {
    public enum Style {
        DASH("esriSLSDash"), DASH_DOT("esriSLSDashDot"), DASH_DOT_DOT("esriSLSDashDotDot"), DOT("esriSLSDot"),
        NULL("esriSLSNull"), SOLID("esriSLSSolid");

        final String json;

        Style(String json) {
            this.json = json;
        }

        static Style fromJson(String s) {
            for (Style st : values()) if (st.json.equals(s)) return st;
            return SOLID;
        }
    }

    private Style style;

    public SimpleLineSymbol(Style style, int color, float width) {
        super(color, width);
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "esriSLS");
        o.addProperty("style", style.json);
        o.add("color", colorJson(getColor()));
        o.addProperty("width", getWidth());
        return o;
    }
}
