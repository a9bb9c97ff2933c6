/*
 * Worker thread that starts an identify on the view's chengguo graphics overlay at the tapped
 * screen point and registers a done listener carrying this thread, so the result handler can reach
 * both tap points.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Point;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;

class Map2dOfflineTapQueryThread extends Thread {
    final Map2dTouchListener listener;
    final Point screenPoint;
    final com.esri.arcgisruntime.geometry.Point mapPoint;

    Map2dOfflineTapQueryThread(Map2dTouchListener listener, Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint) {
        this.listener = listener;
        this.screenPoint = screenPoint;
        this.mapPoint = mapPoint;
    }

    public void run() {
        super.run();
        // Tolerance 44.0 is in device-independent pixels around the tap; false asks for all
        // graphics rather than popups only.
        ListenableFuture<IdentifyGraphicsOverlayResult> queryChengguoDataFuture = this.listener.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.listener.presenter.getView().getChengguoOverlay(), this.screenPoint, 44.0d, false);
        queryChengguoDataFuture.addDoneListener(new Map2dOfflineTapDoneRunnable(this, queryChengguoDataFuture));
    }
}
