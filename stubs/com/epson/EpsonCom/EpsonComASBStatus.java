/*
 * Stand-in for Epson's EpsonCom SDK: the automatic status bytes last received from the printer.
 */
package com.epson.EpsonCom;

public class EpsonComASBStatus {
    public byte[] status = new byte[4];
}
