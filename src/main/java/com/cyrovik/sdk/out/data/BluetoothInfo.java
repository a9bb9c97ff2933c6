package com.cyrovik.sdk.out.data;

/**
 * An antenna found by a Bluetooth scan: its advertised name (null when it has none) and its MAC
 * address, which bluetoothConnect looks it up by.
 */
public class BluetoothInfo {
    private final String name;
    private final String address;

    public BluetoothInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
