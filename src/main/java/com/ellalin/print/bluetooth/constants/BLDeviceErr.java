/*
 * Holds the user-facing error messages for Bluetooth printer work as string constants. They cover
 * adapter state, device address and pairing, connection and setup, status checks, and printing.
 */
package com.ellalin.print.bluetooth.constants;

public class BLDeviceErr {
    /**
     * Interface fields are implicitly public static final, so callers use them as
     * BLDeviceErr.ErrMSG.NAME constants.
     */
    public interface ErrMSG{
        String SUCCESS = "";
        String SYSTEM_BL_NOT_OPEN = "系统蓝牙功能已关闭";
        String SYSTEM_BL_STATUS_CHECK_ERR = "蓝牙状态检测时出现未知错误";
        String BL_NOT_SUPPORT = "当前设备不支持蓝牙功能";
        String BL_OPEN_ERR = "自动开启设备蓝牙失败，请手动开启蓝牙";

        String BL_DEVICE_ADDRESS_INVALID = "蓝牙打印机物理地址无效";
        String BL_DEVICE_NOT_BONDED = "该蓝牙设备尚未与手机配对，请先配对蓝牙设备";
        String BL_DEVICE_CONNECT_ERR = "蓝牙打印机连接失败";
        String BL_DEVICE_INIT_ERR = "蓝牙打印机初始化失败";

        String BL_DEVICE_STATUS_REQUEST_ERR = "蓝牙打印机状态检测错误";
        String BL_DEVICE_STATUS_PARSER_ERR = "蓝牙打印机状态解析错误";

        String BL_PRINT_DATA_NULL = "打印数据为空";
        String BL_PRINT_ERR = "打印失败";
        String BL_DEVICE_PRINT_ERR = "蓝牙打印机关闭连接失败";

    }
}
