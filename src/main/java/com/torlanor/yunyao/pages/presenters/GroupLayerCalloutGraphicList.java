/*
 * Holds one Graphic in a list so that it can go where a list of graphics is expected, such as
 * selectGraphics in the callout runnable. The runnable is stored alongside it.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * List that holds only graphic, added once at construction.
 */
class GroupLayerCalloutGraphicList extends ArrayList<Graphic> {
    final GroupLayerFeatureLayerCalloutRunnable calloutRunnable;
    final Graphic graphic;

    GroupLayerCalloutGraphicList(GroupLayerFeatureLayerCalloutRunnable calloutRunnable, Graphic graphic) {
        this.calloutRunnable = calloutRunnable;
        this.graphic = graphic;
        // The list is filled with its single graphic on construction.
        add(graphic);
    }
}
