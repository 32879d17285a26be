/*
 * Shows a paged list of goods fetched from a web service and lets the user add one to a local
 * shopping cart, call-out list or stock list, chosen by the From argument. A new search (from the
 * host activity or a resume refresh) calls getGoodsData with fromType 0, which resets paging.
 * Scrolling calls it with fromType 1, which appends the next page. Each load runs on a worker
 * thread and posts a result to handler: what 0 is failure, 1 replaces the adapter and 2 appends to
 * it. Adding a good goes from the adapter's button callback through ColorSizeSelect, to the
 * size/color pop or straight to saveItem, which writes through CardDataBaseHelper and then starts
 * the app's service with the new item total.
 */
package md.Application.Cart.Fragment;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.List;

import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.Cart.Acticity.CartMainActivity.SearchChangedListener;
import md.Application.Cart.Adapter.CommodityAdapter;
import md.Application.Cart.Adapter.CommodityAdapter.ShoppingBtnAddCallBackListener;
import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.Cart.util.CardDataBaseHelper;
import md.Application.Entity.GoodSize;
import md.Application.PopWindow.specifications.pop.SizeColorSelectPop;
import md.Application.R;
import md.Application.sale.activity.ProductActivity;
import md.ControlView.NoTouchRelativeLayout;
import md.ControlView.PageListViewScrollListener;
import md.ControlView.PageListViewScrollListener.PageIndexChangeListener;
import md.Service.TaskCode;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Json2String;
import utils.ShoppingCart_Item;
import utils.StockItems;
import utils.SystemValueUtil;
import utils.Toastor;

/**
 * @Description: 商品列表<br>
 *              From = From_Shopping_Commodity 表示从进货页面进入<br>
 *              From = From_CallOut_Commodity 表示从调出页面进入<br>
 *              From = From_Stock_Commodity 表示从盘点页面进入<br>
 */
public class GoodsListFragment extends Fragment implements OnItemClickListener,SearchChangedListener {
    /**
     * Assigned in onActivityCreated, so it is null before then; onDestroy checks it for that
     * reason.
     */
    private CartMainActivity mActivity;
    //listVIEW
    private ListView list_commodity;
    //列表适配器
    private CommodityAdapter goodsAdapter;
    //滚动条
    private PageListViewScrollListener scrollListener;
    //搜索条件
    private ClassSelectResultEntity searchParam = null;
    //正在加载
    private NoTouchRelativeLayout loadingBar;
    //每页加载商品数
    private int pageSize = 20;
    //页码
    private int pageIndex = 1;
    //当前搜索的序号，新搜索时递增
    private int loadGeneration = 0;
    //选中的商品的ID
    private String selected_goodID = "";
    //尺码颜色选择框
    private SizeColorSelectPop sizeColorPop = null;
    
    //盘点页面进入
    public static final int From_Stock_Commodity = 3;
    //购物车列表进入
    public static final int From_Shopping_Commodity = 1;
    //调货单列表进入
    public static final int From_CallOut_Commodity = 2;
    //来源页面
    private int From = 0;
    
