/*
 * A pair of callbacks reporting whether a print job succeeded or failed, with its error.
 */
package com.ellalin.print.printer.listener;

import com.ellalin.print.printer.entity.DeviceErr;

/**
 * 打印结果回调（主线程）
 */
public interface OnDevicePrintListener {
    void onPrintSucc();

    void onPrintErr(DeviceErr errInfo);
}
