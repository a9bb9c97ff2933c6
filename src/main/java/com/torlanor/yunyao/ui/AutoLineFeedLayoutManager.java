/*
 * Places every adapter item in a single pass, row by row: each child is measured with its margins
 * and decorations and wraps to a new row when it would cross the right padding.
 * isAutoMeasureEnabled hands sizing to RecyclerView, so the list's height follows the rows laid
 * out here.
 */
package com.torlanor.yunyao.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items left to right and starts a new line when the next one does not fit (a flow of tags
 * or thumbnails); the list grows to its content.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass starts over: attached views go to scrap and all items are fetched again, not
        // only the visible ones.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // Example with right at 1000 and widths 400, 400, 300: the third starts at 800, 800 +
            // 300 > 1000, so it moves to a new row. The left test keeps an item wider than the row
            // alone on its row.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                // The next row starts below the tallest item of the row just finished.
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(view, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
