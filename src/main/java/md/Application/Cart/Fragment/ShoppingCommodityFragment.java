/*
 * Hosts the search bar, the scanner and cart buttons, and the filter and sort labels above the
 * goods list. Child fragments for the list and the filter panel go into the activity's frames;
 * instances already present there are reused. A search condition is built from a scanned barcode,
 * typed text or the filter panel, and it is passed to the activity's searchChange. A broadcast
 * receiver, live between onActivityCreated and onDestroyView, updates the cart count label.
 */
package md.Application.Cart.Fragment;

import Entity.ParamsForWebSoap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellalin.barcode.app.Capture;

import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.Cart.Fragment.ClassSelectFragment.SearchParamChangedListener;
import md.Application.R;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;

import utils.Toastor;

public class ShoppingCommodityFragment extends Fragment implements OnClickListener, SearchParamChangedListener {
    //主页面avtivity
    private CartMainActivity mActivity;
    
    //商品列表Fragment
    private GoodsListFragment goodListFragment;
    //搜索页面Fragment
    private ClassSelectFragment classSelectFragment;
    
    private ImageButton imgBtn_scanner;
    private ImageButton imgBtn_search;
    private ImageButton imgBtn_cart;
    private CleanableEditText ed_search;
    private TextView tv_cart_num;
    private TextView tv_class_select;
    private TextView tv_good_type_select;
    private TextView tv_order_select;
    
    private NoTouchRelativeLayout loadingBar;
    
