/*
 * Shows the beacons already stored on the server for the current enterprise and shop in a paged
 * list, and lets the user open the add-beacon screen or a beacon's detail screen. getServerBeacons
 * fetches one page of pageSize rows on a worker thread and reports back to the main-thread handler
 * with message codes 0 to 3, which rebuild or extend the adapter and update the footer. Scroll
 * callbacks ask for the next page when the footer row becomes the last visible row. They use
 * lastPosition, dataSize and bIsRunning, which the worker thread and the UI callbacks share. A
 * first load runs from onActivityCreated, and again from onResume or onActivityResult when a
 * refresh is due.
 */
package md.Application.iBeacon.fragment;

import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.iBeacon.adapter.ServerBeaconsAdapter;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import md.Application.iBeacon.application.ServerBeaconsActivity;
import md.Application.iBeacon.entity.ServerBeacons;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.User;

/**
 *描述：已经上传到服务器的Beacons列表，并可做Beacon的添加操作
 */
public class ServerBeaconsFragment extends Fragment implements View.OnClickListener ,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    /**
     * Request code for the add-beacon screen; onActivityResult reloads the first page only when
     * this code comes back with RESULT_OK.
     */
    private final int ADD_BEACON = 0;
    private RelativeLayout layout_beacon_add;
    private ServerBeaconsActivity activity;
    private List<ServerBeacons> serverBeacons;
    private ServerBeaconsAdapter beaconsAdapter;
    private ListView list_server_beacons;
    /**
     * Number of rows loaded so far across all pages; it also equals the footer's position in the
     * list, which onScrollStateChanged compares with visibleLastIndex.
     */
    private int lastPosition = 0;
    /**
     * 1-based page number sent with the next request; raised before a paging request and lowered
     * again if that request fails, so the same page is retried.
     */
    private int index = 1;
    private int pageSize = 20;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView tips_textView;
    private int visibleLastIndex;
    /**
     * Row count copied from SystemFields.dataSize after each response; static, so every instance
     * of this fragment shares it.
     */
    public static int dataSize;
    /**
     * True from the start of a request until the handler processes one of its reply messages.
     */
    private boolean bIsRunning = false;
    //是否需要刷新此Fragment
    public static boolean needRefresh = false;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.server_beacons_fragment, null);
        list_server_beacons = (ListView) view.findViewById(R.id.list_server_beacons);
        list_server_beacons.setOnItemClickListener(this);
        layout_beacon_add = (RelativeLayout) view.findViewById(R.id.layout_beacon_add);
        layout_beacon_add.setOnClickListener(this);
        try{
            // When editing is not allowed only the background changes and the button stays
            // clickable; onClick repeats the permission check and shows a toast instead.
            if(!SystemValueUtil.isEditBeaconAllow(getActivity()))
                layout_beacon_add.setBackgroundResource(R.drawable.print_add_disable_btn);
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast fails unless the host is ServerBeaconsActivity, whose loadingBar, tv_title,
        // tv_load_tip and fragment fields this class uses throughout.
        activity = (ServerBeaconsActivity)getActivity();
        //进行加载数
        LayoutInflater inflater = LayoutInflater.from(activity);
        loadingLayout = (LinearLayout)inflater.inflate(R.layout.loadmore, null);
        tips_textView = (TextView)loadingLayout.findViewById(R.id.load_tips);
        progressBar = (ProgressBar)loadingLayout.findViewById(R.id.Load_profess);
        // The footer sits after the last data row, so its position equals lastPosition.
        list_server_beacons.addFooterView(loadingLayout);
        list_server_beacons.setOnScrollListener(this);
        //引用此Fragment后第一次获取Beacon列表
        getServerBeacons(0);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every return to this fragment: the host's shared title and loading text are
        // reset and this fragment becomes the host's current fragment.
        activity.tv_load_tip.setText("加载中...");
        activity.tv_title.setText("设备列表");
        activity.currentFragment = activity.serverBeaconsFragment;
        // needRefresh is public and static, so other code can set it to force a first-page reload
        // here; getServerBeacons clears it again.
        if(needRefresh){
            getServerBeacons(0);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * @param sign 0表示第一次载入，1表示分页请求
     */
    private void getServerBeacons(final int sign){
        // Cleared first so a later onResume does not repeat this request.
        needRefresh = false;
        bIsRunning = true;
        // sign 0 restarts at page 1 with the full-screen loading bar; any other value moves to the
        // next page and shows the footer spinner. Example: with 20 rows loaded, index goes from 1
        // to 2 and rows 21 to 40 are requested.
        if(sign == 0){
            index = 1;
            lastPosition = 0;
            activity.loadingBar.setVisibility(View.VISIBLE);
        }else{
            index++;
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            @SuppressWarnings("static-access")
            @Override
            public void run() {
                try {
                    // Builds the request from the IBeanconDevice_List_Get key, the page size and
                    // number, and the parameters from setParams, then calls getData; the table1
                    // rows of the JSON reply become ServerBeacons objects.
                    String json = NetLayer.get_EnterpriseService(getWebDataMethods.addToList(EnumForWebKey.WebKeys.IBeanconDevice_List_Get.toString(),
                            MakeConditions.getIbeacons(pageSize, index, setParams()),
                            Enterprise.getEnterprise().getEnterpriseID()),"getData");
                    @SuppressWarnings("unchecked")
                    List<Object> serverBeaconsList = Json2String.getGeneralItem(json, ServerBeacons.class.getName(),true,"table1",activity);
                    // Read after parsing; the footer text and the end-of-list checks treat it as
                    // the total row count.
                    dataSize = SystemFields.dataSize;
                    // lastPosition grows before the handler runs, so the next scroll check already
                    // compares against the new footer position.
                    if(serverBeaconsList != null && serverBeaconsList.size() > 0){
                        lastPosition += serverBeaconsList.size();
                        // A first load replaces the whole list, and message 0 makes the handler
                        // build a new adapter.
                        if(sign == 0){
                            serverBeacons = null;
                            serverBeacons = new ArrayList<ServerBeacons>();
                            for (Object o : serverBeaconsList) {
                                ServerBeacons serverBeacon = new ServerBeacons();
                                serverBeacon = (ServerBeacons) o;
                                serverBeacons.add(serverBeacon);
                            }
                            handler.sendEmptyMessage(0);
                        }else{
                            // A paging reply that arrives before any adapter exists also builds a
                            // fresh list and adapter, since there is nothing to append to.
                            if(beaconsAdapter == null){
                                serverBeacons = new ArrayList<ServerBeacons>();
                                for (Object o : serverBeaconsList) {
                                    ServerBeacons serverBeacon = new ServerBeacons();
                                    serverBeacon = (ServerBeacons) o;
                                    serverBeacons.add(serverBeacon);
                                }
                                handler.sendEmptyMessage(0);
                            }else{
                                // Message 1 adds the items to the adapter and calls
                                // notifyDataSetChanged on the main thread.
                                handler.obtainMessage(1, serverBeaconsList).sendToTarget();
                            }
                        }
                    }else{
                        // A null list counts as a failure: a paging request rolls back the page
                        // number so the next scroll asks for the same page, and message 2 shows
                        // the error toast.
                        if(serverBeaconsList == null){
                            if(sign != 0){
                                index--;
                            }
                            handler.sendEmptyMessage(2);
                        }else{
                            // An empty but non-null first load shows an empty list; lastPosition
                            // stays 0, so the handler shows the no-devices text.
                            if(sign == 0){
                                serverBeacons = null;
                                serverBeacons = new ArrayList<ServerBeacons>();
                                handler.sendEmptyMessage(0);
                            }else{
                                // An empty page during paging only hides the spinners.
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the request or parsing is handled like a null list.
                    if(sign != 0){
                        index--;
                    }
                    handler.sendEmptyMessage(2);
                }
            }
            // Query parameters: the enterprise ID, the user's base ID sent as ShopID, and OpTime
            // set to DESC. If a step throws, the list built so far is returned.
            private List<ParamsForWebSoap> setParams(){
                List<ParamsForWebSoap> params = null;
                try {
                    params = new ArrayList<ParamsForWebSoap>();
                    ParamsForWebSoap param = new ParamsForWebSoap();
                    param.setName("EnterpriseID");
                    param.setValue(Enterprise.getEnterprise(activity).getEnterpriseID());
                    params.add(param);
                    param = new ParamsForWebSoap();
                    param.setName("ShopID");
                    param.setValue(User.getUser(activity).getBaseID());
                    params.add(param);
                    param = new ParamsForWebSoap();
                    param.setName("OpTime");
                    param.setValue("DESC");
                    params.add(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        }).start();
    }
    @Override
    public void onClick(View view) {
        // Only the add row uses this listener, set in onCreateView.
        if(view.getId() == R.id.layout_beacon_add)
            try{
                if(SystemValueUtil.isEditBeaconAllow(activity)){
                    Intent intent = new Intent(activity,IBeaconMainV2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("From", "BEACON_ADD");
                    intent.putExtras(bundle);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, ADD_BEACON);
                }else{
                    Toast.makeText(getActivity(),"您没有添加设备的权限",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Both locals equal lastPosition, the footer's position. Example with pageSize 20 and
        // dataSize 45: after page 1 the footer is row 20; when scrolling stops with it last
        // visible, 20 < 45 shows 第 20 条/共 45 条 and page 2 is requested; after page 3 lastPosition
        // is 45, so the else branch hides the spinner.
        int itemsLastIndex = lastPosition;
        int lastIndex = itemsLastIndex;
        if(scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex){
            if (itemsLastIndex < dataSize){
                tips_textView.setText("第 " + lastIndex + " 条/共 "+dataSize+" 条");
                // bIsRunning is set in getServerBeacons and cleared in the handler, so a second
                // page request cannot start while one is in flight.
                if(!bIsRunning){
                    // The request runs 10 ms later on the handler's thread; the runnable checks
                    // bIsRunning again and needs an adapter, so no page is requested before the
                    // first load has finished.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if(beaconsAdapter != null && !bIsRunning){
                                    getServerBeacons(1);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 10);//每加载新数据间隔0.01s
                }
            }else{
                progressBar.setVisibility(View.GONE);
                tips_textView.setText("第 "+dataSize+" 条/共 "+dataSize+" 条");
            }
        }
    }
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the last visible row, footer included.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // totalItemCount counts the footer, so dataSize + 1 means every row is loaded.
        if(totalItemCount == dataSize+1){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add screen reloads from page 1; cancelling leaves the
        // list unchanged.
        if(resultCode == Activity.RESULT_OK && requestCode == ADD_BEACON)
            getServerBeacons(0);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer's position equals the adapter count, so this bounds check keeps footer clicks
        // away from getItem.
        if(beaconsAdapter != null && position < beaconsAdapter.getCount()){
            ServerBeacons item = (ServerBeacons)beaconsAdapter.getItem(position);
            if(item != null){
                Intent intent = new Intent(activity,IBeaconMainV2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DEVICE", item);
                bundle.putString("From", "BEACON_MSG_DETAIL");
                intent.putExtras(bundle);
                // Started through the host activity without a request code, so returning from the
                // detail screen reloads only if needRefresh has been set.
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Built with the default constructor, so messages run on the looper of the thread that creates
     * the fragment; all list and footer updates from the worker thread pass through here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0://首次加载或刷新完成，重建列表
                    activity.loadingBar.setVisibility(View.GONE);
                    bIsRunning = false;
                    // Each first load or refresh replaces the adapter instead of updating the old
                    // one.
                    beaconsAdapter = new ServerBeaconsAdapter(serverBeacons,activity);
                    list_server_beacons.setAdapter(beaconsAdapter);
                    // All rows fit in the first page, so the footer shows the final count instead
                    // of a spinner.
                    if(lastPosition == dataSize){
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
                    }
                    // Checked after the count test, so an empty result ends with the no-devices
                    // text even when dataSize is also 0.
                    if(lastPosition == 0){
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("尚未添加任何设备");
                    }
                    break;
                case 1://已加载过，只需要把已加载过的数据添加到UI上即可
                    activity.loadingBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    bIsRunning = false;
                    // msg.obj carries the parsed list from the worker thread; rows are appended in
                    // reply order.
                    for (Object o : (List<?>) msg.obj) {
                        ServerBeacons serverBeacon = (ServerBeacons) o;
                        beaconsAdapter.addNewBeaconItem(serverBeacon);
                    }
                    beaconsAdapter.notifyDataSetChanged();
                    break;
                case 2://获取设备列表失败
                    activity.loadingBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    bIsRunning = false;
                    Toast.makeText(activity, "获取设备列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3://分页请求没有更多数据
                    activity.loadingBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    bIsRunning = false;
                    break;
                case 4:
                    activity.loadingBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    bIsRunning = false;
                default:
                    break;
            }
        }
    };
}
