/*
 * Holds the values for the image layer runnable's callout in a string-keyed map, and keeps the
 * same values and the runnable as final fields.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

/**
 * Geometry record with geometry, attributes and isOffline set to the string "0", not a number.
 */
class MainMap2dImageLayerCalloutData extends HashMap {
   final MainMap2dImageLayerFeatureRunnable parent;
   final Geometry geometry;
   final Map formattedMap;

   MainMap2dImageLayerCalloutData(final MainMap2dImageLayerFeatureRunnable runnable, final Geometry geometry, final Map formattedMap) {
      this.parent = runnable;
      this.geometry = geometry;
      this.formattedMap = formattedMap;
      this.put("geometry", this.geometry);
      // The attribute map is stored by reference, not copied.
      this.put("attributes", this.formattedMap);
      this.put("isOffline", "0");
   }
}
