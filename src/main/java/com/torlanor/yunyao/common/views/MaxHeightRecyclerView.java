/*
 * Keeps the list's height at no more than half the display height by replacing the height spec in
 * onMeasure; width measuring is unchanged.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that grows with its rows up to a cap (half the screen height), then scrolls.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // AT_MOST lets the list be shorter when its rows fit. On a 1920-pixel display, three
        // 100-pixel rows give 300 pixels, and twenty stop at 960 and scroll. The parent's height
        // spec is discarded.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
