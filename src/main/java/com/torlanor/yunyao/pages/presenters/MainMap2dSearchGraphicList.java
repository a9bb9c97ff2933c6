/*
 * One-element ArrayList holding the search graphic, added in the constructor; this is the form
 * selectGraphics takes in the search result handler. The result runnable passed in is kept as
 * parent.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dSearchGraphicList extends ArrayList<Graphic> {
    final MainMap2dSearchResultRunnable parent;
    final Graphic searchGraphic;

    MainMap2dSearchGraphicList(final MainMap2dSearchResultRunnable parent, final Graphic searchGraphic) {
        super();
        this.parent = parent;
        this.searchGraphic = searchGraphic;
        this.add(this.searchGraphic);
    }
}
