/*
 * Callback that receives antenna messages as plain strings.
 */
package com.cyrovik.sdk.out.listener;

public interface ESAntennaOriginMessageListener {
    /**
     * 天线消息
     * @param  message
     */
    void onMessage(String message);
}
