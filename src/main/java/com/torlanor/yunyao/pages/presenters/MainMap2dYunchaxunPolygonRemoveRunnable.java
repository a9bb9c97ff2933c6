package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

import java.util.List;

class MainMap2dYunchaxunPolygonRemoveRunnable implements Runnable {
   final MainMap2dTouchListener this$0;
   final ListenableFuture val$unchaxunDrawedDianFeature;

   MainMap2dYunchaxunPolygonRemoveRunnable(final MainMap2dTouchListener listener, final ListenableFuture unchaxunDrawedDianFeature) {
      this.this$0 = listener;
      this.val$unchaxunDrawedDianFeature = unchaxunDrawedDianFeature;
   }

   @Override
   public void run() {
      try {
         List<Graphic> graphics = ((IdentifyGraphicsOverlayResult)this.val$unchaxunDrawedDianFeature.get()).getGraphics();
         if (graphics.size() > 0) {
            int i = 0;

            // removes only the first tapped polygon, then redraws
            while(i < graphics.size()) {
               Graphic graphic = graphics.get(i);
               Geometry geometry = graphic.getGeometry();
               if (geometry instanceof Polygon) {
                  Polygon polygon = (Polygon)geometry;
                  // Removal matches by equals against the Polygon returned from identify. If
                  // polygonList holds no equal object, nothing is removed, but reDrawSucess still
                  // runs.
                  this.this$0.this$0.polygonList.remove(polygon);
                  this.this$0.this$0.reDrawSucess();
                  return;
               }

               ++i;
            }
         }
      } catch (Exception e) {
         // Failures from the future are only printed.
         e.printStackTrace();
      }

   }
}
