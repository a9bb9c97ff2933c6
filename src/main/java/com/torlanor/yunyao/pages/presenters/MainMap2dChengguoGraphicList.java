/*
 * A one-element list around a single graphic, in the form the overlay's selectGraphics takes, so
 * that only this graphic is selected; the parent runnable is stored but not read here.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dChengguoGraphicList extends ArrayList<Graphic> {
   final MainMap2dChengguoResultRunnable parent;
   final Graphic graphic;

   MainMap2dChengguoGraphicList(final MainMap2dChengguoResultRunnable runnable, final Graphic graphic) {
      this.parent = runnable;
      this.graphic = graphic;
      this.add(this.graphic);
   }
}
