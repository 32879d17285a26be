/*
 * Stand-in for the Sensoro beacon SDK's BeaconManagerListener (see com.sensoro.cloud.SensoroManager).
 */
package com.sensoro.beacon.kit;

import java.util.ArrayList;

public interface BeaconManagerListener {
    void onUpdateBeacon(ArrayList<Beacon> beacons);

    void onNewBeacon(Beacon beacon);

    void onGoneBeacon(Beacon beacon);
}
