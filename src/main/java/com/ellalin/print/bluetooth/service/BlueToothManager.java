/*
 * Wraps the platform Bluetooth adapter for the print library: it checks for support and on/off
 * state, switches the radio on, lists paired devices, resolves an address to a BluetoothDeviceMsg,
 * and runs device discovery. Discovery results reach the caller's listener through a
 * BlueToothDeviceReceiver that is registered for each scan. The shared instance caches the adapter
 * and the latest receiver, so cleanBluetoothManager can later unregister that receiver and stop a
 * running scan.
 */
package com.ellalin.print.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
import com.ellalin.print.bluetooth.util.BluetoothDeviceMsgDao;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.DeviceErr;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlueToothManager {


    public static BlueToothManager blueToothManager = null;

    /**
     * Creates the single shared instance on the first call and returns that same object
     * afterwards, so the cached adapter and deviceReceiver are shared by every caller.
     */
    public static BlueToothManager getInstance() {
        if (blueToothManager == null) {
            blueToothManager = new BlueToothManager();
        }
        return blueToothManager;
    }

    Handler uIHandler = new Handler(Looper.getMainLooper());


    private BluetoothAdapter bluetoothAdapter = null;

    public BluetoothAdapter getBluetoothAdapter() {
        // The adapter is looked up on the first call and then cached; on hardware without
        // Bluetooth getDefaultAdapter gives null, the cache stays null, and callers that use the
        // result fall into their catch blocks.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        return bluetoothAdapter;
    }


    /**
     * Receiver created by the latest startDiscoveryBLDevices call, kept so cleanBluetoothManager
     * can unregister it.
     */
    private BlueToothDeviceReceiver deviceReceiver;

    /**
     * 判断当前设备是否支持蓝牙
     *
     * @return 如果支持返回true，否则返回false
     */
    public boolean isBLSupported() {
        boolean ret = false;
        try {
            // This asks the platform directly instead of the cache; a null adapter means no
            // Bluetooth hardware, and an exception also yields false.
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 开启蓝牙
     *
     * @return true开启蓝牙成功 false开启蓝牙失败
     */
    public boolean openBluetooth() {
        boolean ret = true;
        try {
            // If the radio is already on, this returns true without calling enable; otherwise it
            // returns enable(), which only reports that switching on has begun, so the adapter may
            // still be off when true comes back.
            if (getBluetoothAdapter().isEnabled()) {
                ret = true;
            } else {
                ret = getBluetoothAdapter().enable();
            }
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 清除 取消搜索蓝牙设备
     */
    public void cleanBluetoothManager(Context context) {
        // Unregistering and cancelling share one try block, so an exception while unregistering
        // skips the cancel.
        try {
            if (deviceReceiver != null) {
                context.unregisterReceiver(deviceReceiver);
            }
            if (getBluetoothAdapter().isDiscovering()) {
                cancelDiscoveryBLDevices(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断蓝牙是否正在搜索新设备
     *
     * @return true正在搜索新设备
     */
    public boolean isDiscovering() {
        boolean bool = false;
        try {
            bool = getBluetoothAdapter().isDiscovering();
        } catch (Exception e) {
            bool = false;
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 发现新蓝牙设备
     *
     * @param mContext
     * @param devicesSearchListener
     */
    public void startDiscoveryBLDevices(final Context mContext, final BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener devicesSearchListener) {

        // Any scan already running is stopped, and each call registers a fresh receiver rather
        // than reusing the previous one.
        if (getBluetoothAdapter().isDiscovering()) {
            getBluetoothAdapter().cancelDiscovery();
        }

        final BlueToothDeviceReceiver receiver = new BlueToothDeviceReceiver();
        deviceReceiver = receiver;
        // Register for broadcasts when bluetooth state has changed
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(deviceReceiver, filter);

        // The wrapper unregisters this call's own receiver when discovery finishes, then forwards
        // the event; found-device lists are passed through unchanged.
        deviceReceiver.setOnBlueToothDeviceSearchListener(new BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener() {

            @Override
            public void onDiscoverFinished() {
                if (receiver != null) {
                    mContext.unregisterReceiver(receiver);
                }
                if (devicesSearchListener != null) {
                    devicesSearchListener.onDiscoverFinished();
                }
            }


            @Override
            public void onDiscoverDevice(List<BluetoothDeviceMsg> list) {
                if (devicesSearchListener != null) {
                    devicesSearchListener.onDiscoverDevice(list);
                }
            }

        });
        // Discovery starts only after the receiver is registered, so devices found right away are
        // not missed.
        getBluetoothAdapter().startDiscovery();

    }

    /**
     * 取消发现蓝牙设备
     *
     * @return
     */
    public boolean cancelDiscoveryBLDevices(Context context) {
        boolean ret = false;
        try {
            // Returns the result of cancelDiscovery, or false if the adapter call throws.
            ret = getBluetoothAdapter().cancelDiscovery();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 通过物理地址获取蓝牙设备
     *
     * @param bluetoothAddress
     * @return
     */
    public BluetoothDeviceMsg getRemoteDevice(String bluetoothAddress) {
        BluetoothDeviceMsg deviceMsg = null;
        try {
            // The platform throws IllegalArgumentException for a malformed address; it is caught
            // here and the method returns null.
            BluetoothDevice remoteDeviceion = getBluetoothAdapter().getRemoteDevice(bluetoothAddress);
            if (remoteDeviceion != null) {
                deviceMsg = BluetoothDeviceMsgDao.getInstance().getDeviceMsgItem(remoteDeviceion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceMsg;
    }


    /**
     * 判断蓝牙设备是否已配对
     *
     * @param blDevice
     * @return 如果已配对返回true，否则返回false
     */
    public boolean isDeviceBonded(BluetoothDevice blDevice) {
        boolean ret = false;
        try {
            if (blDevice != null) {
                // Only BOND_BONDED counts, so a device still pairing (BOND_BONDING) gives false,
                // as does a null device.
                if (BluetoothDevice.BOND_BONDED == blDevice.getBondState()) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 检查蓝牙物理地址是否有效
     *
     * @param bluetoothAddress
     * @return
     */
    public boolean checkBluetoothAddress(String bluetoothAddress) {
        boolean ret = false;
        try {
            // A static format check that needs no adapter; for example "00:11:22:AA:BB:CC" passes,
            // but lowercase hex digits or a missing colon fail.
            ret = BluetoothAdapter.checkBluetoothAddress(bluetoothAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取已配对的蓝牙设备
     *
     * @return
     */
    public List<BluetoothDeviceMsg> getBondedDevives() {
        List<BluetoothDeviceMsg> bluetoothDeviceMsgList = null;
        try {
            // With no paired devices the result is an empty list; null is returned only when an
            // exception occurs, so callers must handle both.
            Set<BluetoothDevice> pairedDevices = getBluetoothAdapter().getBondedDevices();
            // Loop through paired devices
            bluetoothDeviceMsgList = new ArrayList<BluetoothDeviceMsg>();
            for (BluetoothDevice device : pairedDevices) {
                bluetoothDeviceMsgList.add(BluetoothDeviceMsgDao.getInstance().getDeviceMsgItem(device));
            }
        } catch (Exception e) {
            bluetoothDeviceMsgList = null;
            e.printStackTrace();
        }
        return bluetoothDeviceMsgList;
    }


    /**
     * 获取蓝牙状态
     *
     * @return 获取状态错误（10000成功,11001不支持蓝牙,11005蓝牙检测时出现未知错误,11004系统蓝牙功能已关闭）
     */

    public DeviceErr checkBluetoothStatus() {
        DeviceErr deviceErr = null;
        try {
            // Starts as SUCCESS; support is checked before the on/off state, so the first failing
            // check sets the code: an adapter that is present but off gives SYSTEM_BL_NOT_OPEN,
            // and one that is present and on keeps SUCCESS with an empty message.
            deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
            if (!isBLSupported()) {
                deviceErr.setErrCode(DeviceConstants.ErrCode.BL_NOT_SUPPORT);
                deviceErr.setErrMsg("当前设备不支持蓝牙功能");
            } else if (!getBluetoothAdapter().isEnabled()) {
                deviceErr.setErrCode(DeviceConstants.ErrCode.SYSTEM_BL_NOT_OPEN);
                deviceErr.setErrMsg("系统蓝牙功能已关闭");
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceErr.setErrCode(DeviceConstants.ErrCode.SYSTEM_BL_STATUS_CHECK_ERR);
            deviceErr.setErrMsg("蓝牙状态检测时出现未知错误");
        }
        return deviceErr;
    }


}
