/*
 * Drives a network receipt printer through the EpsonCom library. initDevice must run first because
 * it creates dev. It sets the IP and port, registers this object for device callbacks, opens the
 * device and, once open, sets receipt paper, page mode, top-to-bottom direction and left
 * alignment. printReceipt sends each receipt vector receiptNum times, cutting after each send that
 * succeeds, and closes the device after each receipt. Receipts that had a failed copy go to the
 * error listener. CallbackMethod passes ASB status to the ASB listener, and activateASB turns that
 * reporting on. Both listeners are called without null checks, so set them before printing or
 * enabling ASB.
 */
package md.Application.Print.utils;

import android.util.Log;

import com.epson.EpsonCom.CallbackInterface;
import com.epson.EpsonCom.EpsonCom;
import com.epson.EpsonCom.EpsonCom.DATA_TYPE;
import com.epson.EpsonCom.EpsonCom.ERROR_CODE;
import com.epson.EpsonCom.EpsonComASBStatus;
import com.epson.EpsonCom.EpsonComCallbackInfo;
import com.epson.EpsonCom.EpsonComDevice;
import com.epson.EpsonCom.EpsonComDeviceParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MyEpsonComDevice implements CallbackInterface {
    /**
     * Created on the first initDevice and reused afterwards. Apart from isDeviceOpen, methods that
     * use it need initDevice to have run.
     */
    private EpsonComDevice dev = null;
    /**
     * Created once and changed by initDevice, so openDev and later reopens use the most recent IP
     * and port.
     */
    private EpsonComDeviceParameters devParams = null;
    private PrintErrorCallBackListener printCallBackListener;
    private ASBStatusCallBackListener asbStatusCallBackListener;

    public MyEpsonComDevice() {
        devParams = new EpsonComDeviceParameters();
    }

    /**
     * 打开设备
     *
     * @param ip   ip地址
     * @param port 端口
     */
    public boolean initDevice(String ip, int port) throws Exception {
        if (dev == null) dev = new EpsonComDevice();
        try {
            devParams.PortType = EpsonCom.PORT_TYPE.ETHERNET;
            devParams.IPAddress = ip;
            devParams.PortNumber = port;

            dev.setDeviceParameters(devParams);
            // Registering this object routes device events into CallbackMethod.
            dev.registerCallback(this);
            boolean status = openDev();
            // Setup commands are sent only after a successful open; on failure the method returns
            // false without sending them.
            if (status){
                dev.selectReceiptPaper();
                dev.selectPageMode();
                dev.selectPrintDirection(EpsonCom.PRINTDIRECTION.TOPTOBOTTOM);
                dev.selectAlignment(EpsonCom.ALIGNMENT.LEFT);
            }
            return status;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }


    }

    /**
     * 打开设备（ip 需要 设置到devParams中）
     */
    public boolean openDev() throws Exception {
        try {
            ERROR_CODE ec = dev.openDevice();
            // Any code other than SUCCESS becomes false, and the specific code is dropped.
            return ERROR_CODE.SUCCESS == ec;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 关闭设备
     */
    public boolean closeDev() throws Exception {
        boolean result = false;
        try {

            // Returns false both when the device was already closed and when closing fails.
            if (dev.isDeviceOpen()) {
                ERROR_CODE ec = dev.closeDevice();
                if (ERROR_CODE.SUCCESS == ec) result = true;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return result;
    }

    /**
     * 判断设备打开状态
     */
    public boolean isDeviceOpen() throws Exception {
        try {
            // Reports false before initDevice has created dev.
            if (dev != null)
                return dev.isDeviceOpen();

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return false;
    }


    public boolean cutPaper() throws Exception {
        boolean result = false;
        try {

            if (dev.isDeviceOpen()) {
                ERROR_CODE ec = dev.cutPaper();
                if (ERROR_CODE.SUCCESS == ec) result = true;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return result;
    }

    public void printPage() throws Exception {
        try {
            if (dev.isDeviceOpen()) {
                // Does nothing when the device is closed.
                dev.printPage(0);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public ERROR_CODE CallbackMethod(EpsonComCallbackInfo info) {
        // Always returns SUCCESS to the library. Failures are only logged.
        ERROR_CODE result = ERROR_CODE.SUCCESS;
        Log.e("EpsonComCallbackInfo", info.toString());
        DATA_TYPE type = info.ReceivedDataType;
        try {
            switch (info.ReceivedDataType) {
                case GENERAL:
                    break;
                case ASB:
                    // Reads the current ASB status from the device. If no listener is set, the
                    // exception is caught and logged as ERROR DATA.
                    EpsonComASBStatus status = dev.getASB();
                    asbStatusCallBackListener.ASBStatusCallBack(status);
                    break;
                case MICR:
                    Log.e("CallbackMethod", "MICR DATA");
                    break;
                case IMAGE:
                    Log.e("CallbackMethod", "IMAGE DATA");
                    break;
                default:
                    Log.e("CallbackMethod", "DEFAULT DATA");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CallbackMethod", "ERROR DATA");
        }
        return result;
    }

    /**
     * @param receiptData 小票数据
     * @param receiptNum  小票张数
     */
    public boolean printReceipt(List<Vector<Byte>> receiptData, int receiptNum) {
        // A null or empty list returns true without using the device. For example, 2 receipts with
        // receiptNum 3 make up to 6 sends, each followed by a cut when it succeeds. If any copy of
        // a receipt fails, that receipt is added to errorVectors once.
        boolean printSuccess = true;
        int size = receiptData == null ? 0 : receiptData.size();
        if (size > 0) {
            List<Vector<Byte>> errorVectors = null;
            for (int i = 0; i < size; i++) {
                boolean success = true;
                Vector<Byte> temDatas = receiptData.get(i);
                try {
                    for (int j = 0; j < receiptNum; j++) {
                        boolean sent = sendReceiptData(temDatas, i);
                        if (sent) {
                            // The cut's result is not checked and does not affect success.
                            dev.cutPaper();
                        } else {
                            success = false;
                        }
                    }
                    if (!success) {
                        if (errorVectors == null)
                            errorVectors = new ArrayList<>();
                        errorVectors.add(temDatas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception marks the whole call as failed but does not add this receipt to
                    // errorVectors.
                    printSuccess = false;
                } finally {
                    try {
                        // The device is closed after each receipt, so sendReceiptData has to
                        // reopen it for the next one.
                        dev.closeDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            int errorSize = errorVectors == null ? 0 : errorVectors.size();
            // The error listener runs only when at least one receipt had a failed send.
            if (errorSize > 0) {
                printSuccess = false;
                printCallBackListener.PrintErrorCallBack(errorVectors);
            }
        }
        return printSuccess;
    }

    /**
     * Opens the device if it is closed, then sends the vector. Any failure, including an
     * exception, returns false.
     */
    private boolean sendReceiptData(Vector<Byte> vector, int index) {
        boolean success = false;
        try {
            if (!dev.isDeviceOpen())
                dev.openDevice();

            if (dev.isDeviceOpen()) {
                EpsonCom.ERROR_CODE result = dev.sendData(vector);
                if (result == ERROR_CODE.SUCCESS) {
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public void activateASB() {
        try {
            if (!dev.isDeviceOpen())
                dev.openDevice();

            if (dev.isDeviceOpen()) {
                // All six ASB options are enabled. A non-success code is logged with its error
                // text and otherwise ignored.
                ERROR_CODE ec = dev.activateASB(true, true, true, true, true, true);
                if (ec != ERROR_CODE.SUCCESS) {
                    Log.d("SampleCode", "Error from activateASB: " + EpsonCom.getErrorText(ec));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface PrintErrorCallBackListener {
        void PrintErrorCallBack(List<Vector<Byte>> errorReceipts);
    }

    public interface ASBStatusCallBackListener {
        void ASBStatusCallBack(EpsonComASBStatus status);
    }

    public void setErrorResultListener(PrintErrorCallBackListener listener) {
        this.printCallBackListener = listener;
    }

    public void setASBStatusResultListener(ASBStatusCallBackListener listener) {
        this.asbStatusCallBackListener = listener;
    }
}
