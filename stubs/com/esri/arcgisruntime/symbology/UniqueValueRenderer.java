// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A symbol per combination of field values, with a default for the rest. */
public class UniqueValueRenderer extends Renderer {
    /** One combination of values and its symbol. */
    public static class UniqueValue {
        /**
         * Description, label and symbol are set only in the constructor here, while the SDK's
         * UniqueValue has setters for them.
         */
        private final String description;
        private final String label;
        private final Symbol symbol;
        private final List<Object> values;

        public UniqueValue(String description, String label, Symbol symbol, List<?> values) {
            this.description = description;
            this.label = label;
            this.symbol = symbol;
            this.values = new ArrayList<>(values);
        }

        public String getDescription() {
            return description;
        }

        public String getLabel() {
            return label;
        }

        public Symbol getSymbol() {
            return symbol;
        }

        public List<Object> getValues() {
            return values;
        }
    }

    private final List<String> fieldNames;
    private final List<UniqueValue> uniqueValues;
    /**
     * The default label and symbol are set only through the constructor here, while the SDK's
     * class also has setDefaultLabel and setDefaultSymbol.
     */
    private String defaultLabel;
    private Symbol defaultSymbol;

    public UniqueValueRenderer(List<String> fieldNames, List<UniqueValue> uniqueValues, String defaultLabel, Symbol defaultSymbol) {
        this.fieldNames = new ArrayList<>(fieldNames);
        this.uniqueValues = new ArrayList<>(uniqueValues);
        this.defaultLabel = defaultLabel;
        this.defaultSymbol = defaultSymbol;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public List<UniqueValue> getUniqueValues() {
        return uniqueValues;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public Symbol getDefaultSymbol() {
        return defaultSymbol;
    }

    @Override
    public Symbol getSymbol(Map<String, Object> attributes) {
        for (UniqueValue uv : uniqueValues) {
            boolean all = uv.values.size() == fieldNames.size();
            for (int i = 0; all && i < fieldNames.size(); i++) {
                Object actual = attributes == null ? null : attributes.get(fieldNames.get(i));
                all = Objects.equals(String.valueOf(actual), String.valueOf(uv.values.get(i)));
            }
            if (all) return uv.symbol;
        }
        return defaultSymbol;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "uniqueValue");
        for (int i = 0; i < fieldNames.size() && i < 3; i++) o.addProperty("field" + (i + 1), fieldNames.get(i));
        o.addProperty("fieldDelimiter", ",");
        o.addProperty("defaultLabel", defaultLabel);
        putSymbol(o, "defaultSymbol", defaultSymbol);
        JsonArray infos = new JsonArray();
        for (UniqueValue uv : uniqueValues) {
            JsonObject info = new JsonObject();
            StringBuilder value = new StringBuilder();
            for (Object v : uv.values) value.append(value.length() == 0 ? "" : ",").append(v);
            info.addProperty("value", value.toString());
            info.addProperty("label", uv.label);
            info.addProperty("description", uv.description);
            putSymbol(info, "symbol", uv.symbol);
            infos.add(info);
        }
        o.add("uniqueValueInfos", infos);
        return o;
    }
}
