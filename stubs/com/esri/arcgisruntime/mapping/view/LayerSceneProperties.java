// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

/** How an overlay's graphics sit in a scene. */
public class LayerSceneProperties {
    public enum SurfacePlacement { DRAPED, ABSOLUTE, RELATIVE, DRAPED_BILLBOARDED, DRAPED_FLAT }

    private SurfacePlacement surfacePlacement = SurfacePlacement.DRAPED;

    public SurfacePlacement getSurfacePlacement() {
        return surfacePlacement;
    }

    public void setSurfacePlacement(SurfacePlacement surfacePlacement) {
        this.surfacePlacement = surfacePlacement;
    }
}
