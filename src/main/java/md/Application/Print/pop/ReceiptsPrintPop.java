/*
 * Runs one receipt print inside a popup and reports how it ended. printSheet checks the
 * system-wide print switch, then the switch for PrintType, then the selected printer, and saves
 * the sheet ID. It then loads the print templates (cached in printEntitys) and the sheet's data,
 * each on its own worker thread. Each worker posts a message code from 0 to 4 to the handler,
 * which either starts the next step or shows an error. Code 3 turns the templates and data into
 * bytes, opens the PrintManager device if needed and sends them. Each outcome goes through
 * printReultCallBack, which toggles the quit layout and notifies the result listener; the retry
 * button runs printSheet again with the saved sheet ID.
 */
package md.Application.Print.pop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.service.PrintManager;

import java.util.ArrayList;
import java.util.List;

import md.Application.PopWindow.BasePopWindow;
import md.Application.Print.Entity.PrintDataEntity;
import md.Application.Print.Entity.PrintEntity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.utils.PrintConstants;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.Print.utils.ReceiptPrintByJiaBoSDK;
import md.Application.R;

import utils.SystemValueUtil;
import utils.Toastor;

/**
 * 热敏打印机-- 单据打印
 */
public class ReceiptsPrintPop extends BasePopWindow implements View.OnClickListener {
    private OnPrintResultListener printListener;
    private OnPrinterTestBtnClickListener printerTestListener;
    /**
     * Key for the per-type print switch, the print count, and the template and data fetches.
     */
    private String PrintType = "ExPosSheet";
    private ArrayList<PrintDataEntity> printDatas;
    /**
     * Template cache shared across prints. A non-empty list skips the template fetch; setPrintType
     * clears it when the type changes.
     */
    private List<PrintEntity> printEntitys;
    private RelativeLayout layout_quit;
    private Button btn_rePrint, btn_print_test;
    private TextView tv_print_status;
    private PrintManager printManager;
    /**
     * Saved only once a printer is found, and read by handler case 0 and by the retry button
     * rather than passed along.
     */
    private String strPrintSheetID = "";
    /**
     * Built in printSheet from the selected printer and used only when handler case 3 has to open
     * the device.
     */
    private PrintDeviceParams printDeviceItem = null;

    @Override
    protected boolean isCancelAble() {
        return false;
    }

    public ReceiptsPrintPop(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        layout_quit = (RelativeLayout) mContentView.findViewById(R.id.layout_quit);
        layout_quit.setOnClickListener(this);
        btn_rePrint = (Button) mContentView.findViewById(R.id.btn_rePrint);
        btn_rePrint.setOnClickListener(this);
        btn_print_test = (Button) mContentView.findViewById(R.id.btn_print_test);
        btn_print_test.setOnClickListener(this);
        tv_print_status = (TextView) mContentView.findViewById(R.id.tv_print_status);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.pop_receipts_print;
    }

