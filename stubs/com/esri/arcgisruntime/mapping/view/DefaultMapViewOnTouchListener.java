// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The MapView's gestures: drag pans, double tap and pinch zoom, two-finger twist rotates. Subclasses override the
 * callbacks (onSingleTapConfirmed, onLongPress, onRotate...) and call super for the default behaviour.
 */
public class DefaultMapViewOnTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    protected final MapView mMapView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private double lastTwistAngle = Double.NaN;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        this.mMapView = mapView;
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setOnDoubleTapListener(this);
        this.scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() == 2) {
            double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Double.isNaN(lastTwistAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onRotate(event, lastTwistAngle - angle);
            }
            lastTwistAngle = angle;
        } else {
            lastTwistAngle = Double.NaN;
        }
        // No two-finger tap zooms out here, unlike the SDK listener's onMultiPointerTap.
        if (event.getPointerCount() == 1 || event.getActionMasked() != MotionEvent.ACTION_MOVE) gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mMapView.zoomAt(e.getX(), e.getY(), 2);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Does nothing here. The SDK's listener shows the magnifier on a long press when the MapView
     * has it enabled.
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mMapView.panBy(distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // No fling here: the map stops when the finger lifts, whereas the SDK's listener keeps
        // panning with the fling's velocity.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mMapView.zoomAt(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** A two-finger twist by the given degrees (counter-clockwise positive); rotates the map. */
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        mMapView.rotateBy(rotationAngle);
        return true;
    }
}
