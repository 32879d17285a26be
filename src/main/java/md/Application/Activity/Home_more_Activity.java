/*
 * Shows the enterprise's shops as a pinyin-sorted, searchable list and acts on the chosen shop
 * according to how the screen was opened. getWebDate fetches the shops on a worker thread and
 * posts the result to the handler, which builds the list on the main thread. A click then does one
 * of three things. With "From" equal to 2, it assigns the device serial to the shop through
 * editBeaconShopMsg. With the "stockCartShop" extra, it returns the Shop as the result. Otherwise
 * it locates the device, uploads a login log on MyThread, and on success updates the stored user's
 * shop and sign-in state. Worker threads report back only through the handler's message codes 0 to
 * 8.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import md.Application.Adapters.SortAdapter;
import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.DepartManager.Entity.Shop;
import md.Application.Entity.PromotePlanEntity;
import md.Application.Entity.SystemParametersValue;
import md.Application.R;
import md.Application.iBeacon.fragment.ServerBeaconsFragment;
import md.Application.login.acticity.SigninActivity;
import md.Application.login.util.LoginBaseDataUtil;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;
import md.ControlView.SideBar;
import md.FormActivity.MDkejiActivity;

import utils.CharacterParser;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.PinyinComparator;
import utils.SortModel;
import utils.Toastor;
import utils.User;
import utils.UserLog;

/**
 * Fields are filled by onCreate's fixed sequence, and the list fields exist only after the shop
 * fetch succeeds and initViews runs, so list-driven callbacks depend on that fetch having
 * finished.
 */
@SuppressLint("DefaultLocale")
public class Home_more_Activity extends MDkejiActivity implements AdapterView.OnItemClickListener {

    private ImageButton imBack;
    /**
     * Shops in the order the server returned them; the adapter shows them sorted and filtered, so
     * an adapter position is mapped back to this list by matching the shop name.
     */
    private List<Shop> listShop;
    /**
     * The shop picked in beacon or stock-cart mode; GoBack and ChangeDepart put it in the result
     * Intent under "shop".
     */
    private Shop shop = null;
    private NoTouchRelativeLayout loadingBar;
    /**
     * The "stockCartShop" extra; when it equals that text the fetch uses filter "1" and a click
     * returns the shop instead of switching the user's shop. Inside handleMessage the name is
     * shadowed by the Message parameter.
     */
    private String msg;
    /**
     * Value of the "From" extra: 1 clears the user and goes to sign-in on exit, 2 selects
     * beacon-assignment mode, and 0 just finishes after a shop switch.
     */
    private int FromFlag;
    /**
     * Read only when FromFlag is 2 and sent as the DeviceSN parameter of the beacon update.
     */
    private String strDevSN = "";

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CleanableEditText mClearEditText;

    private CharacterParser characterParser;
    /**
     * Full sorted model list; filterData derives each filtered view from it, and an empty filter
     * shows this same list object again.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;

    /**
     * Set only on a successful location fix; a failed attempt leaves it unchanged, so it is either
     * null or the last fix.
     */
    private LocationBean mLocationBean;
    /**
     * Set to true when MyThread begins running and cleared by handler codes 7 and 8; onItemClick
     * uses it to refuse a second shop switch while one is in progress.
     */
    private boolean isUpLoadLocationMsg = false;
    // 请求码.
    private static final int LocationPermissionRequestCode = 1;
    /**
     * A new instance is created for each accepted click and is started from the location callback,
     * not from onItemClick.
     */
    private MyThread myThread;
    /**
     * Adapter position captured at click time; the upload thread reads it in setParamForEnterprise
     * and returns it in message 7.
     */
    private int currentPosition = -1;

