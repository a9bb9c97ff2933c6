/*
 * Feeds each touch on a view to a scale detector and, outside a pinch, to a gesture detector, then
 * forwards their results to the CustomTouchListener set by setCustomTouchListener; gestures before
 * a listener is set are dropped.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch gestures on the camera preview: pinch (zoom factor), tap, double tap and long press,
 * handed to a CustomTouchListener.
 */
public class CameraXPreviewViewTouchListener implements View.OnTouchListener {

    public interface CustomTouchListener {
        void zoom(float delta);

        void click(float x, float y);

        void doubleClick(float x, float y);

        void longClick(float x, float y);
    }

    private CustomTouchListener customTouchListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public CameraXPreviewViewTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (customTouchListener != null) {
                    customTouchListener.click(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (customTouchListener != null) {
                    customTouchListener.doubleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (customTouchListener != null) {
                    customTouchListener.longClick(e.getX(), e.getY());
                }
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (customTouchListener != null) {
                    // The value is the span change since the last scale event, a factor and not a
                    // difference: 1.05 means the fingers moved 5% apart.
                    customTouchListener.zoom(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        this.customTouchListener = customTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // While a pinch runs the gesture detector gets no events, so the moving fingers don't also
        // count as taps or a long press.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event, ACTION_DOWN included, keeps the later moves and lifts of the
        // gesture coming to this listener.
        return true;
    }
}
