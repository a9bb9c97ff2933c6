// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A label rule read from Esri JSON: a text symbol and an expression ([field] or $feature.field). */
public class LabelDefinition {
    private final String json;
    private final TextSymbol textSymbol;
    private final String expression;

    private LabelDefinition(String json, TextSymbol textSymbol, String expression) {
        this.json = json;
        this.textSymbol = textSymbol;
        this.expression = expression;
    }

    public static LabelDefinition fromJson(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        TextSymbol symbol = o.has("symbol") && o.get("symbol").isJsonObject()
                ? (TextSymbol) Symbol.fromJson(o.getAsJsonObject("symbol").toString()) : new TextSymbol();
        String expression = "";
        if (o.has("labelExpressionInfo") && o.getAsJsonObject("labelExpressionInfo").has("expression")) {
            expression = o.getAsJsonObject("labelExpressionInfo").get("expression").getAsString();
        } else if (o.has("labelExpression")) {
            expression = o.get("labelExpression").getAsString();
        }
        return new LabelDefinition(json, symbol, expression);
    }

    public String toJson() {
        return json;
    }

    public TextSymbol getTextSymbol() {
        return textSymbol;
    }

    /** The label text for an element: each [field] or $feature.field replaced by its value. */
    public String labelFor(Map<String, Object> attributes) {
        Matcher m = Pattern.compile("\\[([^\\]]+)\\]|\\$feature\\.([A-Za-z0-9_]+)|\\$feature\\[\"([^\"]+)\"\\]").matcher(expression);
        StringBuilder out = new StringBuilder();
        boolean any = false;
        while (m.find()) {
            String field = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
            Object v = attributes == null ? null : attributes.get(field);
            out.append(v == null ? "" : v);
            any = true;
        }
        return any ? out.toString() : expression.replace("\"", "");
    }
}
