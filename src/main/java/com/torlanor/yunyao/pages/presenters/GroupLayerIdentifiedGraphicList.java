package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * List that holds only selectedGraphics, added once at construction.
 */
class GroupLayerIdentifiedGraphicList extends ArrayList<Graphic> {
    final GroupLayerMapTouchListener outer;
    final Graphic selectedGraphics;

    GroupLayerIdentifiedGraphicList(GroupLayerMapTouchListener outer, Graphic selectedGraphics) {
        this.outer = outer;
        this.selectedGraphics = selectedGraphics;
        add(selectedGraphics);
    }
}
