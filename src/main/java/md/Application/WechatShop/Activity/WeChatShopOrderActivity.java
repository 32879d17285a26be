/*
 * Opens an order sheet given by the "SheetID" extra: it builds a delivery fragment with that id
 * and shows it in the sheetDetailContent container, swapping fragments there with hide/show
 * transactions and tracking the visible one in currentShowFragment. The back image button either
 * calls finishMD from the delivery fragment or returns from deliveryItemsFragment to the delivery
 * fragment; the system back key is ignored.
 */
package md.Application.WechatShop.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import md.Application.R;
import md.Application.WechatShop.Fragment.DeliveryGoodsFragment;
import md.ControlView.NoTouchRelativeLayout;

/**
 * @描述 订单处理页
 */
@SuppressLint("ClickableViewAccessibility")
public class WeChatShopOrderActivity extends OrderSheetControllActivity implements View.OnClickListener {
    /**
     * Hides the inherited public imgBtn_back; initView assigns this field, so the base class field
     * of that name is not set by this activity.
     */
    private ImageButton imgBtn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_shop_order);
        // The launching intent must carry extras; a missing "SheetID" key yields null, which is
        // passed on to the fragment as is.
        Bundle bundle = getIntent().getExtras();
        String sheetID = bundle.getString("SheetID");
        initView();
        if (savedInstanceState != null) {
            // Runs before loadFragment so the fragment restored by the system is removed and only
            // the freshly built one with the current sheet id remains.
            removeRestoredFragments(R.id.sheetDetailContent);
        }
        loadFragment(sheetID);
    }

    private void loadFragment(String sheetID) {
        // Built anew on every onCreate, with no null check, so the sheet id from the current
        // intent always reaches the fragment.
        deliveryFragment = new DeliveryGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SheetID", sheetID);
        deliveryFragment.setArguments(bundle);
        switchContent(null, deliveryFragment);
    }

    private void initView() {
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        imgBtn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("加载中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_back:
                try {
                    // Only two levels are handled here; any other visible fragment makes the click
                    // do nothing.
                    if (currentShowFragment == deliveryFragment) {
                        finishMD();
                    } else if (currentShowFragment == deliveryItemsFragment) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm
                                .beginTransaction()
                                .setCustomAnimations(android.R.anim.slide_in_left, R.anim.slide_right_out)
                                .hide(currentShowFragment).show(deliveryFragment);
                        // Committed without adding to the back stack, so currentShowFragment is
                        // updated by hand to keep the next click correct.
                        fragmentTransaction.commit();
                        currentShowFragment = deliveryFragment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param from      :The Fragment to be hidden
     * @param to        :The Fragment to be added
     * @描述 切换Fragment
     */
    @Override
    public void switchContent(Fragment from, Fragment to) {
        // Skips the transaction when the target is already visible; otherwise the first visit adds
        // it and later visits show it, hiding from in that case.
        if (currentShowFragment != to) {
            currentShowFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm
                    .beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right,
                            R.anim.out_to_left);

            if (!to.isAdded()) { // 先判断是否被add过
                if (from == null) {
                    transaction
                            .add(R.id.sheetDetailContent, to).commit();
                } else {
                    transaction.hide(from)
                            .add(R.id.sheetDetailContent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                }
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void onBackPressed() {
    }
}
