package com.torlanor.yunyao.pages.presenters;

import android.graphics.Point;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

class MainMap2dOfflineChengguoIdentifyThread extends Thread {
   final MainMap2dTouchListener this$0;
   final com.esri.arcgisruntime.geometry.Point val$mapPoint;
   final android.graphics.Point val$screenPoint;

   MainMap2dOfflineChengguoIdentifyThread(final MainMap2dTouchListener listener, final android.graphics.Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint) {
      this.this$0 = listener;
      this.val$screenPoint = screenPoint;
      this.val$mapPoint = mapPoint;
   }

   @Override
   public void run() {
      super.run();
      // Identifies chengguo graphics within 44 pixels of the tapped screen point. false asks for
      // graphics rather than popups only. The result is handled in the done listener.
      ListenableFuture<IdentifyGraphicsOverlayResult> future = this.this$0.this$0.getView().getMapView().identifyGraphicsOverlayAsync(this.this$0.this$0.getView().getChengguoOverlay(), this.val$screenPoint, 44.0, false);
      future.addDoneListener(new MainMap2dOfflineChengguoDoneRunnable(this, future));
   }
}
