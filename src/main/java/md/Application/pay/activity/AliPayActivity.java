/*
 * Charges an order through an Alipay trade-pay request using the customer's payment code, which is
 * either scanned or typed in. onCreate reads the "PayContent" extra and turns it into an
 * AliPayContent through OrderPayBaseDataUtil. It then shows the amount and opens the scanner; a
 * scan result and the submit button both lead to startAliPay. On success the activity returns
 * RESULT_OK with its launching intent. On failure it shows a dialog and stays open for another
 * attempt, first replacing the out trade number so the retry is sent as a new order.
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

import java.io.IOException;

import md.Application.R;
import md.Application.pay.alipay.business.AlipayTradePayBusiness;
import md.Application.pay.alipay.common.AlipayApiException;
import md.Application.pay.alipay.common.Configs;
import md.Application.pay.alipay.entity.AliPayContent;
import md.Application.pay.alipay.protocol.request.AlipayTradePayRequestBuilder;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponse;
import md.Application.pay.alipay.protocol.response.ResultListener;
import md.Application.pay.entity.PayContent;
import md.Application.pay.util.OrderPayBaseDataUtil;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;
import md.Dialog.SimpleTipDialog;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

public class AliPayActivity extends MDkejiActivity implements SimpleTipDialog.Builder.OnBtnClickListener {

    private TextView tv_title, tv_amo, tv_tip, tv_scan, tv_load_tip;
    private CleanableEditText ed_code;
    private Button btn_submit;
    private ImageButton imgBtn_back;
    private NoTouchRelativeLayout loading_bar;
    /**
     * Built once in initVariables and read on every payment attempt. onFail swaps its out trade
     * number in place.
     */
    private AliPayContent aliPayContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);
        initVariables();
        // A null value means initialization threw before the content was assigned, in which case
        // finishMD has already run, so the views are never set up.
        if (aliPayContent == null)
            return;
        initView();
        // The scanner opens right away with feature 1, and its result arrives in
        // onActivityResult.
        initData();
        //打开扫描界面，使用指定的特性
        Capture.startScanWithFeature(AliPayActivity.this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TextUtils.isEmpty also covers null, so a cancelled or unrelated result starts no
        // payment.
        String scanResult = Capture.scanForResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(scanResult))
            startAliPay(scanResult);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initVariables() {
        try {
            mContext = this;
            // A missing extras bundle or a wrong type throws here and ends in the toast-and-finish
            // path below.
            PayContent payContent = (PayContent) getIntent().getExtras().getSerializable("PayContent");
            aliPayContent = OrderPayBaseDataUtil.getInstance().setUpAliPayContent(mContext, payContent);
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
        // Hidden until startAliPay shows it. It is hidden again by every success, failure or
        // network-error path.
        loading_bar.setVisibility(View.GONE);
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("支付中...");

        //提交
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is used exactly like a scanned one, as the request's auth code.
                String result = ed_code.getText().toString();
                if (TextUtils.isEmpty(result)) {
                    Toastor.showShort(mContext, "请输入客户支付宝支付码");
                } else {
                    startAliPay(result);
                }
            }
        });

        //扫描
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开扫描界面，使用指定的特性
                Capture.startScanWithFeature(AliPayActivity.this, 1);
            }
        });

        //返回键
        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });
    }

    private void initData() {
        tv_title.setText("支付宝支付");
        String totalAmount = aliPayContent.getTotalAmount();
        tv_amo.setText(totalAmount);
        tv_tip.setText("请扫描客户支付宝支付码");
    }

    private void backAfterPaySucc() {
        // Returns the same intent that started the activity, so the caller learns of success only
        // through RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finishMD();
    }

    //支付宝支付
    private void startAliPay(String scanResult) {
        // Every field is read fresh on each attempt, so a retry picks up the out trade number that
        // onFail replaced.
        loading_bar.setVisibility(View.VISIBLE);
        String out_trade_no = aliPayContent.getOutTradeNo();
        String subject = aliPayContent.getSubject();
        String total_amount = aliPayContent.getTotalAmount();
        String seller_id = aliPayContent.getSellerId();
        String body = aliPayContent.getBody();
        String operator_id = aliPayContent.getOperatorId();
        String auth_code = scanResult;
        String timeout_express = aliPayContent.getTimeoutExpress();
        String app_auth_token = aliPayContent.getAppAuthToken();

        // 创建请求builder，设置请求参数
        AlipayTradePayRequestBuilder builder = new AlipayTradePayRequestBuilder()
                .setAppAuthToken(app_auth_token).setOutTradeNo(out_trade_no)
                .setSubject(subject).setAuthCode(auth_code).setTotalAmount(total_amount)
                .setBody(body).setOperatorId(operator_id).setSellerId(seller_id)
                .setTimeoutExpress(timeout_express);
        try {
            AlipayTradePayBusiness tradePayBusiness = new AlipayTradePayBusiness();
            tradePayBusiness.run(builder, new ResultListener() {
                @Override
                public void onSuccess(AliPayCommonResponse response) {
                    loading_bar.setVisibility(View.GONE);
                    backAfterPaySucc();
                }

                @Override
                public void onFail(AliPayCommonResponse response) {
                    loading_bar.setVisibility(View.GONE);
                    // The error text comes from the response before the order number is replaced.
                    String errMsg = OrderPayBaseDataUtil.getInstance().getAliPayErrMsg(response);
                    //生成新支付订单号
                    String newOutTradeNo = OrderPayBaseDataUtil.getInstance().generateOutTradeNo(mContext);
                    aliPayContent.setOutTradeNo(newOutTradeNo);
                    showErrDialog(errMsg);
                }

                @Override
                public void onNetWorkError() {
                    alipayNetErr();
                }
            });
        } catch (IOException e) {
            // An IOException and an AlipayApiException are both treated as network failures: the
            // loading bar is hidden and the same dialog is shown.
            alipayNetErr();
            e.printStackTrace();
        } catch (AlipayApiException e) {
            alipayNetErr();
            e.printStackTrace();
        }
    }

    private void alipayNetErr() {
        loading_bar.setVisibility(View.GONE);
        // Prefixes the Net_Fail string resource with a payment-failed label.
        showErrDialog("支付失败：" + getResources().getString(R.string.Net_Fail));
    }

    private void showErrDialog(String msg) {
        SimpleTipDialog.Builder mBuilder = new SimpleTipDialog.Builder(mContext);
        mBuilder.setContentMsg(msg);
        mBuilder.setOnBtnClickListener(this);
        mBuilder.create().show();
    }

    /**
     * Confirming the dialog does nothing more, which leaves the user on this screen to scan or
     * type a code again.
     */
    @Override
    public void onSure(SimpleTipDialog dialog) {

    }
}
