// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.Collections;
import java.util.List;

/** The features of one layer found under a tapped screen point. */
public class IdentifyLayerResult {
    private final Layer layerContent;
    private final List<GeoElement> elements;

    IdentifyLayerResult(Layer layerContent, List<GeoElement> elements) {
        this.layerContent = layerContent;
        this.elements = Collections.unmodifiableList(elements);
    }

    public Layer getLayerContent() {
        return layerContent;
    }

    public List<GeoElement> getElements() {
        return elements;
    }

    public List<IdentifyLayerResult> getSublayerResults() {
        return Collections.emptyList();
    }
}
