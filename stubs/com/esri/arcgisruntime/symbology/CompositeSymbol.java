// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Several symbols drawn one over another. */
public class CompositeSymbol extends Symbol {
    private final List<Symbol> symbols = new ArrayList<>();

    public CompositeSymbol() {
    }

    public CompositeSymbol(Iterable<? extends Symbol> symbols) {
        for (Symbol s : symbols) this.symbols.add(s);
    }

    public List<Symbol> getSymbols() {
        return symbols;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "composite");
        JsonArray arr = new JsonArray();
        for (Symbol s : symbols) arr.add(s.toJsonObject());
        o.add("symbols", arr);
        return o;
    }
}
