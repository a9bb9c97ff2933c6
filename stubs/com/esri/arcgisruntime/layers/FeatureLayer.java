// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.symbology.Renderer;

/** Shows the features of a table; loading loads the table and takes on its outcome. */
public class FeatureLayer extends Layer {
    public enum RenderingMode { AUTOMATIC, DYNAMIC, STATIC }

    private final FeatureTable featureTable;
    private Renderer renderer;
    private String definitionExpression = "";
    private RenderingMode renderingMode = RenderingMode.AUTOMATIC;

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
        featureTable.setFeatureLayer(this);
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public String getDefinitionExpression() {
        return definitionExpression;
    }

    public void setDefinitionExpression(String definitionExpression) {
        this.definitionExpression = definitionExpression == null ? "" : definitionExpression;
    }

    public RenderingMode getRenderingMode() {
        return renderingMode;
    }

    public void setRenderingMode(RenderingMode renderingMode) {
        this.renderingMode = renderingMode;
    }

    @Override
    public Envelope getFullExtent() {
        return featureTable.getExtent();
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return featureTable.loadNow();
    }
}
