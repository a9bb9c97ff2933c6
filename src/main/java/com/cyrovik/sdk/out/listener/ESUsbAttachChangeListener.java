/*
 * Callback told true on USB attach and false on detach.
 */
package com.cyrovik.sdk.out.listener;

public interface ESUsbAttachChangeListener {
    /**
     * 天线usb——attach改变监听
     * @param isAttach
     */
    void onChange(Boolean isAttach);
}
