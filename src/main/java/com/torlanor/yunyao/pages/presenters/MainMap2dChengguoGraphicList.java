package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list with the identified graphic, passed to selectGraphics on the chengguo overlay.
 */
class MainMap2dChengguoGraphicList extends ArrayList<Graphic> {
   final MainMap2dChengguoResultRunnable this$1;
   final Graphic val$searchedOfflineGraphic;

   MainMap2dChengguoGraphicList(final MainMap2dChengguoResultRunnable runnable, final Graphic graphic) {
      this.this$1 = runnable;
      this.val$searchedOfflineGraphic = graphic;
      this.add(this.val$searchedOfflineGraphic);
   }
}
