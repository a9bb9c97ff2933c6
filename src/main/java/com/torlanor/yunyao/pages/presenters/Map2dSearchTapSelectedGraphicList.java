package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * A list built to hold exactly the one graphic passed in.
 */
class Map2dSearchTapSelectedGraphicList extends ArrayList<Graphic> {
    final Runnable parent;
    final Graphic fileGraphic;

    Map2dSearchTapSelectedGraphicList(Runnable parent, Graphic fileGraphic) {
        super();
        this.parent = parent;
        this.fileGraphic = fileGraphic;
        this.add(fileGraphic);
    }
}
