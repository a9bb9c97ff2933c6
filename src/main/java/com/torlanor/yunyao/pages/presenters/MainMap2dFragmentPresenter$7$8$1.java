package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * A list holding just the one tapped graphic, passed to selectGraphics, which takes a list.
 */
class MainMap2dFragmentPresenter$7$8$1 extends ArrayList<Graphic> {
    final MainMap2dFragmentPresenter$7$8 parent;
    final Graphic fileGraphic;

    MainMap2dFragmentPresenter$7$8$1(final MainMap2dFragmentPresenter$7$8 parent, final Graphic fileGraphic) {
        super();
        this.parent = parent;
        this.fileGraphic = fileGraphic;
        this.add(this.fileGraphic);
    }
}
