/*
 * Charges an order through WeChat scan-pay using the customer's payment code, which is either
 * scanned or typed in. onCreate reads the "PayContent" extra, converts it to a WeChatPayContent
 * through OrderPayBaseDataUtil, shows the amount and opens the scanner. A scan result and the
 * submit button both lead to startWeChatPay, which configures WXPay from the enterprise's stored
 * WeChat settings and sends a ScanPayReqData. Success returns RESULT_OK with the launching intent,
 * while failure or a network error shows a dialog and keeps the screen open.
 */
package md.Application.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellalin.barcode.app.Capture;

import md.Application.R;
import md.Application.pay.alipay.common.Configs;
import md.Application.pay.entity.PayContent;
import md.Application.pay.util.OrderPayBaseDataUtil;
import md.Application.pay.wechatpay.WXPay;
import md.Application.pay.wechatpay.business.ScanPayBusiness;
import md.Application.pay.wechatpay.entity.WeChatPayContent;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayReqData;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayResData;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;
import md.Dialog.SimpleTipDialog;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.Toastor;

public class WeChatPayActivity extends MDkejiActivity implements SimpleTipDialog.Builder.OnBtnClickListener {

    private TextView tv_title, tv_amo, tv_tip, tv_scan, tv_load_tip;
    private CleanableEditText ed_code;
    private Button btn_submit;
    private ImageButton imgBtn_back;
    private NoTouchRelativeLayout loading_bar;
    /**
     * Built once in initVariables. Unlike the Alipay screen, no callback here changes its out
     * trade number.
     */
    private WeChatPayContent wechatPayContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_pay);
        initVariables();
        // A null value means initVariables threw before assigning it and has already called
        // finishMD.
        if (wechatPayContent == null)
            return;
        initView();
        // The scanner opens right away with feature 1, and its result arrives in
        // onActivityResult.
        initData();
        //打开扫描界面，使用指定的特性
        Capture.startScanWithFeature(WeChatPayActivity.this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null or empty result from Capture.scanForResult starts no payment.
        String scanResult = Capture.scanForResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(scanResult))
            startWeChatPay(scanResult);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initVariables() {
        try {
            mContext = this;
            PayContent payContent = (PayContent) getIntent().getExtras().getSerializable("PayContent");
            wechatPayContent = OrderPayBaseDataUtil.getInstance().setUpWeChatPayContent(mContext, payContent);
            Configs.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toastor.showShort(mContext, "支付信息初始化失败，请稍后重试");
            finishMD();
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_amo = (TextView) findViewById(R.id.tv_amo);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ed_code = (CleanableEditText) findViewById(R.id.ed_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        loading_bar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        loading_bar.setVisibility(View.GONE);
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("支付中...");

        //提交
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code becomes the request's auth code, the same as a scanned one.
                String result = ed_code.getText().toString();
                if (TextUtils.isEmpty(result)) {
                    Toastor.showShort(mContext, "请输入客户微信支付码");
                } else {
                    startWeChatPay(result);
                }
            }
        });

        //扫描
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开扫描界面，使用指定的特性
                Capture.startScanWithFeature(WeChatPayActivity.this, 1);
            }
        });

        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });
    }

    private void initData() {
        tv_title.setText("微信支付");
        String payAMoney = wechatPayContent.getTotalAmount();
        tv_amo.setText(payAMoney);
        tv_tip.setText("请扫描客户微信支付码");
    }

    private void backAfterPaySucc() {
        setResult(RESULT_OK, getIntent());
        finishMD();
    }

    /**
     * WXPay is set up again on every attempt, so each request uses the key, app ID and merchant ID
     * currently stored in Enterprise. The notify URL and goods tag are passed as empty strings.
     */
    private void startWeChatPay(String scanResult) {
        try {
            loading_bar.setVisibility(View.VISIBLE);
            String key = Enterprise.getEnterprise(mContext).getWeChatPayKey();
            String appId = Enterprise.getEnterprise(mContext).getWeChatAppID();
            String mchId = Enterprise.getEnterprise(mContext).getWeChatMchID();
            String notify_url = "";
            WXPay.initSDKConfiguration(key, appId, mchId, notify_url);
            String auth_code = scanResult;
            String body = wechatPayContent.getBody();
            String attach = wechatPayContent.getAttach();
            String out_trade_no = wechatPayContent.getOutTradeNo();
            // The request uses getTotalFee, while the screen shows getTotalAmount; both come from
            // WeChatPayContent.
            String total_fee = wechatPayContent.getTotalFee();
            String device_info = wechatPayContent.getDeviceInfo();
            String spBill_create_ip = wechatPayContent.getSpBillCreateIP();
            String time_start = wechatPayContent.getTimeStart();
            String time_expire = wechatPayContent.getTimeExpire();
            String goods_tag = "";
            ScanPayReqData scanpayReqData = new ScanPayReqData(auth_code, body, attach, out_trade_no, total_fee,
                    device_info, spBill_create_ip, time_start, time_expire, goods_tag);
            WXPay.doScanPayBusiness(scanpayReqData, new ScanPayBusiness.ResultListener() {
                @Override
                public void onFail(ScanPayResData response) {
                    loading_bar.setVisibility(View.GONE);
                    // The same out trade number stays in wechatPayContent, so a retry sends it
                    // again.
                    String errMsg = OrderPayBaseDataUtil.getInstance().getWeChatPayErrMsg(response);
                    showErrDialog(errMsg);
                }

                @Override
                public void onSuccess(ScanPayResData response) {
                    loading_bar.setVisibility(View.GONE);
                    backAfterPaySucc();
                }

                @Override
                public void onNetWorkError() {
                    loading_bar.setVisibility(View.GONE);
                    // A network error shows only the Net_Fail string resource, without the
                    // payment-failed prefix used on the Alipay screen.
                    String netFailMsg = getResources().getString(R.string.Net_Fail);
                    showErrDialog(netFailMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrDialog(String errMsg) {
        SimpleTipDialog.Builder mBuilder = new SimpleTipDialog.Builder(mContext);
        mBuilder.setContentMsg(errMsg);
        mBuilder.setOnBtnClickListener(this);
        mBuilder.create().show();
    }

    /**
     * Confirming the dialog does nothing more, which leaves the user here to try again.
     */
    @Override
    public void onSure(SimpleTipDialog dialog) {

    }
}