    @Override
    protected void initData() {
        tv_print_status.setText("打印中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only notifies the listener; this popup does not dismiss itself on cancel.
            case R.id.layout_quit:
                if (printListener != null)
                    printListener.OnPrintCancel();
                break;
            case R.id.btn_rePrint:
                try {
                    // Hides the buttons and resets the status to white "printing" text before
                    // rerunning the whole chain. If no earlier call stored an ID, it reruns with
                    // the empty string.
                    togglePrintAndTestBtn(false);
                    printSheet(strPrintSheetID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_print_test:
                try {
                    if (printerTestListener != null) {
                        // The selected printer is read again on every click and may be null when
                        // none is set.
                        PrinterSetEntity selectItem = PrinterSetEntity.getSelectPrinter(mActivity);
                        printerTestListener.OnPrinterTestBtnClick(selectItem);//打印机测试
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The gates run in a fixed order: system switch, per-type switch, selected printer. Each
     * failure reports its own ErrCode. Only the no-printer branch calls showPrintErrorMsg, so the
     * retry and test buttons reappear only there; the two switch branches just set the status
     * text.
     */
    public void printSheet(String strPrintSheetID) throws Exception {
        //打印功能是否开启
        if (PrinterSetEntity.isPrintOpen(mActivity)) {
            //此单据类型打印功能是否开启
            if (PrinterSetEntity.isPrintOpen(mActivity, PrintType)) {
                PrinterSetEntity item_printerset_selected = PrinterSetEntity.getSelectPrinter(mActivity);

                if (item_printerset_selected != null) {
                    printDeviceItem = PrintDataUtil.getInstance().buildDeviceParams(item_printerset_selected);
                    // Stored before the async chain starts, because handler case 0 reads this
                    // field rather than a parameter.
                    this.strPrintSheetID = strPrintSheetID;
                    getReceiptPrintModel();//获得打印模板
                } else {
                    showPrintErrorMsg("尚未设置打印机，请进入打印设置页面设置");
                    printReultCallBack(PrintConstants.ErrCode.PRINTER_NOT_SET_UP);
                }

            } else {
                tv_print_status.setText("此单据类型的打印功能尚未开启，请到打印设置中开启");
                printReultCallBack(PrintConstants.ErrCode.SALE_BILL_PRINT_NOT_OPEN);
            }
        } else {
            tv_print_status.setText("系统打印功能尚未开启，请到打印设置中开启");
            printReultCallBack(PrintConstants.ErrCode.SYS_PRINT_NOT_OPEN);
        }
    }

    /**
     * On success the popup is dismissed before PRINT_SUCCESS is reported, and that result hides
     * the quit layout. On error, the message goes to a toast and the status line, and the buttons
     * come back for a retry.
     */
    private void printReceipt(byte[] data, PrintManager bluePrintManager) {
        bluePrintManager.sendData(data, new OnDevicePrintListener() {
            @Override
            public void onPrintSucc() {
                dismiss();
                printReultCallBack(PrintConstants.ErrCode.PRINT_SUCCESS);
            }

            @Override
            public void onPrintErr(DeviceErr errInfo) {
                Toastor.showShort(mActivity, errInfo.getErrMsg());
                showPrintErrorMsg(errInfo.getErrMsg());
                printReultCallBack(PrintConstants.ErrCode.PRINT_ERROR);
            }
        });
    }

    /**
     * @param msg 打印消息
     */
    private void showPrintErrorMsg(String msg) {
        // Showing the buttons again lets the user retry or test the printer after any failure.
        togglePrintAndTestBtn(true);
        tv_print_status.setText(msg);
    }

    /**
     * @param isShow true 显示,false隐藏
     */
    public void togglePrintAndTestBtn(boolean isShow) {
        if (isShow) {
            btn_rePrint.setVisibility(View.VISIBLE);
            btn_print_test.setVisibility(View.VISIBLE);
        } else {
            btn_rePrint.setVisibility(View.GONE);
            btn_print_test.setVisibility(View.GONE);
            // Only the hide branch resets the colour and text; the show branch keeps whatever
            // message the caller sets next.
            tv_print_status.setTextColor(Color.WHITE);
            tv_print_status.setText("打印中...");
        }
    }

    public void setPrintResultListener(OnPrintResultListener listener) {
        this.printListener = listener;
    }

    /**
     * Each success and failure path funnels here, so the quit layout and the listener always agree
     * on the result.
     */
    private void printReultCallBack(int result) {
        toggleQuitLayout(result);
        if (printListener != null)
            printListener.ReceiptsPrintResult(result);
    }

    //隐藏或显示  退出布局
    private void toggleQuitLayout(int result) {
        if (result == PrintConstants.ErrCode.PRINT_SUCCESS)
            layout_quit.setVisibility(View.GONE);
        else
            layout_quit.setVisibility(View.VISIBLE);
    }


    public void setPrinterTestBtnClickListener(OnPrinterTestBtnClickListener listener) {
        this.printerTestListener = listener;
    }

    /**
     * On a cache hit, message 0 is posted directly and no thread is started. Otherwise the worker
     * posts 0 for a non-empty list, 2 for an empty one, and 1 for null or an exception.
     */
    private void getReceiptPrintModel() {
        if (printEntitys != null && printEntitys.size() >= 1)
            handler.sendEmptyMessage(0);
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // printEntitys is written from the worker thread and later read by handler
                        // case 3.
                        printEntitys = PrintDataUtil.getInstance().getReceiptPrintModel(getPrintType(), 1);
                        if (printEntitys != null && printEntitys.size() > 0)
                            handler.sendEmptyMessage(0);
                        else if (printEntitys == null) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    private void getPrintData(String sheetID) {
        // The flag is the negation of isReceivables() and is read on the calling thread before the
        // worker starts.
        final boolean isPrintSheetCode = SystemValueUtil.getSystemValue(mActivity).isReceivables() ? false : true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result posts 4 and anything else posts 3. On an exception printDatas
                    // is also reset to null, so case 3 never sees stale data from that failed
                    // fetch.
                    printDatas = PrintDataUtil.getInstance().getPrintData(getPrintType(), sheetID, mActivity, isPrintSheetCode);
                    if (printDatas == null)
                        handler.sendEmptyMessage(4);
                    else
                        handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    printDatas = null;
                    handler.sendEmptyMessage(4);
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Message codes: 0 means templates are ready, so fetch the data. 1 means the template fetch
     * failed (Net_ERROR). 2 means no template exists. 3 means the data is ready, so parse and
     * print. 4 means the data fetch failed (Net_ERROR). Messages run on the thread whose looper
     * this Handler was bound to when the popup was created.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getPrintData(strPrintSheetID);
                    break;
                case 1:
                    showPrintErrorMsg("获取模版数据失败");
                    printReultCallBack(PrintConstants.ErrCode.Net_ERROR);
                    break;
                case 2:
                    showPrintErrorMsg("尚未有该打印模版数据");
                    printReultCallBack(PrintConstants.ErrCode.PRINT_MODEL_NOT_SET_UP);
                    break;
                case 3:
                    try {
                        ReceiptPrintByJiaBoSDK printByJiaBoSDK = new ReceiptPrintByJiaBoSDK(mActivity);
                        // The per-type copy count is passed to the parser, so the byte array
                        // already holds every copy.
                        int printNum = PrinterSetEntity.getPrintNum(mActivity, PrintType);// 打印张数
                        //解析数据
                        final byte[] data = printByJiaBoSDK.printDataParser(printEntitys, printDatas, printNum);

                        // Created lazily and kept for later prints, so a device that is still open
                        // is reused without reopening.
                        if (printManager == null)
                            printManager = new PrintManager();
                        if (printManager.isDeviceOpen()) {
                            printReceipt(data, printManager);
                        } else {
                            // data is final so both open callbacks can send it. The open uses the
                            // params from the most recent printSheet.
                            printManager.openDevice(printDeviceItem, new PrintDevice.OnDeviceOpenListener() {
                                @Override
                                public void openSucc() {
                                    printReceipt(data, printManager);
                                }

                                @Override
                                public void openFailure(DeviceErr errInfo) {
                                    Toastor.showShort(mActivity, errInfo.getErrMsg());
                                    showPrintErrorMsg(errInfo.getErrMsg());
                                    printReultCallBack(PrintConstants.ErrCode.PRINT_ERROR);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Parsing or opening failures end as a generic PRINT_ERROR with the
                        // buttons shown again.
                        e.printStackTrace();
                        showPrintErrorMsg("打印失败");
                        printReultCallBack(PrintConstants.ErrCode.PRINT_ERROR);
                    }
                    break;
                case 4:
                    showPrintErrorMsg("获取打印数据失败！！");
                    printReultCallBack(PrintConstants.ErrCode.Net_ERROR);
                    break;
            }
        }
    };

    public String getPrintType() {
        return PrintType;
    }

    /**
     * PrintType drives both the per-type switch check and the template and data fetch. Templates
     * held in printEntitys are cleared here when the type changes, so the next print loads them again.
     */
    public void setPrintType(String printType) {
        if (!TextUtils.equals(this.PrintType, printType))
            printEntitys = null;
        this.PrintType = printType;
    }

    /**
     * Result codes are PrintConstants.ErrCode values passed through printReultCallBack.
     */
    public interface OnPrintResultListener {
        /*
         * @param result `0`:打印成功，`1`:"系统打印功能尚未开启",`2`:"此单据类型的打印功能尚未开启",`3`:"尚未设置打印机",`4`:"尚未有该打印模版数据"
         *               `5`:**获取打印数据失败**
         */
        void ReceiptsPrintResult(int result);

        /**
         * 取消打印点击回调
         */
        void OnPrintCancel();
    }

    /**
     * Receives the printer read at click time, which may be null.
     */
    public interface OnPrinterTestBtnClickListener {
        void OnPrinterTestBtnClick(PrinterSetEntity printerSetItem);
    }

}
