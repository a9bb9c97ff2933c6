// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

/** A symbol for areas: fill colour and outline. */
public abstract class FillSymbol extends Symbol {
    private int color;
    private LineSymbol outline;

    FillSymbol(int color, LineSymbol outline) {
        this.color = color;
        this.outline = outline;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LineSymbol getOutline() {
        return outline;
    }

    public void setOutline(LineSymbol outline) {
        this.outline = outline;
    }
}
