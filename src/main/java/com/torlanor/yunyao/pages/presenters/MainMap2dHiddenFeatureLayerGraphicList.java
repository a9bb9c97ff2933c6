/*
 * A one-element list holding the graphic of a tapped feature, passed to the tap-result overlay's
 * selectGraphics so that only this graphic is selected; the parent field is set but not read here.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dHiddenFeatureLayerGraphicList extends ArrayList<Graphic> {
    MainMap2dHiddenFeatureLayerGraphicList(MainMap2dHiddenFeatureLayerRunnable parent, Graphic graphic) {
        this.parent = parent;
        this.graphic = graphic;
        this.add(this.graphic);
    }

    final MainMap2dHiddenFeatureLayerRunnable parent;
    final Graphic graphic;
}
