/*
 * Stand-in for Epson's EpsonCom SDK: what a device hands to its callback.
 */
package com.epson.EpsonCom;

public class EpsonComCallbackInfo {
    public EpsonCom.DATA_TYPE ReceivedDataType;

    @Override
    public String toString() {
        return "EpsonComCallbackInfo " + ReceivedDataType;
    }
}
