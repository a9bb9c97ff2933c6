// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

/** A layer drawn from image tiles (none are fetched by the stand-in). */
public abstract class ImageTiledLayer extends Layer {
    public enum NoDataTileBehavior { UPSAMPLE, BLANK, SHOW }

    private NoDataTileBehavior noDataTileBehavior = NoDataTileBehavior.UPSAMPLE;

    public NoDataTileBehavior getNoDataTileBehavior() {
        return noDataTileBehavior;
    }

    public void setNoDataTileBehavior(NoDataTileBehavior noDataTileBehavior) {
        this.noDataTileBehavior = noDataTileBehavior;
    }
}
