/*
 * Shows one self-pickup order sheet, named by the "SheetID" argument, lets the operator edit the
 * sender name, phone and address, and submits the pickup to a web service together with the device
 * location. onActivityCreated calls getSheetMsg, which fetches the sheet on a background thread
 * and posts the outcome to handler; handler case 0 fills the views through initViewData. Pressing
 * send validates the sender fields in buildSheetMsg, asks for confirmation in showDialog, then
 * toLocation locates the device and starts MyThread, which posts 3 on success or 4 on failure. On
 * success printSheet offers a receipt print before the host activity is finished. orderItem,
 * orderSheet, mLocationBean and myThread are shared between these steps, and results cross from
 * worker threads to the UI only through handler messages.
 */
package md.Application.WechatShop.Fragment;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.RemarkDetailActivity;
import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.pop.ReceiptsPrintPop;
import md.Application.Print.utils.PrintConstants;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.R;
import md.Application.WechatShop.Activity.OrderSheetControllActivity;
import md.Application.WechatShop.Entity.OrderSheetStatus;
import md.Application.WechatShop.Entity.PosExSheetOrder;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;

/**
 * Must be hosted by OrderSheetControllActivity: onActivityCreated casts the host, and most methods
 * read or write its public fields (tv_title, loadingBar, currentShowFragment,
 * deliveryItemsFragment, pickUpSelfSheetDetailFragment).
 */
public class SheetDetailFragment extends Fragment implements View.OnClickListener{
    private OrderSheetControllActivity mActivity;
    /**
     * The loaded sheet, set only by handler case 0; until it is set, the send button does nothing.
     */
    private PosExSheetOrder orderItem;
    private Button btn_send;
    /**
     * Built once with its listeners on the first send; later sends create a fresh dialog from the
     * same builder.
     */
    private MDDialog.Builder dialogBuilder;
    private ReceiptsPrintPop salePrintPop;

    private RelativeLayout layout_orderItems, layout_operator, layout_operatorTel, layout_operatorAddress;

