package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class MainMap2dYunchaxunPointResultRunnable implements Runnable {
   final MainMap2dTouchListener this$0;
   final ListenableFuture val$queryFiledataFuture;

   MainMap2dYunchaxunPointResultRunnable(final MainMap2dTouchListener listener, final ListenableFuture queryFiledataFuture) {
      this.this$0 = listener;
      this.val$queryFiledataFuture = queryFiledataFuture;
   }

   /**
    * Hands the completed file-data query future to handleGraphic.
    */
   @Override
   public void run() {
      ListenableFuture future = this.val$queryFiledataFuture;
      this.this$0.handleGraphic(future);
   }
}
