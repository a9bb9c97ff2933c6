/*
 * Callback for link changes: link type, connected, authenticated, and a message.
 */
package com.cyrovik.sdk.out.listener;

public interface ESAntennaConnectListener {
    void onChange(int antennaLinkType, boolean connect, boolean auth, String message);
}
