/*
 * Callback trio for an OTA upgrade: start, integer progress, then the end result with a message.
 */
package com.cyrovik.sdk.out.listener;

public interface ESAntennaOtaListener {
    /**
     * ota升级开始
     */
    void onStart();

    /**
     * ota升级进度
     */
    void onProgress(int progress);

    /**
     * ota升级结束结果
     */
    void onEnd(boolean success, String message);
}
