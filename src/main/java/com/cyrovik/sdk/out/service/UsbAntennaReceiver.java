/*
 * Turns USB attach and detach broadcasts into calls on the DeviceManager2 singleton. Both events
 * notify its usbAttachChangeListener when one is set, and detach also passes false to its
 * usbAntenna.
 */
package com.cyrovik.sdk.out.service;

import core.DeviceManager2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.cyrovik.sdk.out.listener.ESUsbAttachChangeListener;

public class UsbAntennaReceiver extends BroadcastReceiver {

    public UsbAntennaReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A broadcast without an action is ignored instead of failing on equals.
        if (action == null) {
            return;
        }

        // Attach only notifies the listener; usbAntenna is told only on detach.
        if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            DeviceManager2 manager = DeviceManager2.getInstance();
            Boolean attached = Boolean.TRUE;
            ESUsbAttachChangeListener listener = manager.usbAttachChangeListener;
            if (listener != null) {
                listener.onChange(attached);
            }
        } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            DeviceManager2 manager = DeviceManager2.getInstance();
            Boolean attached = Boolean.FALSE;
            ESUsbAttachChangeListener listener = manager.usbAttachChangeListener;
            if (listener != null) {
                listener.onChange(attached);
            }
            // Unlike the listener, usbAntenna is used without a null check, so it has to be set
            // before any detach broadcast arrives.
            manager.usbAntenna.onAttachChange(attached);
        }
    }
}
