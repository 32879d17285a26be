/*
 * Hosts four tab screens under one TabHost and switches between them with a radio group. Each
 * radio button's ID is replaced by 0 to 4 so that the checked ID doubles as the tab index. The
 * fifth button is not a tab: it opens the shopping cart as a separate screen and restores the
 * previously checked button. The back key sends the whole task to the background instead of
 * closing this screen.
 */
package md.Application.Activity;

import NetInterface.Environment4Net;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.Cart.Acticity.ShoppingCommoditytActivity;
import md.Application.R;
import md.Application.Vip.Activity.VipEntry_DrawerActivity;

/**
 * Needed because TabActivity and getTabHost are deprecated.
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends TabActivity {
    /**
     * Tab tags, also used as indicator text. The "home" tag hosts Vendition_DrawerActivity,
     * "vendition" hosts the member entry screen, and "stock" hosts the more-module screen.
     */
    public static final String TS_HOME = "home";
    public static final String TS_COMMODITY = "commodity";
    public static final String TS_STOCK = "stock";
    public static final String TS_VENDITION = "vendition";
    public static final String TS_MORE = "more";
    public RadioGroup mMainrg;
    public RadioButton mRB01;
    public RadioButton mRB02;
    public RadioButton mRB03;
    public RadioButton mRB04;
    public RadioButton mRB05;
    /**
     * The button of the last real tab, used to restore the checked state after the cart button is
     * pressed.
     */
    private RadioButton RBTemp = null;
    public TabHost th;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);// 主界面
        mMainrg = (RadioGroup) findViewById(R.id.Cus_main_radio);
        mRB01 = (RadioButton) findViewById(R.id.Cus_radio_button0);
        // The layout IDs are overwritten with 0 to 4, and the switch in init relies on these
        // numbers as tab indices.
        mRB01.setId(0);
        mRB02 = (RadioButton) findViewById(R.id.Cus_radio_button1);
        mRB02.setId(1);
        mRB03 = (RadioButton) findViewById(R.id.Cus_radio_button2);
        mRB03.setId(2);
        mRB04 = (RadioButton) findViewById(R.id.Cus_radio_button3);
        mRB04.setId(3);
        mRB05 = (RadioButton) findViewById(R.id.Cus_radio_button4);
        mRB05.setId(4);

        try {
            th = this.getTabHost();

            // 绑定每一个选项的标识和对应显示的view
            TabHost.TabSpec ts01 = th.newTabSpec(TS_HOME);
            ts01.setIndicator(TS_HOME);
            ts01.setContent(new Intent(this, Vendition_DrawerActivity.class));
            th.addTab(ts01);

            TabHost.TabSpec ts02 = th.newTabSpec(TS_COMMODITY);
            ts02.setIndicator(TS_COMMODITY);
            ts02.setContent(new Intent(this, ShoppingCommoditytActivity.class));
            th.addTab(ts02);

            TabHost.TabSpec ts03 = th.newTabSpec(TS_VENDITION);
            ts03.setIndicator(TS_VENDITION);

            Intent intent03 = new Intent(this, VipEntry_DrawerActivity.class);
            // If the member entry activity is already in the task, it is brought to the front
            // rather than started again.
            intent03.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            ts03.setContent(intent03);
            th.addTab(ts03);

            TabHost.TabSpec ts04 = th.newTabSpec(TS_STOCK);
            ts04.setIndicator(TS_STOCK);

            ts04.setContent(new Intent(this, MoreModule_Activity.class));
            th.addTab(ts04);

            // Checked before init() attaches the listener, so no change callback fires at startup;
            // tab 0 is selected explicitly.
            mRB01.setChecked(true);
            th.setCurrentTab(0);

            // Must run after the tabs are added, because the listener switches tabs through th.
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (th != null) {
            th = null;
        }
        super.onDestroy();
    }

    public void init() {

        RBTemp = mRB01;

        mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 0:
                        th.setCurrentTab(0);
                        RBTemp = mRB01;
                        break;
                    case 1:
                        // Opening the commodity tab sets these two static flags in Environment4Net
                        // before the switch.
                        Environment4Net.isShoppingGuide = true;
                        Environment4Net.isCallOutGuide = false;
                        th.setCurrentTab(1);
                        mRB01.setChecked(false);
                        RBTemp = mRB02;
                        break;
                    case 2:
                        th.setCurrentTab(2);
                        mRB01.setChecked(false);
                        RBTemp = mRB03;
                        break;
                    case 3:
                        th.setCurrentTab(3);
                        mRB01.setChecked(false);
                        RBTemp = mRB04;
                        break;
                    case 4:
                        // The cart button clears itself and home, then re-checks the last tab's
                        // button. That re-check runs this listener again for the button and
                        // reselects the same tab, so the bar never shows the cart as selected. The
                        // cart screen then slides in from the right.
                        mRB01.setChecked(false);// home
                        mRB05.setChecked(false);
                        RBTemp.setChecked(true);
                        Intent intent = new Intent(HomeActivity.this,
                                ShoppingCart_Activity.class);
                        startActivity(intent);
                        HomeActivity.this.overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is intercepted. The task moves to the background and this
        // activity stays alive with its tabs, while every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
