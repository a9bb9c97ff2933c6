/*
 * Event with public mutable fields and no constructor. Senders set only what they need; other
 * flags stay false and references null.
 */
package com.torlanor.yunyao.model.events;

import com.cyrovik.sdk.out.data.BluetoothInfo;

public class RtkBluEvent {

    public BluetoothInfo selectBluInfo;

    public boolean init;
    public boolean scanBlu;
    public boolean stopConnect;
    public String bluAddress;
    public boolean isBluConnect;
    public boolean isPhoneConnect;
    public boolean isTypeCConnect;
}
