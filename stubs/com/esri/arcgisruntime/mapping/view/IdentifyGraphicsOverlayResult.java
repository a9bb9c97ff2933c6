// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import java.util.Collections;
import java.util.List;

/** The graphics of one overlay found under a tapped screen point, topmost first. */
public class IdentifyGraphicsOverlayResult {
    private final GraphicsOverlay graphicsOverlay;
    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics) {
        this.graphicsOverlay = graphicsOverlay;
        this.graphics = Collections.unmodifiableList(graphics);
    }

    public GraphicsOverlay getGraphicsOverlay() {
        return graphicsOverlay;
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }

    public Exception getError() {
        return null;
    }
}
