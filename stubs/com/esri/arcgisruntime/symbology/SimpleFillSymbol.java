// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

public class SimpleFillSymbol extends FillSymbol {
    public enum Style {
        BACKWARD_DIAGONAL("esriSFSBackwardDiagonal"), CROSS("esriSFSCross"), DIAGONAL_CROSS("esriSFSDiagonalCross"),
        FORWARD_DIAGONAL("esriSFSForwardDiagonal"), HORIZONTAL("esriSFSHorizontal"), NULL("esriSFSNull"),
        SOLID("esriSFSSolid"), VERTICAL("esriSFSVertical");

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

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        super(color, outline);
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
        o.addProperty("type", "esriSFS");
        o.addProperty("style", style.json);
        o.add("color", colorJson(getColor()));
        if (getOutline() != null) o.add("outline", getOutline().toJsonObject());
        return o;
    }
}
