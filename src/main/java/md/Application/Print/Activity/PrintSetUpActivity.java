/*
 * Lets the user turn printing on or off, pick a printer and set the sales-bill copy count, and
 * stores every change at once through PrinterSetEntity's static helpers. initView loads the global
 * print flag and the "ExPosSheet" flag and count into the switches and the text field. onResume
 * then calls showCurrentPrinter, which locks the sales-bill switch and hides the count row when no
 * printer is selected. Switch changes are saved by onCheckedChanged, and edits to the count are
 * saved by MyTextWatcher using the same isSaleBillPrintOpen flag. The printer row opens
 * PrinterSetUpActivity, and returning from it refreshes the printer name through onResume.
 */
package md.Application.Print.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.R;
import md.ControlView.SwitchButton;
import md.FormActivity.MDkejiActivity;

import utils.EntityDataUtil;

public class PrintSetUpActivity extends MDkejiActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    private RelativeLayout layout_printer_set_up;
    private ImageButton btn_back;
    private SwitchButton swBtn_print_set_open;
    private RelativeLayout layout_print_set;
    private TextView tv_printer_not_set_up;
    /**
     * Reloaded on every resume; null means no printer has been chosen.
     */
    private PrinterSetEntity selectedItem;
    private SwitchButton swBtn_sale_bill_print_set_open;
    private RelativeLayout layout_sale_bill_print_num;
    /**
     * Mirrors the sales-bill switch so the text watcher can save the count together with the
     * current flag without reading the switch.
     */
    private boolean isSaleBillPrintOpen = false;
    private EditText sale_bill_print_num;
    /**
     * Holds the last count text seen; the watcher compares new text against it and saves only when
     * the two differ.
     */
    private String strNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_set_up);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
