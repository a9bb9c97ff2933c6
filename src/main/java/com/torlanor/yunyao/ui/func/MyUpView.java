/*
 * Layout that passes every touch event to a GestureDetector driven by UpGestureListener. It relays
 * that listener's onUp and onDown callbacks to the OnUpFlingListener set through
 * setOnUpFlingListener, if one is set.
 */
package com.torlanor.yunyao.ui.func;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torlanor.yunyao.common.interf.OnUpFlingListener;
import com.torlanor.yunyao.ui.UpGestureListener;

public class MyUpView extends RelativeLayout {
    OnUpFlingListener flingListener;
    GestureDetector gestureDetector;

    public MyUpView(Context context) {
        super(context);
        init(context);
    }

    public MyUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        UpGestureListener listener = new UpGestureListener();
        // A fixed inner relay means the outer listener can be set or replaced at any time, and the
        // callbacks are ignored while it is null.
        listener.setOnUpFlingListener(new OnUpFlingListener() {
            @Override
            public void onUp() {
                if (flingListener != null) {
                    flingListener.onUp();
                }
            }

            @Override
            public void onDown() {
                if (flingListener != null) {
                    flingListener.onDown();
                }
            }
        });
        gestureDetector = new GestureDetector(context, listener);
        setLongClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is left entirely to the detector, and its return value decides whether
        // the rest of the gesture is delivered to this view.
        return gestureDetector.onTouchEvent(event);
    }
    public void setOnUpFlingListener(OnUpFlingListener listener){
        this.flingListener = listener;
    }

}
