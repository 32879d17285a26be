/*
 * A lazily created single instance that filters Bluetooth devices down to likely printers and
 * wraps them as BluetoothDeviceMsg items. It keeps no state besides that instance, so its methods
 * can be called in any order.
 */
package com.ellalin.print.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;

/**
 * 蓝牙设备的筛选与转换
 */
public class BluetoothDeviceMsgDao {

    private static BluetoothDeviceMsgDao instance;

    /**
     * The method is synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized BluetoothDeviceMsgDao getInstance() {
        if (instance == null)
            instance = new BluetoothDeviceMsgDao();
        return instance;
    }

    /**
     * 是否可作为打印机：地址合法，且设备类别为成像设备（打印机）或未分类
     */
    public boolean isValideDevice(BluetoothDevice device) {
        if (device == null || !BluetoothAdapter.checkBluetoothAddress(device.getAddress()))
            return false;
        BluetoothClass btClass = device.getBluetoothClass();
        // A device that reports no class is accepted rather than rejected.
        if (btClass == null)
            return true;
        int major = btClass.getMajorDeviceClass();
        return major == BluetoothClass.Device.Major.IMAGING || major == BluetoothClass.Device.Major.UNCATEGORIZED;
    }

    /**
     * Returns null for a null device. Otherwise it copies the address and name into a new item
     * that also keeps the device.
     */
    public BluetoothDeviceMsg getDeviceMsgItem(BluetoothDevice device) {
        if (device == null)
            return null;
        BluetoothDeviceMsg item = new BluetoothDeviceMsg();
        item.setAddress(device.getAddress());
        item.setName(device.getName());
        item.setDevice(device);
        return item;
    }
}
