/*
 * Form for adding a printer by address, port and name, which is saved only after a connection test
 * has succeeded. The port type comes from the launching intent's "PortType" extra, and for
 * Bluetooth the fields are prefilled from an entity stored under "BluetoothDevice". The test
 * button sends the current form as a PrinterSetEntity to PrinterTestConnectActivity for a result,
 * and onActivityResult records the reported success and restyles the save button. Saving then
 * checks that the form is complete and that the address is not already used, inserts the entity
 * into the database and returns RESULT_OK.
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

import com.ellalin.print.printer.constants.DeviceConstants;

import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.User;

/**
 * 类描述：添加打印机
 */
public class PrinterAddActivity extends MDkejiActivity implements View.OnClickListener {

    private EditText edit_ip;
    private EditText edit_port;
    private CheckBox check_select;
    private Button btn_test_connect;
    private Button btn_save;
    private ImageButton im_back_printer_set;

    /**
     * Set only by onActivityResult from the test screen; nothing else in this class clears it,
     * including later edits to the fields.
     */
    private boolean isConnectSuccess = false;
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on
     * TEST_REQUESTCODE.
     */
    private final int TEST_REQUESTCODE = 0;
    private final int PRINTER_SEARCH_REQUESTCODE = 1;
    /**
     * -1 means no port type, and isPrinterValided rejects any negative type.
     */
    private int devicePortType = -1;//默认

    private EditText edit_printer_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Loaded before initView, which builds the default printer name from it.
        appUser = User.getUser(mContext);
        setContentView(R.layout.activity_printer_add);

        // The order matters: initVariable sets devicePortType, which initData needs, and initView
        // must bind the fields before initData fills them.
        initVariable();
        initView();
        initData();
    }

    @Override
    public void initVariable() {
        // The launching intent must carry extras, because getExtras() is dereferenced directly; a
        // missing key makes getInt return 0 rather than -1.
        devicePortType = getIntent().getExtras().getInt("PortType");
    }

    private void initView() {
        edit_ip = (EditText) findViewById(R.id.edit_ip);
        edit_port = (EditText) findViewById(R.id.edit_port);
        edit_printer_name = (EditText) findViewById(R.id.edit_printer_name);
        // The default name is the base name followed by the user ID; for Bluetooth, initData
        // overwrites it.
        edit_printer_name.setText(appUser.getBaseName() + appUser.getUserID());

        check_select = (CheckBox) findViewById(R.id.check_select);

        btn_test_connect = (Button) findViewById(R.id.btn_test_connect);
        btn_test_connect.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        im_back_printer_set = (ImageButton) findViewById(R.id.im_back_printer_set);
        im_back_printer_set.setOnClickListener(this);
    }

    public void initData() {
        if (DeviceConstants.PortType.PORT_BLUETOOTH == devicePortType) {//蓝牙打印设备
            Bundle bundle = getIntent().getExtras();
            // If the entity is null, the default field values stay in place.
            PrinterSetEntity entity = (PrinterSetEntity) bundle.getSerializable("BluetoothDevice");
            if (entity != null) {
                edit_ip.setText(entity.getPrinterIP());
                edit_port.setText(entity.getPrinterPort());
                edit_printer_name.setText(entity.getPrinterName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_printer_search:
                Intent intent = new Intent(this, BLPrinterSearchActivity.class);
                startActivityForResult(intent, PRINTER_SEARCH_REQUESTCODE);
                break;
            case R.id.btn_save:
                try {
                    if (isConnectSuccess) {
                        if (isPrinterValided()) {
                            PrinterSetEntity entity = getPrinter();
                            if (entity != null) {
                                // Repaints the save button from the current test state before the
                                // insert is attempted.
                                ChangeSaveBtnStyle();

                                // Rejects an address that isIPUsed reports as taken; for
                                // Bluetooth, this is the device address held in the IP field.
                                if (isConnectSuccess && !entity.isIPUsed(mContext)) {
                                    boolean isInsert = entity.DataBaseInsert(mContext);
                                    if (isInsert) {
                                        // Returns no data, so the caller learns only that a
                                        // printer was added.
                                        setResult(RESULT_OK);
                                        finishMD();
                                    } else {
                                        showMessage("打印机添加失败，请稍候重试");
                                    }
                                } else if (isConnectSuccess) {
                                    showMessage("IP地址已被占用");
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
                    // Failures during validation or insert are only printed, and no message is
                    // shown to the user.
                    e.printStackTrace();
                }

                break;
            case R.id.btn_test_connect:
                try {
                    // Sends the current field values even if they are incomplete; completeness is
                    // checked only when saving.
                    PrinterSetEntity item = getPrinter();
                    Intent intent1 = new Intent(this, PrinterTestConnectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Item", item);
                    intent1.putExtras(bundle);
                    // Marks the request as coming from this add screen.
                    intent1.putExtra("From", "PrinterAdd");

                    // If the test activity is already in the task, the activities above it are
                    // cleared and that instance is reused.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent1, TEST_REQUESTCODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.im_back_printer_set:
                finishMD();
                break;
        }
    }

    /**
     * 获取打印机
     */
    private PrinterSetEntity getPrinter() throws Exception {
        try {
            PrinterSetEntity printer = new PrinterSetEntity();
            String ip = edit_ip.getText().toString();
            String port = edit_port.getText().toString();
            String name = edit_printer_name.getText().toString();
//            判断是否有默认打印机
            if (PrinterSetEntity.getSelectPrinter(mContext) != null) {
                printer.setIsSelected("1");
            } else {
                printer.setIsSelected("0");
            }

            printer.setPrinterIP(ip);
            printer.setPrinterName(name);
            printer.setPrinterPort(port);
            printer.setPortType(devicePortType);
            return printer;
        } catch (Exception e) {
            // Rethrows with only the message, so the original exception type and stack trace are
            // lost to the caller.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 检查是否有效
     */
    private boolean isPrinterValided() throws Exception {
        try {
            String ip = edit_ip.getText().toString();
            String port = edit_port.getText().toString();
            String name = edit_printer_name.getText().toString();
            // Valid only when address, port and name are all non-empty and a port type is set; for
            // example, a filled address with an empty port returns false, while whitespace-only
            // text passes.
            if (ip != null && !"".equals(ip) && port != null && !"".equals(port) && name != null && !"".equals(name) && devicePortType >= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 提示消息
     */
    private void showMessage(final String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TEST_REQUESTCODE) {//测试连接返回
                // Expects data to be non-null with RESULT_OK; a missing "isSuccess" extra counts
                // as a failed test.
                isConnectSuccess = data.getBooleanExtra("isSuccess", false);
                ChangeSaveBtnStyle();
            }
        }
    }

    /**
     * 更新保存按钮样式
     */
    private void ChangeSaveBtnStyle() {
        // Changes only the background; the button stays clickable, and a save before a successful
        // test shows a message instead.
        if (isConnectSuccess)
            btn_save.setBackgroundResource(R.drawable.print_add_normal_btn);
        else
            btn_save.setBackgroundResource(R.drawable.print_add_disable_btn);
    }
}
