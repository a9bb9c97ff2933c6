package com.torlanor.yunyao.common.interf;

/**
 * An upward or downward fling.
 */
public interface OnUpFlingListener {
    void onUp();

    void onDown();
}
