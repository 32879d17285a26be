/*
 * Lets the user pick a target location on a Baidu map and hands it to a confirm screen. On start
 * it either geocodes a location passed in the intent or locates the device, keeping the chosen
 * address in mCurLocation and its readable text in the address label. Dragging the map
 * reverse-geocodes the new center unless a programmatic move has just cleared isCanUpdateMap.
 * Typing in the search field runs a POI search in the current city, and its results fill a list
 * panel that swaps places with the map. Picking a result moves the map there; confirming starts
 * ConfirmTargetLocationActivity, whose OK result is passed back before this screen finishes.
 */
package md.Application.BaiDuMap.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import md.Application.BaiDuMap.Adapter.SearchPoiAdapter;
import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.BaiDuMap.utils.BaiduMapUtils;
import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.FormActivity.MDkejiActivity;

import utils.KeyboardUtils;
import utils.Toastor;

public class TargetLocationActivity extends MDkejiActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title;
    private ImageButton imgBtn_back;
    private ImageView mConfirmIcon;
    private FrameLayout mMapContent;
    private LinearLayout mSearchContent;
    private TextView mCurrentAddress;
    private View mLocationTab;
    private EditText mSearchCityPoi;
    private ListView mSearchPoiListView;
    private TextView mConfirmAddress;
    private View mEmptyContent;
    //百度地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Button btMapZoomIn;//放大
    private Button btMapZoomOut;//缩小
    private RoundImageView ibMLLocate;//定位
    private SearchPoiAdapter mSearchPoiAdapter;
    /**
     * Static, so it is shared by every instance of this activity; it is created on the first
     * successful search and afterwards only cleared and refilled, so the adapter built over this
     * same list sees each change through notifyDataSetChanged.
     */
    private static List<LocationBean> searchPoiList;
    //当前位置信息
    private LocationBean mCurLocation;
    private static final String TAG = "TargetLocationActivity";
    /**
     * Modes for showMapOrSearch: 1 shows the map panel, 2 the search panel; any other value
     * changes nothing.
     */
    private static final int SHOW_MAP=1;
    private static final int SHOW_SEARCH_RESULT=2;
    //百度地图标志
    private Marker mMarker = null;
    private RelativeLayout mLoading;
    /**
     * One-shot flag: the zoom buttons and a search-list pick set it false before moving the map,
     * so the next status-change finish skips one reverse geocode and sets it back to true.
     */
    private boolean isCanUpdateMap =true;//地图是否能刷新
    private View mSearchBack;
    private View mConfirmBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData reads views found by initView, and initEvent registers listeners
        // on mBaiduMap, which initData assigns; initData also sets mContext, which locate and
        // hideSoftinput use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targetlocation);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.mine_select_address);
        imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
        imgBtn_back.setOnClickListener(this);
        mMapContent = (FrameLayout) findViewById(R.id.map_content);
        mSearchContent = (LinearLayout) findViewById(R.id.ll_search_poi);
        mLocationTab = findViewById(R.id.rl_searchAddress);
        mConfirmAddress = (TextView) findViewById(R.id.tvShowLocation);
        mCurrentAddress = (TextView) findViewById(R.id.tv_address);
        mSearchPoiListView = (ListView) findViewById(R.id.lv_my_city_poi);
        mSearchCityPoi = (EditText) findViewById(R.id.et_search_poi);
        //初始化地图
        mMapView = (MapView) findViewById(R.id.mMapView);
        // The built-in zoom controls are hidden because btMapZoomIn and btMapZoomOut drive zooming
        // instead.
        mMapView.showZoomControls(false);
        btMapZoomIn = (Button) findViewById(R.id.btMapZoomIn);
        btMapZoomOut = (Button) findViewById(R.id.btMapZoomOut);
        ibMLLocate = (RoundImageView) findViewById(R.id.ibMLLocate);
        mSearchBack = findViewById(R.id.rl_back);
        mLoading = (RelativeLayout)findViewById(R.id.loading_bar);
        mEmptyContent = findViewById(R.id.empty_content);
        mConfirmIcon = (ImageView) findViewById(R.id.iv_next_confirm);
        mConfirmBtn = findViewById(R.id.ll_confirm_address);
    }
    /**
     * 切换页面的显示
     */
    private void showMapOrSearch(int type){
        // Returning to the map empties the shared result list and refreshes the adapter, so old
        // results are gone when the search panel next opens; opening search focuses the field and
        // raises the keyboard.
        switch (type){
            case SHOW_MAP:
                mSearchContent.setVisibility(View.GONE);
                mMapContent.setVisibility(View.VISIBLE);
                if(searchPoiList!=null){
                    searchPoiList.clear();
                }
                if(mSearchPoiAdapter!=null){
                    mSearchPoiAdapter.notifyDataSetChanged();
                }
                hideSoftinput(mContext);
                break;
            case SHOW_SEARCH_RESULT:
                mMapContent.setVisibility(View.GONE);
                mSearchContent.setVisibility(View.VISIBLE);
                mSearchCityPoi.requestFocus();
                KeyboardUtils.showSoftInput(mSearchCityPoi);
                break;
        }
    }

    public void initData() {
        this.mContext = this;
        //初始化地图
        initMapDatas();
        //赋值
        if (getIntent().getParcelableExtra("Location") != null) {
            mCurLocation = getIntent().getParcelableExtra("Location");
            // The passed location is used only if province, city, district and main address are
            // all non-empty and neither latitude nor longitude is exactly 0; for example a
            // latitude of 0 sends the screen to locate() instead.
            if (TextUtils.isEmpty(mCurLocation.getProvince()) || TextUtils.isEmpty(mCurLocation.getCity())
                    || TextUtils.isEmpty(mCurLocation.getDistrict()) || TextUtils.isEmpty(mCurLocation.getMainAddress())
                            || mCurLocation.getLatitude() == 0 || mCurLocation.getLongitude() == 0) {
                //定位操作
                locate();
            } else {
                // When province equals city the province is left out so the name isn't repeated:
                // province P, city P, district D, address A gives "PDA", while province Q with
                // city P gives "QPDA".
                if (mCurLocation.getProvince().equals(mCurLocation.getCity())) {
                    mCurrentAddress.setText(mCurLocation.getCity() + mCurLocation.getDistrict() + mCurLocation.getMainAddress());
                } else {
                    mCurrentAddress.setText(mCurLocation.getProvince() + mCurLocation.getCity() + mCurLocation.getDistrict() + mCurLocation.getMainAddress());
                }
                //定位操作
                locateAddress();
            }
        } else {
            //自动定位
            locate();
        }
    }
   private void initMapDatas(){
        BaiduMapUtils.goneMapViewChild(mMapView,true,true);
        mBaiduMap = mMapView.getMap();
        // The map starts at zoom level 16 before any location is known.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mBaiduMap.setMyLocationEnabled(true);
   }

    /**
     * 定位自己当前所在的位置
     */
    private void locate() {
        // showing() disables confirming until the callback; both the success and the failure path
        // call dismiss() to enable it again.
        showing();
        BaiduMapUtils.locateByBaiduMap(mContext, new BaiduMapUtils.LocateListener() {
            @Override
            public void onLocateSucceed(LocationBean location) {
                dismiss();
                mCurLocation = location;
                // On the first success the whole map is cleared; later successes remove only the
                // previous marker, so the new position marker replaces the old one.
                if(mMarker!=null){
                    mMarker.remove();
                }else{
                    mBaiduMap.clear();
                }
                // The marker is kept so the next locate() can remove it.
                mMarker = BaiduMapUtils.showMarkerByResource(location.getLatitude(),location.getLongitude(),R.drawable.local_position_default,mBaiduMap,0,true);
                //显示给用户
                String addressStr = "";
                // The label joins city, district, street and street number, with a null street
                // number adding nothing, and puts the province first only when it differs from the
                // city.
                if (mCurLocation.getProvince().equals(mCurLocation.getCity())) {
                    //如果是直辖市，则不添加省份
                    addressStr = mCurLocation.getCity()+mCurLocation.getDistrict() +mCurLocation.getStreet()+(mCurLocation.getStreetNum()!=null?mCurLocation.getStreetNum():"");
                } else {
                    addressStr = mCurLocation.getProvince()+mCurLocation.getCity() + mCurLocation.getDistrict() +mCurLocation.getStreet()+(mCurLocation.getStreetNum()!=null?mCurLocation.getStreetNum():"");
                }
                mCurrentAddress.setText(addressStr);
            }
            @Override
            public void onLocating() {

            }

            @Override
            public void onLocateFiled() {
                dismiss();
            }

        });
    }

    @Override
    @SuppressLint("NewApi")
    public void initEvent() {
        // Both map listeners need mBaiduMap, which exists only after initMapDatas has run.
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapClickListener(mapOnClickListener);
        btMapZoomIn.setOnClickListener(this);
        btMapZoomOut.setOnClickListener(this);
        ibMLLocate.setOnClickListener(this);
        mLocationTab.setOnClickListener(this);
        mSearchBack.setOnClickListener(this);
        // Tapping the field reruns the search for its current text, even if it has not changed.
        mSearchCityPoi.setOnClickListener(this);
        mSearchCityPoi.setOnFocusChangeListener(mOnFocusChangeListener);
        mSearchCityPoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入时，执行查找
                if (s.toString().trim().length() > 0) {
                    //检索
                    getPoiByPoiSearch();
                }else{
                    if(searchPoiList!=null){
                        searchPoiList.clear();
                    }
                    if(mSearchPoiAdapter!=null){
                        mSearchPoiAdapter.notifyDataSetChanged();
                    }
                    hideSoftinput(mContext);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // isCanUpdateMap is cleared before the move so the map's finish event doesn't overwrite
        // the label with geocoded text; reverseGeoCode with false still refreshes mCurLocation
        // while the label keeps the POI name.
        mSearchPoiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏软键盘
                hideSoftinput(mContext);
                //移动地图后不再根据地图中心更新地址
                isCanUpdateMap =false;
                //用户点击之后，移动到该定位点
                BaiduMapUtils.moveToTarget(searchPoiList.get(position).getLatitude(),searchPoiList.get(position).getLongitude(),mBaiduMap);
                //设置当前选定的地址
                mCurrentAddress.setText(searchPoiList.get(position).getLocName());
                //显示之后，更新
                reverseGeoCode(new LatLng(searchPoiList.get(position).getLatitude(), searchPoiList.get(position).getLongitude()), false);
                //切换页面
                showMapOrSearch(SHOW_MAP);
            }
        });
        mConfirmBtn.setOnClickListener(this);
        // Only changes the look of the confirm row: pressed colors on down and move, default
        // colors on up. Returning false lets the event still reach the click listener.
        mConfirmBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mConfirmAddress.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mConfirmIcon.setBackground(getResources().getDrawable(R.drawable.general_next_selected));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mConfirmAddress.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mConfirmIcon.setBackground(getResources().getDrawable(R.drawable.general_next_selected));
                        break;
                    case MotionEvent.ACTION_UP:
                        mConfirmAddress.setTextColor(getResources().getColor(R.color.white));
                        mConfirmIcon.setBackground(getResources().getDrawable(R.drawable.general_next_default));
                        break;
                }
                return false;
            }
        });

    }

    /**
     * On focus the current hint is saved in the view's tag; on losing focus the hint is restored
     * from that tag, and a null tag leaves the hint as it is.
     */
    protected View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText eT = (EditText) v;
            if (!hasFocus) {
                if (eT.getTag() != null) {
                    eT.setHint(eT.getTag().toString());
                }
            } else {
                if (eT.getHint() != null) {
                    eT.setTag(eT.getHint().toString());
                }
            }
        }
    };
    private BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Only user-driven moves reach this branch; the label then shows the geocoded address
            // of the new map center.
            if (isCanUpdateMap) {
                //地图发生变化，则更新位置
                LatLng currentPoi = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                //获取更新之后的位置
                reverseGeoCode(currentPoi, true);
            }else{
                // Re-arms updates after skipping one finish event, so the next drag updates the
                // address again.
                isCanUpdateMap = true;
            }
        }
    };
    private BaiduMap.OnMapClickListener mapOnClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A tap on the map only hides the keyboard; onMapPoiClick returns false and handles
            // nothing.
            hideSoftinput(mContext);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

    /**
     * 根据坐标反查地址，并可选择显示给用户
     */
    private void reverseGeoCode(LatLng currentPos,final boolean isShowTextView){
        //反地理编码
        BaiduMapUtils.getPoisByGeoCode(currentPos.latitude,currentPos.longitude, new BaiduMapUtils.GeoCodePoiListener() {
            // On success mCurLocation becomes location.clone(); on failure only a toast shows and
            // mCurLocation keeps its earlier value.
            @Override
            public void onGetSucceed(LocationBean location, List<PoiInfo> poiInfoList) {
                //获取成功的情况下
                mCurLocation = (LocationBean) location.clone();
                //显示给用户
                String addressStr = "";
                if (mCurLocation.getProvince().equals(mCurLocation.getCity())) {
                    //如果是直辖市，则不添加省份
                    addressStr =mCurLocation.getCity()+mCurLocation.getDistrict() +mCurLocation.getStreet()+(mCurLocation.getStreetNum()!=null?mCurLocation.getStreetNum():"");
                } else {
                    addressStr = mCurLocation.getProvince()+mCurLocation.getCity() +mCurLocation.getDistrict() +mCurLocation.getStreet()+(mCurLocation.getStreetNum()!=null?mCurLocation.getStreetNum():"");
                }
                // Whatever isShowTextView is, mCurLocation has already been replaced, so
                // confirming sends the geocoded location even when the label is left unchanged.
                if (isShowTextView) {
                    mCurrentAddress.setText(addressStr);
                }
            }

            @Override
            public void onGetFailed() {
                Toastor.showShort(mContext,R.string.error_search);
            }
        });
    }

    /**
     * 键盘的收回
     */
    private void hideSoftinput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only if the input manager reports it active, always using the search
        // field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchCityPoi.getWindowToken(), 0);
        }
    }

    /**
     * 由输入的地址，得到相关的POI
     */
    public void getPoiByPoiSearch() {
        // Does nothing until a current location exists, because the search is scoped to that
        // location's city; the keyword is the trimmed field text.
        if(mCurLocation!=null){
            BaiduMapUtils.getPoiByPoiSearch(mCurLocation.getCity(),mSearchCityPoi.getText().toString().trim(), 0, new BaiduMapUtils.PoiSearchListener() {
                @Override
                public void onGetSucceed(List<LocationBean> locationList, PoiResult poiResult) {
                    // The text is checked again because the field may have been cleared while the
                    // request was running; without this check a late result would refill a list
                    // that was just emptied.
                    if(mSearchCityPoi.getText().toString().trim().length()>0){
                        if (searchPoiList == null) {
                            searchPoiList = new ArrayList<>();
                        }
                        searchPoiList.clear();
                        searchPoiList.addAll(locationList);
                        // The empty view is hidden when there is at least one result; it is made
                        // visible only in onGetFailed.
                        if (searchPoiList.size() > 0) {
                            mEmptyContent.setVisibility(View.GONE);
                        }
                        updateCityPoiListAdapter();
                    }
                }

                @Override
                public void onGetFailed() {
                    mEmptyContent.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * 获取到数据之后
     */
    private void updateCityPoiListAdapter(){
        // The adapter is created once over the shared list; later calls only notify it. Every
        // update also switches to the search panel.
        if (mSearchPoiAdapter == null) {
            mSearchPoiAdapter = new SearchPoiAdapter(mContext, searchPoiList);
            mSearchPoiListView.setAdapter(mSearchPoiAdapter);
        } else {
            mSearchPoiAdapter.notifyDataSetChanged();
        }
        showMapOrSearch(SHOW_SEARCH_RESULT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBtn_back:
                this.finishMD();
                break;
            case R.id.btMapZoomIn:
                // Cleared so the zoom's status-change finish doesn't trigger a reverse geocode of
                // the unchanged center.
                isCanUpdateMap =false;
                BaiduMapUtils.zoomInMapView(mMapView);
                break;
            case R.id.btMapZoomOut:
                isCanUpdateMap =false;
                BaiduMapUtils.zoomOutMapView(mMapView);
                break;
            case R.id.ibMLLocate:
                locate();
                break;
            case R.id.rl_back:
                showMapOrSearch(SHOW_MAP);
                break;
            case R.id.rl_searchAddress:
                // Prefills the search with the current label and puts the cursor at the end; that
                // setText fires the TextWatcher, which starts a search. With an empty label the
                // field keeps its old text.
                if(!TextUtils.isEmpty(mCurrentAddress.getText().toString())){
                    mSearchCityPoi.setText(mCurrentAddress.getText().toString());
                    mSearchCityPoi.setSelection(mCurrentAddress.getText().toString().length());
                }
                showMapOrSearch(SHOW_SEARCH_RESULT);
                break;
            case R.id.et_search_poi:
                if (mSearchCityPoi.getText().toString().trim().length() > 0) {
                    //检索查询
                    getPoiByPoiSearch();
                }
                break;
            case R.id.ll_confirm_address:
                confirmDeatilAddress();
                break;
        }
    }
    /**
     * 跳转到确定详情页面
     */
    private void confirmDeatilAddress(){
        // Sends the current mCurLocation under "Location"; request code 1 is the one
        // onActivityResult checks.
        Intent intent = new Intent(mContext, ConfirmTargetLocationActivity.class);
        intent.putExtra("Location", mCurLocation);
        startActivityForResult(intent, 1);
    }

    /**
     * 根据传入位置的坐标获取地址信息，并将地图移动到该位置
     */
    private void locateAddress(){
        // The geocoded result replaces mCurLocation and the map centers on it, while the label
        // keeps the text built from the intent in initData.
        showing();
        //根据坐标得到地址信息
        BaiduMapUtils.getPoisByGeoCode(mCurLocation.getLatitude(), mCurLocation.getLongitude(), new BaiduMapUtils.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationBean location, List<PoiInfo> poiInfoList) {
                dismiss();
                //获取成功的情况下
                mCurLocation = location;
                //移动地图到该位置
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCurLocation.getLocation()));
            }

            @Override
            public void onGetFailed() {
                dismiss();
                Toastor.showShort(mContext,"抱歉,未能定位到对应地址");
            }
        });

    }
    private void dismiss(){
       // Reverses showing(): hides the loading bar and enables the confirm text and button.
       mLoading.setVisibility(View.GONE);
       mConfirmAddress.setEnabled(true);
       mConfirmBtn.setEnabled(true);
    }
    /**
     * While a locate or geocode request is running, the loading bar is shown and the confirm text
     * and its button are disabled. dismiss() undoes this on success and on failure.
     */
    private void showing(){
        mLoading.setVisibility(View.VISIBLE);
        mConfirmAddress.setEnabled(false);
        mConfirmBtn.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Forwards the activity lifecycle to MapView, which the Baidu map view needs for resuming
        // and pausing its rendering.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from request 1 is passed on to this screen's caller before
        // finishing; a cancelled confirm leaves the user on the map.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == 1) {
                setResult(Activity.RESULT_OK, data);
                finishMD();
            }
        }
    }
}
