/*
 * Stand-in for Epson's EpsonCom SDK: a receipt printer reached over TCP (IPAddress:PortNumber),
 * to which the settings and data are sent as ESC/POS bytes.
 */
package com.epson.EpsonCom;

import com.epson.EpsonCom.EpsonCom.ERROR_CODE;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class EpsonComDevice {

    private static final int TIMEOUT = 5000;

    private EpsonComDeviceParameters params;
    private CallbackInterface callback;
    private Socket socket;
    private EpsonComASBStatus asb = new EpsonComASBStatus();

    public ERROR_CODE setDeviceParameters(EpsonComDeviceParameters params) {
        this.params = params;
        return ERROR_CODE.SUCCESS;
    }

    public ERROR_CODE registerCallback(CallbackInterface callback) {
        this.callback = callback;
        return ERROR_CODE.SUCCESS;
    }

    public synchronized ERROR_CODE openDevice() {
        if (isDeviceOpen())
            return ERROR_CODE.SUCCESS;
        if (params == null || params.IPAddress == null)
            return ERROR_CODE.FAILED;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(params.IPAddress, params.PortNumber), TIMEOUT);
            s.setSoTimeout(TIMEOUT);
            socket = s;
            return ERROR_CODE.SUCCESS;
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return ERROR_CODE.IO_ERROR;
        }
    }

    public synchronized ERROR_CODE closeDevice() {
        if (socket == null)
            return ERROR_CODE.NOT_OPEN;
        try {
            socket.close();
            return ERROR_CODE.SUCCESS;
        } catch (IOException e) {
            return ERROR_CODE.IO_ERROR;
        } finally {
            socket = null;
        }
    }

    public boolean isDeviceOpen() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    private synchronized ERROR_CODE write(byte... bytes) {
        if (!isDeviceOpen())
            return ERROR_CODE.NOT_OPEN;
        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
            return ERROR_CODE.SUCCESS;
        } catch (IOException e) {
            return ERROR_CODE.IO_ERROR;
        }
    }

    public ERROR_CODE sendData(Vector<Byte> data) {
        byte[] bytes = new byte[data == null ? 0 : data.size()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = data.get(i);
        return write(bytes);
    }

    /** ESC c 0 2: receipt paper */
    public ERROR_CODE selectReceiptPaper() {
        return write((byte) 0x1B, (byte) 'c', (byte) '0', (byte) 2);
    }

    /** ESC L: page mode */
    public ERROR_CODE selectPageMode() {
        return write((byte) 0x1B, (byte) 'L');
    }

    /** ESC T n: print direction in page mode */
    public ERROR_CODE selectPrintDirection(EpsonCom.PRINTDIRECTION direction) {
        return write((byte) 0x1B, (byte) 'T', (byte) direction.ordinal());
    }

    /** ESC a n: justification */
    public ERROR_CODE selectAlignment(EpsonCom.ALIGNMENT alignment) {
        return write((byte) 0x1B, (byte) 'a', (byte) alignment.ordinal());
    }

    /** GS V 1: partial cut */
    public ERROR_CODE cutPaper() {
        return write((byte) 0x1D, (byte) 'V', (byte) 1);
    }

    /** ESC FF: print the page buffer (page mode); FF when n is not 0 also leaves page mode */
    public ERROR_CODE printPage(int n) {
        return n == 0 ? write((byte) 0x1B, (byte) 0x0C) : write((byte) 0x0C);
    }

    /**
     * GS a n: enables automatic status back for the given categories, reads the 4 status bytes
     * the printer answers with and hands them to the callback as ASB data.
     */
    public ERROR_CODE activateASB(boolean drawer, boolean onOff, boolean error, boolean paper,
                                  boolean slip, boolean panel) {
        int n = (drawer ? 1 : 0) | (onOff ? 2 : 0) | (error ? 4 : 0) | (paper ? 8 : 0) | (slip ? 32 : 0) | (panel ? 64 : 0);
        ERROR_CODE ec = write((byte) 0x1D, (byte) 'a', (byte) n);
        if (ec != ERROR_CODE.SUCCESS || n == 0)
            return ec;
        try {
            InputStream in = socket.getInputStream();
            byte[] status = new byte[4];
            for (int i = 0; i < 4; i++) {
                int b = in.read();
                if (b < 0)
                    return ERROR_CODE.IO_ERROR;
                status[i] = (byte) b;
            }
            asb.status = status;
        } catch (IOException e) {
            return ERROR_CODE.IO_ERROR;
        }
        if (callback != null) {
            EpsonComCallbackInfo info = new EpsonComCallbackInfo();
            info.ReceivedDataType = EpsonCom.DATA_TYPE.ASB;
            callback.CallbackMethod(info);
        }
        return ERROR_CODE.SUCCESS;
    }

    public EpsonComASBStatus getASB() {
        return asb;
    }
}
