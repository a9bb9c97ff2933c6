/*
 * Built in Map2dImageLayerFeatureRunnable.run around the new search graphic and handed to
 * selectGraphics.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic for selectGraphics.
 */
class Map2dImageLayerSelectedGraphicList extends ArrayList<Graphic>  {

    final Graphic graphic;

    Map2dImageLayerFeatureRunnable featureRunnable;

    Map2dImageLayerSelectedGraphicList(Map2dImageLayerFeatureRunnable featureRunnable, Graphic graphic) {
        this.featureRunnable = featureRunnable;
        this.graphic = graphic;

        // Adding here gives the list size 1 before selectGraphics reads it.
        add(graphic);
    }
}
