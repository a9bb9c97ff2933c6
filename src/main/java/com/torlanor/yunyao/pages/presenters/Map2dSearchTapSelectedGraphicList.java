/*
 * Builds an ArrayList that holds exactly the given graphic after construction, which suits
 * selectGraphics for a single selection. It also keeps the runnable and graphic as fields.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class Map2dSearchTapSelectedGraphicList extends ArrayList<Graphic> {
    final Runnable resultRunnable;
    final Graphic fileGraphic;

    Map2dSearchTapSelectedGraphicList(Runnable resultRunnable, Graphic fileGraphic) {
        super();
        this.resultRunnable = resultRunnable;
        this.fileGraphic = fileGraphic;
        this.add(fileGraphic);
    }
}
