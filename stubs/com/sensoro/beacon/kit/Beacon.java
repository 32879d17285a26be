/*
 * Stand-in for the Sensoro beacon SDK's Beacon: one beacon's identity, its settings (changed by
 * SensoroBeaconConnectionV4 writes) and fixed readings of a beacon one metre away.
 */
package com.sensoro.beacon.kit;

import com.sensoro.beacon.kit.constants.AdvertisingInterval;
import com.sensoro.beacon.kit.constants.TransmitPower;

import java.io.Serializable;

public class Beacon implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum MovingState {STILL, MOVING, DISABLED}

    private final String serialNumber;
    String proximityUUID;
    Integer major;
    Integer minor;
    String eddystoneURL;
    /** null when the beacon has no password */
    String password;

    /** password null: the beacon has none */
    public Beacon(String serialNumber, String proximityUUID, int major, int minor, String eddystoneURL, String password) {
        this.serialNumber = serialNumber;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.eddystoneURL = eddystoneURL;
        this.password = password;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public String getEddystoneURL() {
        return eddystoneURL;
    }

    public boolean isPasswordEnabled() {
        return password != null;
    }

    public String getHardwareModelName() {
        return "B0";
    }

    public String getFirmwareVersion() {
        return "4.0";
    }

    public int getRssi() {
        return -60;
    }

    public int getBatteryLevel() {
        return 100;
    }

    /** null: the beacon has no sensor */
    public Integer getTemperature() {
        return null;
    }

    /** null: the beacon has no light sensor */
    public Double getLight() {
        return null;
    }

    public double getAccuracy() {
        return 1.0;
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return AdvertisingInterval.INTERVAL_100;
    }

    public TransmitPower getTransmitPower() {
        return TransmitPower.LEVEL_0;
    }

    public MovingState getMovingState() {
        return MovingState.DISABLED;
    }

    public boolean isEnergySavingEnabled() {
        return false;
    }
}
