/*
 * A pair of callbacks for a printer status query: one delivers the status, the other the error
 * when the query fails.
 */
package com.ellalin.print.printer.listener;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceStatus;

/**
 * 打印机状态查询回调（主线程）
 */
public interface PrintDeviceStatusCallBackListener {
    void OnStatusRequestCallBack(PrintDeviceStatus status);

    void OnStatusRequestFailure(DeviceErr err);
}
