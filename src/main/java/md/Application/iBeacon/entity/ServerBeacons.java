/*
 * Serializable record of a device as listed by the server. It holds the device's ID, serial
 * number, UUID, major and minor, the enterprise, user and shop it belongs to, an operation time
 * and ActivityQua. Every field is a String that starts as null and is read and written only
 * through plain getters and setters. The field names match the parameter names
 * NewBeaconMsgToParams sends when binding a beacon, apart from OpTime and ActivityQua.
 */
package md.Application.iBeacon.entity;

import java.io.Serializable;

/**
 * 后台服务器设备列表
 */
public class ServerBeacons implements Serializable {
    private String EnterpriseID;
    private String DeviceID;
    private String DeviceSN;
    private String DeviceUUID;
    private String DeviceMajor;
    private String DeviceMinor;
    private String UserID;
    private String UserName;
    private String ShopID;
    private String ShopName;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String OpTime;
    /**
     * Also kept as text, so a reader that needs a number must parse it.
     */
    private String ActivityQua;
    public String getActivityQua() {
        return ActivityQua;
    }

    public void setActivityQua(String activityQua) {
        ActivityQua = activityQua;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDeviceSN() {
        return DeviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        DeviceSN = deviceSN;
    }

    public String getDeviceUUID() {
        return DeviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        DeviceUUID = deviceUUID;
    }

    public String getDeviceMajor() {
        return DeviceMajor;
    }

    public void setDeviceMajor(String deviceMajor) {
        DeviceMajor = deviceMajor;
    }

    public String getDeviceMinor() {
        return DeviceMinor;
    }

    public void setDeviceMinor(String deviceMinor) {
        DeviceMinor = deviceMinor;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }
}
