/*
 * Text view that draws a white 5-pixel ring behind its text and animates the ring's sweep angle
 * over duration milliseconds. The first onDraw starts the animation. Each animator update stores
 * the new angle and invalidates the view, so the next onDraw redraws the arc at that angle.
 */
package com.torlanor.yunyao.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {

    private int duration = 5000;
    private ValueAnimator animator;
    private Paint mBackgroundPaint;
    private int mSweepAngle = 360;
    private final RectF mRect = new RectF();
    private OnCountDownListener listener;

    interface OnCountDownListener {
        void onCountDownFinish();
    }

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the arc rectangle 5 px on each side so the 5 px stroke stays inside the view; for
        // a 100x100 view the rectangle is (5,5) to (95,95).
        mRect.top = 5;
        mRect.left = 5;
        mRect.right = getWidth() - 5;
        mRect.bottom = getHeight() - 5;
        // The arc starts at -90 degrees, the top, and sweeps mSweepAngle degrees clockwise; it is
        // drawn before super.onDraw so the text paints over the ring.
        canvas.drawArc(mRect, -90, mSweepAngle, false, mBackgroundPaint);
        start();

        super.onDraw(canvas);
    }

    private void init() {
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(Color.WHITE);
        mBackgroundPaint.setStrokeWidth(5);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
    }

    public void start() {
        // Starts only once: it needs mSweepAngle at 360 and no animator, and after the first call
        // animator is non-null, so the call from every later onDraw returns here.
        if (mSweepAngle != 360 || animator != null) return;
        animator = ValueAnimator.ofInt(mSweepAngle).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }
}
