package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic to select, because selectGraphics takes a list.
 */
class Map2dFragmentPresenter$6$1$1$1$1 extends ArrayList<Graphic> {

    final Graphic searchedOfflineGraphic;

    Map2dFragmentPresenter$6$1$1$1 outer;

    Map2dFragmentPresenter$6$1$1$1$1(Map2dFragmentPresenter$6$1$1$1 outer, Graphic searchedOfflineGraphic) {
        this.outer = outer;
        this.searchedOfflineGraphic = searchedOfflineGraphic;

        add(searchedOfflineGraphic);
    }
}
