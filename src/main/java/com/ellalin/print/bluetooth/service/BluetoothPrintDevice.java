/*
 * Drives one Bluetooth printer over an RFCOMM socket for the generic PrintDevice interface.
 * initPrintDevice turns an address into a BluetoothDevice using BlueToothManager; openDevice then
 * connects on a background thread, and sendData and printDeviceStatusRequest write to that socket
 * on their own threads. The socket, blDevice, printDevice and deviceStatus fields are shared
 * between these calls, so they must run in the order init, open, then send or status, with
 * closeDevice dropping the socket. Each outcome is delivered as a DeviceErr, and listener
 * callbacks are posted to the main thread.
 */
package com.ellalin.print.bluetooth.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.printer.constants.Command;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.entity.PrintDeviceStatus;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.util.PrintDataUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印机操作类
 */
@SuppressLint("NewApi")
public class BluetoothPrintDevice extends PrintDevice {

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in openDevice; the printer must
     * offer a service record under this UUID for the connection to succeed.
     */
    private final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Set by initPrintDevice and used by openDevice; closeDevice leaves it in place, so a later
     * initPrintDevice with the same address counts as the same device.
     */
    private BluetoothDevice blDevice;
    /**
     * Non-null from socket creation in openDevice until closeDevice; isDeviceOpen checks this
     * field before each write.
     */
    private BluetoothSocket socket = null;

    /**
     * Every listener callback is posted here so it runs on the main thread, not on the worker
     * threads that do the I/O.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Result of the last initPrintDevice call; the threaded methods build their own local
     * DeviceErr instead.
     */
    private DeviceErr deviceErr = null;
    /**
     * Replaced on every status request and read later by the posted success callback.
     */
    private PrintDeviceStatus deviceStatus;
    /**
     * Parameters from the last initPrintDevice that switched devices; its port type is used when
     * the status reply is parsed.
     */
    private PrintDeviceParams printDevice;

    public BluetoothPrintDevice() {
    }

    public static BluetoothPrintDevice mInstance = null;

    public static BluetoothPrintDevice getInstance() {
        if (mInstance == null) {
            mInstance = new BluetoothPrintDevice();
        }
        return mInstance;
    }

    private boolean isSameDevice(PrintDeviceParams printDevice) {
        // The addresses are compared with exact string equality, so "00:11:22:AA:BB:CC" and the
        // same address in lowercase count as different devices.
        if (blDevice != null && printDevice != null) {
            if (blDevice.getAddress().equals(printDevice.getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDeviceOpen() {
        if (socket != null && socket.isConnected()) {
            return true;
        }
        return false;
    }


    @Override
    public DeviceErr initPrintDevice(PrintDeviceParams printDevice) {
        try {
            deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
            // For the same address nothing is reset: an open socket stays connected and SUCCESS is
            // returned.
            if (!isSameDevice(printDevice)) {
                // Any connection to the previous device is closed before the new address is
                // resolved.
                closeDevice();
                //检查是否支持蓝牙
                if (BlueToothManager.getInstance().isBLSupported()) {
                    this.printDevice = printDevice;
                    //获取物理地址
                    String bluetoothAddress = printDevice.getDeviceAddress();
                    //检查蓝牙物理地址是否有效
                    if (BlueToothManager.getInstance().checkBluetoothAddress(bluetoothAddress)) {
                        // The address is validated first, so getRemoteDevice here only sees a
                        // well-formed address.
                        BluetoothDeviceMsg deviceMsg = BlueToothManager.getInstance().getRemoteDevice(bluetoothAddress);
                        if (deviceMsg != null) {
                            blDevice = deviceMsg.getDevice();
                            deviceErr.setErrCode(DeviceConstants.ErrCode.SUCCESS);
                            deviceErr.setErrMsg("");
                        } else {
                            deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_INIT_ERR);
                            deviceErr.setErrMsg("蓝牙打印机初始化失败");
                        }
                    } else {
                        deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_ADDRESS_INVALID);
                        deviceErr.setErrMsg("蓝牙打印机物理地址无效");
                    }
                } else {
                    deviceErr.setErrCode(DeviceConstants.ErrCode.BL_NOT_SUPPORT);
                    deviceErr.setErrMsg("当前设备不支持蓝牙功能");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceErr;
    }

    @Override
    public synchronized void openDevice(final OnDeviceOpenListener openListener) {
        // The lock only covers starting the thread; the connect runs on the new thread, and its
        // result arrives later through openListener on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
                try {
                    // An already connected socket is reported as success without reconnecting.
                    if (!isDeviceOpen()) {
                        if (BlueToothManager.getInstance().isDeviceBonded(blDevice)) {
                            UUID uuid = UUID.fromString(SPP_UUID);
                            socket = blDevice.createRfcommSocketToServiceRecord(uuid);
                            // connect blocks until it connects or throws IOException; a throw
                            // leads to the catch block, which closes the socket and reports
                            // DEVICE_CONNECT_ERR.
                            socket.connect();

                            if (!socket.isConnected()) {
                                deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
                                deviceErr.setErrMsg("蓝牙打印机连接失败");
                            }
                        } else {
                            // createBond only starts pairing, so this call still reports
                            // BL_DEVICE_NOT_BONDED; openDevice has to be called again once pairing
                            // has finished.
                            blDevice.createBond();
                            deviceErr.setErrCode(DeviceConstants.ErrCode.BL_DEVICE_NOT_BONDED);
                            deviceErr.setErrMsg("该蓝牙设备尚未与手机配对，请先配对蓝牙设备");
                        }
                    }

                    if (openListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deviceErr.isSuccess()) {
                                    openListener.openSucc();
                                } else {
                                    openListener.openFailure(deviceErr);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears any half-open socket so isDeviceOpen returns false; the failure is
                    // reported only when a listener was given.
                    closeDevice();
                    if (openListener != null) {
                        deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
                        deviceErr.setErrMsg("蓝牙打印机连接失败");

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                openListener.openFailure(deviceErr);
                            }
                        });
                    }

                }
            }
        }).start();


    }

