/*
 * Stand-in for the Sensoro beacon SDK's SensoroManager (the SDK is not served by Maven Central and
 * the beacons are devices). It scans nothing: it reports to its listener the beacons that it is
 * given through addBeacon/removeBeacon while its service is started, and, as a scan does, reports
 * them again each second.
 */
package com.sensoro.cloud;

import android.content.Context;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.BeaconManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensoroManager {
    private static SensoroManager instance;

    private final List<Beacon> beacons = new CopyOnWriteArrayList<Beacon>();
    private volatile BeaconManagerListener listener;
    private volatile boolean started;
    private Timer scan;

    private SensoroManager() {
    }

    public static synchronized SensoroManager getInstance(Context context) {
        if (instance == null) {
            instance = new SensoroManager();
        }
        return instance;
    }

    public void setBeaconManagerListener(BeaconManagerListener listener) {
        this.listener = listener;
    }

    /** Starts reporting: the beacons already given are reported as new, then as one update, then each second. */
    public void startService() throws Exception {
        if (!started) {
            scan = new Timer("sensoro-scan", true);
            scan.schedule(new TimerTask() {
                @Override
                public void run() {
                    BeaconManagerListener current = listener;
                    if (started && current != null) {
                        current.onUpdateBeacon(new ArrayList<Beacon>(beacons));
                    }
                }
            }, 1000, 1000);
        }
        started = true;
        if (listener != null) {
            for (Beacon beacon : new ArrayList<Beacon>(beacons)) {
                listener.onNewBeacon(beacon);
            }
            listener.onUpdateBeacon(new ArrayList<Beacon>(beacons));
        }
    }

    public void stopService() {
        started = false;
        if (scan != null) {
            scan.cancel();
            scan = null;
        }
    }

    /** A beacon comes into range. */
    public void addBeacon(Beacon beacon) {
        beacons.add(beacon);
        if (started && listener != null) {
            listener.onNewBeacon(beacon);
            listener.onUpdateBeacon(new ArrayList<Beacon>(beacons));
        }
    }

    /** A beacon goes out of range. */
    public void removeBeacon(Beacon beacon) {
        beacons.remove(beacon);
        if (started && listener != null) {
            listener.onGoneBeacon(beacon);
            listener.onUpdateBeacon(new ArrayList<Beacon>(beacons));
        }
    }
}
