// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadableBase;

/** Base of the stand-in's layers: identity, visibility, opacity and scale range; no content is fetched or drawn. */
public abstract class Layer extends LoadableBase {
    private String id = java.util.UUID.randomUUID().toString();
    private String name = "";
    private String description = "";
    private boolean visible = true;
    private float opacity = 1f;
    private double minScale;
    private double maxScale;
    private RequestConfiguration requestConfiguration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }

    /** The extent of the layer's content, where known. */
    public Envelope getFullExtent() {
        // Every layer that doesn't override this returns null here, even after it has loaded. That
        // covers the tiled, vector tiled, map image and scene layers. In the real SDK, a loaded
        // layer reports the extent read from its source.
        return null;
    }
}
