/*
 * A one-element list of graphics that also keeps that graphic and a feature runnable reference in
 * fields.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic for selectGraphics.
 */
class Map2dFeatureLayerSelectedGraphicList extends ArrayList<Graphic> {

    final Graphic graphic;

    Map2dFeatureLayerFeatureRunnable featureRunnable;

    Map2dFeatureLayerSelectedGraphicList(Map2dFeatureLayerFeatureRunnable featureRunnable, Graphic graphic) {
        this.featureRunnable = featureRunnable;
        this.graphic = graphic;

        // The only element is added here, so each new instance starts with exactly one entry, the
        // same object as the graphic field.
        add(graphic);
    }
}
