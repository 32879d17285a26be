/*
 * Shows one member's details, fetched by member ID, and lets the user call or text the member,
 * open the purchase or score records, edit the member and unbind their WeChat account. The ID
 * comes from the intent extras in onCreate and may be replaced in onStart by the VipID in a
 * clicked push notification's custom content. While the vip field is still null, onResume loads
 * the member on a worker thread. The worker stores the result in vip and posts a code to handler,
 * which closes the loading dialog and, on success, fills the views through initData. Editing ends
 * in a reload and unbinding ends in a replaced vip, and both re-render through that same handler
 * path.
 */
package md.Application.Vip.Activity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Dialog.tipsdialog.TipsDialog;
import md.FormActivity.MDPushBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;
import utils.Vip;

/**
 * 会员信息展示页
 * <p>
 */

public class VipInformationActivity extends MDPushBaseActivity implements View.OnClickListener {

    private ImageButton imBack;            // "返回"按钮;
    private TextView tvEdit;               // "编辑按钮"
    private ImageView phoneCall;           // "打电话的图标"
    private ImageView imMessage;           // "发短信"
    private TextView tvID;                 // "会员卡ID"
    private TextView tvWeChat;              //会员微信昵称
    private TextView tvName;               // "编号"
    private TextView tvPhone;              // "手机号"
    private TextView tvType;               // "会员类型"
    private TextView tvSex;                // "性别"
    private TextView tvAccount;            // "储值账户"
    private TextView tvScore;              // "积分"
    private TextView tvBirthday;           // "生日"
    private TextView tvArea;               // "地址"
    private TextView tvUseTime;            // "有效期"
    private TextView tvShop;               // "开卡门店"
    private TextView tvOpUser;             // "开卡人员"
    private TextView tvLast;               // "最近一次购物时间"
    private TextView tvFirst;              // "第一次购物时间"
    private ImageLoader imageLoader;       // "图片加载"
    private TextView tvWeCharArea;         // "微信地址"
    private ImageView imPhoto;             // "图像"
    private Button btnWeChat;              // "绑定微信"
    private RelativeLayout rlBuyBill;      // "购买单据"
    private RelativeLayout rlGoodBill;     // "积分单据"
    private Dialog myDialog;              //提交数据的dialog
    /**
     * Request code that lets onActivityResult recognise the result coming back from the edit
     * screen.
     */
    private int REQUESTCODE_EDIT = 0;
    /**
     * Null until the first successful load, and onResume uses that to decide whether to fetch; the
     * detail and edit screens receive this object as a parcelable.
     */
    private Vip vip;                      //会员对象信息
    /**
     * Set from the extras in onCreate and possibly overwritten by a push payload in onStart,
     * before onResume uses it as the query key.
     */
    private String strVipID = "";          //根据会员ID去服务器进行数据刷新
    private TextView tv_vipSource;         //微信会员来源
    private RelativeLayout layout_vip_follow;
    private TextView tv_vip_follow;
    /**
     * 设置handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    try {
                        // initData rethrows any rendering error, so a failure while filling the
                        // views ends here as a toast instead of a crash.
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toastor.showShort(mContext, "初始化会员信息失败");
                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    Toastor.showShort(mContext, "刷新失败，请稍后再试");
                    break;
                case 2:
                    dismissLoadingDialog();
                    Toastor.showShort(mContext, R.string.Net_Fail);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        XGPushClickedResult clickedResult = XGPushManager.onActivityStarted(this);
        //判断是否来自信鸽的推送
        if (clickedResult != null) {
            try {
                // 获取自定义key-value
                String customContent = clickedResult.getCustomContent();
                // onStart runs after onCreate, so a VipID from a clicked push notification
                // overrides the one from the extras, and the onResume that follows fetches that
                // member.
                strVipID = new JSONObject(customContent).getString("VipID");
            } catch (JSONException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_information);
        mContext = this;

        Bundle b = this.getIntent().getExtras();
        // The launching intent's VipID extra is the fetch key unless a push payload replaces it in
        // onStart.
        strVipID = b.getString("VipID");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume without a loaded member fetches, so returning from the call, purchase or
        // score screens keeps the shown data; after an edit, onActivityResult does the reload.
        if (vip == null) {
            getWebData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed edit (RESULT_OK) reloads from the server; a cancelled edit leaves the
        // shown data as it was.
        if (requestCode == REQUESTCODE_EDIT && resultCode == RESULT_OK)
            getWebData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_phoneCall:
                callPhone(true);
                break;

            case R.id.imageView_message:
                callPhone(false);
                break;

            case R.id.layout_buyBill_VipInfo:    //显示购买单据界面
                Intent it_buy = new Intent(VipInformationActivity.this, VipConsumption_Activity.class);
                Bundle b1 = new Bundle();
                // Each detail screen gets the current vip under the key "Vip", that is, the object
                // from the last fetch or unbind.
                b1.putParcelable("Vip", vip);
                it_buy.putExtras(b1);
                startActivity(it_buy);
                break;

            case R.id.layout_detail_order:
                Intent it_detail = new Intent(VipInformationActivity.this, VipScoreDetail_Activity.class);
                Bundle b2 = new Bundle();
                b2.putParcelable("Vip", vip);
                it_detail.putExtras(b2);
                startActivity(it_detail);
                break;

            case R.id.im_edit_VipInfo:     //跳转到"VipUpdateActivity"
                Intent it = new Intent(VipInformationActivity.this, VipUpdateActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("Vip", vip);
                it.putExtras(b);
                // Started for a result so that the REQUESTCODE_EDIT check in onActivityResult can
                // reload the member afterwards.
                startActivityForResult(it, REQUESTCODE_EDIT);
                break;

            case R.id.im_back_VipIN:
                //返回上一主页
                finishMD();
                break;

        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //返回
        imBack = (ImageButton) findViewById(R.id.im_back_VipIN);
        //加载图片
        imageLoader = new ImageLoader(getApplicationContext());
        //编辑
        tvEdit = (TextView) findViewById(R.id.im_edit_VipInfo);
        //会员微信昵称
        tvWeChat = (TextView) findViewById(R.id.text_weChat_VipInfo);
        //会员ID
        tvID = (TextView) findViewById(R.id.text_vipCode_VipInfo);
        //会员类型
        tvType = (TextView) findViewById(R.id.text_vipType_VipInfo);
        // "性别"
        tvSex = (TextView) findViewById(R.id.text_sex_VipInfo);
        // "手机号"
        tvPhone = (TextView) findViewById(R.id.text_vipphone);
        // "编号"
        tvName = (TextView) findViewById(R.id.text_vipName_VipInfo);
        // "生日"
        tvBirthday = (TextView) findViewById(R.id.text_vipBirthday);
        // "地址"
        tvArea = (TextView) findViewById(R.id.text_vipaddress);
        // "储值账户"
        tvAccount = (TextView) findViewById(R.id.text_Account_vipInfo);
        // "积分"
        tvScore = (TextView) findViewById(R.id.text_Score_vipInfo);
        // "开卡门店"
        tvShop = (TextView) findViewById(R.id.text_vipShop_VipInfo);
        // "开卡人员"
        tvOpUser = (TextView) findViewById(R.id.text_vipUser_VipInfo);
        // "有效期"
        tvUseTime = (TextView) findViewById(R.id.text_useTime_VipInfo);
        // "最近购买时间"
        tvLast = (TextView) findViewById(R.id.text_lastTime_VipInfo);
        // "第一次购买时间"
        tvFirst = (TextView) findViewById(R.id.text_firstTime_VipInfo);
        // "微信地址"
        tvWeCharArea = (TextView) findViewById(R.id.text_wechatAddress);
        // "微信绑定按钮"
        btnWeChat = (Button) findViewById(R.id.btn_weChat_VipInfo);
        // "图片"
        imPhoto = (ImageView) findViewById(R.id.image_commodition);

        // "购买单据"
        rlBuyBill = (RelativeLayout) findViewById(R.id.layout_buyBill_VipInfo);
        // "积分单据"
        rlGoodBill = (RelativeLayout) findViewById(R.id.layout_detail_order);
        // The phone and message icons both go to callPhone, which reads the number from tvPhone,
        // so they do something only once initData has filled that field.
        phoneCall = (ImageView) findViewById(R.id.imageView_phoneCall);
        imMessage = (ImageView) findViewById(R.id.imageView_message);
        tv_vipSource = (TextView) findViewById(R.id.tv_vipSource);

        layout_vip_follow = (RelativeLayout) findViewById(R.id.layout_vip_follow);
        tv_vip_follow = (TextView) findViewById(R.id.tv_vip_follow);

        rlBuyBill.setOnClickListener(this);
        rlGoodBill.setOnClickListener(this);
        imBack.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        phoneCall.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        imMessage.setOnClickListener(this);
        layout_vip_follow.setOnClickListener(this);
    }

    /**
     * 初始化默认数据
     */
    private void initData() throws Exception {

        try {
            User user = User.getUser(mContext);
            //已绑定微信的会员才显示微信按钮
            if (vip != null && vip.isBindWeChat()) {
                btnWeChat.setVisibility(View.VISIBLE);
                //查看权限属性
                if (user != null && user.isAdmin() || vip.isVipUser()){
                    btnWeChat.setClickable(true);
                    btnWeChat.setText(R.string.vip_unbind);
                    btnWeChat.setOnClickListener(view -> showUnBindTip(vip));
                }

            } else {
                // For unbound members the button is hidden with INVISIBLE, which keeps its space
                // in the layout.
                btnWeChat.setClickable(false); //设置不可被点击
                btnWeChat.setVisibility(View.INVISIBLE);

            }
            tv_vip_follow.setText(vip.getUserName());
            //会员微信昵称
            tvWeChat.setText(vip.getVipName());
            //会员ID
            tvID.setText(vip.getVipID());
            //会员编号
            tvName.setText(vip.getCode());      // "会员编号"
            //会员手机号
            tvPhone.setText(vip.getHandPhone());//设置"手机号"
            //会员性别
            tvSex.setText(vip.getSex());        //设置"性别"
            //会员金额
            tvAccount.setText(FormatMoney.formateAmoBySysValue(vip.getTotalAmo(), mContext));
            //会员积分数
            tvScore.setText(FormatMoney.setPrice(vip.getScore()));     //设置"积分"
            //会员生日
            String Strbirthday = vip.getBirthday().replace(" 00:00:00", "");
            tvBirthday.setText(Strbirthday);    //设置"生日"
            //会员地址
            tvArea.setText(vip.getDeliveryAddress());    //设置"地址"
            //会员类型
            tvType.setText(vip.getVipTypeName());        //设置"会员类型"
            //开卡门店
            tvShop.setText(vip.getShopName());      //设置"开卡门店"
            //开卡人员
            tvOpUser.setText(vip.getOpUserName());   //设置"开卡人员"

            // Server dates carry a time part, and removing the exact suffix " 00:00:00" leaves
            // only the date: "yyyy-MM-dd 00:00:00" becomes "yyyy-MM-dd", while any other time
            // stays in the text. The birthday above is trimmed the same way.
            String cardStartDate = vip.getCardStartDate().replace(" 00:00:00", "");
            String cardEndDate = vip.getCardEndDate().replace(" 00:00:00", "");
            //使用日期
            tvUseTime.setText(cardStartDate + " 至 " + cardEndDate);      //设置"使用日期"

            // "最后一次购物时间"
            tvLast.setText(vip.getLastBuyDate());
            //"第一次购物时间"
            tvFirst.setText(vip.getFirstBuyDate());

            //微信地址
            tvWeCharArea.setText(vip.getCountry() + vip.getProvince() + vip.getCity());
            //微信图片
            imageLoader.DisplayImage(vip.getPicturePath(), this, imPhoto);
            //微信来源
            tv_vipSource.setText(vip.getVipSource());
        } catch (Exception ex) {
            // Rethrown with only the message; the handler catches it and shows a toast.
            throw new Exception(ex.getMessage());
        }
    }

