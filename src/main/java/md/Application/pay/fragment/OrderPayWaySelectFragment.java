/*
 * Lets the user pick a settlement method for an order and reports the method once it is paid.
 * afterCreate reads the PayContent argument, binds the views, then fetches the method list, which
 * is parsed into PaymentEntity items and shown through PayWayListAdapter. On the pay button,
 * Alipay and WeChat types start their pay activity for a result, and the chosen entity waits in
 * payingEntity until onActivityResult sees RESULT_OK; any other type succeeds at once. Success
 * goes to the OnPayResultListener if one has been set.
 */
package md.Application.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;

import md.Application.R;
import md.Application.pay.activity.AliPayActivity;
import md.Application.pay.activity.WeChatPayActivity;
import md.Application.pay.adapter.PayWayListAdapter;
import md.Application.pay.entity.PayContent;
import md.Application.pay.entity.PaymentEntity;
import md.Application.pay.util.OrderPayBaseDataUtil;
import md.Application.pay.util.OrderPayNetDataUtil;
import md.FormActivity.BaseFragment;

/**
 * 支付方式选择：从服务器取支付方式列表，选中后支付宝、微信打开扫码支付界面，其他方式直接完成。
 */
public class OrderPayWaySelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lets onActivityResult tell the pay activity's result from other results reaching this
     * fragment.
     */
    private static final int PAY_REQUEST_CODE = 1;
    private static final String SETTLE_TYPE_WECHAT = "4";
    private static final String SETTLE_TYPE_ALIPAY = "5";

    private ListView lv_payWay;
    private TextView tv_payAmo;
    private Button btn_pay;
    private PayWayListAdapter payWayListAdapter;
    private PayContent payContent;
    /**
     * The method whose pay activity is open; the result intent is never read, so this is what gets
     * reported on success.
     */
    private PaymentEntity payingEntity;
    private OnPayResultListener payResultListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_pay_way_select;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData reads payContent and tv_payAmo, so the two earlier steps must run before it.
        initVariables();
        initView();
        initData();
    }

    @Override
    protected void initVariables() {
        // If the bundle has no PayContent entry this stays null; initData then shows an empty
        // amount and the pay activities receive a null extra.
        payContent = (PayContent) getArguments().getSerializable("PayContent");
    }

    @Override
    protected void initView() {
        lv_payWay = (ListView) contentView.findViewById(R.id.lv_payWay);
        tv_payAmo = (TextView) contentView.findViewById(R.id.tv_payAmo);
        btn_pay = (Button) contentView.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        if (titleChangeListener != null)
            titleChangeListener.OnTitleChanged(getTitle());
    }

    @Override
    protected void initData() {
        tv_payAmo.setText(payContent == null ? "" : payContent.getTotalAmount());
        // The dialog is hidden in both callbacks, so it closes on network failure and on a
        // response alike.
        showLoadingDialog();
        OrderPayNetDataUtil.getInstance().getPayWayList(mContext, new ResultCallback() {
            @Override
            public void onFailure(String msg, IOException e) {
                hideLoadingDialog();
                showTipDialog(getString(R.string.Net_Fail), false);
            }

            @Override
            public void onResponse(String response) {
                hideLoadingDialog();
                try {
                    // A parse or adapter error goes to the catch, leaving the list without an
                    // adapter and showing an error tip instead.
                    List<PaymentEntity> list = OrderPayBaseDataUtil.getInstance().parserPayWayList(response);
                    payWayListAdapter = new PayWayListAdapter(mContext, list, lv_payWay);
                    lv_payWay.setAdapter(payWayListAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTipDialog(getString(R.string.Net_Error), false);
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return "选择支付方式";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Before the list has loaded the adapter is null, which is treated the same as no
            // selection.
            PaymentEntity payment = payWayListAdapter == null ? null : payWayListAdapter.getSelectedPayWay();
            if (payment == null) {
                showTipDialog("请选择支付方式", false);
                return;
            }
            Class<? extends Activity> payScreen = null;
            // Constant-first equals means a null type matches neither online type and falls
            // through to immediate success.
            if (SETTLE_TYPE_ALIPAY.equals(payment.getSettleType()))
                payScreen = AliPayActivity.class;
            else if (SETTLE_TYPE_WECHAT.equals(payment.getSettleType()))
                payScreen = WeChatPayActivity.class;
            if (payScreen == null) {
                // 现金等其他方式无需在线支付
                paySucc(payment);
            } else {
                // A second press before the result arrives replaces this, so the later choice is
                // the one reported.
                payingEntity = payment;
                Intent intent = new Intent(mContext, payScreen);
                intent.putExtra("PayContent", payContent);
                // The fragment's own startActivityForResult routes the result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other result codes do nothing, so the user stays here and can choose again.
        if (requestCode == PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK)
            paySucc(payingEntity);
    }

    private void paySucc(PaymentEntity payment) {
        // With no listener set, success is dropped without notice.
        if (payResultListener != null)
            payResultListener.onSucc(payment);
    }

    public void setPayResultListener(OnPayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public interface OnPayResultListener {
        void onSucc(PaymentEntity paymentEntity);
    }
}
