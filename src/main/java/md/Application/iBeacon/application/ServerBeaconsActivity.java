/*
 * Shows one screen that hosts the server device list fragment inside layout_beacons, with a title,
 * a loading tip and a back button. onCreate binds the views first, then installs the list fragment
 * with a back stack entry. The back button finishes the activity when currentFragment is the list
 * fragment and otherwise pops the fragment back stack. The system back key does nothing, and
 * touches on the background frame are swallowed.
 */
package md.Application.iBeacon.application;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import md.Application.R;
import md.Application.iBeacon.fragment.ServerBeaconsFragment;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

/**
 * 后端注册设备列表
 */
@SuppressLint("ClickableViewAccessibility")
public class ServerBeaconsActivity extends MDkejiActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Tag under which the list fragment is added, so it can be found again through the fragment
     * manager.
     */
    public static final String TAG_FRAG_SERVER_BEACONS = "TAG_FRAG_SERVER_BEACONS";
    public static final String BEACON_ADD = "BEACON_ADD";
    public static final String BEACON_MSG_DETAIL = "BEACON_MSG_DETAIL";
    public static final String DEVICE = "DEVICE";

    private ImageButton imgBtn_back;
    public FrameLayout frame_bg;
    public TextView tv_title;
    public TextView tv_load_tip;
    public NoTouchRelativeLayout loadingBar;

    public ServerBeaconsFragment serverBeaconsFragment;

    /**
     * Compared by reference in onClick to choose between finishing and popping; this class only
     * reads it, so its value is set from outside.
     */
    public Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_beacons);
        // Views are bound first so the public view fields are non-null before the fragment is
        // attached.
        initView();
        showDefaultFragment();
    }

    /**
     * 屏蔽系统返回键
     */
    @Override
    public void onBackPressed() {
    }

    private void showDefaultFragment() {
        serverBeaconsFragment = new ServerBeaconsFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.layout_beacons, serverBeaconsFragment, TAG_FRAG_SERVER_BEACONS);
        // Even the first fragment goes on the back stack, so popping it would leave the container
        // empty; that is why onClick finishes rather than pops when the list fragment is current.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void initView() {
        frame_bg = (FrameLayout) findViewById(R.id.frame_bg);
        frame_bg.setOnTouchListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设备列表");
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        imgBtn_back.setOnClickListener(this);
        tv_load_tip = (TextView) findViewById(R.id.tv_load_tip);
        // The loading tip starts visible, and nothing in this class hides it.
        tv_load_tip.setVisibility(View.VISIBLE);
        tv_load_tip.setText("加载中...");
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
    }

    /**
     * 返回键
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_back:
                try {
                    if(currentFragment == serverBeaconsFragment){
                        finishMD();
                    } else {
                        FragmentManager manager = getSupportFragmentManager();
                        manager.popBackStack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 拦截所有触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the background frame, so it never reaches the
        // views underneath.
        return true;
    }
}
