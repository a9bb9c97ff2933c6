/*
 * Callback receiving a BluetoothInfo whenever the Bluetooth scan result changes.
 */
package com.cyrovik.sdk.out.listener;

import com.cyrovik.sdk.out.data.BluetoothInfo;

public interface ESBluetoothScanResultListener {
    /**
     * 蓝牙扫描结果监听
     * @param antenna
     */
    void onChange(BluetoothInfo antenna);
}
