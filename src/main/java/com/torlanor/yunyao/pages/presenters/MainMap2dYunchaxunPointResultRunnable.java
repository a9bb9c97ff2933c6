/*
 * Meant to be a done listener on an identify of the yunchaxun point overlay, so run calls
 * handleGraphic only after the future has completed and its get returns at once.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class MainMap2dYunchaxunPointResultRunnable implements Runnable {
   final MainMap2dTouchListener touchListener;
   /**
    * A raw type; handleGraphic reads it as an identify result and only logs a failure.
    */
   final ListenableFuture identifyFuture;

   MainMap2dYunchaxunPointResultRunnable(final MainMap2dTouchListener listener, final ListenableFuture identifyFuture) {
      this.touchListener = listener;
      this.identifyFuture = identifyFuture;
   }

   /**
    * Hands the completed identify future of the yunchaxun point overlay to handleGraphic.
    */
   @Override
   public void run() {
      this.touchListener.handleGraphic(this.identifyFuture);
   }
}
