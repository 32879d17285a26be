/*
 * Groups the integer codes shared by the printing classes: port types, device types, dot densities
 * and error codes. Error codes fall into bands: 100xx general, 110xx Bluetooth, 120xx WiFi.
 */
package com.ellalin.print.printer.constants;

public class DeviceConstants {

	/*
	 * 端口类型
	 */
	public interface PortType {
		/**
		 * PrintManager.openDevice supports only these two values; any other port type makes it
		 * report DEVICE_INIT_ERR.
		 */
		int PORT_ETHERNET = 0x01;
		int PORT_BLUETOOTH = 0x0002;
	}

	/*
	 * 打印机类型
	 */
	public interface DeviceType {
		int DEVICETYPE_POS80 = 0x01;
		int DEVICETYPE_POS58 = 0x02;
		int DEVICETYPE_DOT24 = 0x03;
	}

	/*
	 * 每英寸像素点数(dpi)
	 */
	public interface VPPIValue {
		/**
		 * 0x00B4 is 180 and 0x003C is 60, written in hex here.
		 */
		int VPPI_180 = 0x00B4;
		int VPPI_60 = 0x003C;
	}
	public interface HPPIValue {
		int HPPI_360 = 360;
		/**
		 * Holds the same value, 180, as VPPIValue.VPPI_180.
		 */
		int VPPI_180 = 180;
	}
	
	/*
	 * 错误代码
	 */
	public interface ErrCode {
		int PRINT_ERR = 10001;
		/**
		 * DeviceErr.isSuccess treats only this value as success.
		 */
		int SUCCESS = 10000;
		int DEVICE_CONNECT_ERR = 10002;
		int DEVICE_INIT_ERR = 10003;
		int DEVICE_ADDRESS_INVALID = 10004;
		int PRINT_DATA_NULL = 10005;
		int DEVICE_CLOSE_ERR = 10006;// 关闭设备失败
		int DEVICE_STATUS_REQUEST_ERR = 10007;// 设备状态请求失败
		int DEVICE_STATUS_PARSER_ERR = 10008;// 设备状态解析失败

		/* 蓝牙设备错误定义 */
		int BL_NOT_SUPPORT = 11001;
		int BL_OPEN_ERR = 11002;
		int BL_DEVICE_NOT_BONDED = 11003;
		int SYSTEM_BL_NOT_OPEN = 11004;// 系统蓝牙开关没打开
		int SYSTEM_BL_STATUS_CHECK_ERR = 11005;

		/* WiFi 错误定义 */
		int SYSTEM_WIFI_NOT_OPEN = 12001;
		int SYSTEM_WIFI_OPEN_ERR = 12002;
		int WIFI_DEVICES_SCAN_ERR = 12003;
		int WIFI_CONNECT_ERR = 12004;
		int WIFI_CONNECT_TIMEOUT = 12005;
		int NO_INTERNET_CONNECTION = 12006;
	}
}
