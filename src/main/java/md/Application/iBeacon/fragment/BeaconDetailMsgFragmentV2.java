/*
 * Shows one server-registered beacon inside IBeaconMainV2Activity and lets the user change its
 * shop, open its WeChat activity list, or reset it. Fields saved on the server come from the
 * "beacon" argument, and the activity count is fetched again from the enterprise web service on
 * every resume. Live radio readings arrive through onBeaconChange and onBeaconGone while the
 * fragment is registered, between onResume and onStop. A reset runs as a chain: the unbind popup
 * supplies a password, a successful connection starts deleteBeaconDev on a worker thread, which
 * posts code 0 to the handler, which writes a configuration whose callback closes the host. Worker
 * threads report back to the UI only through the handler's message codes 0 to 3.
 */
package md.Application.iBeacon.fragment;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.SensoroBeaconConnectionV4;
import com.sensoro.beacon.kit.connection.BeaconConfiguration;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.Home_more_Activity;
import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.ServerBeacons;
import md.Application.iBeacon.pop.UnbindBeaconDialogPop;
import md.Application.iBeacon.util.BeaconDataUtil;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.SystemValueUtil;

public class BeaconDetailMsgFragmentV2 extends Fragment implements IBeaconMainV2Activity.OnBeaconChangeListener, View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the shop result from the activity-count result.
     */
    private final int REQUEST_BASE_CODE = 1;
    private final int REQUEST_ACTIVE_CODE = 2;

    /**
     * Set in onCreateView by casting the host; the shared loadingBar, tv_load_tip, tv_title and
     * frame_bg views are all reached through it.
     */
    private IBeaconMainV2Activity activity;

    /**
     * Filled once in onActivityCreated from the arguments; its DeviceSN is the key matched against
     * scanned beacons and sent in server queries.
     */
    private ServerBeacons beacon = null;//设备信息
    /**
     * Most recent scan whose serial matched; hideBeaconMsg sets it to null, and a reset is refused
     * while it is null.
     */
    private Beacon arroundBeacon;//存储当前周围的设备
    /**
     * Created lazily on the first ConnectToBeacon and then reused; it is disconnected in onStop,
     * on connection failure and after a write result.
     */
    private SensoroBeaconConnectionV4 beaconConnectionV4;
    private UnbindBeaconDialogPop unBindPop;
    /**
     * Both callback objects are created on first use and reused by every later connect or write.
     */
    private BeaconConectionCallBack connectionCallBack;
    private WriteCallback writeCallBack;
    private WeiXinEquipment wechatEquipment;

    private TextView tv_base_value; //商户
    private TextView tv_connect_value; //连接状态
    private TextView tv_model_value; //型号
    private TextView tv_battery_value; //电量
    private TextView tv_distance_value; //距手机的距离
    private TextView tv_rssi_value; //信号强度
    private TextView tv_sn_value; //SN号
    private TextView tv_pages_value; //微信活动数量
    private TextView tv_power_value; //功率
    private TextView tv_advInterval_value; //周期
    private TextView tv_id_value; //ID号
    private TextView tv_major_value; // 主Id号
    private TextView tv_minor_value; //次Id号
    private TextView tv_beacon_reset; //Beacon重置信息
    private LinearLayout linear_detail;

    private RelativeLayout layout_base, layout_pages;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if another activity hosts this fragment; activity
        // must be set here before onResume or onStop use it.
        activity = (IBeaconMainV2Activity) getActivity();
        // With a null parent, the inflated root's XML layout parameters are not applied.
        View view = inflater.inflate(R.layout.beacon_detail_msg_v2, null);
        // Hides the host's shared loading bar; getActiveNum shows it again as soon as onResume
        // runs.
        activity.loadingBar.setVisibility(View.GONE);
        initView(view);
        return view;
    }


    private void initView(View view) {
        tv_sn_value = (TextView) view.findViewById(R.id.tv_sn_value);
        tv_base_value = (TextView) view.findViewById(R.id.tv_base_value);
        tv_pages_value = (TextView) view.findViewById(R.id.tv_pages_value);
        tv_connect_value = (TextView) view.findViewById(R.id.tv_connect_value);
        tv_battery_value = (TextView) view.findViewById(R.id.tv_battery_value);
        tv_distance_value = (TextView) view.findViewById(R.id.tv_distance_value);
        // The signal-strength text uses the view id tv_assi_value.
        tv_rssi_value = (TextView) view.findViewById(R.id.tv_assi_value);
        tv_power_value = (TextView) view.findViewById(R.id.tv_power_value);
        tv_advInterval_value = (TextView) view.findViewById(R.id.tv_advInterval_value);
        tv_id_value = (TextView) view.findViewById(R.id.tv_id_value);
        tv_model_value = (TextView) view.findViewById(R.id.tv_model_value);
        tv_major_value = (TextView) view.findViewById(R.id.tv_major_value);
        tv_minor_value = (TextView) view.findViewById(R.id.tv_minor_value);
        tv_beacon_reset = (TextView) view.findViewById(R.id.tv_beacon_reset);
        tv_beacon_reset.setOnClickListener(this);

        linear_detail = (LinearLayout) view.findViewById(R.id.linear_detail);
        // Live scan details stay hidden until updateView receives a matching beacon, and the reset
        // click checks this visibility.
        linear_detail.setVisibility(View.GONE);

        layout_base = (RelativeLayout) view.findViewById(R.id.layout_base);
        layout_base.setOnClickListener(this);

        layout_pages = (RelativeLayout) view.findViewById(R.id.layout_pages);
        layout_pages.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the record under the key "beacon"; getArguments() returns null when no arguments
        // were set, and that fails here.
        beacon = (ServerBeacons) getArguments().get("beacon");
        if (beacon != null) {
            try {
                // A failure while filling the fields is only logged, so the views keep their
                // layout defaults.
                initData(beacon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the SN, shop name, activity count and device ID from the server record. A non-empty
     * count string is passed through EntityDataUtil.changeStrToInt and printed back as that
     * integer, while a null or empty one shows "0 个活动".
     */
    private void initData(ServerBeacons beaconForData) throws Exception {
        try {
            String snValue = beaconForData.getDeviceSN();
            tv_sn_value.setText(snValue);

            String baseValue = beaconForData.getShopName();
            tv_base_value.setText(baseValue);

            String pagesValue = beaconForData.getActivityQua();
            if (pagesValue != null && !"".equals(pagesValue)) {
                int intPage = EntityDataUtil.changeStrToInt(pagesValue);
                pagesValue = String.valueOf(intPage);
            } else pagesValue = "0";
            tv_pages_value.setText(pagesValue + " 个活动");

            String snID = beaconForData.getDeviceID();
            tv_id_value.setText(snID);

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }


    @Override
    public void onResume()// 重新添加回调函数
    {
        try {
            // Registering here pairs with the unregister in onStop, so scan callbacks only reach a
            // visible fragment; the host is also told this is the current fragment.
            activity.registerBeaconChangerListener(this);
            activity.currentFragment = activity.beaconMsgFragmentV2;
            activity.tv_title.setText("设备详情");
            // Runs on every resume, including a return from the shop or activity screens, so the
            // count shown is replaced by the server's answer once it arrives.
            getActiveNum();///刷新微信活动数量
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The web call runs on a new thread and must never touch views directly. The first parsed row
     * is posted as code 2; no rows or any exception posts code 3, and both cases hide the loading
     * bar.
     */
    private void getActiveNum() {//-------------------从网络获取已经提交的活动数量
        activity.tv_load_tip.setText("更新设备信息...");
        activity.loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Queries the IBeanconDevice_List_Get key through the "getData" service for
                    // the current enterprise, with conditions built by setParams.
                    String resultInfo = NetLayer.get_EnterpriseService(
                            getWebDataMethods.addToList(EnumForWebKey.WebKeys.IBeanconDevice_List_Get.toString(),
                                    MakeConditions.getIbeaconActiveNum(20, 1, setParams()),
                                    Enterprise.getEnterprise().getEnterpriseID()
                            ), "getData"
                    );
                    // Parses table "table1" of the reply into ServerBeacons objects; only the
                    // first one is used.
                    List<Object> listObjs = Json2String.getGeneralItem(resultInfo, ServerBeacons.class.getName(), true, "table1", activity);
                    if (listObjs != null && listObjs.size() > 0) {
                        ServerBeacons serverBeacon = (ServerBeacons) listObjs.get(0);
                        handler.obtainMessage(2, serverBeacon).sendToTarget();
                    } else handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }

            // Builds three name/value conditions: enterprise ID, the device SN from the beacon
            // field, and OpTime set to "DESC". On an exception it logs it and returns the list
            // built so far.
            private List<ParamsForWebSoap> setParams() {
                List<ParamsForWebSoap> list = null;
                try {
                    list = new ArrayList<ParamsForWebSoap>();
                    ParamsForWebSoap params = null;

                    params = new ParamsForWebSoap();
                    params.setName("EnterpriseID");
                    String enterID = Enterprise.getEnterprise(activity).getEnterpriseID();
                    params.setValue(enterID);
                    list.add(params);

                    params = new ParamsForWebSoap();
                    params.setName("DeviceSN");
                    String strDevSN = beacon.getDeviceSN();
                    params.setValue(strDevSN);
                    list.add(params);

                    params = new ParamsForWebSoap();
                    params.setName("OpTime");
                    params.setValue("DESC");
                    list.add(params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

        }).start();

    }

    @Override
    public void onStop() {
        // Drops any open beacon connection before stopping scan updates, so a pending reset cannot
        // keep running against a hidden screen.
        if (beaconConnectionV4 != null)
            beaconConnectionV4.disconnect();
        activity.unregisterBeaconChangerListener(this);
        super.onStop();
    }


    /**
     * Stores the scan as arroundBeacon, shows the detail block and fills model, RSSI, battery
     * percentage, distance, transmit power, advertising interval, major and minor. The dark "已连接"
     * label is set on every matching scan without opening any connection.
     */
    private void updateView(Beacon beacon) throws Exception {//刷新每次扫描到的设备的信息
        try {
            this.arroundBeacon = beacon;
            linear_detail.setVisibility(View.VISIBLE);
            String model = BeaconDataUtil.getBeaconModel(beacon);
            tv_model_value.setText(model);
            String rssi = String.valueOf(beacon.getRssi());
            tv_rssi_value.setText(rssi);
            String battery = beacon.getBatteryLevel() + "%";
            tv_battery_value.setText(battery);
            String distance = BeaconDataUtil.getDistance(beacon);
            tv_distance_value.setText(distance);
            String power = BeaconDataUtil.getTransmitPowerValue(beacon);
            tv_power_value.setText(power);
            String advinterval = BeaconDataUtil.getAdvertisingInterval(beacon);
            tv_advInterval_value.setText(advinterval);
            String major = String.valueOf(beacon.getMajor());
            tv_major_value.setText(major);
            String minor = String.valueOf(beacon.getMinor());
            tv_minor_value.setText(minor);
            tv_connect_value.setTextColor(Color.parseColor("#242424"));
            tv_connect_value.setText("已连接");
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }


    @Override
    public void onBeaconChange(ArrayList<Beacon> beaconArray) {
        // A linear search that stops at the first beacon whose serial equals the stored DeviceSN;
        // beacons without a serial are skipped.
        for (Beacon beaconTemp : beaconArray) {
            if (beaconTemp.getSerialNumber() != null && beaconTemp.getSerialNumber().equals(beacon.getDeviceSN())) {
                try {
                    updateView(beaconTemp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    @Override
    public void onBeaconGone(Beacon beacon) {
        try {
            // Uses the same serial match as onBeaconChange; only the beacon this screen shows
            // hides its details.
            if (beacon.getSerialNumber() != null && beacon.getSerialNumber().equals(this.beacon.getDeviceSN())) {
                hideBeaconMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_base: //设置基站
                try {
                    // Both editing the shop and resetting check the same edit permission; without
                    // it only a toast appears.
                    boolean editAllowed = SystemValueUtil.isEditBeaconAllow(activity);
                    if (editAllowed) {
                        Intent intent = new Intent(activity, Home_more_Activity.class);
                        // The shop screen is opened with From=2 and the device SN; on success it
                        // returns the new shop under "BaseName".
                        intent.putExtra("From", 2); //iBeacon设置
                        intent.putExtra("strDevSN", beacon.getDeviceSN());
                        startActivityForResult(intent, REQUEST_BASE_CODE);
                    } else {
                        Toast.makeText(activity, "您没有修改设备信息的权限", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.layout_pages://设置活动
                if (beacon != null) {
                    // The activity screen gets an EquipmentEntity built from the server record and
                    // returns the new count under "ActiveNum".
                    EquipmentEntity item = getWeChatDev(beacon);
                    Intent intent = new Intent(activity, WeChatEquipmentsActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("From", "BeaconDetail");
                    mBundle.putSerializable("device", item);
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, REQUEST_ACTIVE_CODE);
                }
                break;

            case R.id.tv_beacon_reset://解绑设备
                try {
                    boolean editAllowed = SystemValueUtil.isEditBeaconAllow(activity);
                    if (editAllowed) {
                        // A reset needs the device in range, meaning the detail block is visible
                        // and a scan is stored; otherwise a toast asks the user to move closer.
                        if (linear_detail.getVisibility() == View.VISIBLE && arroundBeacon != null) {
                            // Dims the host background before the unbind popup is shown centred on
                            // the reset text.
                            activity.frame_bg.setVisibility(View.VISIBLE);
                            initUnBindPop(arroundBeacon);
                            if (unBindPop == null) {
                                initUnBindPop(arroundBeacon);
                                unBindPop.showAtLocation(tv_beacon_reset, Gravity.CENTER, 0, 0);
                            } else {
                                unBindPop.reFreshData(arroundBeacon);
                                unBindPop.showAtLocation(tv_beacon_reset, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            Toast.makeText(activity, "未能检测到该设备，请将设备靠近后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //没有修改的权限
                        Toast.makeText(activity, "您没有修改设备信息的权限", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Copies major, minor and UUID from the server record and puts the SN in the comment field. If
     * a getter throws, the partly filled entity is still returned.
     */
    private EquipmentEntity getWeChatDev(ServerBeacons beacon) {
        EquipmentEntity item = null;
        try {
            item = new EquipmentEntity();
            item.setMajor(beacon.getDeviceMajor());
            item.setMinor(beacon.getDeviceMinor());
            item.setComment(beacon.getDeviceSN());
            item.setUuid(beacon.getDeviceUUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Clearing arroundBeacon makes the reset click refuse until the next matching scan; the label
     * turns red as "未连接".
     */
    private void hideBeaconMsg() {
        arroundBeacon = null;
        tv_connect_value.setTextColor(Color.parseColor("#fb2939"));
        tv_connect_value.setText("未连接");
        linear_detail.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only on RESULT_OK, and then data is expected to be non-null; a missing
        // "ActiveNum" shows 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BASE_CODE://设置了基站信息
                    String strBaseName = data.getStringExtra("BaseName");
                    tv_base_value.setText(strBaseName);
                    break;

                case REQUEST_ACTIVE_CODE://响应活动信息
                    int intPageNum = data.getIntExtra("ActiveNum", 0);
                    tv_pages_value.setText(String.valueOf(intPageNum) + " 个活动");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

//-----------------------------------------------------------------------------------------------------------


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the fragment,
            // so these cases update views on that thread. Code 0 means the server record was
            // deleted, 1 is any reset failure, 2 carries a refreshed record, and 3 is a failed
            // refresh.
            switch (msg.what) {
                case 0://数据清理成功，开始初始化设备
                    try {
                        activity.loadingBar.setVisibility(View.VISIBLE);
                        activity.tv_load_tip.setText("正在初始化设备...");
                        // Builds a configuration with the Eddystone URL enabled, a fixed address
                        // and a null password, and writes it over the open connection. Code 0 is
                        // only sent after onConnectedSuccess, so the connection exists by then.
                        final BeaconConfiguration.Builder builder = new BeaconConfiguration.Builder();
                        builder.setEddystoneURLEnabled(true);
                        builder.setEddystoneURL("http://www.vendor.example");
                        builder.setPassword(null);
                        final BeaconConfiguration beaconConfiguration = builder.build();
                        if (writeCallBack == null)
                            writeCallBack = new WriteCallback();
                        beaconConnectionV4.writeBeaconConfiguration(beaconConfiguration, writeCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    activity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(activity, "设备重置失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;

                case 2://查询并更新活动接口
                    activity.loadingBar.setVisibility(View.GONE);
                    // A null or empty count shows "0", as in initData.
                    ServerBeacons dev = (ServerBeacons) msg.obj;
                    if (dev != null) {
                        String strPageNum = dev.getActivityQua();
                        if (strPageNum == null || "".equals(strPageNum))
                            strPageNum = "0";
                        tv_pages_value.setText(strPageNum + " 个活动");
                    }
                    break;

                case 3:
                    activity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(activity, "设备信息更新失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    // 删除绑定设备列表
    private void deleteBeaconDev(final Beacon beacon) {
        // Shows progress on the UI thread, then does the two network steps on a worker thread. The
        // server delete is attempted only after the bound pages were cleared.
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.tv_load_tip.setText("正在清理设备数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the clear-pages JSON for the connected beacon; bindPages returning
                    // false stops the chain with code 1.
                    String json = CardJsonUtil.getClearPagesJson(beacon);
                    if (wechatEquipment == null)
                        wechatEquipment = new WeiXinEquipment();

                    boolean rspSt = wechatEquipment.bindPages(json);
                    if (rspSt) { //清除绑定的微信活动成功
                        String serialNumber = beacon.getSerialNumber();
                        String result = NetLayer.get_EnterpriseService(
                                getWebDataMethods.addToSetDate
                                        (
                                                EnumForWebKey.WebKeys.IBeanconDevice_Delete.toString(),
                                                MakeConditions.setForSetData(initParams(serialNumber), null),
                                                Enterprise.getEnterprise().getEnterpriseID()
                                        ), "setData"
                        );
                        // Any other reply, like any exception, posts code 1, and then no
                        // configuration is written to the beacon.
                        if ("0".equals(result)) // 删除成功
                            handler.sendEmptyMessage(0);
                        else handler.sendEmptyMessage(1);
                    } else handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }

            // The delete request needs only one condition: the connected beacon's serial as
            // DeviceSN.
            private List<ParamsForWebSoap> initParams(String serialNumber) {
                List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
                ParamsForWebSoap params = null;
                params = new ParamsForWebSoap();
                params.setName("DeviceSN");
                params.setValue(serialNumber);
                list.add(params);
                return list;
            }

        }).start();

    }

    private void initUnBindPop(final Beacon arroundBeacon) {//弹出解绑对话框
        // A new popup is built for the given scan each time this runs, replacing the previous
        // listener.
        unBindPop = new UnbindBeaconDialogPop(activity, arroundBeacon);
        unBindPop.setUnBindListener(new UnbindBeaconDialogPop.SureUnBindBeaconCallBackListener() {
            @Override
            public void UnBindBeacon(Beacon beacon, String password) {
                try {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.tv_load_tip.setText("正在连接设备...");
                    // Connects to the beacon held in the field at the moment of confirmation,
                    // using the password typed in the popup; a synchronous failure posts code 1.
                    ConnectToBeacon(BeaconDetailMsgFragmentV2.this.arroundBeacon, password);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Creates the connection object only once, so later attempts reuse the one built for the first
     * beacon. The password is sent only when the beacon reports a password as enabled, otherwise
     * null; errors are rethrown so the caller can post code 1.
     */
    private void ConnectToBeacon(Beacon bindingBeacon, String defaultPassWord) throws Exception {
        try {
            if (beaconConnectionV4 == null)
                beaconConnectionV4 = new SensoroBeaconConnectionV4(activity, bindingBeacon);
            if (connectionCallBack == null)
                connectionCallBack = new BeaconConectionCallBack();
            if (bindingBeacon.isPasswordEnabled())
                beaconConnectionV4.connect(defaultPassWord, connectionCallBack);
            else beaconConnectionV4.connect(null, connectionCallBack);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }



    //------------------------------------------------------------------------------------------------------------------------------
    public class BeaconConectionCallBack implements SensoroBeaconConnectionV4.BeaconConnectionCallback {
        @Override
        public void onDisconnected() {
        	// Each callback switches to the UI thread with runOnUiThread before touching views.
        	activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.loadingBar.setVisibility(View.GONE);
				}
			});
        }

        @Override
        public void onConnectedSuccess(final Beacon bindingBeacon) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 删除数据  发送更新信息
                    deleteBeaconDev(bindingBeacon);
                }
            });
        }

        @Override
        public void onConnectedFailure(final int retryNumber) {
        	activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			    	activity.loadingBar.setVisibility(View.GONE);
			    	// The toast text is prefixed with the retry number reported by the connection.
			    	Toast.makeText(activity, retryNumber+ "设备连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		            // Disconnecting lets the next reset attempt connect again on the same
		            // connection object.
		            beaconConnectionV4.disconnect();
				}
			});
        }
    }


    /**
     * End of the reset chain: success closes the host screen, and failure leaves the user on this
     * screen with the loading bar hidden.
     */
    public class WriteCallback implements SensoroBeaconConnectionV4.WriteCallback{

		@Override
		public void onWriteSuccess() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(activity,"设备重置成功", Toast.LENGTH_SHORT).show();
						beaconConnectionV4.disconnect();
						// Sets the static flag on ServerBeaconsFragment before finishMD closes the
						// host, so the list screen reloads.
						ServerBeaconsFragment.needRefresh = true;//通知上级返回重写fragmentscan
						activity.finishMD();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public void onWriteFailure(final int errorCode) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					activity.loadingBar.setVisibility(View.GONE);
					// The toast text is prefixed with the error code reported by the write.
					Toast.makeText(activity, errorCode + "设备重置失败，请稍后重试", Toast.LENGTH_SHORT).show();
		            beaconConnectionV4.disconnect();
				}
			});
		}
    }

	

}
