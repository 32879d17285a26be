/*
 * Hosts a scanning fragment in the bodyContent container and moves between fragments there with
 * hide/show transactions, keeping the visible one in the inherited currentShowFragment field.
 * onCreate binds the header views, removes fragments restored after recreation and shows the scan
 * fragment. The back image button steps one level back: from the scan fragment it calls finishMD,
 * from pickUpSelfSheetDetailFragment it shows the scan fragment, and from deliveryItemsFragment it
 * shows pickUpSelfSheetDetailFragment.
 */
package md.Application.WechatShop.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import md.Application.R;
import md.Application.WechatShop.Fragment.SheetScanFragment;
import md.ControlView.NoTouchRelativeLayout;

/**
 * @描述 自提(到店自提)
 */
public class PickUpGoodsSelfActivity extends OrderSheetControllActivity implements View.OnClickListener {
    /**
     * Passed to the scan fragment under the "From" argument key, so it carries this value rather
     * than the one CancelAfterVerificationActivity uses.
     */
    public final static String FROM = "PickUpGoodsSelfActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout set by the base onCreate; the view ids in initView come from this
        // layout.
        setContentView(R.layout.activity_pick_up_goods_self);
        initView();
        // Restored fragments return while sheetScanFragment is null again, so they are removed
        // before loadFragment adds a new scan fragment, avoiding two stacked copies.
        if (savedInstanceState != null) {
            removeRestoredFragments(R.id.bodyContent);
        }
        loadFragment();
    }

    private void loadFragment() {
        // Always null on a fresh instance, so the fragment and its arguments are built once per
        // activity instance.
        if (sheetScanFragment == null) {
            sheetScanFragment = new SheetScanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("From", FROM);
            sheetScanFragment.setArguments(bundle);
        }
        switchContent(null, sheetScanFragment);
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
                    // Reference checks; a visible fragment matching none of the three leaves the
                    // click without effect.
                    if (currentShowFragment == sheetScanFragment) {
                        finishMD();
                    } else if (currentShowFragment == pickUpSelfSheetDetailFragment) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm
                                .beginTransaction()
                                .setCustomAnimations(android.R.anim.slide_in_left, R.anim.slide_right_out)
                                .hide(currentShowFragment).show(sheetScanFragment);
                        fragmentTransaction.commit();
                        currentShowFragment = sheetScanFragment;
                    } else if (currentShowFragment == deliveryItemsFragment) {
                        FragmentManager fm = getSupportFragmentManager();
                        // Steps back from the items fragment to pickUpSelfSheetDetailFragment with
                        // the reverse slide animations; an exception in any branch is only
                        // printed, leaving the screen unchanged.
                        FragmentTransaction fragmentTransaction = fm
                                .beginTransaction()
                                .setCustomAnimations(android.R.anim.slide_in_left, R.anim.slide_right_out)
                                .hide(currentShowFragment).show(pickUpSelfSheetDetailFragment);
                        fragmentTransaction.commit();
                        currentShowFragment = pickUpSelfSheetDetailFragment;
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
        if (currentShowFragment != to) {
            currentShowFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm
                    .beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right,
                            R.anim.out_to_left);

            // isAdded picks between adding to bodyContent on the first visit and merely showing on
            // later ones, so each fragment is added once and keeps its state while hidden.
            if (!to.isAdded()) { // 先判断是否被add过
                if (from == null) {
                    transaction
                            .add(R.id.bodyContent, to).commit();
                } else {
                    transaction.hide(from)
                            .add(R.id.bodyContent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                }
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Empty on purpose so the system back key does nothing; navigation goes through imgBtn_back.
     */
    @Override
    public void onBackPressed() {
    }
}
