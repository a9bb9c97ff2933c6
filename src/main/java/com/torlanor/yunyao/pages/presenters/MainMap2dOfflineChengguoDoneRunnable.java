package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class MainMap2dOfflineChengguoDoneRunnable implements Runnable {
   final MainMap2dOfflineChengguoIdentifyThread this$1;
   final ListenableFuture val$querychengguodataFuture;

   MainMap2dOfflineChengguoDoneRunnable(final MainMap2dOfflineChengguoIdentifyThread thread, final ListenableFuture querychengguodataFuture) {
      this.this$1 = thread;
      this.val$querychengguodataFuture = querychengguodataFuture;
   }

   @Override
   public void run() {
      // The done listener may run off the UI thread. The result is handled on the UI thread and
      // dropped if the view or activity is gone.
      if (this.this$1.this$0.this$0.getView() != null) {
         if (this.this$1.this$0.this$0.getView().getActivity() != null) {
            this.this$1.this$0.this$0.getView().getActivity().runOnUiThread(new MainMap2dOfflineChengguoResultRunnable(this));
         }
      }

   }
}
