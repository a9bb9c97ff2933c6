package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

class Map2dOfflineTapDoneRunnable implements Runnable {
        final Map2dOfflineTapQueryThread outer;
        final ListenableFuture queryChengguoDataFuture;

        Map2dOfflineTapDoneRunnable(Map2dOfflineTapQueryThread map2dFragmentPresenter$6$1, ListenableFuture listenableFuture) {
            this.outer = map2dFragmentPresenter$6$1;
            this.queryChengguoDataFuture = listenableFuture;
        }

        /**
         * The done listener may fire off the UI thread, so handling is posted there. It is dropped
         * if the view or activity is gone.
         */
        public void run() {
            if (this.outer.outer.presenter.getView() != null && this.outer.outer.presenter.getView().getActivity() != null) {
                this.outer.outer.presenter.getView().getActivity().runOnUiThread(new Map2dOfflineTapResultRunnable(this));
            }
        }
    }
