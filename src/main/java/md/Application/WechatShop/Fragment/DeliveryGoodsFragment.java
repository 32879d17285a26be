/*
 * Shows and submits the shipment for one delivery sheet inside WeChatShopOrderActivity, whose
 * title, loading bar, fragment switching and finishMD this fragment drives. On creation it takes
 * SheetID from the arguments and fetches the order on a background thread. The result comes back
 * through the Handler, which fills the views and decides whether btn_send shows. Sender fields
 * open RemarkDetailActivity and are written back in onActivityResult. Sending runs buildSheetMsg,
 * a confirm dialog and sendOrderSheet, and a success leads to receipt printing or closing the
 * activity.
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
import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.pop.ReceiptsPrintPop;
import md.Application.Print.utils.PrintConstants;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.R;
import md.Application.WechatShop.Activity.WeChatShopOrderActivity;
import md.Application.WechatShop.Entity.OrderSheetStatus;
import md.Application.WechatShop.Entity.PosExOrderSheetToParams;
import md.Application.WechatShop.Entity.PosExSheetOrder;
import md.Dialog.MDDialog;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

/**
 * 发货
 **/
public class DeliveryGoodsFragment extends Fragment implements View.OnClickListener{

    /**
     * Host activity, set in onActivityCreated; every later method that touches it needs
     * onActivityCreated to have run first.
     */
    private WeChatShopOrderActivity mActivity;

    //订单号和订单商品
    private TextView tv_orderNo;
    private RelativeLayout layout_orderItems;
    //客户信息，姓名，电话和地址
    private TextView tv_customerName,tv_customerTel,tv_customerAddress;
    //配送人信息；
    private RelativeLayout layout_delivery,layout_deliveryTel,layout_deliveryAddress;
    private TextView tv_deliveryPerson,tv_deliveryTel,tv_deliveryAddress;
    //配送方式
    private TextView tv_deliveryType;

    private Button btn_send;

    /**
     * Request codes for RemarkDetailActivity; onActivityResult uses them to choose which sender
     * TextView gets the returned "Remark".
     */
    private final int REQUEST_DELIVERY_NAME_CODE = 1;
    private final int REQUEST_DELIVERY_TEL_CODE = 2;
    private final int REQUEST_DELIVERY_ADRESS_CODE = 3;
    /**
     * Request code for PrinterTestConnectActivity; its OK result re-enables the print popup's
     * buttons.
     */
    private int TEST_REQUESTCODE = 4;

    /**
     * Paging passed to the order query; only the first returned row is ever read.
     */
    private int pageIndex = 1,pageSize = 20;

    private MDDialog.Builder dialogBuilder;

    /**
     * Delivery sheet number from the fragment arguments, used for the query, for the items
     * fragment and for printing.
     */
    private String SheetID = "";//送货单号

    /**
     * Set by getSheetMsg so the next tap on the order items builds a new
     * DeliveryGoodsItemsFragment instead of reusing the cached one, then cleared.
     */
    private boolean isSheetChaged = false; //发货商品信息也要加载，所以给个标志，来判断是否重新加载数据
    /**
     * Order loaded by getSheetMsg; while it is null, taps on btn_send do nothing.
     */
    private PosExSheetOrder orderItem;
    private TextView tv_sheet_status;

    /**
     * Print popup, created on the first print and reused, so listeners are set again on each
     * print.
     */
    private ReceiptsPrintPop salePrintPop;

