/*
 * Gesture callback that reports vertical two-finger flings. onDown clears the flag, and onScroll
 * records whether any move had two pointers. onFling then picks up or down from the net travel
 * between the down and final events and forwards it to the OnUpFlingListener, if one is set.
 */
package com.torlanor.yunyao.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.socks.library.KLog;
import com.torlanor.yunyao.common.interf.OnUpFlingListener;

public class UpGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    OnUpFlingListener     listener;

    /** Whether a move of this gesture had two fingers down: the down and up events have one pointer each. */
    private boolean twoFingers;

    @Override
    public boolean onDown(MotionEvent e) {
        twoFingers = false;
        // Returning true keeps the gesture flowing when a caller returns the detector's result
        // from onTouchEvent.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only exactly two pointers count; three-finger moves don't set the flag.
        twoFingers |= e2.getPointerCount() == 2;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();
        KLog.d("vivi", "onFling: 1111");
        // Requires mostly vertical travel. For example, down at y=500 and up at y=300 with x moved
        // 20 gives dy=-200, below -100, so with |velocityY| over 100 px/s it is an up swipe.
        if (twoFingers &&
                java.lang.Math.abs(distanceY) > java.lang.Math.abs(distanceX)) {
            if (distanceY > SWIPE_THRESHOLD && java.lang.Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeDown();
                return true;
            } else if (distanceY < -SWIPE_THRESHOLD && java.lang.Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                onSwipeUp();
                return true;
            }
        }
        return false;
    }

    public void onSwipeUp() {
        if (listener != null) listener.onUp();
    }

    public void onSwipeDown() {
        if (listener != null) listener.onDown();
    }

    public void setOnUpFlingListener(OnUpFlingListener listener) {
        this.listener = listener;
    }

}
