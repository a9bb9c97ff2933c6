// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Base of the stand-in's symbols; they keep what is set and read and write Esri JSON. */
public abstract class Symbol {
    abstract JsonObject toJsonObject();

    public String toJson() {
        return toJsonObject().toString();
    }

    public static Symbol fromJson(String json) {
        return fromJsonObject(JsonParser.parseString(json).getAsJsonObject());
    }

    static Symbol fromJsonObject(JsonObject o) {
        String type = string(o, "type", "");
        switch (type) {
            case "esriSMS": {
                SimpleMarkerSymbol s = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.fromJson(string(o, "style", "")),
                        color(o.get("color")), (float) number(o, "size", 8));
                if (o.has("outline") && o.get("outline").isJsonObject()) {
                    s.setOutline((SimpleLineSymbol) fromJsonObject(withType(o.getAsJsonObject("outline"), "esriSLS")));
                }
                s.readMarker(o);
                return s;
            }
            case "esriSLS":
                return new SimpleLineSymbol(SimpleLineSymbol.Style.fromJson(string(o, "style", "")), color(o.get("color")),
                        (float) number(o, "width", 1));
            case "esriSFS": {
                SimpleLineSymbol outline = o.has("outline") && o.get("outline").isJsonObject()
                        ? (SimpleLineSymbol) fromJsonObject(withType(o.getAsJsonObject("outline"), "esriSLS")) : null;
                return new SimpleFillSymbol(SimpleFillSymbol.Style.fromJson(string(o, "style", "")), color(o.get("color")), outline);
            }
            case "esriPMS": {
                PictureMarkerSymbol s = new PictureMarkerSymbol(string(o, "url", ""));
                s.setImageData(string(o, "imageData", null));
                s.setWidth((float) number(o, "width", 0));
                s.setHeight((float) number(o, "height", 0));
                s.readMarker(o);
                return s;
            }
            case "esriPFS": {
                PictureFillSymbol s = new PictureFillSymbol(string(o, "url", ""));
                s.setImageData(string(o, "imageData", null));
                s.setWidth((float) number(o, "width", 0));
                s.setHeight((float) number(o, "height", 0));
                s.setScaleX((float) number(o, "xscale", 1));
                s.setScaleY((float) number(o, "yscale", 1));
                if (o.has("outline") && o.get("outline").isJsonObject()) {
                    s.setOutline((LineSymbol) fromJsonObject(withType(o.getAsJsonObject("outline"), "esriSLS")));
                }
                return s;
            }
            case "esriTS": {
                TextSymbol s = new TextSymbol();
                s.setColor(color(o.get("color")));
                s.setText(string(o, "text", ""));
                if (o.has("font") && o.get("font").isJsonObject()) s.setSize((float) number(o.getAsJsonObject("font"), "size", 8));
                s.setHorizontalAlignment(TextSymbol.HorizontalAlignment.fromJson(string(o, "horizontalAlignment", "center")));
                s.setVerticalAlignment(TextSymbol.VerticalAlignment.fromJson(string(o, "verticalAlignment", "baseline")));
                s.setOffsetX((float) number(o, "xoffset", 0));
                s.setOffsetY((float) number(o, "yoffset", 0));
                if (o.has("haloColor")) s.setHaloColor(color(o.get("haloColor")));
                s.setHaloWidth((float) number(o, "haloSize", 0));
                return s;
            }
            case "composite": {
                java.util.List<Symbol> list = new java.util.ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("symbols")) list.add(fromJsonObject(e.getAsJsonObject()));
                return new CompositeSymbol(list);
            }
            default:
                throw new IllegalArgumentException("Unsupported symbol JSON type: " + type);
        }
    }

    private static JsonObject withType(JsonObject o, String type) {
        if (!o.has("type")) o.addProperty("type", type);
        return o;
    }

    static String string(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    static double number(JsonObject o, String key, double fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : fallback;
    }

    /** Esri JSON colour [r, g, b, a] to an Android ARGB int. */
    static int color(JsonElement e) {
        if (e == null || !e.isJsonArray()) return 0;
        JsonArray a = e.getAsJsonArray();
        int alpha = a.size() > 3 ? a.get(3).getAsInt() : 255;
        return (alpha << 24) | (a.get(0).getAsInt() << 16) | (a.get(1).getAsInt() << 8) | a.get(2).getAsInt();
    }

    static JsonArray colorJson(int argb) {
        JsonArray a = new JsonArray();
        a.add((argb >> 16) & 0xff);
        a.add((argb >> 8) & 0xff);
        a.add(argb & 0xff);
        a.add((argb >>> 24) & 0xff);
        return a;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJson();
    }
}
