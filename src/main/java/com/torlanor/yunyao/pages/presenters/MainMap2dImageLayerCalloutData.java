package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

/**
 * Geometry record with geometry, attributes and isOffline set to the string "0", not a number.
 */
class MainMap2dImageLayerCalloutData extends HashMap {
   final MainMap2dImageLayerFeatureRunnable this$2;
   final Geometry val$geo;
   final Map val$map;

   MainMap2dImageLayerCalloutData(final MainMap2dImageLayerFeatureRunnable runnable, final Geometry geometry, final Map formattedMap) {
      this.this$2 = runnable;
      this.val$geo = geometry;
      this.val$map = formattedMap;
      this.put("geometry", this.val$geo);
      this.put("attributes", this.val$map);
      this.put("isOffline", "0");
   }
}
