/*
 * Shows a filtered member list by hosting one member list fragment in the content container.
 * onCreate reads the list type from the launching intent, with the search type as the default.
 * initFragment then either reuses a list fragment that the fragment manager already holds in the
 * container or builds a new one, whose arguments carry that type and an IsMineVip flag.
 */
package md.Application.Vip.Activity;

import android.os.Bundle;

import md.Application.R;
import md.Application.Vip.Fragment.VipListFragment;
import md.Application.Vip.util.VipFilterConstants;
import md.FormActivity.MDkejiActivity;

/**
 * 会员筛选结果展示页
 */
public class  VipFilterActivity extends MDkejiActivity {
    private VipListFragment vipListFragment = null;//会员列表
    private  int VipType=VipFilterConstants.VipListType.VipSearch;//会员类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_filter);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // Both missing extras and a missing VipType key fall back to VipSearch.
            VipType = b.getInt("VipType",VipFilterConstants.VipListType.VipSearch);
        } else {
            VipType=VipFilterConstants.VipListType.VipSearch;
        }
        initFragment();

    }


    /**
     * After a configuration change the fragment manager restores the earlier fragment into
     * fram_content, so looking it up first stops a second copy from being added on top of it.
     */
    private void initFragment() {
        if (vipListFragment == null && getSupportFragmentManager().findFragmentById(R.id.fram_content) instanceof VipListFragment) {
            vipListFragment = (VipListFragment) getSupportFragmentManager().findFragmentById(R.id.fram_content);
        }
        if (vipListFragment == null) {
            vipListFragment = new VipListFragment();
            Bundle b = new Bundle();
            b.putInt("VipType", VipType);
            // Only FollowUpVips shows the user's own members; every other type passes false.
            if (VipFilterConstants.VipListType.FollowUpVips==VipType) {
                b.putBoolean("IsMineVip", true);
            } else {
                b.putBoolean("IsMineVip", false);
            }
            vipListFragment.setArguments(b);
        }

        // A reused fragment is already attached and only needs showing; a new one must be added to
        // the container.
        if (vipListFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(vipListFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fram_content, vipListFragment).commit();
        }
    }


}
