package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class MainMap2dFragmentPresenter$7$1$1 implements Runnable {
   final MainMap2dFragmentPresenter$7$1 this$1;
   final ListenableFuture val$querychengguodataFuture;

   MainMap2dFragmentPresenter$7$1$1(final MainMap2dFragmentPresenter$7$1 thread, final ListenableFuture querychengguodataFuture) {
      this.this$1 = thread;
      this.val$querychengguodataFuture = querychengguodataFuture;
   }

   @Override
   public void run() {
      // The done listener may run off the UI thread. The result is handled on the UI thread and
      // dropped if the view or activity is gone.
      if (this.this$1.this$0.this$0.getView() != null) {
         if (this.this$1.this$0.this$0.getView().getActivity() != null) {
            this.this$1.this$0.this$0.getView().getActivity().runOnUiThread(new MainMap2dFragmentPresenter$7$1$1$1(this));
         }
      }

   }
}
