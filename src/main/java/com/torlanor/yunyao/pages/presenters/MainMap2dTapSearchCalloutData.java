package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

/**
 * Map with geometry, the formatted attributes and isOffline as the string "0". Readers look these
 * keys up by name.
 */
class MainMap2dTapSearchCalloutData extends HashMap {
   final MainMap2dTouchListener this$0;
   final Geometry val$geo;
   final Map val$map;

   MainMap2dTapSearchCalloutData(final MainMap2dTouchListener listener, final Geometry geometry, final Map formattedMap) {
      this.this$0 = listener;
      this.val$geo = geometry;
      this.val$map = formattedMap;
      this.put("geometry", this.val$geo);
      this.put("attributes", this.val$map);
      this.put("isOffline", "0");
   }
}
