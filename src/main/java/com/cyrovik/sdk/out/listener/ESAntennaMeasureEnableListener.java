/*
 * Callback with no arguments, signalling that antenna activation may now start.
 */
package com.cyrovik.sdk.out.listener;

public interface ESAntennaMeasureEnableListener {
    /**
     * 天线可以执行激活操作了
     */
    void onStart();
}
