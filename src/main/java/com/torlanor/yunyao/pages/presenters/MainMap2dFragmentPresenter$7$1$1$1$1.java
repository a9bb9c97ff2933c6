package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list holding the identified graphic, because selectGraphics takes a list.
 */
class MainMap2dFragmentPresenter$7$1$1$1$1 extends ArrayList<Graphic> {
   final MainMap2dFragmentPresenter$7$1$1$1 this$3;
   final Graphic val$searchedOfflineGraphic;

   MainMap2dFragmentPresenter$7$1$1$1$1(final MainMap2dFragmentPresenter$7$1$1$1 runnable, final Graphic graphic) {
      this.this$3 = runnable;
      this.val$searchedOfflineGraphic = graphic;
      this.add(this.val$searchedOfflineGraphic);
   }
}
