package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic to select, for selectGraphics.
 */
class Map2dLayerQueryUnselectGraphicList extends ArrayList<Graphic> {

    final Graphic selectedGraphics;

    Map2dTouchListener outer;

    Map2dLayerQueryUnselectGraphicList(Map2dTouchListener outer, Graphic selectedGraphics) {
        this.outer = outer;
        this.selectedGraphics = selectedGraphics;

        add(selectedGraphics);
    }
}
