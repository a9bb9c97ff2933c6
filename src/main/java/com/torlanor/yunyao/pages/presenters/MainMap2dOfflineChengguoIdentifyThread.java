/*
 * Starts an identify on the chengguo graphics overlay at the tapped screen point, with a tolerance
 * of 44 and returnPopupsOnly false, then attaches a MainMap2dOfflineChengguoDoneRunnable to the
 * future. run returns at once, and the result arrives later through that listener. Both points are
 * kept because a miss falls back to the presenter's queryTapmGraphicOverlay, which takes the map
 * point and the screen point.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Point;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

class MainMap2dOfflineChengguoIdentifyThread extends Thread {
   final MainMap2dTouchListener touchListener;
   final com.esri.arcgisruntime.geometry.Point mapPoint;
   final android.graphics.Point screenPoint;

   MainMap2dOfflineChengguoIdentifyThread(final MainMap2dTouchListener listener, final android.graphics.Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint) {
      this.touchListener = listener;
      this.screenPoint = screenPoint;
      this.mapPoint = mapPoint;
   }

   @Override
   public void run() {
      super.run();
      ListenableFuture<IdentifyGraphicsOverlayResult> future = this.touchListener.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.touchListener.presenter.getView().getChengguoOverlay(), this.screenPoint, 44.0, false);
      future.addDoneListener(new MainMap2dOfflineChengguoDoneRunnable(this, future));
   }
}
