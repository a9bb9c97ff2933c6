package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list holding the identified graphic, because selectGraphics takes a list.
 */
class MainMap2dOfflineChengguoGraphicList extends ArrayList<Graphic> {
   final MainMap2dOfflineChengguoResultRunnable this$3;
   final Graphic val$searchedOfflineGraphic;

   MainMap2dOfflineChengguoGraphicList(final MainMap2dOfflineChengguoResultRunnable runnable, final Graphic graphic) {
      this.this$3 = runnable;
      this.val$searchedOfflineGraphic = graphic;
      this.add(this.val$searchedOfflineGraphic);
   }
}
