package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * A one-element list holding only the new graphic, so the selection covers just that graphic.
 */
class MainMap2dFragmentPresenter$7$7$2$1 extends ArrayList<Graphic> {
    MainMap2dFragmentPresenter$7$7$2$1(MainMap2dFragmentPresenter$7$7$2 parent, Graphic graphic) {
        this.parent = parent;
        this.graphic = graphic;
        this.add(this.graphic);
    }

    final MainMap2dFragmentPresenter$7$7$2 parent;
    final Graphic graphic;
}
