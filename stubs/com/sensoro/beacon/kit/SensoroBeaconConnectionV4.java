/*
 * Stand-in for the Sensoro beacon SDK's SensoroBeaconConnectionV4: a connection to one beacon
 * that checks its password and applies configuration writes to the Beacon object.
 */
package com.sensoro.beacon.kit;

import android.content.Context;

import com.sensoro.beacon.kit.connection.BeaconConfiguration;

public class SensoroBeaconConnectionV4 {
    /** error code: wrong password */
    public static final int ERROR_PASSWORD = 1;
    /** error code: not connected */
    public static final int ERROR_NOT_CONNECTED = 2;

    public interface BeaconConnectionCallback {
        void onConnectedSuccess(Beacon beacon);

        void onConnectedFailure(int errorCode);

        void onDisconnected();
    }

    public interface WriteCallback {
        void onWriteSuccess();

        void onWriteFailure(int errorCode);
    }

    private final Beacon beacon;
    private BeaconConnectionCallback callback;
    private boolean connected;

    public SensoroBeaconConnectionV4(Context context, Beacon beacon) {
        this.beacon = beacon;
    }

    public void connect(String password, BeaconConnectionCallback callback) {
        this.callback = callback;
        if (beacon.isPasswordEnabled() && !beacon.password.equals(password)) {
            callback.onConnectedFailure(ERROR_PASSWORD);
            return;
        }
        connected = true;
        callback.onConnectedSuccess(beacon);
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            callback.onDisconnected();
        }
    }

    /** Fields the configuration leaves unset keep their values; the password it sets (null: none) replaces the old one. */
    public void writeBeaconConfiguration(BeaconConfiguration configuration, WriteCallback callback) {
        if (!connected) {
            callback.onWriteFailure(ERROR_NOT_CONNECTED);
            return;
        }
        if (configuration.major != null) {
            beacon.major = configuration.major;
        }
        if (configuration.minor != null) {
            beacon.minor = configuration.minor;
        }
        if (configuration.proximityUUID != null) {
            beacon.proximityUUID = configuration.proximityUUID;
        }
        if (configuration.eddystoneURLEnabled) {
            beacon.eddystoneURL = configuration.eddystoneURL;
        }
        if (configuration.passwordSet) {
            beacon.password = configuration.password;
        }
        callback.onWriteSuccess();
    }
}
