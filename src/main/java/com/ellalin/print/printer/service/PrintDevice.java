/*
 * Defines the contract each printer transport must meet. PrintManager calls initPrintDevice first,
 * calls openDevice only if that returns SUCCESS, and calls sendData and printDeviceStatusRequest
 * only while isDeviceOpen is true. It calls closeDevice only on an open device.
 */
package com.ellalin.print.printer.service;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;

public abstract class PrintDevice {

	/**
	 * 1024 * 10 = 10240 bytes.
	 */
	protected final int MAX_DATA_LENGTH = 1024 * 10;// 约单次最大传输数据量

	/**
	 * Receives the result of openDevice, which reports through this listener instead of a return
	 * value.
	 */
	public interface OnDeviceOpenListener {

		public void openSucc();

		public void openFailure(DeviceErr deviceErr);
	}

	protected PrintDevice() {

	}

	public abstract DeviceErr initPrintDevice(PrintDeviceParams printDeviceParams);

	public abstract boolean isDeviceOpen();

	public abstract void openDevice(OnDeviceOpenListener onDeviceOpenListener);

	public abstract DeviceErr closeDevice();

	public abstract void printDeviceStatusRequest(PrintDeviceStatusCallBackListener PrintDeviceStatusCallBackListener);

	public abstract void sendData(byte[] data, OnDevicePrintListener onDevicePrintListener);

}
