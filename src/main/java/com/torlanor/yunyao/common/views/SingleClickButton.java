/*
 * Button that drops presses arriving too soon after the last accepted one. On each touch-down it
 * compares the clock with the time of the previous accepted press. A press inside the gap is
 * consumed and reported through OnWaitClickListener; otherwise the time is stored and the event
 * goes on to normal button handling.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class SingleClickButton extends AppCompatButton {
    private long TIME_GAP = 1000;
    private long last_time = 0;
    private OnWaitClickListener listener;

    public SingleClickButton(Context context) {
        super(context);
    }

    public SingleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long current_time = System.currentTimeMillis();
                // With the default 1000 ms gap, a press at 0 is accepted, one at 600 is rejected
                // and leaves last_time at 0, and one at 1100 is accepted. A consumed down event
                // never reaches super, so no click follows it.
                if (current_time - last_time < TIME_GAP) {
                    onWaitClick();
                    return true;
                }
                last_time = current_time;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 等待点击回调
     */
    private void onWaitClick() {
        if (listener != null) {
            listener.onWaitClick();
        }
    }

    /**
     * 设置点击间隔
     *
     * @param time 点击间隔步长
     */
    public void setWaitTime(int time) {
        // Takes whole seconds; the float overload takes fractions, so 1.5 gives 1500 ms.
        this.TIME_GAP = time * 1000L;
    }

    public void setWaitTime(float time) {
        this.TIME_GAP = (long) (time * 1000);
    }

    public void setOnWaitClickListener(OnWaitClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnWaitClickListener {
        void onWaitClick();
    }
}
