/*
 * Runs once an identify on the drawn point overlay finishes. It deletes the first identified
 * polygon from the presenter's polygon list and asks the presenter to redraw. Non-polygon graphics
 * are skipped, and an empty result does nothing.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

import java.util.List;

class MainMap2dYunchaxunPolygonRemoveRunnable implements Runnable {
   final MainMap2dTouchListener touchListener;
   final ListenableFuture identifyFuture;

   MainMap2dYunchaxunPolygonRemoveRunnable(final MainMap2dTouchListener listener, final ListenableFuture identifyFuture) {
      this.touchListener = listener;
      this.identifyFuture = identifyFuture;
   }

   @Override
   public void run() {
      try {
         // This runs as a done listener, so the future has completed. An identify failure thrown
         // by get() is caught below and printed.
         List<Graphic> graphics = ((IdentifyGraphicsOverlayResult)this.identifyFuture.get()).getGraphics();
         if (graphics.size() > 0) {
            int i = 0;

            // removes only the first tapped polygon, then redraws
            while(i < graphics.size()) {
               Graphic graphic = graphics.get(i);
               Geometry geometry = graphic.getGeometry();
               if (geometry instanceof Polygon) {
                  Polygon polygon = (Polygon)geometry;
                  // Removal relies on Polygon equality with an entry in polygonList. When nothing
                  // matches, the list is unchanged, but the redraw still runs.
                  this.touchListener.presenter.polygonList.remove(polygon);
                  this.touchListener.presenter.reDrawSucess();
                  return;
               }

               ++i;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
