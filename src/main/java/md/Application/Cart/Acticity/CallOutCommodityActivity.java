/*
 * Shows the goods list used to pick items to call out, with a search box, barcode scanner, cart
 * counter and three filter tabs (class, promotion type, sort order). ClassSelectFragment reports
 * filter changes through SearchParamChanged, which keeps the combined ClassSelectResultEntity in
 * searchParam, relabels the tabs and hands it to the base class's searchChange, which calls every
 * registered SearchChangedListener. Typed text and scan results are written into the same
 * searchParam as its input parameter (ItemsID or BarCode) before the same searchChange call. The
 * cart counter is recounted from local storage on each resume and overwritten by broadcasts whose
 * flag is 3.
 */
package md.Application.Cart.Acticity;

import Entity.ParamsForWebSoap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellalin.barcode.app.Capture;

import java.util.List;

import md.Application.CallOut.Application.CalloutCartActivity;
import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.Cart.Fragment.ClassSelectFragment;
import md.Application.Cart.Fragment.GoodsListFragment;
import md.Application.R;
import md.ControlView.CleanableEditText;
import md.ControlView.NoTouchRelativeLayout;

import utils.CalloutItems;
import utils.EntityDataUtil;

/**
 * 调出 商品 选择
 * 商品列表
 */
public class CallOutCommodityActivity extends CartMainActivity implements View.OnClickListener, ClassSelectFragment.SearchParamChangedListener {
    private ImageButton imgBtn_back;// 返回
    private ImageButton imgBtn_scanner; // 扫描 图标
    private ImageButton imgBtn_search;//查询图标
    private ImageButton imgBtn_cart;//购物车图标

    private CleanableEditText ed_search; // 输入 的内容

    private TextView tv_cart_num; // 商品数量显示

    private TextView tv_class_select; // 顶部 条件选择
    private TextView tv_good_type_select; // 促销 条件选择
    private TextView tv_order_select; // 排序 条件选择
    private ClassSelectFragment classSelectFragment;

    private GoodsListFragment goodListFragment;

    private NoTouchRelativeLayout loadingBar;//加载等待条

    /**
     * Starts null and is either replaced whole by SearchParamChanged or created lazily by
     * setInputSearchParam; setInputSearchParam only changes the input parameter, so a typed or
     * scanned code is layered onto the filters already held here.
     */
    private ClassSelectResultEntity searchParam = null; // 搜行参数

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout set by the base onCreate, so initView and both fragment containers
        // must come after this call.
        setContentView(R.layout.activity_call_out_commodity);

        // isRefresh is a static field of CartMainActivity, so this assignment is seen by every
        // cart screen.
        isRefresh = true;