    /**
     * Inflating with a null root ignores the layout root's own layout params, which is what the
     * lint suppression covers.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_goods_fragment,null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by WeChatShopOrderActivity.
        mActivity = (WeChatShopOrderActivity)getActivity();
        // getArguments() must be non-null here; the fragment must be given a Bundle holding
        // "SheetID".
        SheetID = getArguments().getString("SheetID");
        mActivity.tv_title.setText("发货详情");
        // Loading starts here rather than in onCreateView because it needs mActivity for the
        // context, the loading bar and the enterprise lookup.
        getSheetMsg();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Only when this fragment is the visible one does it claim currentShowFragment, which
        // switchContent later uses as the fragment to hide.
        if (mActivity.deliveryFragment.isVisible()){
            mActivity.currentShowFragment = mActivity.deliveryFragment;
            mActivity.tv_title.setText("发货详情");
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the activity shows or hides fragments instead of replacing them, so the
        // title and current fragment are restored when this one reappears.
        if (!hidden){
            mActivity.currentShowFragment = mActivity.deliveryFragment;
            mActivity.tv_title.setText("发货详情");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        btn_send = view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        tv_orderNo = view.findViewById(R.id.tv_orderNo);
        layout_orderItems = view.findViewById(R.id.layout_orderItems);
        layout_orderItems.setOnClickListener(this);

        //客户信息TextView
        tv_customerName = view.findViewById(R.id.tv_customerName);
        tv_customerTel = view.findViewById(R.id.tv_customerTel);
        tv_customerAddress = view.findViewById(R.id.tv_customerAddress);


        layout_delivery = view.findViewById(R.id.layout_delivery);
        layout_delivery.setOnClickListener(this);
        tv_deliveryPerson = view.findViewById(R.id.tv_deliveryPerson);

        layout_deliveryTel = view.findViewById(R.id.layout_deliveryTel);
        layout_deliveryTel.setOnClickListener(this);
        tv_deliveryTel = view.findViewById(R.id.tv_deliveryTel);

        layout_deliveryAddress = view.findViewById(R.id.layout_deliveryAddress);
        layout_deliveryAddress.setOnClickListener(this);
        tv_deliveryAddress = view.findViewById(R.id.tv_deliveryAddress);

        tv_deliveryType = view.findViewById(R.id.tv_deliveryType);
        tv_sheet_status = view.findViewById(R.id.tv_sheet_status);

    }

    /**
     * 初始化视图数据
     * **/
    private void initViewData(PosExSheetOrder order)throws Exception{
        // Customer fields come from the order, while the sender fields are prefilled from the
        // logged-in user and can be edited later.
        try {
            User user = User.getUser(mActivity);

            tv_orderNo.setText(order.getSheetID());

            tv_customerName.setText(order.getConsigneeName());
            tv_customerTel.setText(order.getConsigneePhone());
            tv_customerAddress.setText(order.getConsigneeAddress());

            tv_deliveryPerson.setText(user.getUserName());
            tv_deliveryTel.setText(user.getUserCode());
            tv_deliveryAddress.setText(user.getBaseAddress());

            // The state and distribution type arrive as strings and are converted before they are
            // compared with the OrderSheetStatus constants.
            int state = EntityDataUtil.changeStrToInt(order.getAccState());
            int type = EntityDataUtil.changeStrToInt(order.getDistributionType());

            // For a self-pickup order only a toast is shown, and btn_send's visibility is left
            // untouched.
            if (type == OrderSheetStatus.DistributionType.TAKE_SELF){
                showTipMsg("自提订单不可执行发货操作");
            }else {
                // Orders already shipped or received hide the send button; every other state,
                // including WAIT_FOR_PAY, shows it.
                if (state == OrderSheetStatus.SheetStatus.WAIT_FOR_RECEIVE || state == OrderSheetStatus.SheetStatus.HAS_RECEIVED){
                    btn_send.setVisibility(View.GONE);
                }else {
                    btn_send.setVisibility(View.VISIBLE);
                }
            }

            showSheetStatus(state);
            showDeliveryType(type);

        }catch (Exception e){
            throw new Exception(e.getMessage());
        }

    }

    /**
     * 配送方式
     * **/
    private void showDeliveryType(int type){
        // Types other than the four listed leave the previous text in tv_deliveryType.
        if (type == OrderSheetStatus.DistributionType.MAIL){
            tv_deliveryType.setText("邮寄");
        }else if (type == OrderSheetStatus.DistributionType.TAKE_SELF){
            tv_deliveryType.setText("门店自提");
        }else if (type == OrderSheetStatus.DistributionType.NORMAL_DELIVERY){
            tv_deliveryType.setText("普通快送");
        }else if (type == OrderSheetStatus.DistributionType.QUICK_DELIVERY){
            tv_deliveryType.setText("闪送");
        }
    }

