/*
 * Stand-in for the Sensoro beacon SDK's TransmitPower: a beacon's transmit power level.
 */
package com.sensoro.beacon.kit.constants;

public enum TransmitPower {
    LEVEL_0(-20), LEVEL_1(-8), LEVEL_2(0);

    private final int dbm;

    TransmitPower(int dbm) {
        this.dbm = dbm;
    }

    /** the power in dBm; null when the level is unknown */
    public static Integer getTransmitPowerValue(TransmitPower power, String hardwareModelName) {
        return power == null ? null : power.dbm;
    }
}
