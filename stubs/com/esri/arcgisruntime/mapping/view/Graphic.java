// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.LinkedHashMap;
import java.util.Map;

/** A geometry with a symbol and attributes, shown by a GraphicsOverlay. */
public class Graphic implements GeoElement {
    private Geometry geometry;
    private Symbol symbol;
    private final Map<String, Object> attributes = new AttributeMap(this);
    private boolean selected;
    private boolean visible = true;
    private int zIndex;
    GraphicsOverlay graphicsOverlay;

    public Graphic() {
    }

    public Graphic(Geometry geometry) {
        this.geometry = geometry;
    }

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, ?> attributes) {
        this.geometry = geometry;
        if (attributes != null) this.attributes.putAll(attributes);
    }

    public Graphic(Geometry geometry, Map<String, ?> attributes, Symbol symbol) {
        this(geometry, attributes);
        this.symbol = symbol;
    }

    /** The attributes; a named map class so that JSON libraries serialize it as a plain map. */
    static final class AttributeMap extends LinkedHashMap<String, Object> {
        private final transient Graphic owner;

        AttributeMap(Graphic owner) {
            this.owner = owner;
        }

        /**
         * Only put triggers a redraw here. remove, clear and putAll on the map from getAttributes
         * do not, because LinkedHashMap's putAll does not go through put. The real SDK's Graphic
         * reacts to every attribute edit.
         */
        @Override
        public Object put(String key, Object value) {
            Object old = super.put(key, value);
            if (owner != null) owner.changed();
            return old;
        }
    }

    private void changed() {
        if (graphicsOverlay != null) graphicsOverlay.changed();
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
        changed();
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
        changed();
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /** Replaces the attributes with the given ones. */
    public void setAttributes(Map<String, ?> newAttributes) {
        attributes.clear();
        if (newAttributes != null) attributes.putAll(newAttributes);
        changed();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public GraphicsOverlay getGraphicsOverlay() {
        return graphicsOverlay;
    }
}
