/*
 * Mutable holder for a discovered Bluetooth device: its address, name, platform handle and a
 * selection flag. Identity rests on the address alone, ignoring letter case.
 */
package com.ellalin.print.bluetooth.entity;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的蓝牙设备（地址、名称、是否选中）；两个对象地址相同即视为同一设备
 */
public class BluetoothDeviceMsg {

    private String address;
    private String name;
    private BluetoothDevice device;
    /**
     * Selection state for display only; it takes no part in equality.
     */
    private boolean checked;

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

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BluetoothDeviceMsg)) return false;
        String other = ((BluetoothDeviceMsg) o).address;
        // The comparison ignores case, so "aa:bb" and "AA:BB" are the same device, and two null
        // addresses are equal.
        return address == null ? other == null : address.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Upper-casing keeps hashCode consistent with the case-insensitive equals; a null address
        // hashes to 0.
        return address == null ? 0 : address.toUpperCase().hashCode();
    }
}
