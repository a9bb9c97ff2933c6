/*
 * A one-element list that wraps the new tap-search highlight for selectGraphics. The constructor
 * adds the graphic, and the listener is only stored.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dTapSearchGraphicList extends ArrayList<Graphic> {
   final MainMap2dTouchListener touchListener;
   final Graphic graphic;

   MainMap2dTapSearchGraphicList(final MainMap2dTouchListener listener, final Graphic graphic) {
      this.touchListener = listener;
      this.graphic = graphic;
      this.add(this.graphic);
   }
}
