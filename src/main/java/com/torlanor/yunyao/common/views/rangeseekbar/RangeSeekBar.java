/*
 * Keeps one or two thumb values in value units and draws everything from them. The track,
 * highlighted segment, tick dots, tick texts and thumbs are all placed by position(). onTouchEvent
 * maps a touch back to a value through axis, trackStart and trackLength, which a subclass can
 * override. Every set or drag goes through notifyChanged, which redraws and calls the listener.
 * rangeMode is switched on by the two-value setProgress and never cleared in this class.
 */
package com.torlanor.yunyao.common.views.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar over 0..maxProgress (100 unless set) with one thumb, or two once a range is set with
 * setProgress(left, right). With steps set, values snap to maxProgress / steps and the tick
 * texts (setDrawIndicatorText) are drawn under the ticks, the current one above the thumb.
 * Drawn plainly in code.
 */
public class RangeSeekBar extends View {

    /** One thumb of the bar. */
    public static class SeekBar {
        /**
         * A value from 0 to maxProgress, not pixels. It is package-private, so only this package
         * writes it.
         */
        float progress;

        public float getProgress() {
            return progress;
        }
    }

    private final SeekBar leftSeekBar = new SeekBar();
    /**
     * Read only in rangeMode; otherwise it keeps whatever value it last had.
     */
    private final SeekBar rightSeekBar = new SeekBar();
    private float maxProgress = 100;
    /**
     * Zero means continuous values with no ticks.
     */
    private int steps;
    private boolean rangeMode;
    private List<String> indicatorTexts = new ArrayList<>();
    private OnRangeChangedListener listener;
    /**
     * The thumb of the current gesture; it is null between gestures, so a MOVE without a DOWN
     * changes nothing.
     */
    private SeekBar dragging;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Text size uses density rather than scaledDensity, so it does not follow the user's font
        // scale.
        paint.setTextSize(11 * density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setSteps(int steps) {
        // Negative counts become 0. Current values are not re-snapped; only later drags snap.
        this.steps = Math.max(0, steps);
        invalidate();
    }

    public int getSteps() {
        return steps;
    }

    public void setMaxProgress(float maxProgress) {
        // Current values are kept as they are; only later sets and drags clamp to the new maximum.
        this.maxProgress = maxProgress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setDrawIndicatorText(List<String> texts) {
        // Copies the list, so later edits to the caller's list do not show. Text i labels tick i.
        indicatorTexts = texts == null ? new ArrayList<>() : new ArrayList<>(texts);
        invalidate();
    }

    public void setProgress(float value) {
        // Programmatic values are clamped but not snapped. In single mode the listener gets this
        // value as both left and right.
        leftSeekBar.progress = clamp(value);
        notifyChanged(false);
    }

    public void setProgress(float left, float right) {
        rangeMode = true;
        // Arguments are ordered first, so setProgress(80, 20) stores left 20 and right 80.
        leftSeekBar.progress = clamp(Math.min(left, right));
        rightSeekBar.progress = clamp(Math.max(left, right));
        notifyChanged(false);
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(maxProgress, value));
    }

    /** The value rounded to the nearest step when steps are set. */
    float snap(float value) {
        if (steps <= 0) {
            return clamp(value);
        }
        // With maxProgress 100 and 4 steps, step is 25: a value of 37 gives 1.48, which rounds to
        // 1 and snaps to 25, while 38 gives 1.52, rounds to 2 and snaps to 50.
        float step = maxProgress / steps;
        return clamp(Math.round(value / step) * step);
    }

    private void notifyChanged(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, rangeMode ? rightSeekBar.progress : leftSeekBar.progress, fromUser);
        }
    }

    /** Length of the track in pixels and its start, along the bar's axis. */
    protected float trackStart() {
        // A 12dp inset at each end leaves room for the 9dp thumb radius.
        return 12 * density;
    }

    protected float trackLength() {
        // At least 1, so the division in onTouchEvent never divides by zero or a negative before
        // layout gives the view a width.
        return Math.max(1, getWidth() - 2 * trackStart());
    }

    protected float position(float progress) {
        // Example: a width of 1000 px at density 2 gives a start of 24 and a length of 952, so
        // progress 50 of 100 sits at 24 + 476 = 500. A maxProgress of 0 puts every value at the
        // track start.
        return trackStart() + trackLength() * (maxProgress == 0 ? 0 : progress / maxProgress);
    }

    /** Coordinate of the touch along the bar's axis. */
    protected float axis(MotionEvent event) {
        return event.getX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackStart(), cy, trackStart() + trackLength(), cy, paint);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        // In range mode the colored segment runs between the thumbs; with one thumb it runs from
        // the track start to that thumb.
        float from = rangeMode ? position(leftSeekBar.progress) : trackStart();
        float to = position(rangeMode ? rightSeekBar.progress : leftSeekBar.progress);
        canvas.drawLine(from, cy, to, cy, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // Draws steps + 1 ticks, for example 5 dots at 0, 25, 50, 75 and 100 for 4 steps; nothing
        // is drawn when steps is 0. Extra texts are never drawn, and missing ones leave ticks
        // unlabeled.
        for (int i = 0; i <= steps && steps > 0; i++) {
            float x = position(maxProgress * i / steps);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(x, cy, 2 * density, paint);
            if (i < indicatorTexts.size()) {
                canvas.drawText(indicatorTexts.get(i), x, cy + 18 * density, paint);
            }
        }
        // Thumbs are drawn last so they cover the track and the ticks.
        drawThumb(canvas, leftSeekBar, cy);
        if (rangeMode) {
            drawThumb(canvas, rightSeekBar, cy);
        }
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float cy) {
        float x = position(seekBar.progress);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, 9 * density, paint);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        canvas.drawCircle(x, cy, 6 * density, paint);
        // The nearest tick's index: progress 50 of 100 with 4 steps gives 2, so the third text is
        // drawn above the thumb.
        int index = steps > 0 ? Math.round(seekBar.progress / (maxProgress / steps)) : -1;
        if (index >= 0 && index < indicatorTexts.size()) {
            paint.setColor(Color.BLACK);
            canvas.drawText(indicatorTexts.get(index), x, cy - 14 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the gesture to the parent.
            return false;
        }
        // The value can fall below 0 or above maxProgress when the touch is past the track ends;
        // snap clamps it.
        float value = (axis(event) - trackStart()) / trackLength() * maxProgress;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the thumb nearer the touch, and a tie goes to the left thumb.
                dragging = !rangeMode || Math.abs(value - leftSeekBar.progress) <= Math.abs(value - rightSeekBar.progress)
                        ? leftSeekBar : rightSeekBar;
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                }
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    float v = snap(value);
                    if (rangeMode) {
                        // Keeps the thumbs from crossing; they can meet but not pass each other.
                        v = dragging == leftSeekBar ? Math.min(v, rightSeekBar.progress) : Math.max(v, leftSeekBar.progress);
                    }
                    dragging.progress = v;
                    notifyChanged(true);
                }
                // Consuming DOWN keeps the MOVE and UP events of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null && listener != null) {
                    listener.onStopTrackingTouch(this, dragging == leftSeekBar);
                }
                dragging = null;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }
}
