/*
 * Hosts the list of either unsubmitted (local) or submitted (network) inventory check sheets in
 * one shared container. The "From" extra set by createLocalIntent or createNetIntent picks the
 * title and which of the two fragments goes into frame_inv_sheet. Each loader first looks for a
 * fragment of its own type already in the container, so a recreated activity shows that fragment
 * again instead of adding a second copy on top of it. Any other "From" value leaves the title
 * unchanged and loads no fragment.
 */
package md.Application.PanDian.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import md.Application.PanDian.fragment.LocalInvSheetsFragment;
import md.Application.PanDian.fragment.NetInvSheetsFragment;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

/**
 * 盘点单列表Activity
 * 显示未提交或已提交的盘点单列表
 */
public class InvSheetListActivity extends MDkejiActivity {

    private CommonTopBar topBar;

    private LocalInvSheetsFragment localInvSheetsFragment;
    private NetInvSheetsFragment netInvSheetsFragment;

    /**
     * The two values the "From" extra can hold; initActivityData compares against them.
     */
    public static final String LOCAL_INV_SHEET = "Local";
    public static final String NET_INV_SHEET = "Net";

    /**
     * Starts empty so that a missing or unknown extra matches neither constant.
     */
    private String From = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_inv_sheet_list);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        From = getIntent().getExtras().getString("From");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) findViewById(R.id.header);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();

        if (LOCAL_INV_SHEET.equals(From)) {
            topBar.setTopbarTitle("未提交盘点单");
            loadLoalInvSheetList();
        } else if (NET_INV_SHEET.equals(From)) {
            topBar.setTopbarTitle("已提交盘点单");
            loadNetInvSheetList();
        }
    }

    private void loadLoalInvSheetList() {
        if (localInvSheetsFragment == null) {
            // After recreation the system may have already put a fragment back in the container;
            // reusing it avoids two stacked lists.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame_inv_sheet);
            // The type check keeps a network-list fragment in the container from being taken as
            // the local one.
            localInvSheetsFragment = restored instanceof LocalInvSheetsFragment
                    ? (LocalInvSheetsFragment) restored : new LocalInvSheetsFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A reused fragment is already attached and only needs showing; a new one must be added to
        // the container.
        if (localInvSheetsFragment.isAdded()) {
            transaction.show(localInvSheetsFragment);
        } else {
            transaction.add(R.id.frame_inv_sheet, localInvSheetsFragment);
        }
        transaction.commit();
    }

    private void loadNetInvSheetList() {
        if (netInvSheetsFragment == null) {
            // Same reuse rule as the local list, keyed on the network fragment's type.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame_inv_sheet);
            netInvSheetsFragment = restored instanceof NetInvSheetsFragment
                    ? (NetInvSheetsFragment) restored : new NetInvSheetsFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Shows the reused fragment, or adds a new one to the same container the local list uses.
        if (netInvSheetsFragment.isAdded()) {
            transaction.show(netInvSheetsFragment);
        } else {
            transaction.add(R.id.frame_inv_sheet, netInvSheetsFragment);
        }
        transaction.commit();
    }

    /**
     * Opens the screen in its submitted-sheet mode.
     */
    public static Intent createNetIntent(Context context) {
        Intent intent = new Intent(context, InvSheetListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("From", NET_INV_SHEET);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Opens the screen in its unsubmitted-sheet mode.
     */
    public static Intent createLocalIntent(Context context) {
        Intent intent = new Intent(context, InvSheetListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("From", LOCAL_INV_SHEET);
        intent.putExtras(bundle);
        return intent;
    }
}