    /**
     * Order matters: initVariable reads extras needed by the fetch, the views must exist before
     * initEvent sets listeners, and initActivityData starts the network fetch last.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_more_);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void onDestroy() {
        // Stops the upload thread and, for the sign-in entry mode, clears the current user so the
        // next start needs a fresh login.
        try {
            if (myThread != null) myThread.stop();
            if (FromFlag == 1)
                User.setUser(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Entry mode 1 came from sign-in, so leaving clears the user and reopens the sign-in
        // screen.
        if (FromFlag == 1) {
            User.setUser(null);
            Intent it = new Intent(Home_more_Activity.this, SigninActivity.class);
            Log.i("SigninActivity", "Home_more_Activity  onBackPressed");
            startActivity(it);
            this.finish();
        } else
            this.finish();

        super.onBackPressed();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // Loads the logged-in user; setUserLog later reads its ID, code, name and base shop.
        this.appUser = User.getUser(this);

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when "From" is absent, which the rest of the class treats as the
        // plain shop-switch mode.
        FromFlag = extras.getInt("From");
        if (FromFlag == 2) {
            strDevSN = getIntent().getStringExtra("strDevSN");
        }
        msg = extras.getString("stockCartShop");
        // Asked early so location is likely available when a shop is clicked later.
        requestLocationPermission();
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        this.imBack = (ImageButton) findViewById(R.id.im_back_shop);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // Clicks are handled by onItemClick, which receives adapter positions, not listShop
        // indexes.
        sortListView.setOnItemClickListener(this);

        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        getWebDate();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Same exit logic as onBackPressed: mode 1 clears the user and returns to sign-in, others
        // simply finish.
        this.imBack.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FromFlag == 1) {
                    User.setUser(null);
                    Intent it = new Intent(Home_more_Activity.this, SigninActivity.class);
                    Log.i("SigninActivity", "Home_more_Activity");
                    startActivity(it);
                    Home_more_Activity.this.finish();
                } else
                    Home_more_Activity.this.finish();
            }
        });


    }

    /**
     * 获取公司下部门集合
     */
    private synchronized void getWebDate() {
        // The synchronized modifier only covers starting the thread; the request itself runs
        // unsynchronized on the new thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String strFilter = "0";
                    // Filter "1" is used for the stock-cart and beacon modes, "0" for the normal
                    // shop switch; it is passed to MakeConditions.getShopList.
                    if ((msg != null && "stockCartShop".equals(msg)) || FromFlag == 2) {
                        strFilter = "1";
                    }
                    String strJson = NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToList(EnumForWebKey.WebKeys.Shop_List_Get_V4.toString(),
                                    MakeConditions.getShopList(strFilter),
                                    Enterprise.getEnterprise().getEnterpriseID()), "getData");

                    // Stored in the shared field before posting, so the handler reads the list
                    // after this write.
                    listShop = Json2String.getShopList(strJson);
                    // Code 0 builds the list; code 1 hides the loading bar and shows a network
                    // failure toast, and is also sent on any exception.
                    if (listShop == null || listShop.size() < 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }


