package com.torlanor.yunyao.ui;

import android.content.Context;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Video controller whose full screen keeps the portrait orientation (for portrait videos): the
 * screen is not rotated, neither by the full-screen toggle nor by the sensor.
 */
public class PortraitWhenFullScreenController extends StandardVideoController {

    public PortraitWhenFullScreenController(Context context) {
        super(context);
        setEnableOrientation(false);
    }

    @Override
    protected void toggleFullScreen() {
        if (mControlWrapper.isFullScreen()) {
            mControlWrapper.stopFullScreen();
        } else {
            mControlWrapper.startFullScreen();
        }
    }
}
