/*
 * Edits a stored network printer: the fields are filled from the PrinterSetEntity passed as the
 * "Item" extra, and saving writes the edited entity back to the database. Saving requires a prior
 * successful test, reported by PrinterTestConnectActivity through onActivityResult, and then
 * reconnects once more with the current IP and port before updating. isConnectSuccess carries the
 * test state between these steps, and ChangeSaveBtnStyle mirrors it in the save button's
 * background.
 */
package md.Application.Print.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.utils.MyEpsonComDevice;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.EntityDataUtil;

/**
 *修改打印机页面
 */
public class PrinterUpdateActivity extends MDkejiActivity implements View.OnClickListener {
    private EditText edit_ip, edit_port, edit_printer_name;
    private CheckBox check_select;
    private Button btn_test_connect, btn_save;
    private ImageButton im_back_printer_update;

    //当前页面更新的数据BEAN
    private PrinterSetEntity updateItem;

    /**
     * Set from the test screen's result and by printerConnectTest; a save is refused while it is
     * false.
     */
    private boolean isConnectSuccess = false;
    /**
     * Created on the first save-time test and reused; printerConnectTest closes it after each
     * attempt.
     */
    private MyEpsonComDevice printDevice = null;
    private final int TEST_REQUESTCODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_printer_update);
        // Null when the extra is absent; initView then leaves the fields empty.
        updateItem = (PrinterSetEntity) getIntent().getSerializableExtra("Item");
        initView();
    }

    private void initView() {
        edit_ip = (EditText) findViewById(R.id.edit_ip);
        edit_port = (EditText) findViewById(R.id.edit_port);
        edit_printer_name = (EditText) findViewById(R.id.edit_printer_name);
        check_select = (CheckBox) findViewById(R.id.check_select);
        btn_test_connect = (Button) findViewById(R.id.btn_test_connect);
        btn_test_connect.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        im_back_printer_update = (ImageButton) findViewById(R.id.im_back_printer_update);
        im_back_printer_update.setOnClickListener(this);
        if(updateItem!=null){
            edit_ip.setText(updateItem.getPrinterIP());
            edit_port.setText(updateItem.getPrinterPort());
            edit_printer_name.setText(updateItem.getPrinterName());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_test_connect:
                try {
                    // The test screen gets the values currently typed, not the stored ones, and
                    // its result comes back under TEST_REQUESTCODE.
                    PrinterSetEntity printer = getPrinter();
                    Intent intent = new Intent(PrinterUpdateActivity.this, PrinterTestConnectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Item", printer);
                    intent.putExtras(bundle);
                    intent.putExtra("From", "PrinterUpdate");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, TEST_REQUESTCODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_save:
                try {
                    // Order matters: first the flag from an earlier test, then the empty-field
                    // check, then a fresh connection test whose result decides whether the update
                    // runs.
                    if (isConnectSuccess) {
                        if (!isHasNullValue()) {
                            PrinterSetEntity printer = getPrinter();
                            if (printer != null) {
                                printerConnectTest();
                                ChangeSaveBtnStyle();
                                if (isConnectSuccess) {
                                    // The update is given the IP the record had when this screen
                                    // opened, not the edited one.
                                    String ip = updateItem.getPrinterIP();
                                    if (printer.DataBaseUpdate(mContext,ip)) {
                                        finishMD();
                                    } else {
                                        showMessage("打印机修改失败，请稍候重试");
                                    }
                                } else {
                                    showMessage("打印尚未测试连接成功");
                                }
                            }

                        } else {
                            showMessage("请完善打印设置信息");
                        }
                    } else {
                        showMessage("打印尚未测试连接成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ChangeSaveBtnStyle();
                    showMessage("打印尚未测试连接成功");
                }
                break;
            case R.id.im_back_printer_update:
                finishMD();
                break;
            default:
                break;
        }
    }

    private void printerConnectTest() throws Exception {
        try {
            if (printDevice == null) {
                printDevice = new MyEpsonComDevice();
            }
            String stringIP = edit_ip.getText().toString();
            int IntPort =  EntityDataUtil.changeStrToInt(edit_port.getText().toString());
            // The flag follows initDevice's boolean result directly.
            if (printDevice.initDevice(stringIP, IntPort)) {
                isConnectSuccess = true;
            } else {
                isConnectSuccess = false;
            }
        } catch (Exception e) {
            isConnectSuccess = false;
            // The flag is cleared before rethrowing, and only the original exception's message is
            // kept.
            throw new Exception(e.getMessage());
        } finally {
            // Runs on success and failure alike, so each test opens and closes its own connection.
            printDevice.closeDev();
        }

    }

    private boolean isHasNullValue() throws Exception {
        try {
            String IPstring = edit_ip.getText().toString();
            String Portstring = edit_port.getText().toString();
            String Namestring = edit_printer_name.getText().toString();
            // Any one of IP, port or name being empty counts as missing; text made only of spaces
            // is not empty and passes.
            if (IPstring == null || "".equals(IPstring) || Portstring == null || "".equals(Portstring) || Namestring == null || "".equals(Namestring)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    private PrinterSetEntity getPrinter() throws Exception {
        try {
            // A new entity is built rather than changing updateItem, so the original keeps its old
            // IP for the save.
            PrinterSetEntity printer = new PrinterSetEntity();
            String IPstring = edit_ip.getText().toString();
            String Portstring = edit_port.getText().toString();
            String Namestring = edit_printer_name.getText().toString();
            // The edited printer keeps its selection state and port type.
            printer.setIsSelected(updateItem.getIsSelected());
            printer.setPortType(updateItem.getPortType());
            printer.setPrinterIP(IPstring);
            printer.setPrinterName(Namestring);
            printer.setPrinterPort(Portstring);
            return printer;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    private void showMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TEST_REQUESTCODE) {
            // An absent extra counts as failure through the false default.
            isConnectSuccess = data.getBooleanExtra("isSuccess", false);
            ChangeSaveBtnStyle();
        }
    }

    /**
     * Only the background changes; the button stays clickable and onClick checks isConnectSuccess
     * itself.
     */
    private void ChangeSaveBtnStyle() {
        if (isConnectSuccess) {
            btn_save.setBackgroundResource(R.drawable.print_add_normal_btn);
        } else {
            btn_save.setBackgroundResource(R.drawable.print_add_disable_btn);
        }
    }
}
