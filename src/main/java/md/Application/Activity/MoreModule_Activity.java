/*
 * Shows a content fragment beside a left sliding drawer menu. At creation it collects web app menu
 * rows from the local database, appends one empty placeholder entry, and passes the list to
 * MoreModule_Fragment along with the drawer and its list view. The rows are only collected when
 * SystemValueUtil allows web shop orders, and only those whose MenuName contains "App_SSE". The
 * drawer's entries are rebuilt on every resume, and tapping one closes the drawer and opens a
 * screen chosen by its position.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.SlidingMenuAdapter;
import md.Application.Entity.WebAppMenu;
import md.Application.Fragment.MoreModule_Fragment;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.SystemValueUtil;
import utils.UserForMenu;

public class MoreModule_Activity extends MDkejiActivity {
    /**
     * Public drawer references, handed to the fragment in initFragments.
     */
    public android.support.v4.widget.DrawerLayout drawerLayout;
    public ListView leftList;
    public ArrayAdapter<String> arrayAdapter;
    /**
     * Filled once in onCreate and passed to the fragment as a parcelable list under "menuList".
     */
    private ArrayList<WebAppMenu> appMenuList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_homedrawer_);
        mContext = this;
        initViews();
        // Order matters: initViews must run first so the fragment receives non-null drawer views,
        // and the menu list must exist before it is put in the bundle.
        appMenuList = getWebAppMenu();
        initFragments();
    }

    private ArrayList<WebAppMenu> getWebAppMenu() {
        // If an exception is thrown midway, the rows added so far are still returned, possibly
        // without the placeholder entry.
        ArrayList<WebAppMenu> list = null;
        try {
            list = new ArrayList<WebAppMenu>();
            if (SystemValueUtil.isWebShopOrderAllow(mContext)) {
                ParamsForQuery qt = new ParamsForQuery();
                qt.setTableName("WebAppMenu");
                // The pattern has % on both sides, so it matches anywhere in the name:
                // "X_App_SSE_1" qualifies.
                qt.setSelection("MenuName LIKE ? ");
                qt.setSelectionArgs(new String[]{"%App_SSE%"});
                List<Object> items = DataOperation.dataQuery(qt, mContext, WebAppMenu.class.getName());
                if (items != null && items.size() > 0) {
                    for (Object o : items) {
                        list.add((WebAppMenu) o);
                    }
                }
            }
            // 构造更多
            list.add(getMenuItem_More());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again right after onCreate on first start and on every return to this screen,
        // reloading the drawer entries from DependentMethod each time.
        initViews();
    }

    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MoreModule_Fragment fragment = new MoreModule_Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menuList", appMenuList);
        fragment.setArguments(bundle);
        fragment.setDrawerLayout(drawerLayout, leftList);
        // replace drops a fragment restored from saved state, which lacks the drawer references
        // and whose menu list was already used up, instead of adding a second one on top.
        transaction.replace(R.id.content_frame, fragment);
        // Commits even if the state is already saved, so no exception is thrown; the change may
        // then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftList = (ListView) findViewById(R.id.left_drawer);
        leftList.setAdapter(initData());
        leftList.setOnItemClickListener(itemListener);
    }


    private SlidingMenuAdapter initData() {
        List<UserForMenu> menuList = DependentMethod.setSlidingMenuData(this);
        return new SlidingMenuAdapter(MoreModule_Activity.this, menuList);
    }

    /**
     * @return 构造更多的menuItem
     * @Title: getMenuItem_More
     */
    private WebAppMenu getMenuItem_More() {
        // A placeholder entry with every field empty, always added last to the list.
        WebAppMenu result = new WebAppMenu();
        result.setAppVersion("");
        result.setEnterpriseID("");
        result.setID("");
        result.setMenuHeight("");
        result.setMenuImagePath("");
        result.setMenuImagePathPress("");
        result.setMenuName("");
        result.setMenuText("");
        result.setMenuWebUrl("");
        result.setMenuWidth("");
        return result;
    }

    // 侧滑菜单点击事件的处理
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
            // The drawer closes on every tap; positions 0 and above 6 do nothing else.
            drawerLayout.closeDrawer(leftList);
            if (pos == 1) {
                Intent netCallIntent = new Intent(MoreModule_Activity.this, UserInfoActivity.class);
                startActivity(netCallIntent);

            } else if (pos == 2) {
                Intent shoppingGuideIntent = new Intent(MoreModule_Activity.this,
                        Home_more_Activity.class);
                // Opens Home_more_Activity with "From" set to 0.
                shoppingGuideIntent.putExtra("From", 0);
                startActivity(shoppingGuideIntent);

            } else if (pos == 3) {// 关于我们
                Intent intent = new Intent(MoreModule_Activity.this,
                        AboutDXYActivity.class);
                startActivity(intent);
            } else if (pos == 4) {// 设置
                Intent intent = new Intent(MoreModule_Activity.this,
                        SettingsActivity.class);
                startActivity(intent);
            } else if (pos == 5) {
                Intent intent = new Intent(MoreModule_Activity.this,
                        UpDateProjectActivity.class);
                startActivity(intent);
            } else if (pos == 6) {
                // Position 6 shows a dialog provided by DependentMethod instead of opening a
                // screen.
                DependentMethod.showDialog(MoreModule_Activity.this);
            }
        }
    };
}