        // Views are bound before the fragments are added, and initClassFragment registers this
        // activity as the fragment's listener, so filter events can reach it from then on.
        initView();
        initGoodsFragment();
        initClassFragment();
    }

    /**
     * Recounts on every resume, for example when coming back from CalloutCartActivity; a failed
     * read shows 0.
     */
    protected void onResume() {
        // 更新 商品数量 显示
        int cartSum = getCallOutCartItemSum();
        tv_cart_num.setText(String.valueOf(cartSum));
        super.onResume();
    }

    protected void onDestroy() {
        // 解除 搜索参数 监听器
        if (classSelectFragment != null) {
            // Unregistering before super.onDestroy stops a fragment that may outlive this instance
            // from calling back into it.
            classSelectFragment.unregisterSearchParamChangedListener(this);
        }

        super.onDestroy();
    }

    /**
     * 活动回调
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        try {
            // The scanner started with request code 1 in onClick returns its text here; a null or
            // empty result skips the search, and a scan is stored as a BarCode parameter (type 0).
            String scanResult = Capture.scanForResult(requestCode, resultCode, intent);
            if (!TextUtils.isEmpty(scanResult)) {
                setInputSearchParam(scanResult, 0);
                searchChange(searchParam);
            }

        } catch (Exception ex) {
            // Any failure is only printed; super.onActivityResult still runs.
            ex.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before the view id is dispatched.
        hideSoftInput();
        switch (view.getId()) {
            case R.id.ibtn_back_ButtomCallout: //返回键
                finishMD();
                break;
            case R.id.btn_scanner://扫码
                Capture.startScanWithFeature(this, 1);
                break;
            case R.id.btn_search://搜索
                // The text is searched as an ItemsID (type 1) even when the box is empty, which
                // sets an empty value.
                String uniqueCode = ed_search.getText().toString();
                    try {
                            setInputSearchParam(uniqueCode, 1);
                            searchChange(searchParam); // 查询 改变 事件
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case R.id.ibtn_cart_ButtomCallout://购物车
                startActivity(new Intent(this, CalloutCartActivity.class));
                break;

            case R.id.textProduct://商品分类
                // Each tab click only toggles its drop-down in the fragment; the choice comes back
                // later through SearchParamChanged.
                if (classSelectFragment != null) {
                    classSelectFragment.toggleClassSelectLayout();
                }
                break;
            case R.id.textPromotion://促销类型
                if (classSelectFragment != null) {
                    classSelectFragment.toggleGoodTypeSelectList();
                }
                break;
            case R.id.textSort://排序方式
                if (classSelectFragment != null) {
                    classSelectFragment.toggleOrderSelectList();
                }

                break;

        }
    }

    /**
     * 搜索条件 改变
     *
     * @param newParam
     */
    @Override
    public void SearchParamChanged(ClassSelectResultEntity newParam) {
        // Order matters: the field is stored first so that showNewSearchData and searchChange both
        // use the new entity.
        searchParam = newParam;
        showNewSearchData(searchParam); // 显示 搜索参数
        searchChange(searchParam); // 查询 改变 事件
    }

    private void initView() {
        imgBtn_back = (ImageButton) findViewById(R.id.ibtn_back_ButtomCallout);//返回键
        imgBtn_scanner = (ImageButton) findViewById(R.id.btn_scanner);
        imgBtn_search = (ImageButton) findViewById(R.id.btn_search);
        imgBtn_cart = (ImageButton) findViewById(R.id.ibtn_cart_ButtomCallout);//购物车

        ed_search = (CleanableEditText) findViewById(R.id.commodity_search);

        tv_cart_num = (TextView) findViewById(R.id.text_count_calloutCart); // 购物车中商品数

        tv_class_select = (TextView) findViewById(R.id.textProduct); // 顶部 条件选择
        tv_good_type_select = (TextView) findViewById(R.id.textPromotion); // 促销 条件选择
        tv_order_select = (TextView) findViewById(R.id.textSort); // 排序 条件选择
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);//加载等待条
        // The loading bar starts hidden.
        loadingBar.setVisibility(View.GONE);
        imgBtn_back.setOnClickListener(this);
        imgBtn_scanner.setOnClickListener(this);
        imgBtn_search.setOnClickListener(this);
        imgBtn_cart.setOnClickListener(this);
        tv_class_select.setOnClickListener(this);
        tv_good_type_select.setOnClickListener(this);
        tv_order_select.setOnClickListener(this);
    }

    /**
     * 初始化 商品fragment
     */
    private void initGoodsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with the activity is kept instead of adding a second one.
        goodListFragment = (GoodsListFragment) fragmentManager.findFragmentById(R.id.fram_content);
        if (goodListFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        goodListFragment = new GoodsListFragment();
        Bundle args = new Bundle();
        // From is 2 here and 1 in ShoppingCommoditytActivity, which tells the shared
        // GoodsListFragment which screen created it.
        args.putInt("From", 2);
        goodListFragment.setArguments(args);
        fragmentTransaction.add(R.id.fram_content, goodListFragment);
        fragmentTransaction.commit();
    }

    /**
     * 初始化 分类 fragment
     */
    private void initClassFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a restore the fragment instance is reused, but it must be registered with this new
        // activity instance, hence the register before the early return.
        classSelectFragment = (ClassSelectFragment) fragmentManager.findFragmentById(R.id.fram_Class);
        if (classSelectFragment != null) {
            classSelectFragment.registerSearchParamChangedListener(this);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        classSelectFragment = new ClassSelectFragment();
        // Registered before commit so the fragment's first change event already finds this
        // listener.
        classSelectFragment.registerSearchParamChangedListener(this);
        fragmentTransaction.add(R.id.fram_Class, classSelectFragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示 搜索参数，用户提示
     *
     * @param searchParam
     */
    private void showNewSearchData(ClassSelectResultEntity searchParam) {
        // A null entity or a null sub-parameter leaves that tab's current label unchanged.
        if (searchParam != null) {
            ParamsForWebSoap classParam = searchParam.getClassParam();
            if (classParam != null) {
                tv_class_select.setText(classParam.getShowName());
            }
            ParamsForWebSoap orderParam = searchParam.getOrderByParam();
            if (orderParam != null) {
                tv_order_select.setText(orderParam.getShowName());
            }

            ParamsForWebSoap goodTypeParam = searchParam.getGoodTypeParam();
            if (goodTypeParam != null) {
                tv_good_type_select.setText(goodTypeParam.getShowName());
            }
        }
    }

    /**
     * 设置输入搜索参数
     */
    private void setInputSearchParam(String inputValue, int type) throws Exception {
        try {
            if (searchParam == null) {
                searchParam = new ClassSelectResultEntity();
            }

            // The existing input parameter object is reused, so there is at most one per entity: a
            // scan of 123 sets BarCode=123, and a later typed A1 renames that same object to
            // ItemsID=A1.
            ParamsForWebSoap param = searchParam.getInputSearchParam();
            if (param == null) {
                param = new ParamsForWebSoap();
            }

            // A type other than 0 or 1 leaves name and value as they were but still stores the
            // parameter.
            if (type == 0) {
                param.setName("BarCode");
                param.setValue(inputValue);
            } else if (type == 1) {
                param.setName("ItemsID");
                param.setValue(inputValue);
            }

            searchParam.setInputSearchParam(param);
        } catch (Exception e) {
            // The new Exception carries only the original message, not its type or stack; both
            // callers catch and print it.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取 购物车中商品数
     *
     * @return
     */
    private int getCallOutCartItemSum() {
        int sum = 0;
        try {
            // Counts stored CalloutItems rows under the key CalloutItemsCart, so the figure is the
            // number of entries, not a sum of quantities; a null list or an exception gives 0.
            List<Object> list_obj = EntityDataUtil.getDataBaseItems(this, CalloutItems.class.getName(), "CalloutItemsCart");
            if (list_obj != null) {
                sum = list_obj.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sum;
    }

    @Override
    public void refreshForReceive(Intent intent) {
        // 接受 消息
        Bundle bundle = intent.getExtras();
        // Broadcasts carry a flag and the new count under i; only flag 3 belongs to this screen,
        // while the count is read from the extras whatever the flag.
        int flag = intent.getIntExtra("flag", 0);
        int num = bundle.getInt("i");
        if (flag == 3) {
            tv_cart_num.setText(String.valueOf(num));
        }

        super.refreshForReceive(intent);
    }

    @Override
    public void hideSoftInput() {
        if (imm != null) {
            // imm comes from the base onCreate; the token of the search box's window is used to
            // close the keyboard.
            imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
        }

        super.hideSoftInput();
    }

}
