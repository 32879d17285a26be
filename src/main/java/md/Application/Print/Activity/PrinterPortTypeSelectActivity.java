/*
 * Lets the user pick a printer interface type from a spinner and, for Bluetooth, a nearby device,
 * then hands the choice to PrinterAddActivity. Spinner selections set devicePortType and show or
 * hide the device panel. Choosing Bluetooth checks the phone's Bluetooth state and starts
 * discovery with this activity as listener. Each discovery callback rebuilds the device list
 * adapter, and row clicks mark the chosen device in it. The next button validates the choice and
 * puts the port type, plus printer settings built from the selected device for Bluetooth, into the
 * intent; a successful add closes this screen too.
 */
package md.Application.Print.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
import com.ellalin.print.bluetooth.service.BlueToothManager;
import com.ellalin.print.printer.constants.DeviceConstants;
import com.ellalin.print.printer.entity.DeviceErr;

import java.util.List;

import md.Application.Print.Adapter.BlueToothDevicesAdapter;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

/**
 * 打印机接口类型选择
 *
 */

public class PrinterPortTypeSelectActivity extends MDkejiActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener,
        AdapterView.OnItemClickListener, BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener {
    /**
     * Request code for PrinterAddActivity; onActivityResult only reacts to a RESULT_OK that comes
     * back with this code.
     */
    private final int PRINTER_ADD_REQUEST_CODE = 0X001;
    private Spinner spinner_port;
    private LinearLayout ll_devices;
    private ImageButton imgBtn_back;
    private TextView tv_title, tv_tip;
    private Button btn_next;
    /**
     * Spinner entries; onItemSelected maps position 0 to network and position 1 to Bluetooth, so
     * reordering this array changes which port type each entry selects.
     */
    private final String[] portTypeNames = {"网络打印机", "蓝牙打印机"};
    private ArrayAdapter portTypeAdapter = null;
    // 1: 网络打印机, 2: 蓝牙打印机, -1: 未选择
    private int devicePortType = DeviceConstants.PortType.PORT_ETHERNET;
    private ProgressBar bar_searching;
    /**
     * Rebuilt on every discovery callback and null until the first one arrives, which is why the
     * click handlers and isValideData check it before use.
     */
    private BlueToothDevicesAdapter devicesAdapter;
    private ListView list_printer;
    //蓝牙打印机的地址的 intent 名称
    public static final String BL_DEVICE_INTENT_KEY_NAME = "BluetoothDevice";
    //选择的打印机接口后，点击下一步携带的名称
    public static final String PORT_TYPE_INTENT_KEY_NAME = "PortType";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_port_type_select);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the context back to the shared Bluetooth manager for cleanup, matching the
        // discovery started with mContext in bluetoothDeviceDiscover.
        BlueToothManager.getInstance().cleanBluetoothManager(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the add screen reports success, this screen finishes as well, so the user returns
        // past the type selection to the screen that opened it.
        if (resultCode == RESULT_OK && PRINTER_ADD_REQUEST_CODE == requestCode) {
            finishMD();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (isValideData()) {
                    Intent intent = new Intent(PrinterPortTypeSelectActivity.this, PrinterAddActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PORT_TYPE_INTENT_KEY_NAME, devicePortType);
                    // Only the Bluetooth path adds the device extra; isValideData has already
                    // required a selected device, so getSelectBLDevice returns one here.
                    if (DeviceConstants.PortType.PORT_BLUETOOTH == devicePortType) {
                        BluetoothDeviceMsg device = devicesAdapter.getSelectBLDevice();
                        bundle.putSerializable(BL_DEVICE_INTENT_KEY_NAME,
                                PrintDataUtil.getInstance().getBLPrinterSet(device));

                    }
                    intent.putExtras(bundle);
                    // Started for a result so that a successful add can also close this screen in
                    // onActivityResult.
                    startActivityForResult(intent, PRINTER_ADD_REQUEST_CODE);
                }

                break;
            case R.id.imgBtn_back:
                finishMD();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (devicesAdapter != null) {
            // Only marks the clicked row in the adapter; the choice is read back through
            // getSelectBLDevice when the next button is pressed.
            devicesAdapter.setSelectPosition(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Position 0 hides the device panel; position 1 refreshes the Bluetooth tip, shows the
        // panel and starts a new search each time it is chosen.
        if (position == 0) {
            devicePortType = DeviceConstants.PortType.PORT_ETHERNET;
            ll_devices.setVisibility(View.GONE);
        } else if (position == 1){
            showBLStatus();
            devicePortType = DeviceConstants.PortType.PORT_BLUETOOTH;
            ll_devices.setVisibility(View.VISIBLE);
            bluetoothDeviceDiscover();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // -1 matches neither port constant, so isValideData rejects the next click until a type is
        // selected again.
        devicePortType = -1;
    }


    /**
     * 搜索周边蓝牙设备
     *
     */
    private void bluetoothDeviceDiscover() {
        // Discovery starts only when the status check succeeds; otherwise showBLStatus, called
        // just before, has already hidden the progress bar and written the reason into tv_tip.
        DeviceErr err = BlueToothManager.getInstance().checkBluetoothStatus();
        if (err.isSuccess()) {
            bar_searching.setVisibility(View.VISIBLE);
            BlueToothManager.getInstance().openBluetooth();
            BlueToothManager.getInstance().startDiscoveryBLDevices(mContext, this);

        }
    }

    @Override
    public void onDiscoverDevice(List<BluetoothDeviceMsg> devices) {
        // Shows the progress bar again in case devices arrive while it is hidden.
        if (bar_searching.getVisibility() != View.VISIBLE) {
            bar_searching.setVisibility(View.VISIBLE);
        }
        // A new adapter is built from the full list on every callback, and the row chosen in the
        // previous adapter is carried over when that device is still in the list.
        BluetoothDeviceMsg selected = devicesAdapter != null ? devicesAdapter.getSelectBLDevice() : null;
        devicesAdapter = new BlueToothDevicesAdapter(devices, mContext);
        // indexOf relies on the element's equals; if the chosen device was row 2 and now sits at
        // row 3, row 3 is marked, and if it is gone the result is -1 and no row is marked.
        int selectedIndex = selected != null ? devices.indexOf(selected) : -1;
        if (selectedIndex >= 0) {
            devicesAdapter.setSelectPosition(selectedIndex);
        }
        list_printer.setAdapter(devicesAdapter);
    }

    @Override
    public void onDiscoverFinished() {
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE used in showBLStatus.
        bar_searching.setVisibility(View.INVISIBLE);
    }
    public void initView() {
        spinner_port = (Spinner) findViewById(R.id.spinner_port);
        btn_next = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        bar_searching = (ProgressBar) findViewById(R.id.bar_searching);
        list_printer = (ListView) findViewById(R.id.list_printer);
        ll_devices = (LinearLayout) findViewById(R.id.ll_devices);
        // The device panel starts hidden and is shown only when the Bluetooth entry is selected.
        ll_devices.setVisibility(View.GONE);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_next = (Button) findViewById(R.id.btn_ok);
        imgBtn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        list_printer.setOnItemClickListener(this);
        spinner_port.setOnItemSelectedListener(this);
        tv_title.setText("打印机类型");
    }

    /**
     * Must run after initView, because it uses btn_next, spinner_port and tv_tip looked up there.
     */
    private void initData() {
        btn_next.setText("下一步");
        btn_next.setVisibility(View.VISIBLE);
        portTypeAdapter = new ArrayAdapter(this, R.layout.spinner_item, R.id.tv_spinner_item_title, portTypeNames);
        spinner_port.setAdapter(portTypeAdapter);
        showBLStatus();
    }

    /**
     * 检测手机端蓝牙功能是否正常
     */
    public void showBLStatus() {
        // Only two error codes produce a message; any other failure leaves tv_tip with its
        // previous text.
        DeviceErr err = BlueToothManager.getInstance().checkBluetoothStatus();
        if (err.isSuccess()) {
            tv_tip.setText("蓝牙状态正常");
        } else {
            bar_searching.setVisibility(View.GONE);
            if (DeviceConstants.ErrCode.BL_NOT_SUPPORT == err.getErrCode()) {
                tv_tip.setText("当前设备不支持蓝牙功能");
            } else if (DeviceConstants.ErrCode.SYSTEM_BL_NOT_OPEN == err.getErrCode()) {
                tv_tip.setText("手机蓝牙功能尚未开启，请手动开启，开启后请再次选择蓝牙打印类型，系统将开始自动搜索周边设备");
            }
        }
    }

    /**
     * 判断用户添加打印机的数据有效性
     */
    public boolean isValideData() {
        // Bluetooth needs a selected device (with a toast if none), network passes as is, and any
        // other value such as -1 fails silently; an exception also yields false.
        try {
            if (DeviceConstants.PortType.PORT_BLUETOOTH == devicePortType) {
                BluetoothDeviceMsg device = null;
                if (devicesAdapter != null) {
                    device = devicesAdapter.getSelectBLDevice();
                }
                if (device == null) {
                    Toastor.showShort(mContext, "请选择一个周边设备");
                    return false;
                }
            } else if (DeviceConstants.PortType.PORT_ETHERNET != devicePortType) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
