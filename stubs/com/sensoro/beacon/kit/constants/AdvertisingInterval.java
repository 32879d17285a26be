/*
 * Stand-in for the Sensoro beacon SDK's AdvertisingInterval: a beacon's advertising interval.
 */
package com.sensoro.beacon.kit.constants;

public enum AdvertisingInterval {
    INTERVAL_100(100), INTERVAL_500(500), INTERVAL_1000(1000);

    private final int milliseconds;

    AdvertisingInterval(int milliseconds) {
        this.milliseconds = milliseconds;
    }

    /** the interval in milliseconds */
    public static Number getAdvertisingIntervalValue(AdvertisingInterval interval) {
        return interval.milliseconds;
    }
}
