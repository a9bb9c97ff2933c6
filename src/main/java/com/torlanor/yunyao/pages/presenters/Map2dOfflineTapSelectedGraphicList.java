/*
 * One-element graphic list built around the offline tap hit, in the form selectGraphics takes; it
 * also keeps the hit and the result runnable that built it.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class Map2dOfflineTapSelectedGraphicList extends ArrayList<Graphic> {

    final Graphic searchedOfflineGraphic;

    Map2dOfflineTapResultRunnable resultRunnable;

    Map2dOfflineTapSelectedGraphicList(Map2dOfflineTapResultRunnable resultRunnable, Graphic searchedOfflineGraphic) {
        this.resultRunnable = resultRunnable;
        this.searchedOfflineGraphic = searchedOfflineGraphic;

        add(searchedOfflineGraphic);
    }
}
