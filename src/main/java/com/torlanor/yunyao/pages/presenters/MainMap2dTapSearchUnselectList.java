/*
 * A one-element list that holds the callout's previously selected graphic, so its overlay can
 * unselect it before a new tap search. Construction alone inserts that graphic.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dTapSearchUnselectList extends ArrayList<Graphic> {
   final MainMap2dTouchListener touchListener;
   final Graphic selectedGraphic;

   MainMap2dTapSearchUnselectList(final MainMap2dTouchListener listener, final Graphic selectedGraphic) {
      this.touchListener = listener;
      this.selectedGraphic = selectedGraphic;
      this.add(this.selectedGraphic);
   }
}