    //跳转到相应的界面
    private void callPhone(boolean IsCall) {
        //手机号
        String Phone = tvPhone.getText().toString();
        Uri uri = null;
        // The number is read back from the displayed text, so an empty field makes both actions do
        // nothing.
        if (Phone == null || Phone.equals(""))
            return;
        Intent intent = new Intent();
        if (IsCall) {
            // ACTION_CALL places the call directly instead of opening the dialer, which needs the
            // CALL_PHONE permission on Android; the smsto: scheme opens a messaging app addressed
            // to the number.
            intent.setAction(Intent.ACTION_CALL);
            uri = Uri.parse("tel:" + Phone);
        } else {
            intent.setAction(Intent.ACTION_SENDTO);
            uri = Uri.parse("smsto:" + Phone);
        }
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 显示提交数据dialog
     */
    private void showLoadingDialog() {
        // One dialog is created lazily and reused by every load and unbind; it is indeterminate
        // and not cancelable, so only dismissLoadingDialog closes it.
        if (myDialog == null) {
            myDialog = ProgressDialog.show(this, "", "正在提交……", true,
                    false);
        } else if (!myDialog.isShowing())
            myDialog.show();
    }

    /**
     * 隐藏提交数据dialog
     */
    private void dismissLoadingDialog() {
        // The guard makes extra calls do nothing once the dialog is already gone, since several
        // result paths dismiss it.
        if (myDialog != null && myDialog.isShowing())
            myDialog.dismiss();
    }


    /**
     * 从服务器上进行数据刷新操作
     */
    synchronized private void getWebData() {
        // The dialog is shown on the calling UI thread before the request starts, and every
        // handler code closes it whatever the outcome.
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // NetLayer returns the response string directly here, so the call runs on its own
                // thread, and results reach the views only through handler.
                try {
                    //对象转化为字符串
                    String RetVipByID = NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToList(
                                    EnumForWebKey.WebKeys.Vip_List_Get.toString(),
                                    MakeConditions.getSingleVipByUnitID(strVipID),
                                    Enterprise.getEnterprise().getEnterpriseID()),
                            "getData");
                    //对字符串进行解析
                    List<Vip> list = Json2String.getVipList(RetVipByID);

                    //最后的返回值
                    if (list == null) {
                        // A null list is reported like a network failure (code 2); an empty list
                        // means no member matched the ID (code 1).
                        handler.sendEmptyMessage(2);
                    } else if (list.size() > 0) {
                        // vip is assigned on the worker thread before message 0 is sent, so
                        // initData reads the new object when the message is handled.
                        vip = list.get(0);
                        handler.sendEmptyMessage(0);
                    } else
                        handler.sendEmptyMessage(1);
                } catch (Exception ex) {
                    handler.sendEmptyMessage(2);
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解绑公众号
     */
    private void showUnBindTip(final Vip vip) {
        // Nothing is sent until the user confirms; the positive button starts the unbind request
        // and then closes the tip.
        TipsDialog tipDialog = new TipsDialog.Builder(mContext)
                .setTips(R.string.vip_unbind_tip)
                .setNegativeButton((dialog) -> dialog.dismiss())
                .setPositiveButton(dialog -> {
                    unBindVip(vip);
                    dialog.dismiss();
                })
                .create();
        tipDialog.show();
    }

    private void unBindVip(final Vip vip) {

        showLoadingDialog();
        // Unlike getWebData, this call passes a ResultCallback and starts no thread itself; the
        // outcome arrives in onResponse or onFailure.
        NetLayer.get_Service_ReturnStr(
                getWebDataMethods.addToSetDate(
                        EnumForWebKey.WebKeys.Vip_WeChatUnBind_Update.toString(),
                        MakeConditions.setForSetData(
                                setParamForUnBind(vip),
                                null),
                        Enterprise.getEnterprise().getEnterpriseID()),
                "setData", new ResultCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The server answers with the updated member, and a null or empty list
                            // counts as failure, which leaves the shown data unchanged.
                            List<Vip> vipsList = Json2String.getVipList_V2(response);
                            if (vipsList == null || vipsList.isEmpty()) {
                                dismissLoadingDialog();
                                Toastor.showShort(mContext, R.string.vip_unbind_failure);
                                return;
                            }
                            // This replaces the activity's field, not the parameter of the same
                            // name. Message 0 then closes the dialog and re-renders, which hides
                            // the WeChat button once the member no longer reports being bound.
                            VipInformationActivity.this.vip = vipsList.get(0);
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            Toastor.showShort(mContext, R.string.vip_unbind_failure);
                        }
                    }

                    @Override
                    public void onFailure(String msg, IOException e) {
                        // The failure message from the network layer is shown as it is, and the
                        // loading dialog is closed here because the handler is not involved.
                        Toastor.showShort(mContext, msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Builds the parameter list for the unbind call: a list of one entry named VipID whose value
     * is the member's ID.
     */
    private List<ParamsForWebSoap> setParamForUnBind(Vip vip) {
        List<ParamsForWebSoap> paramsForWebSoaps = new ArrayList<>();
        ParamsForWebSoap param = new ParamsForWebSoap();
        param.setName("VipID");
        param.setValue(vip.getVipID());
        paramsForWebSoaps.add(param);
        return paramsForWebSoaps;
    }
}
