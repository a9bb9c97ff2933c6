/*
 * Holds one Graphic, added in the constructor, together with the
 * MainMap2dImageLayerFeatureRunnable passed in. It is an ordinary ArrayList, so more elements can
 * still be added.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dImageLayerGraphicList extends ArrayList<Graphic> {
   final MainMap2dImageLayerFeatureRunnable parent;
   final Graphic graphic;

   MainMap2dImageLayerGraphicList(final MainMap2dImageLayerFeatureRunnable runnable, final Graphic graphic) {
      this.parent = runnable;
      this.graphic = graphic;
      this.add(this.graphic);
   }
}
