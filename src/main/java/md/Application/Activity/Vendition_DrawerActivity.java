/*
 * Runs the main screen: a drawer menu on the left and a Vendition_DrawerFragment in the content
 * frame. onCreate loads the stored user and enterprise, asks the server whether an app update
 * exists, registers push through ContextUtil, builds the drawer list and then adds the fragment,
 * which is handed the drawer and its list. onResume rebuilds the drawer list. Each menu tap closes
 * the drawer, then opens another screen, reruns the update check or calls
 * DependentMethod.showDialog. The update check sends EnterpriseID and UserID, parses the reply
 * into a VersionInfo and shows a blocking dialog only when DependentMethod.isUpdate says so.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.SlidingMenuAdapter;
import md.Application.Fragment.Vendition_DrawerFragment;
import md.Application.R;
import md.Dialog.CustomTipsDialog;
import md.Dialog.UpdateDialog;
import md.FormActivity.MDkejiActivity;

import utils.ContextUtil;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;
import utils.UserForMenu;
import utils.VersionInfo;

public class Vendition_DrawerActivity extends MDkejiActivity {
    /**
     * Static, so every instance shares it; onDestroy sets it back to false.
     */
    public static boolean isSendedUserLog;
    public static int fct ;
    public static boolean isVenditonRebuild ;
    public User appUser;
    public DrawerLayout drawerLayout;
    private SlidingMenuAdapter myAdapter;
    private ListView leftList;
    private Enterprise enterprise;

    private CustomTipsDialog mUpdateDialog;
    private VersionInfo versionInfo;

    /**
     * Only message code 0 is acted on, and it opens the upgrade screen; other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
                startUpdate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendition__drawer);
        mContext = this;
        // User and enterprise must be loaded before checkUpdate, since setUpdateParams reads their
        // IDs to build the request.
        appUser = User.getUser(mContext);
        enterprise = Enterprise.getEnterprise(mContext);
        fct =0;
        checkSignInDate();
        checkUpdate();
        //连接信鸽推送
        try {
            // Push registration failures are caught and printed so they cannot stop the drawer and
            // fragment from being set up below.
            ContextUtil.getInstance().signXG();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before initFragments, which passes drawerLayout and leftList to the fragment;
        // until then both fields are null.
        initViews();
        //导航内容部分
        initFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新回到侧滑界面需要重置下侧滑的list数据
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, not only when it is first created.
        DependentMethod.uploadImageService(this);
    }

    @Override
    protected void onDestroy() {
        // The catch lets super.onDestroy still run if unregistering push throws.
        try {
            //将上传记录的bool置为false
            isSendedUserLog = false;
            //注销信鸽服务
            ContextUtil.getInstance().unregisterXGService();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 初始化界面，此方法主要用于重新返回界面的数据重新获取
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_Vendition);
        leftList = (ListView) findViewById(R.id.left_drawer_Vendition);
        //初始化侧滑页面的数据
        leftList.setAdapter(initData());
        leftList.setOnItemClickListener(itemListener);
    }

    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Vendition_DrawerFragment DrawerFragment = new Vendition_DrawerFragment();

        Bundle bundle = new Bundle();
        // isRebuild is not declared here, so it comes from the MDkejiActivity base; the fragment
        // reads it under the key rebuildResult.
        bundle.putBoolean("rebuildResult", isRebuild);
        DrawerFragment.setArguments(bundle);

        DrawerFragment.setDrawerLayout(drawerLayout, leftList);
        //将Fragment添加到content_frame_VenditionDrawer容器中
        transaction.add(R.id.content_frame_VenditionDrawer, DrawerFragment);
        transaction.commit();
    }

    private SlidingMenuAdapter initData() {
        // A new adapter is made on every call and replaces myAdapter, so the menu reflects what
        // DependentMethod returns now.
        List<UserForMenu> list = DependentMethod.setSlidingMenuData(this);
        myAdapter = new SlidingMenuAdapter(this, list);
        return myAdapter;
    }

    AdapterView.OnItemClickListener itemListener =
            new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    //点击侧滑菜单选项之后，关闭侧滑菜单
                    drawerLayout.closeDrawer(leftList);

                    if (position == 1) {
                        Intent i = new Intent(Vendition_DrawerActivity.this, UserInfoActivity.class);
                        startActivity(i);
                    } else if (position == 2) {

                        Intent i = new Intent(Vendition_DrawerActivity.this, Home_more_Activity.class);
                        i.putExtra("From", 0);
                        startActivity(i);

                    } else if (position == 3) {
                         Intent i = new Intent(Vendition_DrawerActivity.this, AboutDXYActivity.class);
                          startActivity(i);

                    } else if (position == 4) {
                         Intent i = new Intent(Vendition_DrawerActivity.this, SettingsActivity.class);
                         startActivity(i);
                    } else if (position == 5) {
                        // The same server check as at startup; a dialog appears only if a newer
                        // version is reported.
                        checkUpdate();

                    } else if (position == 6) {
                        DependentMethod.showDialog(Vendition_DrawerActivity.this);
                    }
                }
            };

    /**
     *
     * 检查更新
     */
    private void checkUpdate(){
        // Queries the AppUpdate_Select key through selectData; the reply arrives later in the
        // callback, so nothing here waits for it.
        NetLayer.get_EnterpriseService(getWebDataMethods.addToList(
                EnumForWebKey.WebKeys.AppUpdate_Select.toString(),
                MakeConditions.setForSetData(setUpdateParams(), null), ""),
                "selectData", new ResultCallback() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // A parse failure or any exception in the version comparison is caught
                            // and printed, so no dialog appears and the user is not told.
                            VersionInfo vi = Json2String.getVersionInfo(response);
                            //当前本地版本，和数据库上的版本进行比较，判断是否需要更新
                            boolean isUpdate = DependentMethod.isUpdate(vi,mContext);
                            if(isUpdate) {
                                toUpdateApp(vi);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(String error, IOException e) {
                        // A network failure shows the error text as a short toast.
                        Toastor.showShort(mContext, error);
                    }
                });
    }

    private void toUpdateApp(VersionInfo vi){
        if(vi !=null){
            // The strategy flag is set to "1" when isAfterLastUpdateDate is true and to "0"
            // otherwise; a null vi skips this step and the dialog receives null.
            if(vi.isAfterLastUpdateDate()){
                vi.setAppUpgradeStrategy("1");
            }else{
                vi.setAppUpgradeStrategy("0");
            }
        }
        UpdateDialog mUpdateDialogView = new UpdateDialog(this,vi);
        mUpdateDialogView.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
            // Both callbacks dismiss mUpdateDialog; they run only after a button press, and by
            // then the field below has been assigned.
            @Override
            public void updateNo() {
                mUpdateDialog.dismiss();
            }

            @Override
            public void updateFinish() {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog = new CustomTipsDialog.Builder(Vendition_DrawerActivity.this,mUpdateDialogView).createView();
        mUpdateDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so the listener callbacks are the
        // only way to dismiss it.
        mUpdateDialog.setCancelable(false);
        mUpdateDialog.show();
    }


    /**
     * 程序升级
     */
    private void startUpdate(){
        Intent intent = new Intent(mContext, UpDateProjectActivity.class);
        //更新版本
        Bundle bundle = new Bundle();
        // Sends the versionInfo field, not the vi from checkUpdate, together with Version set to
        // 1.
        bundle.putSerializable("VersionInfo", versionInfo);
        intent.putExtras(bundle);
        intent.putExtra("Version", 1);
        startActivity(intent);
    }
    /**
     *
     * 封装对象
     */
    private List<ParamsForWebSoap> setUpdateParams(){
        // Builds the two request parameters in order, EnterpriseID then UserID; a fresh
        // ParamsForWebSoap is made for each, so the list holds two separate objects.
        List<ParamsForWebSoap> listpfw = new ArrayList<ParamsForWebSoap>();
        ParamsForWebSoap pfw = new ParamsForWebSoap();
        pfw.setName("EnterpriseID");
        pfw.setValue(enterprise.getEnterpriseID());
        listpfw.add(pfw);
        pfw = new ParamsForWebSoap();
        pfw.setName("UserID");
        pfw.setValue(appUser.getUserID());
        listpfw.add(pfw);
        return listpfw;
    }

    private void checkSignInDate(){
    }
}
