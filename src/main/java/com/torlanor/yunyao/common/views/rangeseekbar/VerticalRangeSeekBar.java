package com.torlanor.yunyao.common.views.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RangeSeekBar standing upright: 0 at the bottom, maxProgress at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float trackLength() {
        return Math.max(1, getHeight() - 2 * trackStart());
    }

    @Override
    protected float axis(MotionEvent event) {
        return getHeight() - event.getY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal drawing turned a quarter: its x axis runs from the bottom to the top.
        canvas.save();
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        // The bar draws its axis line at height / 2; this moves it to the middle of the width.
        canvas.translate(0, getWidth() / 2f - getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
