/*
 * One-element graphic list around the online tap hit, passed to selectGraphics; it also holds the
 * hit and the result runnable that created it.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class Map2dOnlineTapSelectedGraphicList extends ArrayList<Graphic> {

    final Graphic searchedOfflineGraphic;

    Map2dOnlineTapResultRunnable resultRunnable;

    Map2dOnlineTapSelectedGraphicList(Map2dOnlineTapResultRunnable resultRunnable, Graphic searchedOfflineGraphic) {
        this.resultRunnable = resultRunnable;
        this.searchedOfflineGraphic = searchedOfflineGraphic;

        add(searchedOfflineGraphic);
    }
}