//        显示当前打印机
        showCurrentPrinter();

    }

    private void initView() {
//        打印机设置
        layout_printer_set_up = (RelativeLayout) findViewById(R.id.layout_printer_set_up);
        layout_printer_set_up.setOnClickListener(this);
//        返回
        btn_back = (ImageButton) findViewById(R.id.im_back_print_set);
        btn_back.setOnClickListener(this);
//        打印设置
        swBtn_print_set_open = (SwitchButton) findViewById(R.id.swBtn_print_set_open);
        swBtn_print_set_open.setOnCheckedChangeListener(this);
//        销售开单
        swBtn_sale_bill_print_set_open = (SwitchButton) findViewById(R.id.swBtn_sale_bill_print_set_open);
        swBtn_sale_bill_print_set_open.setOnCheckedChangeListener(this);
//        打印设置布局
        layout_print_set = (RelativeLayout) findViewById(R.id.layout_print_set);
//        打印份数布局
        layout_sale_bill_print_num = (RelativeLayout) findViewById(R.id.layout_sale_bill_print_num);
        // Hidden at first; showCurrentPrinter decides its visibility on resume from the printer
        // and the switch state.
        layout_sale_bill_print_num.setVisibility(View.GONE);
        // Only the off branch hides the settings block here; the on branch leaves its visibility
        // as it is.
        if (PrinterSetEntity.isPrintOpen(mContext)){
            swBtn_print_set_open.setChecked(true);
        }else {
            swBtn_print_set_open.setChecked(false);
            layout_print_set.setVisibility(View.GONE);
        }
        tv_printer_not_set_up = (TextView) findViewById(R.id.tv_printer_not_set_up);
        sale_bill_print_num = (EditText) findViewById(R.id.sale_bill_print_num);
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        sale_bill_print_num.addTextChangedListener(myTextWatcher);
//        初始化数据
        strNum = String.valueOf(PrinterSetEntity.getPrintNum(mContext, "ExPosSheet"));
        // strNum is set before setText, so afterTextChanged sees equal text and writes nothing
        // back while the flag is still unloaded.
        sale_bill_print_num.setText(strNum);
        isSaleBillPrintOpen = PrinterSetEntity.isPrintOpen(mContext, "ExPosSheet");
        swBtn_sale_bill_print_set_open.setChecked(isSaleBillPrintOpen);
    }

    /**
     *显示当前选中的打印机名称
     */
    private void showCurrentPrinter() {
        // Any failure while loading the printer is only printed, and the views keep their previous
        // state.
        try {
            selectedItem = PrinterSetEntity.getSelectPrinter(mContext);
            if (selectedItem != null){
                String printerName = selectedItem.getPrinterName();
                tv_printer_not_set_up.setText(printerName);
                swBtn_sale_bill_print_set_open.setEnabled(true);
                // When a printer exists, the count row follows the sales-bill switch.
                if (swBtn_sale_bill_print_set_open.isChecked()){
                    layout_sale_bill_print_num.setVisibility(View.VISIBLE);
                }else {
                    layout_sale_bill_print_num.setVisibility(View.GONE);
                }
            }else {
                tv_printer_not_set_up.setText("未设置");
                // Without a printer, the sales-bill option is forced off and locked until a
                // printer is chosen.
                swBtn_sale_bill_print_set_open.setChecked(false);
                swBtn_sale_bill_print_set_open.setEnabled(false);
                layout_sale_bill_print_num.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.swBtn_print_set_open:
                if (isChecked){
//                    开启打印
                    PrinterSetEntity.editSpfValue(true, mContext);
                    layout_print_set.setVisibility(View.VISIBLE);
                }else {
                    PrinterSetEntity.editSpfValue(false, mContext);
                    layout_print_set.setVisibility(View.GONE);
                    // Turning printing off also clears the sales-bill switch, so the on-screen
                    // states cannot disagree.
                    swBtn_sale_bill_print_set_open.setChecked(false);
                }
                break;
            case R.id.swBtn_sale_bill_print_set_open:
                // The count is read from the field in both branches, so the saved count matches
                // what is shown; empty text gives 1, and 1 is also used if the conversion throws.
                int num;
                strNum = sale_bill_print_num.getText().toString();
                if (strNum == null || "".equals(strNum)){
                    num = 1;
                }else {
                    try {
                        num = EntityDataUtil.changeStrToInt(strNum);
                    }catch (Exception e){
                        e.printStackTrace();
                        num = 1;
                    }
                }
                if (isChecked){
                    layout_sale_bill_print_num.setVisibility(View.VISIBLE);
                    isSaleBillPrintOpen = true;
                    // Both branches save the same count and differ only in the flag.
                    PrinterSetEntity.editPrintDataValue(isSaleBillPrintOpen,num,mContext,"ExPosSheet");
                }else {
                    layout_sale_bill_print_num.setVisibility(View.GONE);
                    isSaleBillPrintOpen = false;
                    PrinterSetEntity.editPrintDataValue(isSaleBillPrintOpen,num,mContext,"ExPosSheet");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
//            返回
            case R.id.im_back_print_set:
                finishMD();
                break;
//            打印机设置
            case R.id.layout_printer_set_up:
                // Started without asking for a result; the new selection is read back by
                // showCurrentPrinter when onResume runs.
                Intent intent = new Intent(this,PrinterSetUpActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Saves the copy count as the user types, paired with the current sales-bill flag.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            // Skips the save when the text equals the last value seen, such as the initial setText
            // in initView.
            if (!str.equals(strNum)){
                strNum = str;
                int num;
                if (strNum == null || "".equals(strNum)){
                    num = 1;
                }else {
                    try {
                        num = EntityDataUtil.changeStrToInt(strNum);
                    }catch (Exception e){
                        e.printStackTrace();
                        num = 1;
                    }
                }
                // Uses the current flag, so a count typed while the switch is off is stored with
                // the flag false.
                PrinterSetEntity.editPrintDataValue(isSaleBillPrintOpen,num,mContext,"ExPosSheet");
            }
        }
    }

}
