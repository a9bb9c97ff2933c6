package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * One-element list holding the selected graphic, for calls that take a list of graphics.
 */
class MainMap2dLayerQueryUnselectList extends ArrayList<Graphic> {
   final MainMap2dTouchListener this$0;
   final Graphic val$selectedGraphics;

   MainMap2dLayerQueryUnselectList(final MainMap2dTouchListener listener, final Graphic selectedGraphics) {
      this.this$0 = listener;
      this.val$selectedGraphics = selectedGraphics;
      this.add(this.val$selectedGraphics);
   }
}
