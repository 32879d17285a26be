/*
 * Stand-in for Epson's EpsonCom SDK: the callback a device reports received data to.
 */
package com.epson.EpsonCom;

public interface CallbackInterface {
    EpsonCom.ERROR_CODE CallbackMethod(EpsonComCallbackInfo info);
}