    /**
     * 送货单状态
     * **/
    private void showSheetStatus(int state){
        // States other than the four listed leave tv_sheet_status unchanged.
        if (state == OrderSheetStatus.SheetStatus.WAIT_FOR_PAY){
            tv_sheet_status.setText("（待付款）");
        }else if (state == OrderSheetStatus.SheetStatus.WAIT_FOR_SEND){
            tv_sheet_status.setText("（待发货）");
        }else if (state == OrderSheetStatus.SheetStatus.WAIT_FOR_RECEIVE){
            tv_sheet_status.setText("（待收货）");
        }else if (state == OrderSheetStatus.SheetStatus.HAS_RECEIVED){
            tv_sheet_status.setText("（已收货）");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_delivery:
                setIntent("配送人","请输入配送人名称",tv_deliveryPerson.getText().toString(),REQUEST_DELIVERY_NAME_CODE);
                break;
            case R.id.layout_deliveryAddress:
                setIntent("发货地址","请输入发货地址",tv_deliveryAddress.getText().toString(),REQUEST_DELIVERY_ADRESS_CODE);
                break;
            case R.id.layout_deliveryTel:
                setIntent("配送电话","请输入配送人电话",tv_deliveryTel.getText().toString(),REQUEST_DELIVERY_TEL_CODE);
                break;
            case R.id.layout_orderItems:
                // The items fragment is cached on the activity; it is rebuilt when none exists yet
                // or when the sheet was reloaded after the cached one was built.
                if (mActivity.deliveryItemsFragment == null || isSheetChaged){
                    isSheetChaged = false;
                    mActivity.deliveryItemsFragment = new DeliveryGoodsItemsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("SheetID",SheetID);
                    mActivity.deliveryItemsFragment.setArguments(bundle);
                }
                // Switches away from whatever fragment is current, which onResume and
                // onHiddenChanged set to this one.
                mActivity.switchContent(mActivity.currentShowFragment,mActivity.deliveryItemsFragment);
                break;
            case R.id.btn_send:
                // The Exception is thrown by buildSheetMsg; a null sheet means a sender field was
                // empty and a toast has already been shown.
                if (orderItem != null){
                    try {
                        PosExSheetOrder orderSheet = buildSheetMsg();
                        if (orderSheet != null){
                            showDialog(orderSheet);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * 提交发货单
     * **/
    private synchronized void sendOrderSheet(final PosExSheetOrder sheetMsg){
        // The loading bar is hidden again by Handler cases 3 and 4, which cover both outcomes and
        // any exception.
        mActivity.tv_load_tip.setText("正在提交发货单...");
        mActivity.loadingBar.setVisibility(View.VISIBLE);
        // synchronized covers only starting this thread; the network call runs outside the lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    PosExOrderSheetToParams sheetToParams = new PosExOrderSheetToParams(sheetMsg);
                    String parms = MakeConditions.setForSetData(sheetToParams.setSheetParams(), null);
                    // PosExSheet_Send_Add_V2 is the server key for adding a shipment, sent through
                    // the "setData" service call.
                    List<ParamsForWebSoap> params = getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.PosExSheet_Send_Add_V2.toString(), parms, Enterprise.getEnterprise().getEnterpriseID());
                    String result = NetLayer.get_Service_ReturnStr(params, "setData");
                    // Only the exact reply "0" counts as success; any other reply, null included,
                    // goes to case 4.
                    if ("0".equals(result)){
                        handler.sendEmptyMessage(3);
                    }else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(4);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 构建需要提交的发货单对象
     * **/
    private PosExSheetOrder buildSheetMsg()throws Exception{
        PosExSheetOrder sheetMsg;
        // flag becomes 0 at the first empty sender field and stops the remaining checks, so only
        // one toast appears. For example, with a name filled and the phone empty, the address is
        // never checked and null is returned.
        int flag = 1;
        try {
            sheetMsg = new PosExSheetOrder();
            sheetMsg.setSheetID(orderItem.getSheetID());
            sheetMsg.setConsigneeName(orderItem.getConsigneeName());
            sheetMsg.setConsigneePhone(orderItem.getConsigneePhone());
            sheetMsg.setConsigneeAddress(orderItem.getConsigneeAddress());
            sheetMsg.setPaymentMethod(orderItem.getPaymentMethod());
            sheetMsg.setLogisticsCode("");
            sheetMsg.setLogisticsName("");

            String sendUser = tv_deliveryPerson.getText().toString();
            // getText().toString() does not return null, so in practice only the empty check
            // decides here.
            if (sendUser == null || "".equals(sendUser)){
                flag = 0;
                showTipMsg("请填写配送人名称");
            }else {
                sheetMsg.setSenderName(sendUser);
            }

            String sendTel = tv_deliveryTel.getText().toString();
            if (flag == 1){
                if (sendTel == null || "".equals(sendTel)){
                    flag = 0;
                    showTipMsg("请填写配送人联系电话");
                }else {
                    sheetMsg.setSenderPhone(sendTel);
                }
            }

            String sendAddress = tv_deliveryAddress.getText().toString();
            if (flag == 1){
                if (sendAddress == null || "".equals(sendAddress)){
                    flag = 0;
                    showTipMsg("请填写发货地址");
                }else {
                    sheetMsg.setSendAddress(sendAddress);
                }
            }

        }catch (Exception e){
            throw new Exception(e.getMessage());
        }
        // A null return tells onClick to skip the confirm dialog.
        return flag == 0 ? null : sheetMsg;
    }

    /**
     * 提示信息显示
     * **/
    private void showTipMsg(String msg){
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Intent传参
     * **/
    private void setIntent(String title,String tips,String remark,int code){
        // RemarkDetailActivity is used as a single-line editor: it shows the title and hint,
        // starts from the current text, and returns the edited value as "Remark".
        Intent intent = new Intent(mActivity, RemarkDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Tips", tips);
        bundle.putString("Remark",remark);
        // "Others" marks an entry from outside the remark screens; the value is read by
        // RemarkDetailActivity.
        bundle.putString("From", "Others");//自定义从其它地方进入；
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled edits keep the old text. On RESULT_OK the returned Intent is assumed to carry
        // extras.
        if(resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            String remark = bundle.getString("Remark");
            if (requestCode == REQUEST_DELIVERY_NAME_CODE){//编辑配送人名称
                tv_deliveryPerson.setText(remark);
            }else if (requestCode == REQUEST_DELIVERY_TEL_CODE){//编辑配送人电话
                tv_deliveryTel.setText(remark);
            }else if (requestCode == REQUEST_DELIVERY_ADRESS_CODE){//编辑配送地址
                tv_deliveryAddress.setText(remark);
            }else if (requestCode == TEST_REQUESTCODE){

                // Returning from the printer test turns the popup's print and test buttons back
                // on.
                if (salePrintPop != null)
                    salePrintPop.togglePrintAndTestBtn(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 小票打印
     * **/
    private void printSheet()throws Exception{
        // When receipt printing is not enabled for "ExPosSheet", the activity closes right after a
        // successful send.
        if (PrintDataUtil.getInstance().isPrintSheet(mActivity, "ExPosSheet")){
            if (salePrintPop == null){
                salePrintPop = new ReceiptsPrintPop(mActivity);
            }
            salePrintPop.setPrintType("ExPosSheet");
            salePrintPop.setPrinterTestBtnClickListener(new ReceiptsPrintPop.OnPrinterTestBtnClickListener() {
                @Override
                public void OnPrinterTestBtnClick(PrinterSetEntity entity) {
                    intoPrintTest(entity);
                }
            });

            // A successful print or a cancel closes the activity; a print or network error only
            // shows a toast and keeps it open.
            salePrintPop.setPrintResultListener(new ReceiptsPrintPop.OnPrintResultListener() {
                @Override
                public void ReceiptsPrintResult(int result) {
                    sheetPrintResultHandle(result,"ExPosSheet");
                }

                @Override
                public void OnPrintCancel() {
                    mActivity.finishMD();
                }
            });
            // The receipt is fetched by SheetID, the sheet just submitted.
            salePrintPop.printSheet(SheetID);
            salePrintPop.showAtLocation(tv_sheet_status, Gravity.BOTTOM,0,0);
        }else {
            mActivity.finishMD();
        }
    }

    /**
     * 发货打印结果处理
     * **/
    private void sheetPrintResultHandle(int result,String printType){
        // Result codes other than the three handled are ignored.
        switch (result){
            case PrintConstants.ErrCode.PRINT_SUCCESS:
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
     * 测试小票打印
     * **/
    private void intoPrintTest(PrinterSetEntity item){
        Intent intent = new Intent(mActivity, PrinterTestConnectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Item", item);
        intent.putExtras(bundle);
        intent.putExtra("From", "PrinterTest");
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
        // PrinterTestConnectActivity instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent,TEST_REQUESTCODE);
    }

    /**
     * 获取发货信息
     * **/
    private void getSheetMsg(){
        // Marks the sheet as reloaded so the items fragment is rebuilt on the next tap.
        isSheetChaged = true;
        mActivity.tv_load_tip.setText("加载中...");
        mActivity.loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The query posts SheetID as its only condition, built by initParams, with
                    // pageIndex 1 and pageSize 20.
                    List<ParamsForWebSoap> params = getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_SheetItemsSellersByOrder_Get_V2.toString(), MakeConditions.getOrderSheetMsg(pageIndex, pageSize, initParams()), Enterprise.getEnterprise(mActivity).getEnterpriseID());
                    String result = NetLayer.get_Service_ReturnStr(params, "getData");

                    // The "table1" rows are parsed into PosExSheetOrder objects; a null list is
                    // treated as a network failure and an empty list as a missing order.
                    List<Object> dataList = Json2String.getGeneralItem(result, PosExSheetOrder.class.getName(),false,"table1",mActivity);
                    if (dataList != null && dataList.size() > 0){
                        PosExSheetOrder item = (PosExSheetOrder) dataList.get(0);
                        handler.obtainMessage(0, item).sendToTarget();
                    } else {
                        if (dataList == null){
                            handler.sendEmptyMessage(1);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }

            }

            // Runs on the worker thread and reads the SheetID field set in onActivityCreated.
            private List<ParamsForWebSoap> initParams(){
                List<ParamsForWebSoap> paramsList = new ArrayList<>();
                ParamsForWebSoap item = new ParamsForWebSoap();
                item.setName("SheetID");
                item.setValue(SheetID);
                paramsList.add(item);
                return paramsList;
            }
        }).start();
    }

    /**
     * The Handler binds to the looper of the thread that creates the fragment, so the worker
     * threads reach the views only through these messages.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 0 means the order loaded, 1 a null parse result, 2 an empty result or a query
            // exception, 3 the send succeeded, and 4 the send failed.
            switch (msg.what) {
                case 0:
                    try{
                        mActivity.loadingBar.setVisibility(View.GONE);
                        // Storing orderItem here is what lets btn_send go ahead with building a
                        // sheet.
                        orderItem = (PosExSheetOrder) msg.obj;
                        initViewData(orderItem);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mActivity, R.string.Net_Fail, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "该销售订单不存在", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    try{
                        mActivity.loadingBar.setVisibility(View.GONE);
                        showTipMsg("发货单提交成功");
                        // Printing or closing follows only a confirmed successful submit.
                        printSheet();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    mActivity.loadingBar.setVisibility(View.GONE);
                    showTipMsg("发货单提交失败，请稍后重试");
                    break;
            }

        }
    };


    /**
     * Cancel only dismisses the dialog; confirm submits the sheet captured when the dialog was
     * built.
     */
    private void showDialog(final PosExSheetOrder orderSheet){
        try{
            dialogBuilder = null; // its confirm sends this orderSheet, not the one of an earlier tap
            if (dialogBuilder == null){
                dialogBuilder = new MDDialog.Builder(mActivity);
                dialogBuilder.setTitle("订单发货");
                dialogBuilder.setContentMsg("是否确定提交该发货单？");
                dialogBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendOrderSheet(orderSheet);
                        dialog.dismiss();
                    }
                });

                // Because the builder was just set to null, the branch above always runs, so each
                // tap builds and shows a new dialog.
                dialogBuilder.create().show();
            }else {
                dialogBuilder.create().show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
