package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list with the identified graphic, passed to selectGraphics on the chengguo overlay.
 */
class MainMap2dFragmentPresenter$7$2$1 extends ArrayList<Graphic> {
   final MainMap2dFragmentPresenter$7$2 this$1;
   final Graphic val$searchedOfflineGraphic;

   MainMap2dFragmentPresenter$7$2$1(final MainMap2dFragmentPresenter$7$2 runnable, final Graphic graphic) {
      this.this$1 = runnable;
      this.val$searchedOfflineGraphic = graphic;
      this.add(this.val$searchedOfflineGraphic);
   }
}
