package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps a graphic for selectGraphics.
 */
class Map2dLayerIdentifySelectedGraphicList extends ArrayList<Graphic>  {

    final Graphic graphic;

    Map2dTouchListener outer;

    Map2dLayerIdentifySelectedGraphicList(Map2dTouchListener outer, Graphic graphic) {
        this.outer = outer;
        this.graphic = graphic;

        add(graphic);
    }
}
