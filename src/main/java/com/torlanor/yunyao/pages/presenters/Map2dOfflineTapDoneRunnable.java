/*
 * Done listener for the offline identify: when the future completes, it posts the result handling
 * to the activity's UI thread and keeps the future for that handler to read.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class Map2dOfflineTapDoneRunnable implements Runnable {
        final Map2dOfflineTapQueryThread thread;
        final ListenableFuture queryChengguoDataFuture;

        Map2dOfflineTapDoneRunnable(Map2dOfflineTapQueryThread thread, ListenableFuture queryChengguoDataFuture) {
            this.thread = thread;
            this.queryChengguoDataFuture = queryChengguoDataFuture;
        }

        public void run() {
            // Nothing runs if the view or its activity has gone away by the time the identify
            // finishes.
            if (this.thread.listener.presenter.getView() != null && this.thread.listener.presenter.getView().getActivity() != null) {
                this.thread.listener.presenter.getView().getActivity().runOnUiThread(new Map2dOfflineTapResultRunnable(this));
            }
        }
    }