    @Override
    public synchronized void sendData(final byte[] binaryData, final OnDevicePrintListener printListener) {
        // Runs on its own thread; success means every write returned, not that the printer has
        // finished printing.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
                try {
                    if (isDeviceOpen()) {
                        // Null or empty data is rejected with PRINT_DATA_NULL and the socket is
                        // not touched.
                        if (binaryData != null && binaryData.length > 0) {
                            //将数据进行切割
                            List<byte[]> list = PrintDataUtil.divideByteData(binaryData, 10240);
                            OutputStream os = socket.getOutputStream();

                            int len = list.size();
                            //循环发送每片数据
                            for (int i = 0; i < len; i++) {
                                os.write(list.get(i));
                                os.flush();
                            }
                        } else {
                            deviceErr.setErrCode(DeviceConstants.ErrCode.PRINT_DATA_NULL);
                            deviceErr.setErrMsg("打印数据为空");
                        }
                    } else {
                        deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
                        deviceErr.setErrMsg("蓝牙打印机连接失败");
                    }

                    if (printListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (deviceErr.isSuccess()) {
                                    printListener.onPrintSucc();
                                } else {
                                    printListener.onPrintErr(deviceErr);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception during the writes becomes PRINT_ERR; the connection is not
                    // closed here.
                    deviceErr.setErrCode(DeviceConstants.ErrCode.PRINT_ERR);
                    deviceErr.setErrMsg("打印失败");

                    if (printListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                printListener.onPrintErr(deviceErr);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void printDeviceStatusRequest(final PrintDeviceStatusCallBackListener callBackListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
                try {
                    // A fresh status object is made for each request; the posted callback reads
                    // this shared field.
                    deviceStatus = new PrintDeviceStatus();
                    if (isDeviceOpen()) {
                        // The status command goes out the same way as print data, piece by piece
                        // with a flush after each.
                        List<byte[]> list = PrintDataUtil.divideByteData(Command.REQUEST_STATUS, 10240);
                        OutputStream os = socket.getOutputStream();
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            os.write(list.get(i));
                            os.flush();
                        }

                        // Gives the printer 500 ms to answer before reading. The read then blocks
                        // until all 4 status bytes arrive.
                        Thread.sleep(500);
                        // The reply is read even without a listener, so the status bytes do not
                        // stay in the stream for the next request.
                        InputStream is = socket.getInputStream();
                        if (is != null) {
                            byte[] status = new byte[4];
                            int total = 0;
                            // A single read may return fewer bytes than asked for, so the loop
                            // keeps reading; for example, reads of 3 and then 1 bytes bring total
                            // to 3 and then 4, and the loop stops.
                            while (total < status.length) {
                                int n = is.read(status, total, status.length - total);
                                // -1 means the stream ended before four bytes arrived; the
                                // exception leads to the failure callback.
                                if (n < 0) {
                                    throw new IOException("status reply incomplete");
                                }
                                total += n;
                            }
                            // The parsed reply decides which callback runs; printDevice must have
                            // been set by initPrintDevice, otherwise this line throws and the
                            // catch block reports the error.
                            deviceErr = deviceStatus.setASBStatus(status, printDevice.getPortType());
                        }
                    } else {
                        deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CONNECT_ERR);
                        deviceErr.setErrMsg("蓝牙打印机连接失败");
                    }

                    if (callBackListener != null) {
                        // Copied into a final local so the posted Runnable can capture it, since
                        // deviceErr may be reassigned above.
                        final DeviceErr statusErr = deviceErr;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (statusErr.isSuccess()) {
                                    callBackListener.OnStatusRequestCallBack(deviceStatus);
                                } else {
                                    callBackListener.OnStatusRequestFailure(statusErr);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // The error code is set inside the posted Runnable, on the main thread, just
                    // before the listener runs; the post happens even without a listener, and the
                    // null check is done inside.
                    final DeviceErr failErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            failErr.setErrCode(DeviceConstants.ErrCode.DEVICE_STATUS_REQUEST_ERR);
                            failErr.setErrMsg("蓝牙打印机状态检测错误");
                            if (callBackListener != null) {
                                callBackListener.OnStatusRequestFailure(failErr);
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public DeviceErr closeDevice() {
        DeviceErr deviceErr = null;
        try {
            deviceErr = new DeviceErr(DeviceConstants.ErrCode.SUCCESS, "");
            // Both streams are closed before the socket, and the field is set to null so
            // isDeviceOpen reports false.
            if (socket != null) {
                socket.getInputStream().close();
                socket.getOutputStream().close();
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            // The socket is dropped even when closing fails, so the next openDevice creates a new
            // one; the result is DEVICE_CLOSE_ERR.
            socket = null;
            e.printStackTrace();
            deviceErr.setErrCode(DeviceConstants.ErrCode.DEVICE_CLOSE_ERR);
            deviceErr.setErrMsg("蓝牙打印机关闭连接失败");
        }

        return deviceErr;
    }


}
