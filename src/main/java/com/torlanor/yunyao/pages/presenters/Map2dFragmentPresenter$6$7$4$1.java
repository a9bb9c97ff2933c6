package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic for selectGraphics.
 */
class Map2dFragmentPresenter$6$7$4$1 extends ArrayList<Graphic> {

    final Graphic graphic;

    Map2dFragmentPresenter$6$7$4 outer;

    Map2dFragmentPresenter$6$7$4$1(Map2dFragmentPresenter$6$7$4 outer, Graphic graphic) {
        this.outer = outer;
        this.graphic = graphic;

        add(graphic);
    }
}
