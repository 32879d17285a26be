/*
 * Holds one integer error code constant for the iBeacon package.
 */
package md.Application.iBeacon.util;

public class ErrorCode {
    public final static int HAS_BIND = 9001029;// 已经绑定的ibeacon
}