    /**
     * Created during construction on the main thread, so every message posted by the worker
     * threads is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The names array is index-aligned with listShop, and initViews sorts the
                    // derived models.
                    initViews(listToArray(listShop));
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 1:                               //联网获取门店信息异常

                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(Home_more_Activity.this, R.string.Net_Fail, Toast.LENGTH_LONG).show();
                    break;
                case 2:

                    GoBack();
                    break;
                case 3:
                    PromotePlanEntity.dataBaseDelete(mContext);
                    Toast.makeText(Home_more_Activity.this, "更新用户数据失败！！", Toast.LENGTH_SHORT).show();
                    GoBack();
                    break;
                case 4:
                    GoBack();
                    break;
                case 5:         // Beacon  IBeacon 信息修改成功

                    loadingBar.setVisibility(View.GONE);
                    // The shop name that editBeaconShopMsg attached as the message object.
                    String strMsg = (String) msg.obj;

                    // Only the beacon mode returns a result, passing the shop name back as
                    // "BaseName"; in other modes the screen stays open.
                    if (FromFlag == 2) {
                        Intent it = new Intent(Home_more_Activity.this, SigninActivity.class);
                        Log.i("SigninActivity", "Home_more_Activity");
                        it.putExtra("BaseName", strMsg);
                        setResult(RESULT_OK, it);
                        finish();
                    }

                    break;
                case 6:                    // Beacon  IBeacon 信息修改失败
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(Home_more_Activity.this, "修改门店信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    break;
                case 7:     // 用户日志上报成功

                    // Success of the login log upload; it marks the log as sent for
                    // Vendition_DrawerActivity and asks the cart screen to refresh.
                    Vendition_DrawerActivity.isSendedUserLog = true;
                    loadingBar.setVisibility(View.GONE);
                    try {
                        CartMainActivity.isRefresh = true;
                        isUpLoadLocationMsg = false;
                        // The object is the boxed currentPosition sent by sendUserLog.
                        int position = (int) msg.obj;
                        // Sign-in state is saved before ChangeDepart because ChangeDepart may
                        // finish the activity or start HomeActivity.
                        updateUserSignState(position);    //  签到状态
                        ChangeDepart(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:    // 用户日志上报失败
                    try {
                        loadingBar.setVisibility(View.GONE);
                        isUpLoadLocationMsg = false;
                        Toastor.showShort(mContext, "切换门店信息失败，请稍后重试");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // Acts only in stock-cart mode, returning the currently held shop (possibly null) as the
        // result and finishing.
        private void GoBack() {

            if ((msg != null) && "stockCartShop".equals(msg)) {
                Intent intent = new Intent(Home_more_Activity.this, getIntent().getClass());
                Bundle bundle = new Bundle();
                bundle.putSerializable("shop", shop);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };


    /**
     * Called once after a successful fetch; it sets up the side letter bar, sorted adapter and
     * search box together, since the listeners rely on adapter and SourceDateList.
     */
    private void initViews(String[] listStr) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });


        // Builds one model per name with its index letter, before sorting.
        SourceDateList = filledData(listStr);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);


        mClearEditText = (CleanableEditText) findViewById(R.id.edit_sortlist);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Derives each model's index letter from the first pinyin character. For example, pinyin
     * starting with "b" gives "B"; empty pinyin uses a multi-character fallback that fails the
     * [A-Z] match, so that item is grouped under "#", as is any name whose pinyin starts with a
     * digit or symbol.
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            String pinyin = characterParser.getSelling(date[i]);
            String sortString;

            if (pinyin.length() > 0) {
                // Takes only the first character and uppercases it so the single-letter regex
                // below can match.
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "存在空值";
            }
            // 正则表达式，判断首字母是否是英文字母

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * An empty query restores the full list; otherwise a model is kept if the typed text occurs
     * anywhere in its name, or if its pinyin starts with the text. Both checks are case-sensitive,
     * and the result is re-sorted before the adapter is updated.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * 将List<Shop>转换为String[]数组
     */
    public String[] listToArray(List<Shop> list) {
        // Keeps listShop order, so index i of the array is shop i; an empty list gives an empty
        // array and an empty screen list.
        String[] _arry = new String[list.size()];
        int i = 0;
        for (Shop item : list) {
            _arry[i] = item.getShopName();
            i++;
        }
        return _arry;
    }

    /**
     * The three modes are tried in order: beacon (FromFlag 2), stock-cart transfer, then normal
     * shop switch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (FromFlag == 2) {
            ServerBeaconsFragment.needRefresh = true;
            if (adapter != null) {
                // Because the adapter is sorted, position 0 may show a different shop. For
                // example, with listShop ["Z", "A"] the adapter shows ["A", "Z"]; clicking 0 gives
                // "A", which does not match listShop[0], so the scan finds index 1. With duplicate
                // names, the first match wins.
                String name = ((SortModel) adapter.getItem(position)).getName();
                shop = null;
                if (name.equals(listShop.get(position).getShopName())) {
                    shop = listShop.get(position);
                } else {
                    int j = 0;
                    while (!name.equals(listShop.get(j).getShopName())) {
                        j++;
                    }
                    shop = listShop.get(j);
                }
                editBeaconShopMsg(shop);
            }
        } else if (msg != null
                && "stockCartShop".equals(msg)) {    //库存中转
            try {
                // Stock-cart mode returns the shop directly without the location and log upload.
                ChangeDepart(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The loading bar is shown before the busy check; handler codes 7 and 8 hide it again.
            loadingBar.setVisibility(View.VISIBLE);
            if (!isUpLoadLocationMsg) {  // UploadLocaion
                // Saved for the worker thread, which cannot take the position as an argument.
                currentPosition = position;

                myThread = new MyThread();
                // The thread is started only from the location callback, so the upload always
                // follows a location attempt.
                toLocation();
            } else
                Toastor.showShort(mContext, "门店切换中，请勿重复操作");
        }
    }

    /**
     * 定位后启动用户日志上报线程
     */
    private void toLocation() {
        // Both success and failure start the upload. On failure, mLocationBean keeps whatever
        // value it had, so coordinates may be empty or from an earlier fix.
        BaiduMapUtils.locateByBaiduMap(mContext, new BaiduMapUtils.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean locationBean) {
                mLocationBean = locationBean;
                myThread.start();
            }

            @Override
            public void onLocateFiled() {
                myThread.start();
            }

            /**
             *  定位中
             */
            @Override
            public void onLocating() {
                Log.i("onLocating", "定位中....");
            }
        });
    }

    /**
     * Runs the login log upload off the main thread and turns any exception into handler code 8.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            try {
                isUpLoadLocationMsg = true;         //正在切换门店
                sendUserLog();
            } catch (Exception e) {
                Log.i(e.getMessage(), e.toString());
                handler.sendEmptyMessage(8);
            }
        }

    }

    /**
     * First queries the enterprise's login record for a UserID, then adds a new login log. Success
     * requires a non-empty UserID and an add result of "0" or "". Each list is built by a separate
     * setParamForEnterprise call, so each has its own LogTime.
     */
    private void sendUserLog() {
        String strUserID = "";
        String strJson = null;

                /*1.上报用户在线的日志*/
        List<ParamsForWebSoap> paramsForWebSoapList = getWebDataMethods.
                        addToList(EnumForWebKey.WebKeys.UserLogin_Select.toString(),
                                MakeConditions.setForSetData(setParamForEnterprise(), null),
                                SystemFields.DATABASE_Enterprise);
        List<ParamsForWebSoap> paramsForWebSoapList2 = getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.UserLogin_Add.toString(),
                MakeConditions.setForSetData(setParamForEnterprise(), null), SystemFields.DATABASE_Enterprise);

        if (paramsForWebSoapList != null) {
            // Reads the "UserID" field from the query result; an empty value makes the whole
            // switch fail with code 8.
            strUserID = Json2String.getResultstrValue(
                    NetLayer.get_EnterpriseService(paramsForWebSoapList, "selectData"), "UserID");
        }

        if (paramsForWebSoapList2 != null && paramsForWebSoapList2.size() > 0) {
            // 为 0 时添加用户日志成功
            strJson = NetLayer.get_Service_ReturnStr(paramsForWebSoapList2, "setData");
        }

        // A null strJson (when the add step was skipped) matches neither "0" nor "", so it also
        // reports failure.
        if (strUserID != null && !"".equals(strUserID)) {
            if ("0".equals(strJson) || "".equals(strJson))
                handler.obtainMessage(7, currentPosition).sendToTarget();
            else
                handler.sendEmptyMessage(8);
        } else {
            handler.sendEmptyMessage(8);
        }
    }

    /**
     * Builds the named SOAP parameters for a login log. EnterpriseID, UserID and the code come
     * from the current user, while ShopID and ShopName come from the clicked shop, not from the
     * shop set on the UserLog. It returns null when any of those four values is an empty string.
     */
    private List<ParamsForWebSoap> setParamForEnterprise() {
        List<ParamsForWebSoap> listParams = new ArrayList<>();
        ParamsForWebSoap pfws;

        UserLog logReq = setUserLog();
        String toShopName = ((SortModel) adapter.getItem(currentPosition)).getName();
        // Maps the adapter position to the listShop index by name, the same way as
        // getSelectPosition elsewhere.
        int j = getSelectPosition(currentPosition, toShopName);
        Shop linShop = listShop.get(j);
        String EnterpriseID = logReq.getEnterpriseID();
        String UserID = logReq.getUserID();
        String ShopID = linShop.getShopID();
        String ShopName = linShop.getShopName();
        // Only empty strings are rejected; null values pass this check.
        if (!"".equals(EnterpriseID) && !"".equals(UserID) && !"".equals(ShopID) && !"".equals(ShopName)) {
            pfws = new ParamsForWebSoap();
            pfws.setName("ID");
            pfws.setValue(logReq.getID());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("EnterpriseID");
            pfws.setValue(EnterpriseID);
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("UserID");
            pfws.setValue(UserID);
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("UserCode");
            pfws.setValue(logReq.getUserCode());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("ShopID");
            pfws.setValue(ShopID);
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("ShopName");
            pfws.setValue(ShopName);
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("LogTime");
            pfws.setValue(logReq.getLogTime());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("OperateType");
            pfws.setValue(logReq.getOperateType());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("OperateContent");
            pfws.setValue(logReq.getOperateContent());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("OperateLongitude");
            pfws.setValue(logReq.getOperateLongitude());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("OperateLatitude");
            pfws.setValue(logReq.getOperateLatitude());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("OperateGpsAddress");
            pfws.setValue(logReq.getOperateGpsAddress());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("AppVersionName");
            pfws.setValue(logReq.getAppVersionName());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("MobileManufacturer");
            pfws.setValue(logReq.getMobileManufacturer());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("MobileModel");
            pfws.setValue(logReq.getMobileModel());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("MobileDevice");
            pfws.setValue(logReq.getMobileDevice());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("MobileVersion");
            pfws.setValue(logReq.getMobileVersion());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("UserName");
            pfws.setValue(logReq.getUserName());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("XinGeID");
            pfws.setValue(logReq.getXinGeID());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("MobileToken");
            pfws.setValue(logReq.getMobileToken());
            listParams.add(pfws);

            pfws = new ParamsForWebSoap();
            pfws.setName("AppName");
            pfws.setValue(logReq.getAppName());
            listParams.add(pfws);

        } else {
            listParams = null;
        }

        return listParams;
    }


    /**
     * Builds the log record from the current user, device build fields, push token and last
     * location. When there is no fix, longitude, latitude and address stay empty strings.
     */
    private UserLog setUserLog() {
        String strLon = "", strLat = "", strPosition = "";
        if (mLocationBean != null) {
            strLon = String.valueOf(mLocationBean.getLongitude());
            strLat = String.valueOf(mLocationBean.getLatitude());
            String strProvince = (TextUtils.isEmpty(mLocationBean.getProvince())) ? "" : mLocationBean.getProvince();
            String strCity = (TextUtils.isEmpty(mLocationBean.getCity())) ? "" : mLocationBean.getCity();
            String strDistrict = (TextUtils.isEmpty(mLocationBean.getDistrict())) ? "" : mLocationBean.getDistrict();
            String strStreet = (TextUtils.isEmpty(mLocationBean.getStreet())) ? "" : mLocationBean.getStreet();
            String strStreetNum = (TextUtils.isEmpty(mLocationBean.getStreetNum())) ? "" : mLocationBean.getStreetNum();
            strPosition = (TextUtils.isEmpty(mLocationBean.getMainAddress())) ? "" : mLocationBean.getMainAddress();
            // The province and city are prefixed only when neither already appears in the main
            // address. Because contains("") is true, an empty province or city suppresses the
            // prefix. For example, province "P", city "C" and main address "Road 5" give "PC" plus
            // district, street and number, then "Road 5".
            if (!strPosition.contains(strProvince) && !strPosition.contains(strCity))
                strPosition = strProvince + strCity + strDistrict + strStreet + strStreetNum + strPosition;
        }

        UserLog logReq = new UserLog();
        // ID, OperateType and OperateContent are sent as the literal text "NULL".
        logReq.setID("NULL");
        logReq.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());                       //企业 ID
        logReq.setUserID(appUser.getUserID());
        logReq.setUserCode(appUser.getUserCode());                                                  //所属人
        logReq.setUserName(appUser.getUserName());
        logReq.setShopID(appUser.getBaseID());                                                      //所属部门
        logReq.setShopName(appUser.getBaseName());
        logReq.setLogTime(DependentMethod.getCurrentTime());
        logReq.setOperateType("NULL");                                                       //操作类型  自定义
        logReq.setOperateLongitude(strLon);                      //经度
        logReq.setOperateLatitude(strLat);                                                         //纬度
        logReq.setOperateContent("NULL");                                                   //操作内容  自定义
        logReq.setOperateGpsAddress(strPosition);                                               //地址    百度
        logReq.setAppVersionName(DependentMethod.getVersionName(this));
        logReq.setMobileManufacturer(Build.MANUFACTURER);                                           //手机制造商
        logReq.setMobileModel(Build.MODEL);                                                         //手机型号
        logReq.setMobileDevice(Build.DEVICE);                                                       //手机设备
        logReq.setMobileVersion(Build.VERSION.RELEASE);
        // Formed as enterprise ID, underscore, user code; for example, "E1" and "U7" give "E1_U7".
        logReq.setXinGeID(Enterprise.getEnterprise().getEnterpriseID() + "_" + appUser.getUserCode());
        logReq.setMobileToken(XGPushConfig.getToken(this));                                  //信鸽推送Token 自定义
        logReq.setAppName(getString(R.string.app_name));
        return logReq;
    }


    /**
     * 切换门店
     */

    private void ChangeDepart(int position) throws Exception {
        try {
            String name = ((SortModel) adapter.getItem(position)).getName();
            if ((msg != null) && "stockCartShop".equals(msg)) {
                shop = null;
                if (name.equals(listShop.get(position).getShopName())) {
                    shop = listShop.get(position);
                } else {
                    int j = 0;
                    while (!name.equals(listShop.get(j).getShopName())) {
                        j++;
                    }
                    shop = listShop.get(j);
                }
                Intent intent = new Intent(Home_more_Activity.this, getIntent().getClass());
                Bundle bundle = new Bundle();
                bundle.putSerializable("shop", shop);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setUserStore(position, name);
            }
            // Runs even after finish() has been requested, hiding the loading bar either way.
            loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Assigns the device serial to the shop on a worker thread. Success is judged by a non-empty
     * "DeviceSN" in the response, giving code 5 with the shop name; anything else gives code 6.
     */
    private void editBeaconShopMsg(final Shop shopItem) {
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<ParamsForWebSoap> listParams = initParams(shopItem);

                String webStr = NetLayer.get_EnterpriseService(
                        getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.IBeanconDevice_ByShop_Update.toString(),
                                MakeConditions.setForSetData(listParams, null), Enterprise.getEnterprise().getEnterpriseID()), "setData");

                String deviceSN = Json2String.getResultstrValue(webStr, "DeviceSN");
                if (deviceSN != null && !"".equals(deviceSN)) {
                    handler.obtainMessage(5, shopItem.getShopName()).sendToTarget();
                } else {
                    handler.sendEmptyMessage(6);
                }
            }


            // Sends exactly three parameters in this order: DeviceSN from the launch extra, then
            // the shop's ID and name.
            private List<ParamsForWebSoap> initParams(Shop shopItem) {
                List<ParamsForWebSoap> listParams = new ArrayList<>();
                ParamsForWebSoap soap = new ParamsForWebSoap();
                soap.setName("DeviceSN");
                soap.setValue(strDevSN);
                listParams.add(soap);

                soap = new ParamsForWebSoap();
                soap.setName("ShopID");
                soap.setValue(shopItem.getShopID());
                listParams.add(soap);

                soap = new ParamsForWebSoap();
                soap.setName("ShopName");
                soap.setValue(shopItem.getShopName());
                listParams.add(soap);

                return listParams;
            }
        }).start();
    }

    /**
     * Persists the clicked shop on the stored user. Mode 0 then just finishes, and every other
     * mode opens HomeActivity first.
     */
    private void setUserStore(int position, String name) {

        int j = getSelectPosition(position, name);

        updateUser(j);

        if (FromFlag == 0) {
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Fast path: if the adapter position already shows the same name in listShop, that index is
     * used. Otherwise it scans from 0 for the first shop with that name.
     */
    private int getSelectPosition(int position, String name) {
        Shop linShop = listShop.get(position);
        int j = position;
        if (!name.equals(linShop.getShopName())) {
            j = 0;
            while (!name.equals(listShop.get(j).getShopName())) {
                j++;
            }
        }
        return j;
    }


    /**
     * Reloads the stored user and overwrites its base shop ID, name and address with shop i before
     * saving to the database.
     */
    private void updateUser(int i) {
        //修改登录用户信息
        User user = User.getUser(Home_more_Activity.this);
        user.setBaseID(listShop.get(i).getShopID());
        user.setBaseName(listShop.get(i).getShopName());
        user.setBaseAddress(listShop.get(i).getAddress());
        user.databaseUpdate(Home_more_Activity.this);
    }

    /**
     * The sign-in flag is stored as true when the chosen shop carries a non-empty LogID, and false
     * otherwise.
     */
    private void updateUserSignState(int position) throws Exception {
        try {
            Shop changeShop = null;
            String name = ((SortModel) adapter.getItem(position)).getName();
            if (name.equals(listShop.get(position).getShopName())) {
                changeShop = listShop.get(position);
            } else {
                int j = 0;
                while (!name.equals(listShop.get(j).getShopName())) {
                    j++;
                }
                changeShop = listShop.get(j);
            }
            if (changeShop != null)
                SystemParametersValue.dataBaseInsertOrUpdateSignInStatu(!TextUtils.isEmpty(changeShop.getLogID()), Home_more_Activity.this);
            loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Requests only the permissions the helper returns, under request code 1; an empty or null
     * array skips the request, and any exception is only printed.
     */
    private void requestLocationPermission() {
        try {
            String[] permission = LoginBaseDataUtil.getInstance().getLocationPermission(mContext);
            if (permission != null && permission.length > 0)
                ActivityCompat.requestPermissions(this, permission, LocationPermissionRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
