/*
 * Gives callers one entry point that hides whether the printer is reached over Ethernet or
 * Bluetooth. openDevice picks a singleton device by port type, initialises it and opens it.
 * sendData and printDeviceStatusRequest forward to that device only while it is open; otherwise
 * they report PRINT_ERR to the caller's listener. Both fields are shared state that openDevice
 * sets and the other methods read.
 */
package com.ellalin.print.printer.service;

import android.content.Context;

import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
import com.ellalin.print.bluetooth.service.BlueToothManager;
import com.ellalin.print.bluetooth.service.BluetoothPrintDevice;
import com.ellalin.print.ethernet.service.EtherNetPrintDevice;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;

/**
 * 打印机打印统一管理接口, 调用接口时屏蔽打印接口
 */
public class PrintManager {

	/**
	 * Set only by openDevice, to a transport singleton; a later call with an unknown port type
	 * returns before assigning, so the previous device stays in place.
	 */
	private PrintDevice printDevice;
	/**
	 * Overwritten on every openDevice call, even with null, before any check runs.
	 */
	private PrintDeviceParams printDeviceParams = null;

	public boolean isDeviceOpen() {
		boolean deviceState = false;
		try {
			// Reports false when no device has been chosen yet or when the device's own check
			// throws.
			if (null != printDevice) {
				deviceState = printDevice.isDeviceOpen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceState;
	}

	/**
	 * 按端口类型选择并打开打印设备
	 * 
	 * @param printDeviceParams
	 * @param onDeviceOpenListener
	 */
	public void openDevice(PrintDeviceParams printDeviceParams, PrintDevice.OnDeviceOpenListener onDeviceOpenListener) {
		this.printDeviceParams = printDeviceParams;
		DeviceErr deviceErr = null;
		try {
			// This default code is what the listener receives for an unknown port type or an
			// exception thrown before initialisation returns.
			deviceErr = new DeviceErr(DeviceConstants.ErrCode.DEVICE_INIT_ERR, "");
			// With null parameters nothing is opened and the listener is never called.
			if (null != printDeviceParams) {
				int PortType = printDeviceParams.getPortType();// 端口类型
				if (DeviceConstants.PortType.PORT_ETHERNET == PortType) {
					printDevice = EtherNetPrintDevice.getInstance();
				} else if (DeviceConstants.PortType.PORT_BLUETOOTH == PortType) {
					printDevice = BluetoothPrintDevice.getInstance();
				} else {
					if (null != onDeviceOpenListener) {
						onDeviceOpenListener.openFailure(deviceErr);
					}
					return;
				}
				deviceErr = printDevice.initPrintDevice(printDeviceParams);
				if (DeviceConstants.ErrCode.SUCCESS == deviceErr.getErrCode()) {
					// On success the manager reports nothing itself; the chosen device is
					// responsible for notifying the listener.
					printDevice.openDevice(onDeviceOpenListener);
				} else if (null != onDeviceOpenListener) {
					onDeviceOpenListener.openFailure(deviceErr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != onDeviceOpenListener) {
				onDeviceOpenListener.openFailure(deviceErr);
			}
		}
	}

	public void sendData(byte[] data, OnDevicePrintListener onDevicePrintListener) {
		int portType = -1;
		// When the device is not open, the caller gets PRINT_ERR through the listener, with a
		// message that depends on the port type. The message is empty when parameters are null or
		// the port type is unknown.
		if (isDeviceOpen()) {
			printDevice.sendData(data, onDevicePrintListener);
		} else {
			String printErrMsg = "";
			if (null != printDeviceParams) {
				portType = printDeviceParams.getPortType();// 端口类型
				if (DeviceConstants.PortType.PORT_BLUETOOTH == portType) {
					printErrMsg = "\u84dd\u7259\u6253\u5370\u673a\u8fde\u63a5\u5931\u8d25";
				} else if (DeviceConstants.PortType.PORT_ETHERNET == portType) {
					printErrMsg = "\u7f51\u7edc\u6253\u5370\u673a\u8fde\u63a5\u5931\u8d25";
				}
			}
			DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.PRINT_ERR, printErrMsg);
			onDevicePrintListener.onPrintErr(deviceErr);
		}
	}

	/**
	 * 打印机状态检测
	 * 
	 * @param PrintDeviceStatusCallBackListener
	 */
	public void printDeviceStatusRequest(PrintDeviceStatusCallBackListener PrintDeviceStatusCallBackListener) {
		// Mirrors sendData. With no opened device the callback gets PRINT_ERR instead of a status.
		int portType = -1;
		if (isDeviceOpen()) {
			printDevice.printDeviceStatusRequest(PrintDeviceStatusCallBackListener);
		} else {
			String printErrMsg = "";
			// As in sendData, the port type comes from the parameters of the last openDevice call,
			// not from the device.
			if (null != printDeviceParams) {
				portType = printDeviceParams.getPortType();// 端口类型
				if (DeviceConstants.PortType.PORT_BLUETOOTH == portType) {
					printErrMsg = "\u84dd\u7259\u6253\u5370\u673a\u8fde\u63a5\u5931\u8d25";
				} else if (DeviceConstants.PortType.PORT_ETHERNET == portType) {
					printErrMsg = "\u7f51\u7edc\u6253\u5370\u673a\u8fde\u63a5\u5931\u8d25";
				}
			}
			DeviceErr deviceErr = new DeviceErr(DeviceConstants.ErrCode.PRINT_ERR, printErrMsg);
			PrintDeviceStatusCallBackListener.OnStatusRequestFailure(deviceErr);
		}
	}

	public DeviceErr closeDevice() {
		DeviceErr deviceErr = null;
		// Returns null when no device is chosen or it is not open, so callers must check for null
		// before calling isSuccess.
		if (null != printDevice && printDevice.isDeviceOpen()) {
			deviceErr = printDevice.closeDevice();
		}
		return deviceErr;
	}

	/**
	 * 蓝牙打印机搜索
	 * 
	 * @param mContext
	 * @param onBlueToothDeviceSearchListener
	 */
	public void BluetoothDeviceDiscover(Context mContext, BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener onBlueToothDeviceSearchListener) {
		// Runs independently of any opened device or stored parameters; discovery results arrive
		// through the given listener.
		BlueToothManager.getInstance().startDiscoveryBLDevices(mContext, onBlueToothDeviceSearchListener);
	}
}
