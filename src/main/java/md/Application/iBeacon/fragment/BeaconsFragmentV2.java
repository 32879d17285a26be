/*
 * Lists nearby beacons and, on a tap, either activates an unbound beacon or opens an action menu
 * for a bound one. Activation runs as a chain of steps. The confirm dialog connects with the
 * enterprise ID as password. Then a WeChat device is registered and its review status polled, the
 * beacon info is uploaded to the enterprise service, and the new major/minor/UUID/Eddystone
 * URL/password is written to the beacon. Last, the WeChat device record is edited. Background
 * threads report each outcome to handler as a message number, and handler starts the next step.
 * The shared fields which, NewBindDev, devResult and currentBeacon carry state between steps, and
 * which (0 activate, 1 reset) picks the branch taken in the connection and write callbacks.
 */
package md.Application.iBeacon.fragment;

import Entity.ParamsForWebSoap;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.beacon.kit.SensoroBeaconConnectionV4;
import com.sensoro.beacon.kit.connection.BeaconConfiguration;

import java.util.List;

import md.Application.R;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.adapter.BeaconsAdapterV2;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import md.Application.iBeacon.entity.AddDevResult;
import md.Application.iBeacon.entity.BeaconEx;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.entity.NewBeaconMsgToParams;
import md.Application.iBeacon.pop.DeviceHandlerSelectPopV2;
import md.Application.iBeacon.pop.UnbindBeaconDialogPop;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;

/**
 * The fragment is its own row click listener, so every tap goes through onItemClick, which reads
 * the tapped row back from beaconsAdapter.
 */
public class BeaconsFragmentV2 extends Fragment implements AdapterView.OnItemClickListener{

    private ListView list_beacons;
    private BeaconsAdapterV2 beaconsAdapter;
    /**
     * Latest scan result pushed in by notifyFresh; it may arrive before onActivityCreated, which
     * then builds the adapter from it.
     */
    private List<BeaconEx> beacons;

    private IBeaconMainV2Activity activity;

    /**
     * Set on each tap and read later by background threads (editWeChatDeviceMsg, UpLoadBeaconMsg),
     * so a new tap during an activation changes what those threads send.
     */
    private BeaconEx currentBeacon;

    /**
     * Created on the first tap on a bound beacon and refreshed with new data on later taps instead
     * of being rebuilt.
     */
    private DeviceHandlerSelectPopV2 devHandlerPop = null;

    private UnbindBeaconDialogPop unBindPop;

    /**
     * At most one connection is held: ConnectToBeacon disconnects the old one before replacing it,
     * and onStop closes it.
     */
    private SensoroBeaconConnectionV4 beaconConnectionV4;

    /**
     * Built once in showDialog; its click listener reads currentBeacon at click time, so reuse
     * still targets the latest tapped beacon.
     */
    private MDDialog.Builder builder;
    /**区分设备激活/重置来自不同的事件响应*/
    private int which = 0;

    private BeaconConectionCallBack connectionCallBack;

    private WriteCallback writeCallBack;

    /**
     * WeChat device chosen for activation. While null, a successful connect registers a new
     * device. After a failed step it stays set, so the next connect skips registration and goes
     * straight to upload. It is cleared by messages 0 and 1.
     */
    private EquipmentEntity NewBindDev;

    /**
     * Result of the device registration; checkDevStatus polls its apply ID and so needs
     * addNewWeChatDev to have set it first.
     */
    private AddDevResult devResult;

    private Enterprise enterprise;

    /**
     * Created lazily by whichever background thread first needs it.
     */
    private WeiXinEquipment equipmentManager;

