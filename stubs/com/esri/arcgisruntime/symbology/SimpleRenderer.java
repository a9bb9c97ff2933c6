// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

import java.util.Map;

/** One symbol for every element. */
public class SimpleRenderer extends Renderer {
    private Symbol symbol;
    private String label = "";
    private String description = "";

    public SimpleRenderer() {
    }

    public SimpleRenderer(Symbol symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Symbol getSymbol(Map<String, Object> attributes) {
        return symbol;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "simple");
        putSymbol(o, "symbol", symbol);
        o.addProperty("label", label);
        o.addProperty("description", description);
        return o;
    }
}
