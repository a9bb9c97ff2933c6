/*
 * Callback given the antenna link type when a connection ends.
 */
package com.cyrovik.sdk.out.listener;

public interface ESAntennaDisConnectListener {
    /**
     * 断开连接
     * @param intAntennaLinkType
     */
    void onDisConnect(int intAntennaLinkType);
}
