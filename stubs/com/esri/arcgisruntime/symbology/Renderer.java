// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Picks the symbol of each graphic or feature; reads and writes Esri renderer JSON (simple, uniqueValue). */
public abstract class Renderer {
    /** The symbol this renderer gives an element with these attributes. */
    public abstract Symbol getSymbol(Map<String, Object> attributes);

    abstract JsonObject toJsonObject();

    public String toJson() {
        return toJsonObject().toString();
    }

    public static Renderer fromJson(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String type = Symbol.string(o, "type", "");
        if ("simple".equals(type)) {
            SimpleRenderer r = new SimpleRenderer(o.has("symbol") ? Symbol.fromJsonObject(o.getAsJsonObject("symbol")) : null);
            r.setLabel(Symbol.string(o, "label", ""));
            r.setDescription(Symbol.string(o, "description", ""));
            return r;
        }
        if ("uniqueValue".equals(type)) {
            List<String> fields = new ArrayList<>();
            for (String key : new String[]{"field1", "field2", "field3"}) {
                String f = Symbol.string(o, key, null);
                if (f != null && !f.isEmpty()) fields.add(f);
            }
            String delimiter = Symbol.string(o, "fieldDelimiter", ",");
            List<UniqueValueRenderer.UniqueValue> values = new ArrayList<>();
            if (o.has("uniqueValueInfos")) {
                for (JsonElement e : o.getAsJsonArray("uniqueValueInfos")) {
                    JsonObject info = e.getAsJsonObject();
                    List<Object> parts = new ArrayList<>();
                    for (String part : Symbol.string(info, "value", "").split(java.util.regex.Pattern.quote(delimiter), -1)) parts.add(part);
                    values.add(new UniqueValueRenderer.UniqueValue(Symbol.string(info, "description", ""), Symbol.string(info, "label", ""),
                            info.has("symbol") ? Symbol.fromJsonObject(info.getAsJsonObject("symbol")) : null, parts));
                }
            }
            Symbol defaultSymbol = o.has("defaultSymbol") && o.get("defaultSymbol").isJsonObject()
                    ? Symbol.fromJsonObject(o.getAsJsonObject("defaultSymbol")) : null;
            return new UniqueValueRenderer(fields, values, Symbol.string(o, "defaultLabel", ""), defaultSymbol);
        }
        // Any type other than simple and uniqueValue throws here, so renderer JSON that the SDK
        // itself reads, such as classBreaks, is refused by this stub.
        throw new IllegalArgumentException("Unsupported renderer JSON type: " + type);
    }

    static void putSymbol(JsonObject o, String key, Symbol symbol) {
        if (symbol != null) o.add(key, symbol.toJsonObject());
    }

    static JsonArray array() {
        return new JsonArray();
    }
}
