/*
 * A one-element list that wraps the new highlight graphic so the tap-search result overlay can
 * select it. The constructor adds the graphic, and the parent runnable is only stored.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dVisibleFeatureLayerGraphicList extends ArrayList<Graphic> {
    MainMap2dVisibleFeatureLayerGraphicList(MainMap2dVisibleFeatureLayerRunnable parent, Graphic graphic) {
        this.parent = parent;
        this.graphic = graphic;
        this.add(this.graphic);
    }

    final MainMap2dVisibleFeatureLayerRunnable parent;
    final Graphic graphic;
}
