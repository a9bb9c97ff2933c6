package com.cyrovik.sdk.out.listener;

/**
 * The activation outcome arrives as a flag plus a message string.
 */
public interface ESAntennaMeasureListener {
    /**
     * 激活情况
     * @param  success
     * @param message
     */
    void onMeasure(boolean success, String message);
}
