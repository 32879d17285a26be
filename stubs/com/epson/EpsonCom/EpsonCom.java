/*
 * Stand-in for Epson's EpsonCom SDK (proprietary, not served by Maven Central): only the members
 * that md.Application.Print.utils.MyEpsonComDevice uses.
 */
package com.epson.EpsonCom;

public class EpsonCom {

    public enum PORT_TYPE { ETHERNET }

    public enum PRINTDIRECTION { TOPTOBOTTOM }

    public enum ALIGNMENT { LEFT }

    public enum ERROR_CODE { SUCCESS, FAILED, NOT_OPEN, IO_ERROR }

    public enum DATA_TYPE { GENERAL, ASB, MICR, IMAGE }

    public static String getErrorText(ERROR_CODE code) {
        return String.valueOf(code);
    }
}
