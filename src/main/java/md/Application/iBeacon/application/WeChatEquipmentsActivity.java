/*
 * Hosts the WeChat page and device fragments in layout_beacons and uses the "From" extra to decide
 * which fragment appears first and what the back button does. Callers from BeaconV2 or
 * BeaconDetail start on the bound-pages fragment, which receives the passed device as its
 * argument; every other caller starts on the page list. The back button finishes at the starting
 * fragment, asks for confirmation on the add-page fragment and pops the back stack elsewhere. A
 * BeaconDetail caller gets the activity count back as a result. currentFragment and activeNum are
 * public and only read here, so their values come from outside this class.
 */
package md.Application.iBeacon.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.fragment.AddActiveFragment;
import md.Application.iBeacon.fragment.AddDeviceFragment;
import md.Application.iBeacon.fragment.AddPageFragment;
import md.Application.iBeacon.fragment.BindedPagesFragment;
import md.Application.iBeacon.fragment.PageListFragment;
import md.Application.iBeacon.fragment.WechatDevicesFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

/**
 * iBeacon微信设备页面列表
 */
@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WeChatEquipmentsActivity extends MDkejiActivity implements View.OnClickListener, View.OnTouchListener {

    public static final String TAG_FRAG_WECHAT_PAGES = "TAG_FRAG_WECHAT_PAGES";
    public static final String TAG_FRAG_ADD_ACTIVE = "TAG_FRAG_ADD_ACTIVE";
    public static final String TAG_FRAG_WECHAT_DEVICES = "TAG_FRAG_WECHAT_DEVICES";
    public static final String TAG_FRAG_ADD_PAGE = "TAG_FRAG_ADD_PAGE";
    public static final String TAG_FRAG_ADD_DEVICE = "TAG_FRAG_ADD_DEVICE";
    public static final String TAG_FRAG_BINDED_PAGES = "TAG_FRAG_BINDED_PAGES";

    /**
     * 用于跳转过来的标识
     */
    public static final String PAGE = "page";
    /**
     * Same text as the literal key used for the bound-pages fragment's arguments in showFragment,
     * and the key the passed device is read from in onCreate.
     */
    public static final String DEVICE = "device";
    public static final String PAGESID = "pagesID";

    public ImageButton imgBtn_cardType_bg_top;
    public Button btn_add;

    private ImageButton imgBtn_back;
    public ImageButton imgBtn_add_active;
    public FrameLayout frame_bg;
    public FrameLayout frame_activeType;
    public TextView tv_title;
    public TextView tv_load_tip;
    public Button btn_bind;
    public boolean needFresh = false;
    public RelativeLayout layout_redEnvelope_active;
    public RelativeLayout layout_card_active;
    public RelativeLayout layout_normal_active;

    private MDDialog.Builder builder;
    public NoTouchRelativeLayout loadingBar;

    public PageListFragment wechatPagesFragment;
    public AddActiveFragment addActiveFragment;
    public WechatDevicesFragment devicesFragment;
    public AddPageFragment addPageFragment;
    public AddDeviceFragment addDeviceFragment;
    public BindedPagesFragment bindedPagesFragment;

    public Fragment currentFragment;
    private String From = "";  //用于判断是从哪里来，不同的From有不同的结果
    private EquipmentEntity weChatDev;
    public int activeNum = 0;   //当前设备活动数目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_equipment);

        //获取跳转过来的Bundle
        try {
            Bundle bundle = getIntent().getExtras();
            // getExtras() returns null when the intent carries no extras. The exception is caught,
            // leaving From as "" and weChatDev null, which sends showFragment to the page list. A
            // missing "From" key gives null, which the literal-first equals checks treat like any
            // unknown caller.
            From = bundle.getString("From");
            weChatDev = (EquipmentEntity) bundle.getSerializable(DEVICE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initView();
        // Runs after initView so the view fields exist before a fragment is attached.
        showFragment();
    }

    /**
     * 屏蔽系统返回键
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        btn_add = (Button) findViewById(R.id.btn_add_card);
        btn_add.setText("提交");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设备列表");
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        imgBtn_back.setOnClickListener(this);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("设备绑定中...");
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        frame_bg = (FrameLayout) findViewById(R.id.frame_bg);
        frame_bg.setOnTouchListener(this);
        //活动类型初始化：红包、卡券、普通
        frame_activeType = (FrameLayout) findViewById(R.id.frame_activeType);
        // The activity-type overlay starts hidden; a touch on it hides it again together with the
        // top image, as handled in onTouch.
        frame_activeType.setVisibility(View.GONE);
        frame_activeType.setOnTouchListener(this);
        layout_redEnvelope_active = (RelativeLayout) findViewById(R.id.layout_redEnvelope_active);
        layout_card_active = (RelativeLayout) findViewById(R.id.layout_card_active);
        layout_normal_active = (RelativeLayout) findViewById(R.id.layout_normal_active);
        imgBtn_add_active = (ImageButton) findViewById(R.id.imgBtn_add_card);

        imgBtn_cardType_bg_top = (ImageButton) findViewById(R.id.imgBtn_cardType_bg_top);
    }

    /**
     * 初始化Fragment
     */
    private void showFragment() {
        // Only these two callers start on the bound pages. The device read in onCreate is passed
        // under the key "device" and is null if the extras were missing.
        if("BeaconV2".equals(From) || "BeaconDetail".equals(From)){  //如果从beacon设备过来，直接显示已经绑定的活动
            bindedPagesFragment = new BindedPagesFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", weChatDev);
            bindedPagesFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.layout_beacons, bindedPagesFragment, TAG_FRAG_BINDED_PAGES);
            // The first fragment is also put on the back stack, so onClick finishes at the
            // starting fragment instead of popping it and leaving the container empty.
            transaction.addToBackStack(null);
            transaction.commit();
        }else{
            // Reached for "VipEntry", for any other value and for a missing From.
            wechatPagesFragment = new PageListFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.layout_beacons, wechatPagesFragment, TAG_FRAG_WECHAT_PAGES);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 返回键
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_back:
                try {
                    // For VIP callers the starting fragment is the page list, so that is where the
                    // back button finishes.
                    if("VipEntry".equals(From)){    //如果从VIP过来
                        if(currentFragment == wechatPagesFragment){
                            finishMD();
                        } else if(currentFragment == addPageFragment){
                            showTipDialog(); //显示提示
                        } else {
                            FragmentManager manager = getSupportFragmentManager();
                            manager.popBackStack();
                        }
                    } else{
                        // All other callers are treated as having started on the bound pages;
                        // every fragment check here compares references.
                        if (currentFragment == bindedPagesFragment) {
                            //从Device详情直接过来的，返回时带回当前活动数目
                            if("BeaconDetail".equals(From)){
                                // Example: a BeaconDetail caller whose activeNum was set to 3
                                // receives RESULT_OK with the extra "ActiveNum" = 3. The result is
                                // set before finishing so that it is delivered.
                                Intent intent = new Intent(this, getIntent().getClass());
                                intent.putExtra("ActiveNum", activeNum);
                                this.setResult(RESULT_OK, intent);
                                finishMD();
                            } else{
                                finishMD();
                            }
                        } else if(currentFragment == addPageFragment){
                            // Leaving the add page goes through the confirmation dialog, whose
                            // confirm button does the pop.
                            showTipDialog();
                        } else {
                            // Any deeper fragment is popped directly; popBackStack is queued
                            // rather than run immediately.
                            FragmentManager manager = getSupportFragmentManager();
                            manager.popBackStack();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * 提示框
     */
    private void showTipDialog() {
        try {
            // The builder is made once and reused, but each call still creates a new dialog from
            // it.
            if(builder == null){
                builder = new MDDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setContentMsg("是否退出编辑？");

                builder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManager manager = getSupportFragmentManager();
                        // Confirm pops the add-page fragment off the back stack and then closes
                        // the dialog, while cancel only closes it.
                        manager.popBackStack();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else{
                builder.create().show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on frame_activeType close the overlay, and touches on frame_bg fall through the
        // switch. Both return true, so the touch is consumed either way.
        switch (v.getId()) {
            case R.id.frame_activeType:
                frame_activeType.setVisibility(View.GONE);
                imgBtn_cardType_bg_top.setVisibility(View.GONE);
                break;
        }
        return true;
    }
}
