package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list that wraps the graphic to select, for selectGraphics.
 */
class Map2dFragmentPresenter$6$6 extends ArrayList<Graphic> {

    final Graphic selectedGraphics;

    Map2dFragmentPresenter$6 outer;

    Map2dFragmentPresenter$6$6(Map2dFragmentPresenter$6 outer, Graphic selectedGraphics) {
        this.outer = outer;
        this.selectedGraphics = selectedGraphics;

        add(selectedGraphics);
    }
}
