package com.torlanor.yunyao.common.views.rangeseekbar;

/**
 * Changes of a RangeSeekBar: the values while dragging or when set, and the start and end of a drag.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
