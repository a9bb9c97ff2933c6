// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The SceneView's gestures: drag pans, double tap and pinch zoom, two-finger twist turns the heading, two-finger
 * vertical drag pitches. Subclasses override the callbacks and call super for the default behaviour.
 */
public class DefaultSceneViewOnTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    protected final SceneView mView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private double lastTwistAngle = Double.NaN;
    private float lastMeanY = Float.NaN;

    public DefaultSceneViewOnTouchListener(SceneView sceneView) {
        this.mView = sceneView;
        this.gestureDetector = new GestureDetector(sceneView.getContext(), this);
        this.gestureDetector.setOnDoubleTapListener(this);
        this.scaleGestureDetector = new ScaleGestureDetector(sceneView.getContext(), this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() == 2) {
            double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            float meanY = (event.getY(0) + event.getY(1)) / 2;
            if (!Double.isNaN(lastTwistAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onTwoPointerRotate(event, lastTwistAngle - angle);
                onTwoPointerPitch(event, (lastMeanY - meanY) / 4.0);
            }
            lastTwistAngle = angle;
            lastMeanY = meanY;
        } else {
            lastTwistAngle = Double.NaN;
            lastMeanY = Float.NaN;
        }
        if (event.getPointerCount() == 1 || event.getActionMasked() != MotionEvent.ACTION_MOVE) gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mView.zoomBy(2);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mView.panBy(distanceX, distanceY);
        return true;
    }

    /**
     * No fling here: the camera stops when the finger lifts, whereas the SDK's listener keeps
     * moving it with the fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
        mView.zoomBy(detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** A two-finger twist by the given degrees; turns the camera's heading. */
    public boolean onTwoPointerRotate(MotionEvent event, double rotationAngle) {
        mView.orbit(rotationAngle, 0);
        return true;
    }

    /** A two-finger vertical drag; tilts the camera by the given degrees. */
    public boolean onTwoPointerPitch(MotionEvent event, double pitchDelta) {
        mView.orbit(0, pitchDelta);
        return true;
    }
}