    //接口返回商品总数
    public static int allCount;
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // From stays 0 when no arguments are given, which leaves the list without an item-click
        // listener and makes saveItem do nothing.
        View v = inflater.inflate(R.layout.fragment_goods_list, null);
        Bundle args = getArguments();
        if (args != null) {
            From = args.getInt("From");
        }
        initView(v);
        // Runs after initView, so the list and loading bar exist before any search can use them.
        searchParam = CardDataBaseHelper.getInstance().initSearchParams();
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be a CartMainActivity or this cast throws; the scroll listener is built
        // here because it needs the activity.
        mActivity = (CartMainActivity) getActivity();
        mActivity.registerSearchChangedListener(this);
        initScrollListener();
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        if (mActivity != null) {
            // Unregistering keeps the activity from calling onSearchChanged on a destroyed
            // fragment.
            mActivity.unregisterSearchChangedListener(this);
        }
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        // The static flag on CartMainActivity is cleared before reloading, so each raise of the
        // flag causes only one fresh load.
        if (CartMainActivity.isRefresh) {
            CartMainActivity.isRefresh = false;
            this.getGoodsData(searchParam, 0);
        }
        super.onResume();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.commodity_list:
                if (goodsAdapter != null) {
                    // Positions at or beyond the adapter's count are ignored, so only real goods
                    // rows open the product page.
                    if (position < goodsAdapter.getCount()) {
                        Goods good = (Goods) goodsAdapter.getItem(position);
                        //启动ProductActivity
                        Intent intent = new Intent(mActivity, ProductActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("good", good);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
    
    @Override
    public void onSearchChanged(ClassSelectResultEntity searchParam) {
        this.searchParam = searchParam;
        // fromType 0 means a new search: page 1, a new generation and a full replacement of the
        // list.
        this.getGoodsData(this.searchParam, 0);
    }
    
    //初始化控件
    private void initView(View v) {
        list_commodity = (ListView) v.findViewById(R.id.commodity_list);
        // Only the shopping source opens the product page on row click; the other sources only add
        // via the row button.
        if (From_Shopping_Commodity == From) {
            list_commodity.setOnItemClickListener(this);
        }
        loadingBar = (NoTouchRelativeLayout) v.findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);
    }
    
    //滚动条监听
    private void initScrollListener() {
        // The listener object is reused if this runs again, but its page-change callback is set
        // afresh each time.
        if (scrollListener == null) {
            scrollListener = new PageListViewScrollListener(mActivity, list_commodity);
        }
        scrollListener.setPageIndexChangeListener(new PageIndexChangeListener() {
            @Override
            public void onPageIndexChanged(int pageIndex) {
                // The listener supplies the next page number; fromType 1 makes the result append
                // instead of replace.
                GoodsListFragment.this.pageIndex = pageIndex;
                GoodsListFragment.this.getGoodsData(searchParam, 1);
            }
        });
        list_commodity.setOnScrollListener(scrollListener);
    }
    
    //显示商品信息
    private void initAdapter(List<Goods> list) {
        // A new adapter, with its own add-button callback, is made for every full load.
        goodsAdapter = null;
        goodsAdapter = new CommodityAdapter(mActivity, list);
        goodsAdapter.setShoppingBtnClickCallBackListener(new ShoppingBtnAddCallBackListener() {
            @Override
            public void ShoppingBtnAddCallBack(int position) {
                try {
                    ColorSizeSelect(position);
                } catch (Exception e) {
                    // Any failure while picking size/color or saving is reported as a toast
                    // instead of crashing.
                    Toastor.showShort(mActivity, "添加商品失败，请稍候重试");
                    e.printStackTrace();
                }
            }
        });
    }
    
    //选择颜色尺码
    private void ColorSizeSelect(int position) throws Exception {
        try {
            // A stale position throws here and is rethrown as a plain Exception with the same
            // message, ending in the caller's toast.
            Goods goods = goodsAdapter.getList().get(position);
            boolean isHasSize = isHasSize(goods);
            boolean isHasColor = isHasColor(goods);
            mActivity.hideSoftInput();
            // A good with a size group or more than one color needs the pop; otherwise it is saved
            // at once with PQua "0", MQua "1" and no size list.
            if (isHasColor || isHasSize) {
                showColorOrSizePop(goods);
            } else {
                //不含颜色尺码，则直接保存
                goods.setPQua("0");
                goods.setMQua("1");
                
                //保存到本地
                saveItem(goods, null);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    
    //显示尺码颜色选择框
    private void showColorOrSizePop(Goods goods) throws Exception {
        try {
            String goodID = goods.getItemsID();
            String groupID = goods.getGroupID();
            // The pop is reopened unchanged only for the same good, while it exists and its last
            // load did not fail.
            if (isPopExit(goodID)) {
                //已有相同的商品的选择框，直接打开即可
                sizeColorPop.showAtLocation(list_commodity, Gravity.BOTTOM, 0, 0);
            } else {//没有则创建
                // The id is stored before the pop is filled, so a second click on the same good
                // takes the reopen path.
                this.selected_goodID = goodID;
                // The pop is built once per fragment, so the price-edit, negative-inventory and
                // read-inventory settings are fixed at first use.
                if (sizeColorPop == null) {
                    boolean systemNegative = SystemValueUtil.IsAllowNegativeInventory(mActivity);
                    sizeColorPop = new SizeColorSelectPop(mActivity, isCanEditPrice(), systemNegative);
                    sizeColorPop.setAllowReadInventory(SystemValueUtil.getSystemValue(mActivity).isIsAllowReadInventory());
                    listener = new SelectOverListener();
                    sizeColorPop.setResultCallBackListener(listener);
                }
                // Refills the shared pop with the newly chosen good and its size group.
                sizeColorPop.refreshData(goods, groupID);
                sizeColorPop.showAtLocation(list_commodity, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    
    //是否可以修改价格
    private boolean isCanEditPrice() {
        // Price editing is allowed only when the list was opened from the shopping source.
        if (From_Shopping_Commodity == From) {
            return true;
        }
        return false;
    }
    
    //判断尺码选择框是否已经存在
    private boolean isPopExit(String goodID) {
        if (selected_goodID.equals(goodID) && sizeColorPop != null && !SizeColorSelectPop.isLoadingFailed) {
            return true;
        }
        return false;
    }
    
    //判断是否含有颜色
    private boolean isHasColor(Goods goods) throws Exception {
        try {
            // The color count is text; "1" gives false, while "3" gives true.
            int ColorCount = EntityDataUtil.changeStrToInt(goods.getCountColor());
            if (1 < ColorCount) {
                return true;
            }
            return false;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
    
    //判断是否含有尺码
    private boolean isHasSize(Goods goods) {
        String groupID = goods.getGroupID();
        // A null, empty or "0" group id means the good has no sizes.
        if (groupID != null && !"".equals(groupID) && !"0".equals(groupID)) {
            return true;
        }
        return false;
    }
    
    //保存购物车,调货单,盘点单数据
    private void saveItem(Goods good, List<GoodSize> psList) {
        //判断是否是进销页面
        switch (From) {
            case From_Shopping_Commodity:
                // The service flag is 1 for shopping, 3 for call-out and 2 for stock, and it is
                // sent with the total from getItemSum for the same source.
                try {
                    List<ShoppingCart_Item> cartItems = CardDataBaseHelper
                            .getInstance().getSelectShoppingCartItems(mActivity, good, psList);
                    boolean isAddIn = CardDataBaseHelper.getInstance().addIntoShoppingCart(mActivity, cartItems);
                    if (isAddIn) {
                        startServer(1, CardDataBaseHelper.getInstance().getItemSum(From, mActivity));
                    } else {
                        Toastor.showShort(mActivity, "加入购物车失败，请稍候重试");
                    }
                } catch (Exception e) {
                    Toastor.showShort(mActivity, "加入购物车失败，请稍候重试");
                    e.printStackTrace();
                }
                break;
            case From_CallOut_Commodity:
                try {
                    List<CalloutItems> callOutItems = CardDataBaseHelper
                            .getInstance().getSelectCallOutCartItems(mActivity, good, psList);
                    boolean isAddIn = CardDataBaseHelper.getInstance().addIntoCallOutCart(mActivity, callOutItems);
                    if (isAddIn) {
                        startServer(3, CardDataBaseHelper.getInstance().getItemSum(From, mActivity));
                    } else {
                        Toastor.showShort(mActivity, "加入调出车失败，请稍候重试");
                    }
                } catch (Exception e) {
                    // Call-out and stock exceptions are logged and reported as a toast, like the
                    // shopping case.
                    Toastor.showShort(mActivity, "加入调出车失败，请稍候重试");
                    e.printStackTrace();
                }
                break;
            case From_Stock_Commodity:
                try {
                    List<StockItems> stockItems = CardDataBaseHelper.getInstance().getSelectStockCartItems(mActivity, good, psList);
                    boolean isAddIn = CardDataBaseHelper.getInstance().addIntoStockCart(mActivity, stockItems);
                    if (isAddIn) {
                        startServer(2, CardDataBaseHelper.getInstance().getItemSum(From, mActivity));
                    } else {
                        Toastor.showShort(mActivity, "加入请货车失败，请稍候重试");
                    }
                } catch (Exception e) {
                    Toastor.showShort(mActivity, "加入请货车失败，请稍候重试");
                    e.printStackTrace();
                }
                break;
            // From 0, the value when no arguments were given, saves nothing and shows no message.
            default:
                break;
        }
    }
    
    //启动服务 传来源标识和商品总数
    private void startServer(int index, int sum) {
        Intent it = new Intent();
        // setPackage limits the intent to a service in this app; the extras carry the source flag,
        // the item sum and the task code.
        it.setAction("midi.service");
        it.putExtra("flag", index);
        it.putExtra("code", sum);
        it.putExtra("TaskCode", TaskCode.CommodityToShoppingCart);
        it.setPackage(mActivity.getPackageName());
        mActivity.startService(it);
    }
    
    /**
     * @Description: 获取商品信息<br>
     **/
    private synchronized void getGoodsData(final ClassSelectResultEntity searchParam, final int fromType) {
        // A new search raises loadGeneration, returns to page 1, tells the scroll listener and
        // shows the loading bar; an append keeps the page the listener set.
        if (0 == fromType) {
            loadGeneration++;
            pageIndex = 1;
            if (scrollListener != null) {
                scrollListener.setPageIndex(pageIndex);
            }
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Page and generation are copied on the calling thread, so the worker uses the values from
        // the moment of the request.
        final int page = pageIndex;
        final int generation = loadGeneration;
        // The network call runs off the UI thread; results return through handler, which runs its
        // messages on the looper of the thread that created the fragment.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //获取服务信息
                    String response = NetLayer.get_Service_ReturnStr(
                            getWebDataMethods.addToList(
                                    EnumForWebKey.WebKeys.Items_listByShopID_Get_V2.toString(),
                                    MakeConditions.getGoodsListParam(pageSize, page, searchParam),
                                    Enterprise.getEnterprise().getEnterpriseID()), "getData");
                    //开始解析获取的webservice
                    List<Goods> list = Json2String.getItemInformation(response, false, mActivity);
                    // A null parse result is treated like a network failure and carries fromType
                    // so the handler knows which kind of load failed.
                    if (list == null) {
                        handler.obtainMessage(0, fromType).sendToTarget();
                    } else {
                        if(fromType == 1){
                            // Only appended pages carry their generation in arg1, because a full
                            // load always replaces whatever is shown.
                            handler.obtainMessage(2, generation, 0, list).sendToTarget();
                        }else{
                            handler.obtainMessage(1, list).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    handler.obtainMessage(0, fromType).sendToTarget();
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every result hides the loading bar, including stale or failed ones.
            loadingBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    // Only a failed new search resets the total count; both kinds clear the
                    // loading flag so scrolling can ask again.
                    int fromType = (Integer) msg.obj;
                    if(fromType == 0){
                        scrollListener.setAllCount(allCount);
                    }
                    scrollListener.setLoadingFromNet(false);
                    Toastor.showShort(mActivity, R.string.Net_Fail);
                    break;
                case 1:
                    @SuppressWarnings("unchecked")
                    List<Goods> list = (List<Goods>) msg.obj;
                    // The new list replaces the adapter; an empty result hides the footer progress
                    // and shows the no-data tip, otherwise the loaded count equals the page size
                    // received.
                    scrollListener.setAllCount(allCount);
                    scrollListener.setLoadingFromNet(false);
                    initAdapter(list);
                    list_commodity.setAdapter(goodsAdapter);
                    int size = list.size();
                    if (size == 0) {
                        scrollListener.getProgressBar().setVisibility(View.GONE);
                        scrollListener.getTips_textView().setText("暂无数据");
                    } else {
                        scrollListener.setLoadedCount(size);
                    }
                    break;
                case 2:
                    // A page requested before a newer search is dropped: a reply for generation 3
                    // that arrives after a search has raised the counter to 4 is ignored.
                    if (msg.arg1 != loadGeneration) {
                        break;
                    }
                    scrollListener.setLoadingFromNet(false);
                    // Appends to the existing adapter only; the loaded count becomes the total
                    // rows, for example 20 already shown plus 20 new gives 40.
                    if (goodsAdapter != null) {
                        @SuppressWarnings("unchecked")
                        List<Goods> _list = (List<Goods>) msg.obj;
                        for(Goods good : _list){
                            goodsAdapter.addNewsItem(good); 
                        }
                        goodsAdapter.notifyDataSetChanged();
                        int count = goodsAdapter.getCount();
                        scrollListener.setLoadedCount(count);
                    }
                    break;
            }
        }
    };
    
    //尺码，颜色确定时回调 保存商品到本地
    private SelectOverListener listener;
    /**
     * Called by the pop when the user confirms; isOrder is not used, and the good is saved with
     * the chosen size list.
     */
    public class SelectOverListener implements SizeColorSelectPop.SelectOverCallBackListener{
        @Override
        public  void SelectOverCallBack(boolean isOrder, Goods good, List<GoodSize> psList){
            saveItem(good, psList);
        }
    }
}