    /**
     * Registered on the activity in onActivityCreated and unregistered in onDestroyView, then set
     * to null so it is not unregistered twice.
     */
    private MyReceiver receiver;
    
    
    /**
     * 搜索条件
     * */
    private ClassSelectResultEntity searchParam = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shopping_commodity, null);
        initView(v);
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The activity reference must be set first, because the receiver and both child fragments
        // are registered through it.
        mActivity = (CartMainActivity) getActivity();
        //设置广播
        initReceiver();
        //设置商品列表界面
        initGoodsFragment();
        //设置筛选界面
        initClassFragment();
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            // The receiver was registered on the activity, so it must be removed from the activity
            // as well.
            mActivity.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }
    
    //扫描输入条形码 搜索
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String result = Capture.scanForResult(requestCode, resultCode, data);
            // Any null or empty result, such as a cancelled scan, shows the scan error toast
            // instead of starting a search.
            if (result != null && !"".equals(result)) {
                // Type 0 stores the scanned text as a BarCode condition, keeping the other
                // criteria already in searchParam.
                setInputSearchParam(result, 0);
                mActivity.searchChange(searchParam);
            } else {
                Toastor.showShort(mActivity, "扫描异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scanner:
                // Request code 1 is used for the scan; its result comes back through
                // onActivityResult.
                Capture.startScanWithFeature(mActivity, 1);
                break;
            case R.id.btn_search:
                String keyStr = ed_search.getText().toString();
                try {
                    // The typed text, even when empty, becomes an ItemsID condition (type 1) and
                    // starts a new search.
                    setInputSearchParam(keyStr, 1);
                    mActivity.searchChange(searchParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ibt_shoppingcart:
                startActivity(new Intent(mActivity, ShoppingCart_Activity.class));
                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.textProduct:
                // The three label clicks toggle the filter panel's class, goods-type and sort
                // lists, but only once that fragment exists.
                if(classSelectFragment != null){
                    classSelectFragment.toggleClassSelectLayout();
                }
                break;
            case R.id.textPromotion:
                if(classSelectFragment != null){
                    classSelectFragment.toggleGoodTypeSelectList();
                }
                break;
            case R.id.textSort:
                if(classSelectFragment != null){
                    classSelectFragment.toggleOrderSelectList();
                }
                break;
        }
    }
    
    @Override
    public void SearchParamChanged(ClassSelectResultEntity searchParam) {
        // Stores the condition from the filter panel, updates the three labels and passes the same
        // object on to the activity.
        this.searchParam = searchParam;
        showNewSearchData(searchParam);
        mActivity.searchChange(searchParam);
    }
    
    //初始化控件
    private void initView(View v) {
        imgBtn_scanner = (ImageButton) v.findViewById(R.id.btn_scanner);
        imgBtn_search = (ImageButton) v.findViewById(R.id.btn_search);
        imgBtn_cart = (ImageButton) v.findViewById(R.id.ibt_shoppingcart);
        ed_search = (CleanableEditText) v.findViewById(R.id.commodity_search);
        tv_cart_num = (TextView) v.findViewById(R.id.shopping_cart);
        tv_class_select = (TextView) v.findViewById(R.id.textProduct);
        tv_good_type_select = (TextView) v.findViewById(R.id.textPromotion);
        tv_order_select = (TextView) v.findViewById(R.id.textSort);
        loadingBar = (NoTouchRelativeLayout) v.findViewById(R.id.loading_bar);
        // The loading bar starts hidden.
        loadingBar.setVisibility(View.GONE);
        
        imgBtn_scanner.setOnClickListener(this);
        imgBtn_search.setOnClickListener(this);
        imgBtn_cart.setOnClickListener(this);
        tv_class_select.setOnClickListener(this);
        tv_good_type_select.setOnClickListener(this);
        tv_order_select.setOnClickListener(this);
    }
    
    //设置商品列表
    private void initGoodsFragment() {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Reusing a GoodsListFragment already in the frame, for example after recreation, avoids
        // adding a second copy; the transaction is committed even when nothing was added.
        Fragment existing = mActivity.getSupportFragmentManager().findFragmentById(R.id.fram_content);
        if (existing instanceof GoodsListFragment) {
            goodListFragment = (GoodsListFragment) existing;
        } else {
            goodListFragment = new GoodsListFragment();
            transaction.add(R.id.fram_content, goodListFragment);
        }
        transaction.commit();
    }
    
    //设置搜索框
    private void initClassFragment() {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        Fragment existing = mActivity.getSupportFragmentManager().findFragmentById(R.id.fram_Class);
        // This fragment registers as listener on both restored and new instances, so filter
        // changes reach it either way.
        boolean restored = existing instanceof ClassSelectFragment;
        classSelectFragment = restored ? (ClassSelectFragment) existing : new ClassSelectFragment();
        classSelectFragment.registerSearchParamChangedListener(this);
        if (!restored) {
            transaction.add(R.id.fram_Class, classSelectFragment);
        }
        transaction.commit();
    }
    
    /**
    * @Description: 显示搜索结果<br>
    */
    private void showNewSearchData(ClassSelectResultEntity searchResult) {
        // Each label is updated only when its matching parameter is present; the others keep their
        // text.
        if (null != searchResult) {
            ParamsForWebSoap classParam = searchResult.getClassParam();
            if (classParam != null) {
                tv_class_select.setText(classParam.getShowName());
            }
            ParamsForWebSoap orderByParam = searchResult.getOrderByParam();
            if (orderByParam != null) {
                tv_order_select.setText(orderByParam.getShowName());
            }
            ParamsForWebSoap goodTypeParam = searchResult.getGoodTypeParam();
            if (goodTypeParam != null) {
                tv_good_type_select.setText(goodTypeParam.getShowName());
            }
        }
    }
    
    /**
     * @Description: 设置输入的搜索条件<br>
     * @param value 输入条件的值，可以为条形码或商品编号
     * @param type 输入条件的类型，为0表示条件为条形码，为1表示条件为商品编号
     */
    private void setInputSearchParam(String value, int type) throws Exception {
        try {
            // searchParam is created on first use; only its input condition is replaced, so the
            // class, type and sort choices remain.
            if (searchParam == null) {
                searchParam = new ClassSelectResultEntity();
            }
            ParamsForWebSoap inputSearchParam = searchParam.getInputSearchParam();
            if (inputSearchParam == null) {
                inputSearchParam = new ParamsForWebSoap();
            }
            // Any type other than 0 or 1 leaves the name and value as they were.
            if (0 == type) {//按扫描的条码
                inputSearchParam.setName("BarCode");
                inputSearchParam.setValue(value);
            } else if (1 == type) {
                inputSearchParam.setName("ItemsID");
                inputSearchParam.setValue(value);
            }
            searchParam.setInputSearchParam(inputSearchParam);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    
    //设置购物车商品数目
    private void initReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.test"); //添加广播接收类型
        // On API 33 and later the receiver must declare export; RECEIVER_NOT_EXPORTED takes
        // broadcasts from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
    }
    
    //接收广播更新购物车
    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Only broadcasts with flag 1 change the cart count, shown from the "i" extra; other
            // flags are ignored.
            int flag = intent.getIntExtra("flag", 0);
            int count = bundle.getInt("i");
            if(flag == 1){
                tv_cart_num.setText(String.valueOf(count));
            }
        }
    }
}
