/*
 * A one-element list that wraps a tapped survey point graphic for selectGraphics on the point
 * overlay. Right after construction it holds exactly that graphic.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

class MainMap2dYunchaxunPointGraphicList extends ArrayList<Graphic> {
   final MainMap2dTouchListener touchListener;
   final Graphic graphic;

   MainMap2dYunchaxunPointGraphicList(final MainMap2dTouchListener listener, final Graphic graphic) {
      this.touchListener = listener;
      this.graphic = graphic;
      this.add(this.graphic);
   }
}
