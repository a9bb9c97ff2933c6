/*
 * Packs a tapped feature's geometry and formatted attributes into the map shape that the main
 * callout view reads. The entries are "geometry" and "attributes", and "isOffline" is always set
 * to "0".
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.HashMap;
import java.util.Map;

class MainMap2dTapSearchCalloutData extends HashMap {
   final MainMap2dTouchListener touchListener;
   final Geometry geometry;
   final Map formattedMap;

   MainMap2dTapSearchCalloutData(final MainMap2dTouchListener listener, final Geometry geometry, final Map formattedMap) {
      this.touchListener = listener;
      this.geometry = geometry;
      this.formattedMap = formattedMap;
      this.put("geometry", this.geometry);
      this.put("attributes", this.formattedMap);
      this.put("isOffline", "0");
   }
}
