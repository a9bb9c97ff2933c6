package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * List that holds only graphic, added once at construction.
 */
class GroupLayerPresenter$2$6$4$1 extends ArrayList<Graphic> {
    final GroupLayerPresenter$2$6$4 outer;
    final Graphic graphic;

    GroupLayerPresenter$2$6$4$1(GroupLayerPresenter$2$6$4 outer, Graphic graphic) {
        this.outer = outer;
        this.graphic = graphic;
        add(graphic);
    }
}
