/*
 * Holds one Bluetooth device entry as a mutable record: name, address, a numeric id, and flags for
 * whether it is selected or connecting.
 */
package com.torlanor.yunyao.model.rtk;

/**
 * 蓝牙信息
 */
public class MyBluetoothInfo {
    /**
     * Public, and also reachable through getId/setId; it stays 0 until something sets it.
     */
    public long id;
    private String name;
    private String address;
    /**
     * Both flags start false, whichever constructor is used.
     */
    private boolean selected = false;
    private boolean connecting = false;

    public MyBluetoothInfo() {
    }

    public MyBluetoothInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }
}
