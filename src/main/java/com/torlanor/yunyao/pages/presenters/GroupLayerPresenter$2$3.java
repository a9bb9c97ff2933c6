package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * List that holds only selectedGraphics, added once at construction.
 */
class GroupLayerPresenter$2$3 extends ArrayList<Graphic> {
    final GroupLayerPresenter$2 outer;
    final Graphic selectedGraphics;

    GroupLayerPresenter$2$3(GroupLayerPresenter$2 outer, Graphic selectedGraphics) {
        this.outer = outer;
        this.selectedGraphics = selectedGraphics;
        add(selectedGraphics);
    }
}
