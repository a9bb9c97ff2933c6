package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;

/**
 * Wraps the file graphic in a one-element list for calls that take a list.
 */
class MainMap2dYunchaxunPointGraphicList extends ArrayList<Graphic> {
   final MainMap2dTouchListener this$0;
   final Graphic val$fileGraphic;

   MainMap2dYunchaxunPointGraphicList(final MainMap2dTouchListener listener, final Graphic fileGraphic) {
      this.this$0 = listener;
      this.val$fileGraphic = fileGraphic;
      this.add(this.val$fileGraphic);
   }
}