    private TextView tv_orderNo, tv_baseName, tv_baseTel, tv_baseAddress, tv_operatorTel, tv_operatorAddress, tv_operatorPerson,tv_sheet_status, tv_deliveryType;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to decide which text
     * view receives the returned "Remark", and 4 marks a return from the printer test screen.
     */
    private final int REQUEST_DELIVERY_NAME_CODE = 1;
    private final int REQUEST_DELIVERY_TEL_CODE = 2;
    private final int REQUEST_DELIVERY_ADRESS_CODE = 3;
    private final int TEST_REQUESTCODE = 4;
    /**
     * Sender data validated by buildSheetMsg; buildParams reads it on MyThread, so it must be
     * non-null before the thread starts.
     */
    private PosExSheetOrder orderSheet;
    /**
     * Replaced in showDialog whenever it is not in the NEW state, because toLocation calls start
     * on it and a thread cannot be started twice.
     */
    private MyThread myThread;
    private LocationBean mLocationBean;
    /**
     * Paging values sent with the detail query; only the first returned row is used.
     */
    private int pageIndex = 1, pageSize = 20;
    private String SheetID = "";
    /**
     * Set on every load so the next tap on the items row builds a new items fragment for the
     * current SheetID instead of reusing the cached one.
     */
    private boolean isSheetChaged = false;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied; the
        // lint warning for this is suppressed on the method.
        View view = inflater.inflate(R.layout.sheet_detail_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is attached to any other activity type.
        mActivity = (OrderSheetControllActivity) getActivity();
        // Requires arguments to have been set before attach; without them getArguments returns
        // null and this line throws.
        SheetID = getArguments().getString("SheetID");
        mActivity.tv_title.setText("提货详情");
        // Starts the asynchronous load; the views stay empty until handler case 0 arrives.
        getSheetMsg();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Registers the activity's pickup detail fragment as the current one and restores the
        // title when it is visible, so the activity's later switchContent calls start from the
        // right fragment.
        if(this.mActivity.pickUpSelfSheetDetailFragment.isVisible()){
            mActivity.currentShowFragment = mActivity.pickUpSelfSheetDetailFragment;
            mActivity.tv_title.setText("提货详情");
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the fragment is shown or hidden by a transaction rather than resumed; on
        // show it re-registers as current for the same reason as onResume.
        if (!hidden) {
            mActivity.currentShowFragment = mActivity.pickUpSelfSheetDetailFragment;
            mActivity.tv_title.setText("提货详情");
        }
    }

    /**
     * Binds the views; the three operator rows and the items row open editors or the item list via
     * onClick.
     */
    private void initView(View view) {
        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        tv_orderNo = (TextView) view.findViewById(R.id.tv_orderNo);

        layout_orderItems = (RelativeLayout) view.findViewById(R.id.layout_orderItems);
        layout_orderItems.setOnClickListener(this);

        tv_baseName = (TextView) view.findViewById(R.id.tv_baseName);
        tv_baseTel = (TextView) view.findViewById(R.id.tv_baseTel);
        tv_baseAddress = (TextView) view.findViewById(R.id.tv_baseAddress);

        layout_operator = (RelativeLayout) view.findViewById(R.id.layout_operator);
        layout_operator.setOnClickListener(this);
        tv_operatorPerson = (TextView) view.findViewById(R.id.tv_operatorPerson);

        layout_operatorTel = (RelativeLayout) view.findViewById(R.id.layout_operatorTel);
        layout_operatorTel.setOnClickListener(this);
        tv_operatorTel = (TextView) view.findViewById(R.id.tv_operatorTel);

        layout_operatorAddress = (RelativeLayout) view.findViewById(R.id.layout_operatorAddress);
        layout_operatorAddress.setOnClickListener(this);
        tv_operatorAddress = (TextView) view.findViewById(R.id.tv_operatorAddress);

        tv_deliveryType = (TextView) view.findViewById(R.id.tv_deliveryType);
        tv_sheet_status = (TextView) view.findViewById(R.id.tv_sheet_status);
    }

    /**
     * Consignee fields come from the sheet, while the operator fields are prefilled from the
     * logged-in User, with the user code placed in the phone field; the user can then override
     * them through the remark editor.
     */
    private void initViewData(PosExSheetOrder orderItem) throws Exception{
        try {
            User user = User.getUser(mActivity);
            tv_orderNo.setText(orderItem.getSheetID());
            tv_baseName.setText(orderItem.getConsigneeName());
            tv_baseTel.setText(orderItem.getConsigneePhone());
            tv_baseAddress.setText(orderItem.getConsigneeAddress());

            tv_operatorPerson.setText(user.getUserName());
            tv_operatorTel.setText(user.getUserCode());
            tv_operatorAddress.setText(user.getBaseAddress());
            //订单状态
            int status = EntityDataUtil.changeStrToInt(orderItem.getAccState());
            //配送方式
            int deliveryType = EntityDataUtil.changeStrToInt(orderItem.getDistributionType());

            // The send button appears only for self-pickup sheets not yet received: TAKE_SELF with
            // WAIT_FOR_SEND shows it, TAKE_SELF with HAS_RECEIVED hides it, and MAIL hides it and
            // also shows a toast.
            if(deliveryType == OrderSheetStatus.DistributionType.TAKE_SELF){
                if(status == OrderSheetStatus.SheetStatus.HAS_RECEIVED){
                    btn_send.setVisibility(View.GONE);
                }else{
                    btn_send.setVisibility(View.VISIBLE);
                }
            }else {
                btn_send.setVisibility(View.GONE);
                showTipMsg("非自提订单不可自提");
            }

            showSheetStatus(status);
            showDeliveryType(deliveryType);
        }catch (Exception e){
            // Rewraps the failure as a plain Exception carrying only the message; handler case 0
            // catches and prints it.
            throw  new Exception(e.getMessage());
        }
    }

    /**
     * Values matching none of the four types leave the text view unchanged.
     */
    private void showDeliveryType(int deliveryType) {
        if(deliveryType == OrderSheetStatus.DistributionType.MAIL){
            tv_deliveryType.setText("邮寄");
        }else if(deliveryType == OrderSheetStatus.DistributionType.TAKE_SELF){
            tv_deliveryType.setText("门店自提");
        }else if(deliveryType == OrderSheetStatus.DistributionType.NORMAL_DELIVERY){
            tv_deliveryType.setText("普通快送");
        }else if(deliveryType == OrderSheetStatus.DistributionType.QUICK_DELIVERY){
            tv_deliveryType.setText("闪送");
        }
    }

    /**
     * Statuses other than the four listed leave the status text unchanged.
     */
    private void showSheetStatus(int status) {
        if(status == OrderSheetStatus.SheetStatus.WAIT_FOR_PAY){
            tv_sheet_status.setText("（待付款）");
        }else if(status == OrderSheetStatus.SheetStatus.WAIT_FOR_SEND){
            tv_sheet_status.setText("（待发货）");
        }else if(status == OrderSheetStatus.SheetStatus.WAIT_FOR_RECEIVE){
            tv_sheet_status.setText("（待收货）");
        }else if(status == OrderSheetStatus.SheetStatus.HAS_RECEIVED){
            tv_sheet_status.setText("（已收货）");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_operator:
                // The current text is passed as the initial "Remark", so the editor opens with the
                // existing value; the result is routed back by the request code.
                setIntent("操作人", "请输入操作人名称", tv_operatorPerson.getText().toString(), REQUEST_DELIVERY_NAME_CODE);
                break;
            case R.id.layout_operatorTel:
                setIntent("联系电话", "请输入联系人电话", tv_operatorTel.getText().toString(), REQUEST_DELIVERY_TEL_CODE);
                break;
            case R.id.layout_operatorAddress:
                setIntent("发货地址", "请输入发货地址", tv_operatorAddress.getText().toString(), REQUEST_DELIVERY_ADRESS_CODE);
                break;
            case R.id.layout_orderItems:
                // Reuses the cached items fragment unless none exists or the sheet was reloaded;
                // resetting the flag means later taps reuse the new instance.
                if(this.mActivity.deliveryItemsFragment == null || isSheetChaged){
                    isSheetChaged = false;
                    this.mActivity.deliveryItemsFragment = new DeliveryGoodsItemsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("SheetID", SheetID);
                    mActivity.deliveryItemsFragment.setArguments(bundle);
                }
                // Swaps from whatever the activity marks as current to the items list.
                mActivity.switchContent(mActivity.currentShowFragment, mActivity.deliveryItemsFragment);
                break;
            case R.id.btn_send:
                // Ignored until the sheet has loaded.
                if(orderItem != null){
                    try {
                        // buildSheetMsg returns null after toasting the first empty sender field,
                        // so the confirmation dialog appears only when all three are filled.
                        orderSheet = buildSheetMsg();
                        if(orderSheet != null){
                            showDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success the location is stored for buildParams and myThread is started, so showDialog
     * must have prepared a NEW thread first; on failure only the loading bar is hidden and nothing
     * is submitted.
     */
    private void toLocation() {
        BaiduMapUtils.locateByBaiduMap(mActivity, new BaiduMapUtils.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean bean) {
                mLocationBean = bean;
                myThread.start();
            }

            @Override
            public void onLocateFiled() {
                Toastor.showErrorMsg(mActivity, "获取地理位置信息异常");
                mActivity.loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLocating() {

            }
        });
    }

    /**
     * Runs on MyThread and produces seven parameters in a fixed order: SheetID, Longitude,
     * Latitude, Location, SenderName, SenderPhone, SendAddress. Without a location all three
     * location values stay empty strings.
     */
    private List<ParamsForWebSoap> buildParams() {
        List<ParamsForWebSoap> list = new ArrayList<>();

        String Longitude = "", Latitude = "", Location = "";
        if (null != mLocationBean){
            Longitude = String.valueOf(mLocationBean.getLongitude());
            Latitude = String.valueOf(mLocationBean.getLatitude());
            String province = TextUtils.isEmpty(mLocationBean.getProvince())
                    ? "" : mLocationBean.getProvince();
            String city = TextUtils.isEmpty(mLocationBean.getCity())
                    ? "" : mLocationBean.getCity();
            String district = TextUtils.isEmpty(mLocationBean.getDistrict())
                    ? "" : mLocationBean.getDistrict();
            String street = TextUtils.isEmpty(mLocationBean.getStreet())
                    ? "" : mLocationBean.getStreet();
            String streetNum = TextUtils.isEmpty(mLocationBean.getStreetNum())
                    ? "" : mLocationBean.getStreetNum();
            Location = TextUtils.isEmpty(mLocationBean.getMainAddress())
                    ? "" : mLocationBean.getMainAddress();
            // The pieces are prefixed only when the main address contains neither province nor
            // city; with province "A", city "B" and main address "X" the result is "AB" plus
            // district, street, number and "X". An empty province or city always counts as
            // contained, so no prefix is added.
            if (!Location.contains(province) && !Location.contains(city)){
                Location = province + city + district + street + streetNum + Location;
            }
        }

        ParamsForWebSoap param_SheetID = new ParamsForWebSoap();
        param_SheetID.setName("SheetID");
        param_SheetID.setValue(SheetID);
        list.add(param_SheetID);

        ParamsForWebSoap param_longitude = new ParamsForWebSoap();
        param_longitude.setName("Longitude");
        param_longitude.setValue(Longitude);
        list.add(param_longitude);

        ParamsForWebSoap param_latitude = new ParamsForWebSoap();
        param_latitude.setName("Latitude");
        param_latitude.setValue(Latitude);
        list.add(param_latitude);

        ParamsForWebSoap param_location = new ParamsForWebSoap();
        param_location.setName("Location");
        param_location.setValue(Location);
        list.add(param_location);

        ParamsForWebSoap param_senderName = new ParamsForWebSoap();
        param_senderName.setName("SenderName");
        // orderSheet is dereferenced here, so the send flow must have set it before the thread
        // runs.
        param_senderName.setValue(orderSheet.getSenderName());
        list.add(param_senderName);

        ParamsForWebSoap param_senderPhone = new ParamsForWebSoap();
        param_senderPhone.setName("SenderPhone");
        param_senderPhone.setValue(orderSheet.getSenderPhone());
        list.add(param_senderPhone);

        ParamsForWebSoap param_sendAddress = new ParamsForWebSoap();
        param_sendAddress.setName("SendAddress");
        param_sendAddress.setValue(orderSheet.getSendAddress());
        list.add(param_sendAddress);
        return list;
    }

    /**
     * The positive button shows the loading bar, makes sure a startable thread exists, and begins
     * locating; the submission itself runs only from the location callback.
     */
    private void showDialog() {
        try {
            if(dialogBuilder == null){
                dialogBuilder = new MDDialog.Builder(mActivity);
                dialogBuilder.setTitle("订单自提");
                dialogBuilder.setContentMsg("是否确定提交该提货单？");
                dialogBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.tv_load_tip.setText("提货单提交中...");
                                mActivity.loadingBar.setVisibility(View.VISIBLE);
                                // a thread can only be started once, so a retry needs a fresh one
                                if (null == myThread || myThread.getState() != Thread.State.NEW){
                                    myThread = new MyThread();
                                }
                                toLocation();
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            }else{
                dialogBuilder.create().show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks name, then phone, then address; the first empty field stops further checks, shows its
     * toast, and makes the method return null.
     */
    private PosExSheetOrder buildSheetMsg() throws Exception{
        PosExSheetOrder posExSheetOrder = null;
        boolean flag = true;
        try {
            posExSheetOrder = new PosExSheetOrder();

            String operatorName = tv_operatorPerson.getText().toString();
            if(operatorName != null && !"".equals(operatorName)){
                posExSheetOrder.setSenderName(operatorName);
            }else{
                flag = false;
                showTipMsg("请填写操作人名称");
            }

            String operatorTel = tv_operatorTel.getText().toString();
            if(flag){
                if(operatorTel != null && !"".equals(operatorTel)){
                    posExSheetOrder.setSenderPhone(operatorTel);
                }else{
                    flag = false;
                    showTipMsg("请填联系电话");
                }
            }

            String operatortAddress = tv_operatorAddress.getText().toString();
            if(flag){
                if(operatortAddress != null && !"".equals(operatortAddress)){
                    posExSheetOrder.setSendAddress(operatortAddress);
                }else{
                    flag = false;
                    showTipMsg("请填写发货地址");
                }
            }
        }catch (Exception e){
            throw new Exception(e.getMessage());
        }
        return flag ? posExSheetOrder : null;
    }
    private void showTipMsg(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Opens RemarkDetailActivity with Title, Tips, the current value as Remark, and From "Others";
     * the request code tells onActivityResult which field to update.
     */
    private void setIntent(String title, String tips, String remark, int requestCode) {
        Intent intent = new Intent(mActivity, RemarkDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Tips", tips);
        bundle.putString("Remark", remark);
        bundle.putString("From","Others");
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK the returned intent is expected to carry a "Remark" extra; any other
        // result code leaves the fields unchanged.
        if(resultCode == Activity.RESULT_OK){
           String remark = data.getExtras().getString("Remark");
            if(requestCode == REQUEST_DELIVERY_NAME_CODE){
                tv_operatorPerson.setText(remark);
            }else if(requestCode == REQUEST_DELIVERY_TEL_CODE){
                tv_operatorTel.setText(remark);
            }else if(requestCode == REQUEST_DELIVERY_ADRESS_CODE){
                tv_operatorAddress.setText(remark);
            }else if(requestCode == TEST_REQUESTCODE){
                // Returning from the printer test re-enables the print popup's buttons if the
                // popup exists.
                if(salePrintPop != null){
                    salePrintPop.togglePrintAndTestBtn(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Submits the pickup and reports back through handler: message 3 when the service returns "0",
     * and message 4 for any other reply or any exception.
     */
    private class MyThread extends Thread{

        @Override
        public void run() {
            try {
                //提交提货订单
                String result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.PosExSheet_Receive_Add.toString(),
                        MakeConditions.setForSetData(buildParams(), null),
                        Enterprise.getEnterprise().getEnterpriseID()),"setData");
                if("0".equals(result)){
                    handler.sendEmptyMessage(3);
                }else{
                    handler.sendEmptyMessage(4);
                }
            }catch (Exception e){
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            }
        }
    }

    /**
    * @Description 打印提货小票
    *
    */
    private void printSheet() throws Exception {
        // When printing is enabled for "ExPosSheet", the popup is reused or created, its listeners
        // are rewired, and it prints this sheet; otherwise the host activity finishes immediately.
        // Cancelling the popup also finishes the activity.
        if (PrintDataUtil.getInstance().isPrintSheet(mActivity, "ExPosSheet")) {
            if (null == salePrintPop) {
                salePrintPop = new ReceiptsPrintPop(mActivity);
            }
            salePrintPop.setPrintType("ExPosSheet");
            salePrintPop.setPrinterTestBtnClickListener(new ReceiptsPrintPop.OnPrinterTestBtnClickListener() {
                @Override
                public void OnPrinterTestBtnClick(PrinterSetEntity entity) {
                    intoPrintTest(entity);
                }
            });
            salePrintPop.setPrintResultListener(new ReceiptsPrintPop.OnPrintResultListener() {
                @Override
                public void ReceiptsPrintResult(int flag) {
                    sheetPrintResultHandle(flag, "ExPosSheet");
                }

                @Override
                public void OnPrintCancel() {
                    mActivity.finishMD();
                }
            });
            salePrintPop.printSheet(SheetID);
            // Shown anchored at the bottom of the window; tv_sheet_status only supplies a window
            // token.
            salePrintPop.showAtLocation(tv_sheet_status, Gravity.BOTTOM, 0, 0);
        }else{
            mActivity.finishMD();
        }
    }

    /**
     * Only a successful print finishes the activity; print or network errors show a toast and
     * leave the popup open for another try, and other codes are ignored.
     */
    private void sheetPrintResultHandle(int flag, String printType) {
        switch (flag) {
            case PrintConstants.ErrCode.PRINT_SUCCESS://打印正常
                mActivity.finishMD();
                break;
            case PrintConstants.ErrCode.PRINT_ERROR:
                Toast.makeText(mActivity, "打印异常", Toast.LENGTH_SHORT).show();
                break;
            case PrintConstants.ErrCode.Net_ERROR:
                Toast.makeText(mActivity, R.string.Net_Fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * @Description 跳转到打印测试页面
     */
    private void intoPrintTest(PrinterSetEntity item) {
        Intent intent = new Intent(mActivity, PrinterTestConnectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Item", item);
        intent.putExtras(bundle);
        intent.putExtra("From", "PrinterTest");
        // CLEAR_TOP removes any activities above an existing instance of the test screen instead
        // of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, TEST_REQUESTCODE);
    }

    /**
    * @Description 请求提货单详情数据
    * 
    */
    private void getSheetMsg(){
        // Message codes sent by the worker: 0 carries the first sheet row, 1 means the parse
        // returned null and shows a network failure, and 2 means no rows or an exception and
        // leaves the screen.
        isSheetChaged = true;
        mActivity.tv_load_tip.setText("加载中...");
        mActivity.loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ParamsForWebSoap> postMsg = getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_SheetItemsSellersByOrder_Get_V2.toString(),
                            MakeConditions.getOrderSheetMsg(pageIndex,pageSize, initParams()),
                            Enterprise.getEnterprise(mActivity).getEnterpriseID());
                    String data = NetLayer.get_Service_ReturnStr(postMsg, "getData");
                    List<Object> orderItems = Json2String.getGeneralItem(data,
                            PosExSheetOrder.class.getName(), false, "table1", mActivity);

                    // A null list and an empty list are reported differently: null becomes 1,
                    // empty becomes 2.
                    if (orderItems != null && orderItems.size() > 0) {
                        PosExSheetOrder orderItem = (PosExSheetOrder) orderItems.get(0);
                        handler.obtainMessage(0, orderItem).sendToTarget();
                    } else {
                        if(orderItems == null){
                            handler.sendEmptyMessage(1);
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            private List<ParamsForWebSoap> initParams() {
                List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();

                ParamsForWebSoap param_sheetID = new ParamsForWebSoap();
                param_sheetID.setName("SheetID");
                param_sheetID.setValue(SheetID);
                list.add(param_sheetID);
                return list;
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the fragment is built on the main thread, so
     * it binds to the main Looper and every case runs on the UI thread, where view updates are
     * allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        mActivity.loadingBar.setVisibility(View.GONE);
                        orderItem = (PosExSheetOrder) msg.obj;
                        initViewData(orderItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mActivity, R.string.Net_Fail, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    Toastor.showShort(mActivity, "未能找到该单据:" + SheetID);
                    // Leaves the screen through the activity's own back button handling.
                    mActivity.imgBtn_back.performClick();
                    break;
                case 3:
                    try{
                        mActivity.loadingBar.setVisibility(View.GONE);
                        showTipMsg("订单自提成功");
                        // Submission succeeded; printing or finishing the activity follows from
                        // printSheet.
                        printSheet();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    showTipMsg("订单自提失败，请稍后重试");
                    break;
            }
        }
    };
}
