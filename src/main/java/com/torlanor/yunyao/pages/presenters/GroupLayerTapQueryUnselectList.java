/*
 * Wraps one graphic in a list, added once at construction, and keeps the listener and that graphic
 * as fields.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * List that holds only selectedGraphics, added once at construction.
 */
class GroupLayerTapQueryUnselectList extends ArrayList<Graphic> {
    final GroupLayerMapTouchListener listener;
    final Graphic selectedGraphics;

    GroupLayerTapQueryUnselectList(GroupLayerMapTouchListener listener, Graphic selectedGraphics) {
        this.listener = listener;
        this.selectedGraphics = selectedGraphics;
        // A null graphic still gives one null element.
        add(selectedGraphics);
    }
}
