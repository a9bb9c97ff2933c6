package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps a graphic for selectGraphics.
 */
class Map2dFragmentPresenter$6$4 extends ArrayList<Graphic>  {

    final Graphic graphic;

    Map2dFragmentPresenter$6 outer;

    Map2dFragmentPresenter$6$4(Map2dFragmentPresenter$6 outer, Graphic graphic) {
        this.outer = outer;
        this.graphic = graphic;

        add(graphic);
    }
}
