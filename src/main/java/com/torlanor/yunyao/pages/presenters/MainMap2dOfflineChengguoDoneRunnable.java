/*
 * Done listener for the chengguo identify future. When the future completes, it posts a
 * MainMap2dOfflineChengguoResultRunnable to the UI thread, which reads the result through
 * identifyFuture. If the view or its activity is gone by then, the result is dropped and nothing
 * runs.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class MainMap2dOfflineChengguoDoneRunnable implements Runnable {
   final MainMap2dOfflineChengguoIdentifyThread identifyThread;
   final ListenableFuture identifyFuture;

   MainMap2dOfflineChengguoDoneRunnable(final MainMap2dOfflineChengguoIdentifyThread thread, final ListenableFuture identifyFuture) {
      this.identifyThread = thread;
      this.identifyFuture = identifyFuture;
   }

   @Override
   public void run() {
      if (this.identifyThread.touchListener.presenter.getView() != null) {
         if (this.identifyThread.touchListener.presenter.getView().getActivity() != null) {
            this.identifyThread.touchListener.presenter.getView().getActivity().runOnUiThread(new MainMap2dOfflineChengguoResultRunnable(this));
         }
      }

   }
}
