/*
 * Hosts OrderPayWaySelectFragment for the PayContent it was started with and passes the outcome
 * back to the caller. The fragment reports title changes, which are shown in tv_title, and a
 * successful payment through onSucc. Success and the back button both set RESULT_OK, so the caller
 * must read the PayResult boolean to tell them apart; only success also carries the chosen
 * PaymentEntity under PayWay.
 */
package md.Application.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import md.Application.R;
import md.Application.pay.entity.PayContent;
import md.Application.pay.entity.PaymentEntity;
import md.Application.pay.fragment.OrderPayWaySelectFragment;
import md.FormActivity.BaseFragment;
import md.FormActivity.MDkejiActivity;

/**
 * 订单支付方式选择界面
 */
public class OrderPayWaySelectActivity extends MDkejiActivity implements View.OnClickListener,
        BaseFragment.OnTitleChangeListener, OrderPayWaySelectFragment.OnPayResultListener {

    /**
     * Extra key used for both the incoming PayContent and the fragment's arguments bundle.
     */
    public static final String PAY_CONTENT = "PayContent";
    /**
     * Boolean extra in the result: true after onSucc, false when the user backs out.
     */
    public static final String PAY_RESULT_KEY = "PayResult";
    public static final String SELECT_PAYWAY_KEY = "PayWay";

    public ImageButton imgBtn_back;
    public TextView tv_title;
    private PayContent payContent;
    private OrderPayWaySelectFragment orderPayWaySelectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_select);
        initVariables();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_back:
                // Backing out still sets RESULT_OK; the false PayResult is what marks it as not
                // paid.
                Intent intent = new Intent(this, getIntent().getClass());
                Bundle args = new Bundle();
                args.putBoolean(PAY_RESULT_KEY, false);
                intent.putExtras(args);
                setResult(RESULT_OK, intent);
                finishMD();
                break;
        }
    }

    @Override
    public void OnTitleChanged(String mTitle) {
        // Titles reported before initView has run are dropped, and a null or empty title clears
        // the text.
        if (tv_title != null) {
            if (TextUtils.isEmpty(mTitle))
                mTitle = "";
            tv_title.setText(mTitle);
        }
    }

    @Override
    public void onSucc(PaymentEntity paymentEntity) {
        Intent intent = new Intent(this, getIntent().getClass());
        Bundle args = new Bundle();
        args.putBoolean(PAY_RESULT_KEY, true);
        // The chosen payment entity goes back to the caller, which can use it to see how the order
        // was paid.
        args.putSerializable(SELECT_PAYWAY_KEY, paymentEntity);
        intent.putExtras(args);
        setResult(RESULT_OK, intent);
        finishMD();
    }

    private void initVariables() {
        // A missing extras bundle throws here, because this activity has no fallback.
        payContent = (PayContent) getIntent().getExtras().getSerializable(PAY_CONTENT);
    }

    private void initView() {
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        imgBtn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        initPayWaySelectFragment();
    }

    /**
     * The listeners are registered before the commit so the fragment can report its title and
     * result as soon as it is attached. Replacing into payWay_content keeps at most one fragment
     * in that container.
     */
    private void initPayWaySelectFragment() {
        orderPayWaySelectFragment = new OrderPayWaySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAY_CONTENT, payContent);
        orderPayWaySelectFragment.setArguments(bundle);
        orderPayWaySelectFragment.setOnTitleChangeListener(this);
        orderPayWaySelectFragment.setPayResultListener(this);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.payWay_content, orderPayWaySelectFragment).commit();
    }
}
