/*
 * Holds the connection settings for one printer. PrintManager.openDevice reads PortType to choose
 * the Ethernet or Bluetooth device and passes the whole object to that device's initPrintDevice.
 * PrintManager keeps it afterwards so later failures can pick a message by port type.
 */
package com.ellalin.print.printer.entity;

public class PrintDeviceParams {

	private String DeviceID;
	private String DeviceName;
	/**
	 * Expected to be a DeviceConstants.PortType value; the default of 0 matches neither, so
	 * openDevice fails unless this is set.
	 */
	private int PortType;
	/**
	 * Expected to be a DeviceConstants.DeviceType value.
	 */
	private int DeviceType;
	// 打印设备地址，如:蓝牙的MAC地址。
	private String DeviceAddress;
	// 网络打印机端口名称
	private String PortName;
	// 网络打印机端口号
	private int PortNumber;
	// 超时时间
	private int TimeOut;

	/**
	 * DeviceConstants.VPPIValue offers 180 and 60.
	 */
	private int VPPI;// 每英寸的点数
	/**
	 * DeviceConstants.HPPIValue offers 360 and 180.
	 */
	private int HPPI;// 每英寸的点数

	/**
	 * Leaves every int at 0 and every String at null, so callers must set at least the port type
	 * before opening.
	 */
	public PrintDeviceParams() {

	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public int getPortType() {
		return PortType;
	}

	public void setPortType(int portType) {
		PortType = portType;
	}

	public void setDeviceType(int deviceType) {
		DeviceType = deviceType;
	}

	public String getDeviceAddress() {
		return DeviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		DeviceAddress = deviceAddress;
	}

	public String getPortName() {
		return PortName;
	}

	public void setPortName(String portName) {
		PortName = portName;
	}

	public int getPortNumber() {
		return PortNumber;
	}

	public void setPortNumber(int portNumber) {
		PortNumber = portNumber;
	}

	public int getDeviceType() {
		return DeviceType;
	}

	public int getTimeOut() {
		return TimeOut;
	}

	public void setTimeOut(int timeOut) {
		TimeOut = timeOut;
	}

	public int getVPPI() {
		return VPPI;
	}

	public void setVPPI(int vPPI) {
		VPPI = vPPI;
	}

	public int getHPPI() {
		return HPPI;
	}

	public void setHPPI(int hPPI) {
		HPPI = hPPI;
	}
}
