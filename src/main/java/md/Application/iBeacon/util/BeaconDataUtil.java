/*
 * Turns readings from the SDK's Beacon object into display strings, one static method per
 * property. Each method reads the beacon and adds a unit or picks a fixed Chinese label. Any
 * failure is rethrown as a new plain Exception that keeps only the message, so callers lose the
 * original exception type and stack trace.
 */
package md.Application.iBeacon.util;

import Bussiness.FormatMoney;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.constants.AdvertisingInterval;
import com.sensoro.beacon.kit.constants.TransmitPower;

import java.text.DecimalFormat;

public class BeaconDataUtil {
    public static String getAdvertisingInterval(Beacon curBeacon) throws Exception {
        try {
            // The SDK interval value is converted to double before printing, so an interval of 100
            // reads "100.0ms", not "100ms".
            return String.valueOf(AdvertisingInterval.getAdvertisingIntervalValue(curBeacon.getAdvertisingInterval()).doubleValue()) + "ms";

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getTransmitPowerValue(Beacon curBeacon) throws Exception {
        try {
            Integer level = TransmitPower.getTransmitPowerValue(curBeacon.getTransmitPower(), curBeacon.getHardwareModelName());
            // A null level gives the text "Unknown"; otherwise the integer gets the suffix
            // directly, so -8 becomes "-8dbm".
            return level == null ? "Unknown" : level.toString() + "dbm";

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getBeaconID(Beacon curBeacon) throws Exception {
        try {
            // Major and minor are printed as zero-padded lowercase hex of at least four digits:
            // major 1 and minor 255 give "ID:0001-00ff".
            return String.format("ID:%04x-%04x", new Object[]{curBeacon.getMajor(), curBeacon.getMinor()});
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getBeaconModel(Beacon curBeacon) throws Exception {
        try {
            return curBeacon.getHardwareModelName() + "(" + curBeacon.getFirmwareVersion() + ")";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getTemperature(Beacon curBeacon) throws Exception {
        try {
            String Temperature = null;
            Integer temp = curBeacon.getTemperature();
            // A null reading shows the label 关闭 (off) instead of a number; otherwise the integer
            // is followed by a single unit character.
            if (temp != null) {
                Temperature = temp.toString() + (char) 8451;
            } else {
                Temperature = "关闭";
            }
            return Temperature;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getLight(Beacon curBeacon) throws Exception {
        try {
            String light_value = null;
            Double lights = curBeacon.getLight();
            if (lights != null) {
                // The pattern keeps at least one integer digit and exactly two decimals, so 0.2
                // becomes "0.20 lx" and 3.5 becomes "3.50 lx".
                light_value = new DecimalFormat("#0.00").format(lights) + " lx";
            } else {
                light_value = "关闭";
            }
            return light_value;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getMoveStat(Beacon curBeacon) throws Exception {
        try {
            String str = "";
            // The moving state is read only when a temperature value exists. A null temperature
            // gives 不支持 (unsupported), and a moving state other than the three listed returns the
            // empty string.
            if (curBeacon.getTemperature() != null) {
                Beacon.MovingState movingState = curBeacon.getMovingState();

                if (movingState == Beacon.MovingState.STILL) {
                    str = "静止";
                } else if (movingState == Beacon.MovingState.MOVING) {
                    str = "移动";
                } else if (movingState == Beacon.MovingState.DISABLED) {
                    str = "关闭";
                }
            } else {
                str = "不支持";
            }
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getEnergySavingEnabled(Beacon curBeacon) throws Exception {
        try {
            String str = "";
            // True maps to 支持 (supported) and false maps to 不支持 (unsupported).
            if (curBeacon.isEnergySavingEnabled()) {
                str = "支持";
            } else {
                str = "不支持";
            }
            return str;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public static String getDistance(Beacon curBeacon) throws Exception {
        try {
            // The accuracy value goes through FormatMoney.formatePrice before the metre suffix is
            // appended.
            return String.valueOf(FormatMoney.formatePrice(curBeacon.getAccuracy())) + " m";
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
