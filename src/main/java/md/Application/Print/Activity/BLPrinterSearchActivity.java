/*
 * Lists nearby Bluetooth devices so the user can pick one as a printer, and hands the choice back
 * to the caller. Discovery starts from onResume and from the refresh button through
 * bluetoothDeviceDiscover, which registers this activity with the shared Bluetooth manager as its
 * listener. onDiscoverDevice rebuilds the list from each reported device list, and
 * onDiscoverFinished hides the progress bar. Tapping a row wraps that device in a Bluetooth
 * PrinterSetEntity, sets it as the RESULT_OK result and closes the screen. onDestroy releases the
 * manager's state for this context.
 */
package md.Application.Print.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellalin.print.bluetooth.entity.BluetoothDeviceMsg;
import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
import com.ellalin.print.bluetooth.service.BlueToothManager;
import com.ellalin.print.printer.constants.DeviceConstants;

import java.util.List;

import md.Application.Print.Adapter.BlueToothDevicesAdapter;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

/**
 * Description:蓝牙设备搜索
 */
public class BLPrinterSearchActivity extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener {
    private TextView tv_title;
    private ImageButton imgBtn_back;
    private Button btn_refresh;
    private ListView list_printer;
    private ProgressBar bar_searching;

    /**
     * Replaced on every discovery callback and null until the first one, which is why onItemClick
     * checks it before reading a row.
     */
    private BlueToothDevicesAdapter devicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blprinter_search);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        // Placed in onResume so that each return to this screen starts a new search, not only the
        // first creation.
        bluetoothDeviceDiscover();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Gives mContext back to the shared manager singleton so that it can clear what discovery
        // set up for this activity.
        BlueToothManager.getInstance().cleanBluetoothManager(mContext);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(devicesAdapter != null){
            BluetoothDeviceMsg msg = (BluetoothDeviceMsg) devicesAdapter.getItem(position);
            if(msg != null){
                PrinterSetEntity entity = new PrinterSetEntity();
                entity.setPortType(DeviceConstants.PortType.PORT_BLUETOOTH);
                // The Bluetooth address goes into the IP field, so code that calls getPrinterIP on
                // this entity gets the device address.
                entity.setPrinterIP(msg.getAddress());
                entity.setPrinterName(msg.getName());
                // Bluetooth entries carry this fixed port string instead of a port the user
                // enters.
                entity.setPrinterPort("0000");

                Intent intent = new Intent(this,getIntent().getClass());
                Bundle bundle = new Bundle();
                // The caller must read the entity back under the same "PrintDevice" key.
                bundle.putSerializable("PrintDevice",entity);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK,intent);
                finishMD();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBtn_back:
                finishMD();
                break;
            case R.id.btn_ok:
                bluetoothDeviceDiscover();
                break;
        }
    }

    private void bluetoothDeviceDiscover() {
        // When Bluetooth is unsupported, only a toast is shown and the progress bar keeps its
        // current state.
        if(BlueToothManager.getInstance().isBLSupported()){
            bar_searching.setVisibility(View.VISIBLE);
            BlueToothManager.getInstance().openBluetooth();
            // Passing this routes the manager's onDiscoverDevice and onDiscoverFinished callbacks
            // to this activity.
            BlueToothManager.getInstance().startDiscoveryBLDevices(mContext,this);
        }else {
            Toastor.showShort(mContext,"当前设备不支持蓝牙功能");
        }
    }

    @Override
    public void onDiscoverDevice(List<BluetoothDeviceMsg> devices) {
        // Shows the bar again if a device report arrives after it was hidden.
        if(bar_searching.getVisibility() != View.VISIBLE){
            bar_searching.setVisibility(View.VISIBLE);
        }
        // Each callback swaps in a new adapter, so the list passed in replaces all rows shown so
        // far.
        devicesAdapter = new BlueToothDevicesAdapter(devices,mContext);
        list_printer.setAdapter(devicesAdapter);
    }

    @Override
    public void onDiscoverFinished() {
        bar_searching.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        bar_searching = (ProgressBar) findViewById(R.id.bar_searching);
        list_printer = (ListView) findViewById(R.id.list_printer);
        // The refresh button uses the btn_ok id, which is the id onClick matches to start a new
        // search.
        btn_refresh = (Button) findViewById(R.id.btn_ok);

        imgBtn_back.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        list_printer.setOnItemClickListener(this);

        tv_title.setText("设备搜索");
    }

}