    /**
     * Message numbers drive the activation chain: 0/1 end it after the WeChat edit, 2 reports
     * failure, 3 re-polls review status, 4 uploads beacon info, and 5 writes the configuration to
     * the beacon.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Only case 0 sets needFresh; case 1 otherwise does the same UI work and
                    // cleanup.
                    activity.needFresh = true;
                    activity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(activity,"设备激活成功",Toast.LENGTH_SHORT).show();
                    // Clearing NewBindDev makes the next activation register a fresh WeChat device
                    // instead of reusing this one.
                    NewBindDev = null;
                    beaconConnectionV4.disconnect();

                    break;
                case 1:
                    activity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(activity,"设备激活成功",Toast.LENGTH_SHORT).show();
                    NewBindDev = null;
                    beaconConnectionV4.disconnect();
                    break;
                case 2:
                    activity.loadingBar.setVisibility(View.GONE);
                    // Failure keeps NewBindDev and the connection, so a retry can resume from the
                    // upload step.
                    Toast.makeText(activity,"设备激活失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Reached from a status of 1, two seconds after the previous check, giving a
                    // polling loop.
                    checkDevStatus();
                    break;
                case 4:
                    activity.tv_load_tip.setText("正在提交设备信息...");
                    UpLoadBeaconMsg();
                    break;
                case 5:
                    try {
                        activity.tv_load_tip.setText("设备激活中，请稍候...");

                        // Writes the identity obtained from WeChat onto the beacon; a null
                        // NewBindDev throws here and ends as message 2.
                        BeaconConfiguration.Builder builder = new BeaconConfiguration.Builder();

                        // Major and minor come from NewBindDev as strings and are converted
                        // through EntityDataUtil before being written.
                        int major = EntityDataUtil.changeStrToInt(NewBindDev.getMajor());
                        int minor = EntityDataUtil.changeStrToInt(NewBindDev.getMinor());

                        builder.setMajor(major);
                        builder.setMinor(minor);
                        builder.setProximityUUID(NewBindDev.getUuid());
                        builder.setEddystoneURLEnabled(true);

                        // The Eddystone URL carries the enterprise ID as its query. The password
                        // is set to that same ID, which is the value later connects pass through
                        // getPassword.
                        builder.setEddystoneURL(getEddyStoneUrl());
                        builder.setPassword(getPassword());

                        BeaconConfiguration beaconConfiguration = builder.build();
                        if (writeCallBack == null) {
                            writeCallBack = new WriteCallback();
                        }

                        beaconConnectionV4.writeBeaconConfiguration(beaconConfiguration, writeCallBack);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                    break;

            }
        }
    };


    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, which is what the InflateParams suppression covers.
        View view = inflater.inflate(R.layout.beacons_fragment,null);
        list_beacons = (ListView) view.findViewById(R.id.list_beacons);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host must be IBeaconMainV2Activity; any other host throws ClassCastException here.
        activity = (IBeaconMainV2Activity) getActivity();

        if (enterprise==null){
            enterprise = Enterprise.getEnterprise(activity);
        }

        // Restores the adapter when beacons were delivered before the view existed. An empty or
        // null list leaves the list unbound until notifyFresh.
        if (beacons!=null && beacons.size()>0){
            beaconsAdapter = new BeaconsAdapterV2(activity,beacons);
            list_beacons.setAdapter(beaconsAdapter);
            list_beacons.setOnItemClickListener(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Updates the shared activity header and loading tip, and registers this fragment as the
        // activity's current one.
        activity.tv_load_tip.setText("搜索周边设备...");
        activity.needFresh = true;
        activity.tv_title.setText("周边设备");
        activity.currentFragment = activity.beaconsFragmentV2;

        super.onResume();
    }

    @Override
    public void onStop() {
        // Closing the connection on stop fires onDisconnected, which hides the loading bar.
        if (beaconConnectionV4!=null){
            beaconConnectionV4.disconnect();
        }
        super.onStop();
    }

    /**
     * The first call creates and binds the adapter, and later calls only swap its list.
     * list_beacons must already be inflated, or the first call fails.
     */
    public void notifyFresh(List<BeaconEx> beacons){
        this.beacons = beacons;
        if (beaconsAdapter ==null){
            beaconsAdapter = new BeaconsAdapterV2(getActivity(),beacons);
            list_beacons.setAdapter(beaconsAdapter);
            list_beacons.setOnItemClickListener(this);
        }else{
            beaconsAdapter.setList(this.beacons);
            beaconsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Exceptions from the cast or the popup setup are swallowed, so a failed tap does
            // nothing visible.
            currentBeacon = (BeaconEx) beaconsAdapter.getItem(position);
            if (!currentBeacon.isBinded()){
                //未绑定到你的用户
                //开始绑定
                showDialog();
            }else{
                //已经绑定到你的用户
                //显示设备操作菜单
                activity.frame_bg.setVisibility(View.VISIBLE);
                // The entity is built from the live beacon fields rather than fetched from WeChat.
                EquipmentEntity entity = getWeChatDev();
                if (devHandlerPop==null){
                    initDevHandlerPop(entity);
                    devHandlerPop.showAtLocation(list_beacons, Gravity.BOTTOM,0,0);
                }else{
                    devHandlerPop.reFreshData(entity,currentBeacon.getBeacon());
                    devHandlerPop.showAtLocation(list_beacons, Gravity.BOTTOM,0,0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initDevHandlerPop(EquipmentEntity entity){
        devHandlerPop = new DeviceHandlerSelectPopV2(activity,entity,currentBeacon.getBeacon());
        // Unbinding is delegated to a second popup; its confirm callback starts the reset flow.
        devHandlerPop.setUnBindListener(new DeviceHandlerSelectPopV2.UnBindBeaconCallBackListener() {
            @Override
            public void UnBindBeacon(Beacon beacon) {
                if (unBindPop==null){
                    initUnBindPop(beacon);
                    unBindPop.showAtLocation(list_beacons, Gravity.CENTER,0,0);
                }else{
                    unBindPop.reFreshData(beacon);
                    unBindPop.showAtLocation(list_beacons, Gravity.CENTER,0,0);
                }
            }
        });
    }

    private void initUnBindPop(Beacon beacon){
        unBindPop = new UnbindBeaconDialogPop(activity,beacon);
        unBindPop.setUnBindListener(new UnbindBeaconDialogPop.SureUnBindBeaconCallBackListener() {
            @Override
            public void UnBindBeacon(Beacon beacon, String password) {
                try {
                    // which must be 1 before connecting, so the connection and write callbacks
                    // take the reset branch. The password is the one the user typed into the
                    // popup.
                    which = 1;
                    ConnectToBeacon(beacon,password);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    private void showDialog() {
        // Reset to 0 on every dialog show, so a later connect takes the activation branch.
        which = 0;
        if (builder == null) {
            builder = new MDDialog.Builder(activity);
            builder.setTitle("设备激活");
            builder.setContentMsg("是否确定激活设备？");

            builder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveBtnClickListener("激活",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                activity.loadingBar.setVisibility(View.VISIBLE);
                                activity.tv_load_tip.setText("正在连接设备...");

                                // Uses the enterprise ID, matching the password that activation
                                // writes, so an already-configured beacon still accepts the
                                // connection.
                                String password = getPassword();
                                ConnectToBeacon(currentBeacon.getBeacon(),password);
                            }catch (Exception e){
                                e.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }
                            // The dialog is dismissed even when connecting threw.
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        } else {
            builder.create().show();
        }
    }

    private void ConnectToBeacon(Beacon beacon,String password) throws Exception{
        try {

            // The previous connection is closed before a new one replaces it, so its callbacks
            // stop acting on this field.
            if (beaconConnectionV4 != null) {
                beaconConnectionV4.disconnect();
            }
            beaconConnectionV4 = new SensoroBeaconConnectionV4(activity,beacon);

            if (connectionCallBack == null) {
                connectionCallBack = new BeaconConectionCallBack();
            }

            // A password is sent only when the beacon reports one is enabled; otherwise null is
            // passed.
            if (beacon.isPasswordEnabled()) {
                beaconConnectionV4.connect(password, connectionCallBack);
            } else {
                beaconConnectionV4.connect(null, connectionCallBack);
            }

        } catch (Exception e) {
            // Rethrown with only the message, so callers see a plain Exception.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Write results from the beacon SDK; each one posts its UI work through runOnUiThread.
     */
    public class WriteCallback implements SensoroBeaconConnectionV4.WriteCallback {

        @Override
        public void onWriteFailure(final int errorCode) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The failure text depends on which, and the SDK error code is prefixed to it.
                    String str = "设备激活失败，请稍后重试";
                    if (which==1) {
                        str="设备重置失败，请稍后重试";
                    }
                    activity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(activity, errorCode+str, Toast.LENGTH_SHORT).show();
                    beaconConnectionV4.disconnect();
                }
            });
        }

        @Override
        public void onWriteSuccess() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A reset finishes here. An activation continues by saving the beacon
                        // identity to the WeChat device with NewBindDev's device ID.
                        if (which == 1) {
                            activity.loadingBar.setVisibility(View.GONE);
                            Toast.makeText(activity, "设备重置成功", Toast.LENGTH_SHORT).show();
                            beaconConnectionV4.disconnect();
                            return;
                        }
                        String strDevID = NewBindDev.getDevice_id();
                        editWeChatDeviceMsg(strDevID);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Connection results; on success, which decides between the activation chain and the reset
     * write.
     */
    public class BeaconConectionCallBack implements SensoroBeaconConnectionV4.BeaconConnectionCallback{
        @Override
        public void onConnectedFailure(final int errorCode) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(activity, errorCode+"设备连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    beaconConnectionV4.disconnect();
                }
            });
        }

        @Override
        public void onConnectedSuccess(Beacon beacon) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (which == 0) {
                        //如果当前设备，已经在微信设备中中，则进行下一步
                        if (NewBindDev==null){
                            activity.tv_load_tip.setText("正在创建微信设备...");
                            addNewWeChatDev();
                        }else{
                            UpLoadBeaconMsg();
                        }
                    } else if (which == 1) {
                        try {
                            // The reset configuration restores the base URL without the enterprise
                            // query and clears the password; major, minor and UUID are left
                            // untouched.
                            BeaconConfiguration.Builder builder = new BeaconConfiguration.Builder();
                            builder.setEddystoneURLEnabled(true);
                            builder.setEddystoneURL(IBeaconMainV2Activity.strWebUrl);
                            builder.setPassword(null);

                            BeaconConfiguration beaconConfiguration = builder.build();
                            if (writeCallBack == null) {
                                writeCallBack = new WriteCallback();
                            }

                            beaconConnectionV4.writeBeaconConfiguration(beaconConfiguration, writeCallBack);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onDisconnected() {

            // Also fires after this class's own disconnect calls, so the loading bar is hidden at
            // the end of every flow.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.loadingBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 编辑微信设备，将uuid/major/minor 保存到微信api
     */
    private void editWeChatDeviceMsg(final String strDevID){
        // Runs off the main thread and sends 0 when the edit reports success, or 1 on a false
        // result or an exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (equipmentManager==null){
                        equipmentManager = new WeiXinEquipment();
                    }
                    String json = CardJsonUtil.getEditWeChatDevJson(strDevID,currentBeacon.getBeacon());
                    boolean isOk = equipmentManager.EditeWeChatDev(json);
                    if (isOk){
                        handler.sendEmptyMessage(0);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**获取当前微信设备*/
    private EquipmentEntity getWeChatDev(){
        // If a beacon field is null, its toString throws and the entity is returned partly filled.
        EquipmentEntity entity = null;
        try {
            entity = new EquipmentEntity();
            entity.setMajor(currentBeacon.getBeacon().getMajor().toString());
            entity.setMinor(currentBeacon.getBeacon().getMinor().toString());
            entity.setComment(currentBeacon.getBeacon().getSerialNumber());
            entity.setUuid(currentBeacon.getBeacon().getProximityUUID());

        }catch (Exception e){
            e.printStackTrace();
        }

        return entity;
    }

    /*****************************************************************************
     *                       添加并获取微信设备
     ******************************************************************************/
    private synchronized void addNewWeChatDev(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (equipmentManager==null){
                        equipmentManager = new WeiXinEquipment();
                    }

                    // Registers one device; the review status then picks the message: 0 fails, 1
                    // re-polls after 2000 ms, and any other value fetches the device list for this
                    // apply ID.
                    String addJson = CardJsonUtil.getAddDevJson(1,"测试设备","");
                    devResult = equipmentManager.addDevice(addJson);

                    if (devResult!=null){
                        String strCheckJson = CardJsonUtil.getCheckDevJson(devResult.getApply_id());

                        int status = equipmentManager.CheckDevStatus(strCheckJson);

                        if (status == 0){
                            handler.sendEmptyMessage(2);
                        }else if (status == 1){
                            handler.sendEmptyMessageDelayed(3, 2000);
                        }else{
                            String json = CardJsonUtil.getDevicesJson(3,0,1,devResult.getApply_id());
                            List<EquipmentEntity> list = equipmentManager.getDevices(json);

                            if (list!=null && list.size()>0){
                                NewBindDev = new EquipmentEntity();
                                // The first device returned becomes NewBindDev, replacing the
                                // empty entity made just before.
                                NewBindDev = list.get(0);
                                handler.sendEmptyMessage(4);
                            }else{
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }catch (Exception e){
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**检测设备审核状态*/
    private void checkDevStatus(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (equipmentManager==null){
                        equipmentManager = new WeiXinEquipment();
                    }

                    // Uses the apply ID stored by addNewWeChatDev; the same status handling
                    // applies as there.
                    String strCheckJson = CardJsonUtil.getCheckDevJson(devResult.getApply_id());

                    int status = equipmentManager.CheckDevStatus(strCheckJson);

                    if (status == 0){
                        handler.sendEmptyMessage(2);
                    }else if (status == 1){
                        handler.sendEmptyMessageDelayed(3, 2000);
                    }else{
                        String json = CardJsonUtil.getDevicesJson(3,0,1,devResult.getApply_id());
                        List<EquipmentEntity> list = equipmentManager.getDevices(json);

                        if (list!=null && list.size()>0){
                            NewBindDev = new EquipmentEntity();
                            NewBindDev = list.get(0);
                            handler.sendEmptyMessage(4);
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An exception re-polls after two seconds instead of failing, and no retry
                    // limit exists, so persistent errors keep the loop running.
                    handler.sendEmptyMessageDelayed(3, 2000);
                }
            }
        }).start();
    }

    private String getEddyStoneUrl() throws Exception {

        try {
            // For example, strWebUrl "U" with enterprise ID "42" gives "U?42".
            return IBeaconMainV2Activity.strWebUrl + "?" + Enterprise.getEnterprise(activity).getEnterpriseID();

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Returns an empty string if the enterprise cannot be loaded, so the connect then uses that as
     * the password.
     */
    private String getPassword() {
        String pwd = "";
        try {
            if(enterprise==null){
                enterprise = Enterprise.getEnterprise(activity);
            }

            pwd = enterprise.getEnterpriseID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwd;
    }

    /**向信标服务器中上传设备信息*/
    private void UpLoadBeaconMsg(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parameters combine the tapped beacon, the activity and the WeChat device
                    // chosen in the registration step.
                    NewBeaconMsgToParams beaconMsg = new NewBeaconMsgToParams(currentBeacon,activity,NewBindDev);

                    List<ParamsForWebSoap> params = getWebDataMethods.addToSetDate(
                            EnumForWebKey.WebKeys.IBeanconDevice_Add.toString(),
                            MakeConditions.setForSetData(beaconMsg.setBeaconParams(),null),
                            Enterprise.getEnterprise().getEnterpriseID());

                    // A non-empty DeviceSN in the setData result counts as success and triggers
                    // the beacon write (5); anything else sends 2.
                    String result = NetLayer.get_EnterpriseService(params,"setData");
                    String strTag = "DeviceSN";
                    String strDevID = Json2String.getResultstrValue(result,strTag);

                    if (strDevID!=null && !"".equals(strDevID)){
                        handler.sendEmptyMessage(5);
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
}
