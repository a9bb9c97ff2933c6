/*
 * Holds one graphic, added at construction, laid out exactly like
 * Map2dLayerIdentifySelectedGraphicList.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic to select, for selectGraphics.
 */
class Map2dLayerIdentifyUnselectGraphicList extends ArrayList<Graphic> {

    final Graphic selectedGraphics;

    Map2dTouchListener listener;

    Map2dLayerIdentifyUnselectGraphicList(Map2dTouchListener listener, Graphic selectedGraphics) {
        this.listener = listener;
        this.selectedGraphics = selectedGraphics;

        // The only list element is the same Graphic object as the selectedGraphics field.
        add(selectedGraphics);
    }
}
