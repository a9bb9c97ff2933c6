// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

/** A symbol for lines: colour and width in dp. */
public abstract class LineSymbol extends Symbol {
    private int color;
    private float width;

    LineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
