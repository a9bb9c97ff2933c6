/*
 * Single-graphic list for selectGraphics with a Map2dTouchListener reference. The graphic is added
 * in the constructor, so the list has size 1 from creation.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps a graphic for selectGraphics.
 */
class Map2dLayerIdentifySelectedGraphicList extends ArrayList<Graphic>  {

    final Graphic graphic;

    Map2dTouchListener listener;

    Map2dLayerIdentifySelectedGraphicList(Map2dTouchListener listener, Graphic graphic) {
        this.listener = listener;
        this.graphic = graphic;

        add(graphic);
    }
}
