/*
 * Loads one order sheet from a web service by the SheetID passed in the fragment arguments, shows
 * its consignee, sender, status and delivery type, and lets the user confirm receipt.
 * onActivityCreated calls getSheetMsg, whose background thread parses the first row of "table1"
 * into a PosExSheetOrder and posts it to the handler, which fills the views. The confirm button
 * opens a dialog. Its positive button shows the host's loading bar and calls toLocation, and a
 * successful fix starts MyThread, which sends buildParams and reports back to the same handler.
 * SheetID, mLocationBean and the host activity's public fields are shared across these steps.
 */
package md.Application.WechatShop.Fragment;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.Application.R;
import md.Application.WechatShop.Activity.CancelAfterVerificationActivity;
import md.Application.WechatShop.Entity.OrderSheetStatus;
import md.Application.WechatShop.Entity.PosExSheetOrder;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;

/**
 * 核销单据详情：查看订单并进行收货确认
 */
public class CancelAfterVerifiSheetDetailFrg extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onActivityCreated; the handler, click and dialog code all use its
     * public fields, so they rely on it being set first.
     */
    private CancelAfterVerificationActivity mActivity;
    private Button btn_verify;

    private TextView tv_orderNo;

    private RelativeLayout layout_orderItems;

    private TextView tv_customerName;
    private TextView tv_customerTel;
    private TextView tv_customerAddress;

    private TextView tv_deliveryPerson;
    private TextView tv_deliveryTel;
    private TextView tv_deliveryAddress;
    private TextView tv_deliveryType;
    private TextView tv_sheet_status;

    /**
     * Fixed paging values passed to the order query; only the first returned row is used.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Starts as the argument value and is overwritten with the server's sheet ID once the order
     * loads; used for the items screen and for the receipt request.
     */
    private String SheetID = "";
    /**
     * Built lazily on the first confirm click and reused afterwards.
     */
    private MDDialog.Builder dialogBuilder;

    /**
     * Last successful location fix; read by buildParams on the worker thread.
     */
    private LocationBean mLocationBean;
    private MyThread myThread;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container; the lint suppression covers this.
        View contentView = inflater.inflate(R.layout.cancel_after_verify_sheet_detail, null);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mActivity = (CancelAfterVerificationActivity) getActivity();
        // Throws NullPointerException if the fragment was created without arguments; a missing key
        // gives a null SheetID.
        SheetID = getArguments().getString("SheetID");

        // The load runs here rather than in onCreateView because it needs mActivity.
        getSheetMsg();

        // Pre-built worker used by the first confirmation; onLocateSucceed replaces it once it has
        // been started.
        myThread = new MyThread();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Only claims the title and current-fragment slot when this fragment is actually on
        // screen, since the host may be showing another one.
        if (mActivity.sheetDetailFragment.isVisible()) {
            mActivity.currentShowFragment = mActivity.sheetDetailFragment;
            mActivity.tv_title.setText("单据详情");
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called on show/hide transitions, which onResume does not see, so both hooks apply the
        // same title update.
        if (!hidden) {
            mActivity.currentShowFragment = mActivity.sheetDetailFragment;
            mActivity.tv_title.setText("单据详情");
        }
    }

    /**
     * 初始化视图控件
     *
     * @param view ~
     */
    private void initView(View view) {
        btn_verify = view.findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);

        tv_orderNo = view.findViewById(R.id.tv_orderNo);

        layout_orderItems = view.findViewById(R.id.layout_orderItems);
        layout_orderItems.setOnClickListener(this);

        tv_customerName = view.findViewById(R.id.tv_customerName);
        tv_customerTel = view.findViewById(R.id.tv_customerTel);
        tv_customerAddress = view.findViewById(R.id.tv_customerAddress);

        tv_deliveryPerson = view.findViewById(R.id.tv_deliveryPerson);
        tv_deliveryTel = view.findViewById(R.id.tv_deliveryTel);
        tv_deliveryAddress = view.findViewById(R.id.tv_deliveryAddress);
        tv_deliveryType = view.findViewById(R.id.tv_deliveryType);
        tv_sheet_status = view.findViewById(R.id.tv_sheet_status);
    }

    /**
     * 初始化视图数据
     *
     * @throws Exception ~
     */
    private void initViewData(PosExSheetOrder order) throws Exception {
        try {
            tv_orderNo.setText(order.getSheetID());

            tv_customerName.setText(order.getConsigneeName());
            tv_customerTel.setText(order.getConsigneePhone());
            tv_customerAddress.setText(order.getConsigneeAddress());

            tv_deliveryPerson.setText(order.getSenderName());
            tv_deliveryTel.setText(order.getSenderPhone());
            tv_deliveryAddress.setText(order.getSendAddress());

            // The button is only made visible for a non-pickup order waiting to be received. A
            // self-pickup order leaves it at its layout visibility and only shows a toast.
            int accState = EntityDataUtil.changeStrToInt(order.getAccState());
            int deliveryType = EntityDataUtil.changeStrToInt(order.getDistributionType());
            // Example: MAIL delivery with WAIT_FOR_RECEIVE shows the button; MAIL with
            // HAS_RECEIVED hides it and shows the tip.
            if (deliveryType == OrderSheetStatus.DistributionType.TAKE_SELF) {
                showTipMsg("自提订单不可收货确认");
            } else {
                if (accState == OrderSheetStatus.SheetStatus.WAIT_FOR_RECEIVE) {
                    btn_verify.setVisibility(View.VISIBLE);
                } else {
                    btn_verify.setVisibility(View.GONE);
                    showTipMsg("未收货订单不可收货确认");
                }
            }

            showSheetStatus(accState);
            showDeliveryType(deliveryType);

        } catch (Exception e) {
            // Rethrows carrying only the message; the handler's case 0 catches and prints it.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 显示配送方式
     *
     * @param deliveryType ~
     */
    private void showDeliveryType(int deliveryType) {
        // A type matching none of the four constants leaves the label text unchanged.
        if (deliveryType == OrderSheetStatus.DistributionType.MAIL) {
            tv_deliveryType.setText("邮寄");
        } else if (deliveryType == OrderSheetStatus.DistributionType.TAKE_SELF) {
            tv_deliveryType.setText("门店自提");
        } else if (deliveryType == OrderSheetStatus.DistributionType.NORMAL_DELIVERY) {
            tv_deliveryType.setText("普通快送");
        } else if (deliveryType == OrderSheetStatus.DistributionType.QUICK_DELIVERY) {
            tv_deliveryType.setText("闪送");
        }
    }

    /**
     * 显示单据状态
     *
     * @param accState ~
     */
    private void showSheetStatus(int accState) {
        // States outside these four constants leave the status label unchanged.
        if (accState == OrderSheetStatus.SheetStatus.WAIT_FOR_PAY) {
            tv_sheet_status.setText("（待付款）");
        } else if (accState == OrderSheetStatus.SheetStatus.WAIT_FOR_SEND) {
            tv_sheet_status.setText("（待发货）");
        } else if (accState == OrderSheetStatus.SheetStatus.WAIT_FOR_RECEIVE) {
            tv_sheet_status.setText("（待收货）");
        } else if (accState == OrderSheetStatus.SheetStatus.HAS_RECEIVED) {
            tv_sheet_status.setText("（已收货）");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                try {
                    showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.layout_orderItems:
                // A fresh items fragment is built on every click and gets the current SheetID,
                // which is the server's ID after a successful load.
                mActivity.deliveryItemsFragment = new DeliveryGoodsItemsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SheetID", SheetID);
                mActivity.deliveryItemsFragment.setArguments(bundle);
                mActivity.switchContent(mActivity.currentShowFragment, mActivity.deliveryItemsFragment);
                break;
        }
    }

    /**
     * 显示提示信息
     *
     * @param message ~
     */
    private void showTipMsg(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取订单详情数据
     */
    private void getSheetMsg() {
        // Every handler branch for this request hides the bar again.
        mActivity.tv_load_tip.setText("加载中...");
        mActivity.loadingBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Object> list;
                String result;
                try {
                    // Runs the "getData" query on the worker thread, with the sheet condition
                    // built from initParams and the enterprise ID.
                    result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
                            EnumForWebKey.WebKeys.PosEx_SheetItemsSellersByOrder_Get_V2.toString(),
                            MakeConditions.getOrderSheetMsg(pageIndex, pageSize, initParams()),
                            Enterprise.getEnterprise(mActivity).getEnterpriseID()), "getData");

                    list = Json2String.getGeneralItem(result, PosExSheetOrder.class.getName(),
                            false, "table1", mActivity);

                    // Non-empty list posts code 0 with the first row; null posts code 1 (network
                    // failure); an empty list or any exception posts code 2 (not found).
                    if (list != null && list.size() > 0) {
                        PosExSheetOrder posExSheetOrder = (PosExSheetOrder) list.get(0);
                        handler.obtainMessage(0, posExSheetOrder).sendToTarget();
                    } else if (list == null) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            // The query condition carries a single SheetID parameter.
            private List<ParamsForWebSoap> initParams() {
                List<ParamsForWebSoap> list = new ArrayList<>();
                ParamsForWebSoap param = new ParamsForWebSoap();

                param.setName("SheetID");
                param.setValue(SheetID);
                list.add(param);
                return list;
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment,
     * and the view updates below run there. Codes 0–2 come from getSheetMsg and codes 3–4 from
     * MyThread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        mActivity.loadingBar.setVisibility(View.GONE);
                        PosExSheetOrder posExSheetOrder = (PosExSheetOrder) msg.obj;
                        // Replaces the argument ID so the items screen and the receipt request use
                        // the ID the server returned.
                        SheetID = posExSheetOrder.getSheetID();
                        initViewData(posExSheetOrder);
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
                    showTipMsg("未能找到该单据:" + SheetID);
                    // Leaves the detail screen by simulating the host's back button.
                    mActivity.imgBtn_back.performClick();
                    break;

                case 3:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    // After a successful receipt the host returns to the scan fragment before the
                    // toast.
                    mActivity.switchContent(mActivity.currentShowFragment, mActivity.sheetScanFragment);
                    showTipMsg("收货确认成功");
                    break;

                case 4:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    showTipMsg("收货确认失败，请稍后重试");
                    break;
            }
        }
    };

    /**
     * 定位当前位置
     *
     * @throws Exception ~
     */
    private void toLocation() throws Exception {
        try {
            // The loading bar shown by the dialog stays up until this listener fails or MyThread's
            // result reaches the handler.
            BaiduMapUtils.locateByBaiduMap(mActivity, new BaiduMapUtils.LocateListener() {
                @Override
                public void onLocating() {
                    // 定位中
                }

                @Override
                public void onLocateSucceed(LocationBean locationBean) {
                    // Stored before the thread starts so buildParams reads this fix.
                    mLocationBean = locationBean;
                    // 线程只能启动一次，再次确认时需新建
                    if (myThread == null || myThread.getState() != Thread.State.NEW) {
                        myThread = new MyThread();
                    }
                    myThread.start();
                }

                @Override
                public void onLocateFiled() {
                    // On failure no receipt request is sent; only the bar is hidden.
                    Toastor.showErrorMsg(mActivity, "获取地理位置信息异常");
                    mActivity.loadingBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            try {
                // Posts a "setData" receipt request built from buildParams, with no extra
                // condition argument.
                String result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(
                        EnumForWebKey.WebKeys.PosExSheet_Receive_Add.toString(),
                        MakeConditions.setForSetData(buildParams(), null),
                        Enterprise.getEnterprise().getEnterpriseID()), "setData");
                // Only the exact string "0" counts as success (code 3); any other reply, null
                // included, or an exception gives code 4.
                if ("0".equals(result)) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the four receipt parameters; longitude, latitude and location stay empty strings when
     * no fix was stored.
     */
    private List<ParamsForWebSoap> buildParams() {
        List<ParamsForWebSoap> params = new ArrayList<>();
        String longitude = "", latitude = "", location = "";
        if (mLocationBean != null) {
            longitude = String.valueOf(mLocationBean.getLongitude());
            latitude = String.valueOf(mLocationBean.getLatitude());

            // Each address part is normalised to an empty string so the concatenation below never
            // contains "null".
            String province = TextUtils.isEmpty(mLocationBean.getProvince()) ? "" : mLocationBean.getProvince();
            String city = TextUtils.isEmpty(mLocationBean.getCity()) ? "" : mLocationBean.getCity();
            String district = TextUtils.isEmpty(mLocationBean.getDistrict()) ? "" : mLocationBean.getDistrict();
            String street = TextUtils.isEmpty(mLocationBean.getStreet()) ? "" : mLocationBean.getStreet();
            String streetNum = TextUtils.isEmpty(mLocationBean.getStreetNum()) ? "" : mLocationBean.getStreetNum();

            if (!TextUtils.isEmpty(mLocationBean.getMainAddress())){
                location = mLocationBean.getMainAddress();
            }

            // The parts are prepended only when neither province nor city already appears in the
            // main address. Because contains("") is true, an empty province or city skips the
            // prefix. Example: main address "" with province "P", city "C" gives "PC" plus
            // district, street and number.
            if (!location.contains(province) && !location.contains(city)) {
                location = province + city + district + street + streetNum + location;
            }
        }
        // Order of parameters: SheetID, Longitude, Latitude, Location.
        ParamsForWebSoap param = new ParamsForWebSoap();
        param.setName("SheetID");
        param.setValue(SheetID);
        params.add(param);

        param = new ParamsForWebSoap();
        param.setName("Longitude");
        param.setValue(longitude);
        params.add(param);

        param = new ParamsForWebSoap();
        param.setName("Latitude");
        param.setValue(latitude);
        params.add(param);

        param = new ParamsForWebSoap();
        param.setName("Location");
        param.setValue(location);
        params.add(param);

        return params;
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        try {
            // The listeners are attached once; later clicks only call create() on the same
            // builder.
            if (dialogBuilder == null) {
                dialogBuilder = new MDDialog.Builder(mActivity);
                dialogBuilder.setTitle("收货确认");
                dialogBuilder.setContentMsg("是否确认收货？");
                dialogBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the loading-bar update and the location request to the UI thread;
                        // the dialog is dismissed right after posting.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mActivity.tv_load_tip.setText("收货确认中...");
                                    mActivity.loadingBar.setVisibility(View.VISIBLE);
                                    toLocation();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
            } else {

                dialogBuilder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
