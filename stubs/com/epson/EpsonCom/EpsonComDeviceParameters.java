/*
 * Stand-in for Epson's EpsonCom SDK: where the device is reached.
 */
package com.epson.EpsonCom;

public class EpsonComDeviceParameters {
    public EpsonCom.PORT_TYPE PortType;
    public String IPAddress;
    public int PortNumber;
}
