// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

/** Text drawn at a point. */
public class TextSymbol extends MarkerSymbol {
    public enum HorizontalAlignment {
        LEFT, CENTER, RIGHT, JUSTIFY;

        static HorizontalAlignment fromJson(String s) {
            for (HorizontalAlignment h : values()) if (h.name().equalsIgnoreCase(s)) return h;
            return CENTER;
        }
    }

    public enum VerticalAlignment {
        TOP, MIDDLE, BASELINE, BOTTOM;

        static VerticalAlignment fromJson(String s) {
            for (VerticalAlignment v : values()) if (v.name().equalsIgnoreCase(s)) return v;
            return BASELINE;
        }
    }

    /**
     * The SDK's TextSymbol also has font family, style, weight and decoration, which this stub has
     * no fields for, so the font object its JSON writes holds only the size.
     */
    private float size = 8;
    private String text = "";
    private int color = 0xFF000000;
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
    private VerticalAlignment verticalAlignment = VerticalAlignment.MIDDLE;
    private int haloColor;
    private float haloWidth;

    public TextSymbol() {
    }

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
                      VerticalAlignment verticalAlignment) {
        this.size = size;
        this.text = text;
        this.color = color;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public int getHaloColor() {
        return haloColor;
    }

    public void setHaloColor(int haloColor) {
        this.haloColor = haloColor;
    }

    public float getHaloWidth() {
        return haloWidth;
    }

    public void setHaloWidth(float haloWidth) {
        this.haloWidth = haloWidth;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "esriTS");
        o.add("color", colorJson(color));
        o.addProperty("text", text);
        JsonObject font = new JsonObject();
        font.addProperty("size", size);
        o.add("font", font);
        o.addProperty("horizontalAlignment", horizontalAlignment.name().toLowerCase(java.util.Locale.ROOT));
        o.addProperty("verticalAlignment", verticalAlignment.name().toLowerCase(java.util.Locale.ROOT));
        if (haloWidth > 0) {
            o.add("haloColor", colorJson(haloColor));
            o.addProperty("haloSize", haloWidth);
        }
        writeMarker(o);
        return o;
    }
}
