package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic for selectGraphics.
 */
class Map2dImageLayerSelectedGraphicList extends ArrayList<Graphic>  {

    final Graphic graphic;

    Map2dImageLayerFeatureRunnable outer;

    Map2dImageLayerSelectedGraphicList(Map2dImageLayerFeatureRunnable outer, Graphic graphic) {
        this.outer = outer;
        this.graphic = graphic;

        add(graphic);
    }
}
