// Stand-in for the Baidu location SDK (com.baidu.location): how to locate.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    boolean needAddress;
    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";

    public void setOpenGps(boolean open) { openGps = open; }

    /**
     * Kept but never read; Baidu converts fixes to this type.
     */
    public void setCoorType(String type) { coorType = type; }

    public void setLocationMode(LocationMode mode) { this.mode = mode; }

    public void setIsNeedAddress(boolean need) { needAddress = need; }
}
