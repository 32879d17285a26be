/*
 * Broadcast receiver that collects Bluetooth devices found during discovery and reports them to a
 * listener. Each ACTION_FOUND device that BluetoothDeviceMsgDao accepts is wrapped as a
 * BluetoothDeviceMsg and added to a running list. That list, with every device found so far, goes
 * to onDiscoverDevice. ACTION_DISCOVERY_FINISHED resets the list and calls onDiscoverFinished.
 * Events that arrive before setOnBlueToothDeviceSearchListener is called are collected but not
 * reported.
 */
package com.ellalin.print.bluetooth.receiver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.util.BluetoothDeviceMsgDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索蓝牙的广播
 */
public class BlueToothDeviceReceiver extends BroadcastReceiver {

    /**
     * Running list of the current discovery's devices. It is created on first use and replaced
     * with an empty list when discovery finishes.
     */
    private List<BluetoothDeviceMsg> deviceMsgItemList = null;

    private OnBlueToothDeviceSearchListener searchListener;


    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //找到设备
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDeviceMsgDao.getInstance().isValideDevice(device)) {
                List<BluetoothDeviceMsg> deviceMsgs = getDeviceMsgs(device);
                // The listener gets the same list instance each time, so it sees every device
                // found so far, not just the new one.
                if (searchListener != null && deviceMsgs != null)
                    searchListener.onDiscoverDevice(deviceMsgs);
            }

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Resetting here makes the next discovery start from an empty list.
            deviceMsgItemList = new ArrayList<>();
            if (searchListener != null)
                searchListener.onDiscoverFinished();


        }
    }

    private BluetoothDeviceMsg getDeviceMsgItem(BluetoothDevice device) {
        BluetoothDeviceMsg deviceMsgItem = null;
        if (null != device) {
            try {
                BluetoothDeviceMsg item = new BluetoothDeviceMsg();
                item.setAddress(device.getAddress());
                item.setName(device.getName());
                item.setDevice(device);
                deviceMsgItem = item;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceMsgItem;
    }

    public List<BluetoothDeviceMsg> getDeviceMsgs(BluetoothDevice device) {
        try {
            if(deviceMsgItemList == null) deviceMsgItemList = new ArrayList<>();
            BluetoothDeviceMsg deviceMsgItem = getDeviceMsgItem(device);
            // A new item is built for every broadcast, so whether a repeated device is skipped
            // depends on how BluetoothDeviceMsg defines equals.
            if(deviceMsgItem != null && !deviceMsgItemList.contains(deviceMsgItem))
                deviceMsgItemList.add(deviceMsgItem);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the list is dropped and null is returned, which onReceive treats as
            // nothing to report. The next call then starts a fresh list.
            deviceMsgItemList=null;
        }
        return deviceMsgItemList;
    }

    public void setOnBlueToothDeviceSearchListener(OnBlueToothDeviceSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface OnBlueToothDeviceSearchListener {
        void onDiscoverDevice(List<BluetoothDeviceMsg> deviceMsgs);

        void onDiscoverFinished();
    }

}
