// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.symbology;

import com.google.gson.JsonObject;

/** A 3D marker (sphere, cube, cone...) sized in meters. */
public class SimpleMarkerSceneSymbol extends SceneSymbol {
    public enum Style { CONE, CUBE, CYLINDER, DIAMOND, SPHERE, TETRAHEDRON }

    private final Style style;
    private int color;
    private final double height;
    /**
     * Height, width, depth and anchor position are set only in the constructor here, while the
     * SDK's class has setters for them.
     */
    private final double width;
    private final double depth;
    private final AnchorPosition anchorPosition;

    public SimpleMarkerSceneSymbol(Style style, int color, double height, double width, double depth, AnchorPosition anchorPosition) {
        this.style = style;
        this.color = color;
        this.height = height;
        this.width = width;
        this.depth = depth;
        this.anchorPosition = anchorPosition;
    }

    public Style getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "simpleMarkerScene");
        o.addProperty("style", style.name());
        o.add("color", colorJson(color));
        o.addProperty("height", height);
        o.addProperty("width", width);
        o.addProperty("depth", depth);
        o.addProperty("anchorPosition", anchorPosition.name());
        return o;
    }
}
