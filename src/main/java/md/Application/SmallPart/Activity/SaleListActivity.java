/*
 * Shows a paged sales ranking for the current enterprise and lets the user narrow it by product
 * class, sort order, date range, or a typed or scanned item code. Choosing a class, sort, date
 * range or search term edits a shared five-slot parameter list and reloads from page 1 through
 * getWebData, which runs the sales query on a new worker thread. Worker threads hand their results
 * to the main-thread handler by message code. That handler either replaces the list adapter or
 * appends a page to it. Scrolling the footer into view while rows are still missing fetches the
 * next page with the same parameters.
 */
package md.Application.SmallPart.Activity;

import Bussiness.DependentMethod;
import Bussiness.MyNetThread;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.StockCartActivity;
import md.Application.Adapters.ClassParentAdapter;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.R;
import md.Application.SmallPart.Adapter.SaleListAdapter;
import md.Application.SmallPart.Entity.SaleItem;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.ItemClass;
import utils.Json2String;

public class SaleListActivity extends MDkejiActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView listView, ParentClassLV, ChildClassLV, CuXiaoLV, SortLV;
    private TextView tips_textView, sort, product, promotion;
    private Button btnBack;
    private EditText etSearch;
    private ImageButton btnSearch, btnScanner;
    private int visibleLastIndex = 0, visibleItemCount;      // 最后的可视项索引
    private int index = 1;        // 当前页索引
    private NoTouchRelativeLayout loadingBar;
    private ProgressBar progressBar;
    private LinearLayout loadingLayout, filmLayout, classLayout;
    /**
     * Totals for the current query, written by the worker thread and put on screen by handler
     * message 0.
     */
    private String sumQua, sumPTAmo;
    private TextView tv_qua, tv_amo, title_tv, textSort;
    /**
     * Total row count of the current query, read here but never assigned in this class; the footer
     * text and the paging logic compare the loaded rows with it.
     */
    public static int dataSize;
    /**
     * Count of first-level classes, also not assigned in this class; getParentClass sizes
     * listAdapter from it.
     */
    public static int parentClassCount;
    private SaleListAdapter myAdapter;
    /**
     * Class id of the last chosen second-level class, reused by setListSort while SortFlag is 1.
     */
    private String ItemIdStore = "";
    /**
     * Request parameters in fixed slots: 0 class or barcode filter, 1 sort column, 2 begin date, 3
     * end date, 4 item search. The list holds the paramsWeb objects below, so changing a field
     * object or its list entry changes the next request the same way.
     */
    private List<ParamsForWebSoap> keyValueList = new ArrayList<>();
    /**
     * paramsWeb to paramsWeb4 are the objects in slots 0 to 4 of keyValueList, in that order.
     */
    private ParamsForWebSoap paramsWeb = new ParamsForWebSoap();
    private ParamsForWebSoap paramsWeb1 = new ParamsForWebSoap();
    private ParamsForWebSoap paramsWeb2 = new ParamsForWebSoap();
    private ParamsForWebSoap paramsWeb3 = new ParamsForWebSoap();
    private ParamsForWebSoap paramsWeb4 = new ParamsForWebSoap();
    /**
     * Request code for the custom date picker started from setListCuXiao and checked in
     * onActivityResult.
     */
    private static int REQUESTCODEFORTIME = 1;

    // 分类
    private int SortFlag = 0;
    /**
     * parentAdapter lists first-level classes; listAdapter caches one child adapter per parent row
     * so each parent's children are fetched once.
     */
    private ClassParentAdapter parentAdapter;
    private ClassParentAdapter[] listAdapter;
    /**
     * ParentClassPosition is the selected parent row's adapter id, used to index listAdapter;
     * currentClass is the parent row whose children were last requested.
     */
    private int ParentClassPosition, ChildClassPosition, currentClass;
    private String[] sortData;
    private String[] saleDate;

    private ItemClass AllClass;

    /**
     * Set when a search term is submitted and cleared when the field becomes empty; the text
     * watcher uses it to decide whether edits update the ItemsID filter.
     */
    private boolean isSearch;

    /**
     * Runs on the main thread and carries every worker result to the views. Code 0 installs a
     * freshly built adapter for page 1 and 1 appends a later page to myAdapter. Codes 2 and 3
     * install the parent and child class adapters. Codes 4 to 6 hide the loading overlay and show
     * a message; 5 is sent when the sales response gives no item list, and 6 when a request
     * throws.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_qua.setText(sumQua);
                    tv_amo.setText(sumPTAmo);
                    listView.removeAllViewsInLayout();          // 初次加载时将listview清空
                    progressBar.setVisibility(View.VISIBLE);
                    // msg.obj is the object the worker just stored in myAdapter, so the count
                    // checks below read the adapter that is being shown.
                    listView.setAdapter((SaleListAdapter) msg.obj);
                    // When the first page already holds every row, no further page will be
                    // requested, so the spinner is hidden and the footer shows, for seven rows, 第
                    // 7 条/共 7 条.
                    if (myAdapter.getCount() == dataSize) {
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
                    }
                    // This check runs after the one above: with zero rows and dataSize 0, both
                    // pass, and the no-records text is what remains.
                    if (myAdapter.getCount() == 0) {
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("当前时间该类别下尚无销售记录");
                    }
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 1: // 加载更多
                    // Pages after the first go into the existing adapter, so the rows already
                    // shown stay and only new ones are added.
                    for (SaleItem item : (List<SaleItem>) msg.obj) {
                        myAdapter.addNewsItem(item);
                    }
                    myAdapter.notifyDataSetChanged(); // 刷新数据列表
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 2:
                    ParentClassLV.setAdapter(((ClassParentAdapter) msg.obj));
                    break;
                case 3:
                    ChildClassLV.setAdapter(((ClassParentAdapter) msg.obj));
                    break;
                case 4:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "当下时间尚未售出该商品", Toast.LENGTH_LONG).show();
                    listView.setAdapter(null);
                    break;
                case 5:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.Net_Error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallpart_salelist);
        mContext = SaleListActivity.this;

        // initView must run first: initData reaches initKeyValueList, which reads etSearch, and
        // getWebData, which shows loadingBar.
        initView();
        initData();
    }

    private void initView() {

        classLayout = (LinearLayout) findViewById(R.id.classLayout);
        btnBack = (Button) findViewById(R.id.pandian_imageView2);
        btnSearch = (ImageButton) findViewById(R.id.btn_search2);
        btnScanner = (ImageButton) findViewById(R.id.btn_scanner2);
        product = (TextView) findViewById(R.id.textProduct);
        promotion = (TextView) findViewById(R.id.textPromotion);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("销售榜");
        promotion.setText("本日销售");
        sort = (TextView) findViewById(R.id.textSort);
        listView = (ListView) findViewById(R.id.commodity_list);
        SortLV = (ListView) findViewById(R.id.sort_list);
        filmLayout = (LinearLayout) findViewById(R.id.layoutFilm);
        ParentClassLV = (ListView) findViewById(R.id.list_ClassParent);
        ChildClassLV = (ListView) findViewById(R.id.list_ClassChild);
        CuXiaoLV = (ListView) findViewById(R.id.cuXiao_list);
        etSearch = (EditText) findViewById(R.id.commodity_search2);
        etSearch.addTextChangedListener(new MyTextWatcher());
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        tv_qua = (TextView) findViewById(R.id.tv_qua);
        tv_amo = (TextView) findViewById(R.id.tv_amo);
        textSort = (TextView) findViewById(R.id.textSort);
        textSort.setText("排序");

        // The footer holds the spinner and the row-count text and sits after the last adapter row.
        // The scroll code therefore treats position getCount() as the footer and totalItemCount of
        // dataSize + 1 as fully loaded.
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
        progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);

        listView.addFooterView(loadingLayout);
        // 隐藏多余图层
        filmLayout.setVisibility(View.GONE);
        ChildClassLV.setVisibility(View.GONE);
        classLayout.setVisibility(View.GONE);
        SortLV.setVisibility(View.GONE);
        CuXiaoLV.setVisibility(View.GONE);

        // This activity is the single listener for clicks, scrolls and item taps; onClick and
        // onItemClick dispatch on the view id.
        btnBack.setOnClickListener(this);
        listView.setOnScrollListener(this);
        product.setOnClickListener(this);
        promotion.setOnClickListener(this);
        sort.setOnClickListener(this);
        btnScanner.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        SortLV.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);

        ParentClassLV.setOnItemClickListener(this);
        ChildClassLV.setOnItemClickListener(this);
        CuXiaoLV.setOnItemClickListener(this);
    }

    private void initData() {
        sortData = getResources().getStringArray(R.array.sort);
        saleDate = getResources().getStringArray(R.array.saleDate);
        // Must run before the first getWebData, because the query and the later get and set calls
        // expect all five slots to exist.
        initKeyValueList();
        // 设置排序和促销的ListView的Adapter
        CuXiaoLV.setAdapter(new SimpleAdapter(mContext, DependentMethod.setSimpleList(saleDate),
                R.layout.item_class, new String[]{"Name"}, new int[]{R.id.text_ClassName}));
        SortLV.setAdapter(new SimpleAdapter(mContext, DependentMethod.setSimpleList(sortData),
                R.layout.item_class, new String[]{"Name"}, new int[]{R.id.text_ClassName}));
        // 获取服务器数据
        getParentClass(EnumForWebKey.WebKeys.ItemsClassLevel1_List_Get.toString()
                , "", "", 0);
        // Only first-level classes load here; second-level classes load on demand when a parent
        // row is tapped.
        getWebData(keyValueList, 0);
    }

    // 获取一级父类
    private void getParentClass(final String key, final String paramsName, final String paramsValue, final int order) {
        // Parent classes are fetched at most once: after a worker has set parentAdapter, later
        // calls return at once.
        if (parentAdapter != null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The request runs on a worker because Android rejects network access on the
                    // main thread.
                    List<ParamsForWebSoap> pridata = getWebDataMethods.addToList(key,
                            MakeConditions.getItemListByOrder(100, 1, paramsName, paramsValue, order),
                            Enterprise.getEnterprise().getEnterpriseID());
                    List<ItemClass> pClassList = Json2String.getParentClass(NetLayer.get_Service_ReturnStr(
                            pridata, "getData"), true);

                    // A placeholder entry with no class id is inserted at row 0; setClassParent
                    // handles row 0 locally and never sends a request for it.
                    AllClass = new ItemClass();
                    AllClass.setItemsClassName("常用分类");
                    pClassList.add(0, AllClass);
                    // One cached child adapter per parent row: parentClassCount entries plus the
                    // row inserted at index 0. The array is created here, so getChildClass and
                    // setClassParent need this worker to have finished first.
                    listAdapter = new ClassParentAdapter[parentClassCount + 1];

                    parentAdapter = new ClassParentAdapter(mContext, pClassList);
                    handler.obtainMessage(2, parentAdapter).sendToTarget();
                } catch (Exception e) {
                    // Any failure, including a parse error, only shows the network-error toast;
                    // parentAdapter stays null, so another call to this method would fetch again.
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    // 获取二级子类
    private void getChildClass(final String key, final String paramsName, final String paramsValue, final int order, final int position) {

        // A cached child adapter is posted through the handler just like a fresh one, so both
        // paths fill ChildClassLV in the same place.
        if (listAdapter[position] != null) {
            handler.obtainMessage(3, listAdapter[position]).sendToTarget();
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        List<ParamsForWebSoap> cldata = getWebDataMethods.addToList(key,
                                MakeConditions.getItemListByOrder(100, 1, paramsName, paramsValue, order),
                                Enterprise.getEnterprise().getEnterpriseID());
                        List<ItemClass> classLV = Json2String.getParentClass(NetLayer.get_Service_ReturnStr(
                                cldata, "getData"), false);

                        // A parent with no children gets a single 全部 child carrying the parent's
                        // own class id, so tapping it filters the sales list by the parent class.
                        // The parent id is read from parentAdapter at the tapped row position.
                        if (classLV == null || classLV.size() == 0) {
                            // 给整个二级标签分类为0的设置它自身作为子类
                            String ItemsClassID = ((ItemClass) parentAdapter.getItem(position)).getItemsClassID();
                            if (classLV == null) {
                                classLV = new ArrayList<ItemClass>();
                            }
                            addDefaultChildClass(classLV, ItemsClassID);
                        }

                        // The adapter is cached before it is posted, so reopening this parent
                        // reuses it without another request.
                        listAdapter[position] = new ClassParentAdapter(mContext, classLV);
                        handler.obtainMessage(3, listAdapter[position]).sendToTarget();

                    } catch (Exception e) {
                        handler.sendEmptyMessage(6);
                    }
                }
            }).start();
        }
    }

    /**
     * 这个是获取二级标签时，当子类为0，点击一级标签显示全部程序
     *
     * @param classLV
     * @param ItemClassID
     */
    private void addDefaultChildClass(List<ItemClass> classLV, String ItemClassID) {
        // Reassigning the parameter does not reach the caller, so the caller must pass a non-null
        // list to see the added entry; getChildClass creates one before calling.
        if (classLV == null) {
            classLV = new ArrayList<ItemClass>();
        }
        ItemClass itemClass = new ItemClass();
        itemClass.setItemsClassName("全部");
        itemClass.setItemsClassID(ItemClassID);
        itemClass.setIsParent(1);
        classLV.add(itemClass);
    }

    public void getWebForEditText(String str) {
        // An empty term does not clear slot 4 here; the text watcher has already emptied
        // paramsWeb4 when the field became empty. Because the list is already built,
        // initKeyValueList only resets the date slots to today, so class and sort stay as they
        // are.
        if (str.equals("")) {
            index = 1;
            initKeyValueList();
            getWebData(keyValueList, 0);
        } else {
            index = 1;
            // The term is read from the field again rather than from str; the button and the
            // watcher both pass the field's current text, so the two match.
            String s = etSearch.getText().toString(); // 获取用户输入
            paramsWeb4.setName("ItemsID");
            paramsWeb4.setValue(s);
            // These calls store the same five objects the list already holds, so slots 0 to 4 keep
            // their fixed meaning.
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(2, paramsWeb2);
            keyValueList.set(3, paramsWeb3);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
        }
    }

    /**
     * Shows the blocking overlay, builds a new worker and starts it. A flag of 1 appends the
     * result as a further page; any other value replaces the list. Callers set index first: 1 for
     * a fresh query, or one more than the last page when paging.
     */
    public void getWebData(List<ParamsForWebSoap> list, int flag) {
        loadingBar.setVisibility(View.VISIBLE);
        setThread(list, flag);
        myThread.start();
    }

    private void setThread(final List<ParamsForWebSoap> list, final int flag) {
        // The worker reads list and index when it runs, so edits to keyValueList made on the UI
        // before then reach this request.
        myThread = new MyNetThread() {
            @Override
            public void run() {
                try {
                    List<ParamsForWebSoap> Data = getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_SalesItemsDetailByShopIDUserID_Get_V2.toString(),
                            MakeConditions.getSaleListByConditionAndOrder(20, index, list),
                            Enterprise.getEnterprise().getEnterpriseID());
                    // One response string supplies both the rows and the two totals (SumQua and
                    // SumPTAmo from table2); the totals go into fields that handler message 0
                    // displays.
                    String web_str = NetLayer.get_Service_ReturnStr(Data, "getData");
                    List<SaleItem> itemList = Json2String.getSaleListItem(web_str, mContext);
                    sumQua = Json2String.getResultstrValue(web_str, "SumQua", "table2");
                    sumPTAmo = Json2String.getResultstrValue(web_str, "SumPTAmo", "table2");
                    // A null list means the response gave no items and triggers message 5. A
                    // non-null empty list goes on to message 0, which shows the no-records text.
                    if (itemList == null) {
                        handler.sendEmptyMessage(5);// 网络请求出现异常
                    } else {
                        if (flag == 1) {
                            handler.obtainMessage(1, itemList).sendToTarget();
                        } else {
                            // myAdapter is replaced on the worker before the message is sent, so
                            // from then on the handler and onScrollStateChanged see the new
                            // adapter.
                            myAdapter = null;
                            myAdapter = new SaleListAdapter(SaleListActivity.this, itemList);
                            handler.obtainMessage(0, myAdapter).sendToTarget();
                        }//if
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        // All five lists share this listener and the AdapterView id picks the branch; taps on rows
        // of the sales list itself reach setList, which does nothing.
        switch (parent.getId()) {
            case R.id.sort_list:
                setListSort(parent, pos);
                break;
            case R.id.commodity_list:
                setList(parent, pos);
                break;
            case R.id.cuXiao_list:
                setListCuXiao(parent, pos);
                break;
            case R.id.list_ClassParent:
                setClassParent(parent, v, pos);
                break;
            case R.id.list_ClassChild:
                setClassChild(parent, pos);
                break;
        }
    }

    // 商品列表的点击事件，暂不处理
    private void setList(AdapterView<?> parent, int pos) {
    }

    // 给分类的列表加入选中项的监听事件
    private void setClassParent(AdapterView<?> parent, View v, int pos) {
        // The adapter's id for the row, not the raw position, is stored and marked selected;
        // setClassChild later indexes listAdapter with it.
        ParentClassPosition = (int) parentAdapter.getItemId(pos);
        parentAdapter.setSelectedPos(ParentClassPosition);

        // Row 0 is the placeholder from getParentClass. Its only child, 全部分类, is built locally
        // with no request, and picking that child clears the class filter in setClassChild.
        if (pos == 0) {
            ItemClass ic = new ItemClass();
            ic.setItemsClassName("全部分类");
            ic.setIsParent(1);
            List<ItemClass> listItemClass = new ArrayList<ItemClass>();
            listItemClass.add(ic);
            listAdapter[pos] = new ClassParentAdapter(mContext, listItemClass);
            ChildClassLV.setVisibility(View.VISIBLE);
            ChildClassLV.setAdapter(listAdapter[pos]);
        } else {
            ItemClass item = (ItemClass) parentAdapter.getItem(pos);

            // Other rows request the children whose ParentID is this class id. ChildClassLV is
            // shown at once and filled when message 3 arrives.
            getChildClass(EnumForWebKey.WebKeys.ItemsClassLevel2_List_Get.toString()
                    , "ParentID", item.getItemsClassID(), 1, pos);
            ChildClassLV.setVisibility(View.VISIBLE);
            currentClass = pos;
        }
    }

    // 给二级分类的列表加入选中项的监听事件
    private void setClassChild(AdapterView<?> parent, int pos) {
        // The branch below depends on ParentClassPosition. A value of 0 means the 全部分类 child was
        // picked and slot 0 is emptied; otherwise slot 0 becomes ItemsClassID with the picked
        // child's id.
        ChildClassPosition = (int) parentAdapter.getItemId(pos);
        listAdapter[ParentClassPosition].setiChildSelectedPos(ChildClassPosition);

        if (ParentClassPosition == 0) { // 一级选项中的全部分类
            index = 1;  // 初始化数据库索引
            keyValueList.get(0).setName("");
            keyValueList.get(0).setValue("");
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            product.setText("全部产品");
            SortFlag = 0;
        } else {
            index = 1;  // 初始化数据库索引
            // The class id is also stored in ItemIdStore and SortFlag is set to 1, so a later sort
            // keeps filtering by this class; SortFlag 0 makes a sort leave slot 0 empty.
            ItemClass item = (ItemClass) listAdapter[currentClass]
                    .getItem(pos);
            ItemIdStore = item.getItemsClassID();
            // --按产品分类排序
            keyValueList.get(0).setName("ItemsClassID");
            keyValueList.get(0).setValue(item.getItemsClassID());
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            product.setText(item.getItemsClassName());
            SortFlag = 1;
        }

        // Picking a child closes the class panel and its backdrop while the reload started above
        // runs.
        classLayout.setVisibility(View.GONE);
        filmLayout.setVisibility(View.GONE);
    }

    // 给排序的列表点击后加入监听事件
    private void setListSort(AdapterView<?> parent, int pos) {
        // Colours the picked row red and the others black. getChildAt returns null for rows that
        // have no view at the moment, and those are skipped.
        for (int i = 0; i < parent.getCount(); i++) {
            View v = parent.getChildAt(i);
            if (v != null) {
                if (pos == i) {
                    TextView tv = (TextView) v.findViewById(R.id.text_ClassName);
                    if (tv != null)
                        tv.setTextColor(Color.RED);
                } else {
                    TextView tv = (TextView) v.findViewById(R.id.text_ClassName);
                    if (tv != null)
                        tv.setTextColor(Color.BLACK);
                }
            }
        }

        index = 1;

        // Slot 0 is rewritten on every sort. With SortFlag 0 it becomes empty, which also drops a
        // BarCode filter left by a scan; with SortFlag 1 it gets the stored class filter back.
        String classFilterName = "";
        String itemClassId = "";
        if (SortFlag == 0) {
            classFilterName = "";
        } else {
            itemClassId = ItemIdStore;
            classFilterName = "ItemsClassID";
        }
        // Slot 1 gets the sort column and direction for the row: 0 ItemsID ASC, 1 Price1 DESC, 2
        // Price1 ASC, 3 FirstInDate DESC, 4 FirstInDate ASC, 5 BalQua ASC, 6 BalQua DESC. The
        // label shows sortData at the same index. A row past 6 would only recolour the rows and
        // close the panel.
        if (pos == 0) {
            sort.setText(sortData[0]);
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("ItemsID");
            paramsWeb1.setValue("ASC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[0]);
        } else if (pos == 1) {
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("Price1");
            paramsWeb1.setValue("DESC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[1]);

        } else if (pos == 2) {
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("Price1");
            paramsWeb1.setValue("ASC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[2]);

        } else if (pos == 3) {
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("FirstInDate");
            paramsWeb1.setValue("DESC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[3]);

        } else if (pos == 4) {
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("FirstInDate");
            paramsWeb1.setValue("ASC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[4]);

        } else if (pos == 5) {
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("BalQua");
            paramsWeb1.setValue("ASC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[5]);

        } else if (pos == 6) {
            paramsWeb.setName(classFilterName);
            paramsWeb.setValue(itemClassId);
            paramsWeb1.setName("BalQua");
            paramsWeb1.setValue("DESC");
            keyValueList.set(0, paramsWeb);
            keyValueList.set(1, paramsWeb1);
            keyValueList.set(4, paramsWeb4);
            getWebData(keyValueList, 0);
            sort.setText(sortData[6]);
        }

        filmLayout.setVisibility(View.GONE);
        SortLV.setVisibility(View.GONE);
    }

    // 给促销换时间的列表加入监听事件
    private void setListCuXiao(AdapterView<?> parent, int pos) {
        // Each branch below fills slots 2 and 3 from the DependentMethod helpers it names, labels
        // the button with saleDate at the same index, and reloads page 1.
        index = 1;

        for (int i = 0; i < parent.getCount(); i++) {
            View v = parent.getChildAt(i);
            if (v != null) {
                if (pos == i) {
                    TextView tv = (TextView) v.findViewById(R.id.text_ClassName);
                    if (tv != null)
                        tv.setTextColor(Color.RED);
                } else {
                    TextView tv = (TextView) v.findViewById(R.id.text_ClassName);
                    if (tv != null)
                        tv.setTextColor(Color.BLACK);
                }
            }
        }

        if (pos == 0) { // 昨天
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(DependentMethod.getYesterday());
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(DependentMethod.getYesterday());
            promotion.setText(saleDate[0]);
            getWebData(keyValueList, 0);
        } else if (pos == 1) { // 今日
            index = 1;
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(DependentMethod.getCurrentDate());
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
            promotion.setText(saleDate[1]);
            getWebData(keyValueList, 0);
        } else if (pos == 2) { // 上周
            index = 1;
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(DependentMethod.getMondayOfLastWeek());
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(DependentMethod.getPreviousWeekSunday());
            promotion.setText(saleDate[2]);
            getWebData(keyValueList, 0);
        } else if (pos == 3) { // 本周
            index = 1;
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(DependentMethod.getMondayOfThisWeek());
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
            promotion.setText(saleDate[3]);
            getWebData(keyValueList, 0);

        } else if (pos == 4) { // 本月
            index = 1;
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(DependentMethod.getFirstDayOfMonth());
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
            promotion.setText(saleDate[4]);
            getWebData(keyValueList, 0);

        } else if (pos == 5) { // 自定义
            // Row 5 starts no query here. The range comes back in onActivityResult under
            // REQUESTCODEFORTIME, which fills slots 2 and 3 and reloads.
            index = 1;
            Intent intent = new Intent();
            intent.setClass(this, TimeSelectActivity.class);
            startActivityForResult(intent, REQUESTCODEFORTIME);
        }

        // The date panel and backdrop close for every row, including row 5 before the picker
        // returns.
        filmLayout.setVisibility(View.GONE);
        CuXiaoLV.setVisibility(View.GONE);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, first visible row 11 with 10 rows visible gives 20, which is the footer's
        // position when 20 rows are loaded.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // 数据全部加载完成（含底部加载栏）时隐藏进度条
        if (totalItemCount == dataSize + 1) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging fires only when scrolling stops with the footer as the last visible row, that is,
        // when visibleLastIndex equals the adapter's row count. This needs myAdapter, which exists
        // once the first page has arrived.
        int itemsLastIndex = myAdapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
            // With rows still missing, the next page is requested through the handler, so index is
            // raised on the main thread. For example, with 20 of 45 rows loaded, the footer shows
            // 第 20 条/共 45 条 and page index + 1 is fetched with flag 1 to append.
            if (itemsLastIndex < dataSize) {
                tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize + " 条"
                );
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index += 1;
                        getWebData(keyValueList, 1);
                    }
                }, 10);
            } else {
                progressBar.setVisibility(View.GONE);
                tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条"
                );
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Product, promotion and sort each toggle their own panel and hide the other two;
        // filmLayout is shown with whichever panel opens and hidden when it closes.
        switch (v.getId()) {

            case R.id.pandian_imageView2:
                finish();
                break;
            case R.id.textProduct: // 分类功能
                SortLV.setVisibility(View.GONE);
                CuXiaoLV.setVisibility(View.GONE);
                if (classLayout.getVisibility() == View.GONE) {
                    filmLayout.setVisibility(View.VISIBLE);
                    classLayout.setVisibility(View.VISIBLE);
                    System.out.println("list show");
                } else {
                    classLayout.setVisibility(View.GONE);
                    filmLayout.setVisibility(View.GONE);
                    // Closing the class panel also hides the child list, so the next open shows
                    // only the parent classes.
                    ChildClassLV.setVisibility(View.GONE);

                }
                break;
            case R.id.textPromotion:// 促销功能
                classLayout.setVisibility(View.GONE);
                SortLV.setVisibility(View.GONE);
                if (CuXiaoLV.getVisibility() == View.GONE) {
                    CuXiaoLV.setVisibility(View.VISIBLE);
                    filmLayout.setVisibility(View.VISIBLE);
                } else {
                    CuXiaoLV.setVisibility(View.GONE);
                    filmLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.textSort: // 排序的功能
                classLayout.setVisibility(View.GONE);
                CuXiaoLV.setVisibility(View.GONE);
                if (SortLV.getVisibility() == View.GONE) {
                    SortLV.setVisibility(View.VISIBLE);
                    filmLayout.setVisibility(View.VISIBLE);
                } else {
                    SortLV.setVisibility(View.GONE);
                    filmLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_search2:
                // isSearch records whether a term was submitted; the text watcher uses it to
                // decide whether later edits keep updating the ItemsID filter.
                String str = etSearch.getText().toString();
                if (str.equals("")) {
                    isSearch = false;
                } else
                    isSearch = true;
                getWebForEditText(str);
                break;
            case R.id.btn_scanner2:
                // onActivityResult handles the result under Capture.REQUEST_CODE.
                Capture.startScanWithFeature(this, 1);
                break;

            case R.id.ibt_shoppingcart:
                startActivity(new Intent(mContext, ShoppingCart_Activity.class));
                break;
            case R.id.ibt_stockcart:
                Log.i("stockcart", "stockcart");
                startActivity(new Intent(mContext, StockCartActivity.class));
                break;
        }

    }

    // 初始化获取产品的参数的list值
    public void initKeyValueList() {
        // The first call builds the five slots in order, with slot 4 set from the field's text
        // when it is non-empty. Later calls leave slots 0, 1 and 4 alone and only reset the date
        // range to today.
        String str = etSearch.getText().toString();
        if (keyValueList.size() < 1) {
            paramsWeb.setName("");
            paramsWeb.setValue("");
            paramsWeb1.setName("");
            paramsWeb1.setValue("");
            paramsWeb2.setName("SheetDateBegin");
            paramsWeb2.setValue(DependentMethod.getCurrentDate());
            paramsWeb3.setName("SheetDateEnd");
            paramsWeb3.setValue(DependentMethod.getCurrentDate());
            keyValueList.add(paramsWeb);
            keyValueList.add(paramsWeb1);
            keyValueList.add(paramsWeb2);
            keyValueList.add(paramsWeb3);
            if (!"".equals(str)) {
                paramsWeb4.setName("ItemsID");
                paramsWeb4.setValue(str);
                keyValueList.add(paramsWeb4);
            } else {
                paramsWeb4.setName("");
                paramsWeb4.setValue("");
                keyValueList.add(paramsWeb4);
            }
        } else {
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(DependentMethod.getCurrentDate());
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(DependentMethod.getCurrentDate());
        }

    }

    /**
     * Treats a trailing line break as a submit, so input ending in a newline starts a search, and
     * keeps paramsWeb4 in step with the field.
     */
    public class MyTextWatcher implements TextWatcher {

        CharSequence CS;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Needs at least three characters, so one character followed by a newline is not
            // submitted. For example, ABC\r\n has length 5, so a is 3 and b is 4; the last char is
            // \n and the one before is \r, so delete(3, 5) leaves ABC. For ABC\n only index 3 is
            // removed.
            if (s.length() > 2) {
                int a = s.length() - 2;
                int b = s.length() - 1;
                char a1 = s.charAt(b); // 提取最后一个字符中char 值a1
                char a2 = s.charAt(a); // 提取最后两个字符中char 值a2
                if (a1 == '\n') {// 当a1== 表示回车的char值时 校验成功
                    if (a2 == '\r') {
                        // Changing s inside afterTextChanged calls this method again with the
                        // shortened text before the lines below run.
                        s.delete(a, b + 1);
                        Log.i("after1被执行", "Editable s = " + s.toString());
                    } else {
                        s.delete(b, b + 1);
                        Log.i("after2被执行", "Editable s = " + s.toString());
                    }
                    isSearch = true;
                    getWebForEditText(s.toString());
                }
            }
            // paramsWeb4 follows the field. Empty text clears it and isSearch; after a submit,
            // later edits update ItemsID; unsubmitted text leaves it empty, so paging and other
            // reloads ignore that text.
            if ("".equals(s.toString())) {
                paramsWeb4.setName("");
                paramsWeb4.setValue("");
                isSearch = false;
            } else if (isSearch) {
                paramsWeb4.setName("ItemsID");
                paramsWeb4.setValue(s.toString());
            } else {
                paramsWeb4.setName("");
                paramsWeb4.setValue("");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's start and end strings go straight into slots 2 and 3. The label keeps each
        // string from after its first hyphen, so A-B-C shows as B-C; with no hyphen, indexOf gives
        // -1 and the whole string is kept. index was already reset when the picker was opened.
        if (requestCode == REQUESTCODEFORTIME && resultCode == RESULT_OK) {

            String s = data.getStringExtra("start");
            String e = data.getStringExtra("end");
            keyValueList.get(2).setName("SheetDateBegin");
            keyValueList.get(2).setValue(s);
            keyValueList.get(3).setName("SheetDateEnd");
            keyValueList.get(3).setValue(e);
            promotion.setText(s.substring(s.indexOf("-") + 1, s.length()) + "~" + e.substring(e.indexOf("-") + 1, e.length()));
            getWebData(keyValueList, 0);
            progressBar.setVisibility(View.GONE);
        } else if (requestCode == Capture.REQUEST_CODE) {
            // A scan puts the code in the field, which runs the text watcher, then filters slot 0
            // by BarCode and clears the sort in slot 1. Slots 2 and 3 keep their values, and slot
            // 4 is whatever the watcher left.
            String scanResult = Capture.scanForResult(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(scanResult)) {
                etSearch.setText(scanResult);
                index = 1; // 当开始搜索的时初始化起始的index
                keyValueList.get(0).setName("BarCode");
                keyValueList.get(0).setValue(scanResult);
                keyValueList.get(1).setName("");
                keyValueList.get(1).setValue("");
                getWebData(keyValueList, 0);
                progressBar.setVisibility(View.GONE);
            }
        }
    }


}
