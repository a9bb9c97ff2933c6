/*
 * Handles touch gestures on an ArcGIS map view by extending the runtime's default listener. The
 * single-tap override only delegates to the parent, so taps behave exactly as in the default
 * listener.
 */
package com.torlanor.yunyao.model;

import android.content.Context;
import android.view.MotionEvent;

import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;

public class MyMap2dTouchListener extends DefaultMapViewOnTouchListener {
    public MyMap2dTouchListener(Context context, MapView mapView) {
        super(context, mapView);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }


}
