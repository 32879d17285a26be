/*
 * Shows the items of one stock-count sheet, or of the local count list, as a read-only list whose
 * source is picked by the int extra "From" when the screen is created. For source 0 the rows come
 * from a web service in pages of pageSize. getWebData fetches on a worker thread, the shared
 * handler builds or extends the adapter on its own thread, and the scroll callbacks ask for the
 * next page once the loading footer comes into view. Sources 1 and 2 read every matching row from
 * the local database in one pass. The static dataSize total decides the footer's "row n of total"
 * text and when the spinner is hidden.
 */
package md.Application.PanDian.Activity;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import Entity.ParamsForWebSoap;

import md.Application.PanDian.Adapter.InvItems_Submit_Adapter;
import md.Application.PanDian.Entity.InvItems;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

public class Bill_Submited_PanDian_Activity extends MDkejiActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

    private Button btnBack;
    private ListView lvlist;
    /**
     * Holds the last page parsed by the worker and is reassigned on every fetch.
     */
    private List<InvItems> itemList;// 存储获取的数据
    private InvItems_Submit_Adapter myAdapter;
    /**
     * Total row count, compared with the adapter count and with the list's item count to decide
     * that everything is loaded; it is only read in this class.
     */
    public static int dataSize;// 数据总条数
    private Context mContext;
    private Button btnSearch;
    private TextView tvCondition;// 查询条件
    private int pageSize = 40; // 一次获取多少数据
    /**
     * One-based page number for the next web request; each load-more step adds one before calling
     * getWebData.
     */
    private int pageIndex = 1;
    /**
     * Position of the last visible row, footer included, as of the latest onScroll call.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数
    private LinearLayout loadingLayout;
    private RelativeLayout pandian_top;
    private ProgressBar progressBar;
    private TextView tips_textView;
    /**
     * Data source code from the intent: 0 is the web service, 1 is the local InvItems table and 2
     * is the local InvSheetItems rows of one sheet; any other value loads nothing.
     */
    private int From;
    private String sheetID;

    /**
     * 1、数据来源：
     * 0：来源于提交后的单据
     * 1：来源于数据库InvItems 2：来源于未提交单据InvSheetItems
     */
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill__submited__pan_dian_);
        mContext = this;
        lvlist = (ListView) findViewById(R.id.listView1);
        btnSearch = (Button) findViewById(R.id.pandian_imageView3);
        tvCondition = (TextView) findViewById(R.id.text_Condition);
        btnBack = (Button) findViewById(R.id.pandian_imageView2);

        /** 加载页尾，显示正在加载数据 */
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.loadmore, null);
        tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
        progressBar = (ProgressBar) loadingLayout
                .findViewById(R.id.Load_profess);

        pandian_top = (RelativeLayout) findViewById(R.id.pandian_top);
        pandian_top.setVisibility(View.GONE);
        lvlist.setOnScrollListener(this);

        // --------------------------获取数据来源：0代表从网络获取，1、2代表从数据库获取-----------
        From = getIntent().getExtras().getInt("From");
        // getExtras() is dereferenced directly, so the caller must always supply extras; "SheetID"
        // is read only for sources 0 and 2.
        if (From == 0) {
            // The footer is added only for the web source and before any adapter is set, so its
            // position always equals the adapter's row count; onScrollStateChanged relies on that
            // to detect the end of the list.
            lvlist.addFooterView(loadingLayout);
            sheetID = getIntent().getExtras().getString("SheetID");
            this.getWebData(sheetID);
        } else if (From == 1) {
            this.getDataBaseData();
        } else if (From == 2) {
            sheetID = getIntent().getExtras().getString("SheetID");
            this.getDataBaseData(sheetID);
        }

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvCondition.setOnClickListener(this);
    }

    // --------------------------------------------------------------获取网络数据----------------------------

    // 获取主数据信息
    public synchronized void getWebData(final String sheetID) {

        // The request runs off the calling thread, and pageSize and pageIndex are read when the
        // condition is built. A page index advanced just before the call is therefore the one
        // fetched.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String methodName = "getData";
                    String key = EnumForWebKey.WebKeys.InvItems_BySheetID_Get
                            .toString();
                    String whereCondition = MakeConditions.getInvExItems(
                            pageSize, pageIndex, sheetID);
                    String enterpriseid = Enterprise.getEnterprise()
                            .getEnterpriseID();
                    List<ParamsForWebSoap> wholeFormat = getWebDataMethods.addToList(key,
                            whereCondition, enterpriseid);
                    String data = NetLayer.get_Service_ReturnStr(wholeFormat,
                            methodName);
                    itemList = Json2String.getInvItemsList(data, mContext);
                    // A null parse result is reported as message 2 (Net_Fail) and any exception as
                    // message 3 (Net_Error); neither case changes the adapter.
                    if (itemList == null) {
                        handler.sendEmptyMessage(2);
                    } else {
                        final List<InvItems> newItems = itemList;
                        // Adapter changes are posted to the handler so they run on its thread, not
                        // on this worker. The first page creates the adapter and message 0
                        // attaches it; later pages append each item and then refresh.
                        handler.post(new Runnable() {
                            public void run() {
                                if (myAdapter == null) {
                                    myAdapter = new InvItems_Submit_Adapter(mContext,
                                            newItems, 0);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    for (InvItems item : newItems) {
                                        myAdapter.addNewsItem(item);
                                    }
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    // -------------------------------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------------------------------
    // 改变页面 UI
    private Handler handler = new Handler() {
        // Message codes: 0 attaches the adapter and, if every row is already loaded, hides the
        // spinner. 1 refreshes the list, and 2 and 3 show the two network error toasts.
        public void handleMessage(Message m) {
            switch (m.what) {
                case 0:
                    lvlist.setAdapter(myAdapter);
                    // Example: dataSize 25 and a first page returning all 25 rows makes the counts
                    // match, so the footer reads 第 25 条/共 25 条 with no spinner.
                    if (myAdapter.getCount() == dataSize) {
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
                                + " 条");
                    }
                    break;
                case 1:
                    myAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(Bill_Submited_PanDian_Activity.this,
                            R.string.Net_Fail, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(Bill_Submited_PanDian_Activity.this,
                            R.string.Net_Error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button acts; the search button and the condition text are registered as
        // listeners but have no case here.
        switch (v.getId()) {
            case R.id.pandian_imageView2: {
                this.finish();
                break;
            }
        }
    }

    // -------------------------------------------------------获取数据库中的数据---------------------------------------------------------------------
    private void getDataBaseData() {
        // Loads every row of the local InvItems table. An empty or null result shows a toast and
        // leaves the list without an adapter.
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvItems");
            List<Object> list = DataOperation.dataQuery(paramsForQuery,
                    mContext, InvItems.class.getName());
            if (list == null || list.size() < 1) {
                Toast.makeText(mContext, "盘点清单中尚无物品", Toast.LENGTH_SHORT).show();
                return;
            }
            List<InvItems> itemsList = new ArrayList<InvItems>();
            for (Object obj : list) {
                itemsList.add((InvItems) obj);
            }

            // The old adapter reference is dropped and a new one is built over the fresh list;
            // message 0 then puts it into the ListView.
            if (myAdapter != null) {
                myAdapter = null;
            }
            myAdapter = new InvItems_Submit_Adapter(mContext, itemsList, 0);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    // -------------------------------------------------------根据sheet从本地获取数据---------------------------------------------------------------------
    private void getDataBaseData(String sheetID) {
        // Works like the no-argument load but keeps only InvSheetItems rows whose SheetID equals
        // the given id, passed as a bound selection argument.
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvSheetItems");
            paramsForQuery.setSelection("SheetID = ?");
            paramsForQuery.setSelectionArgs(new String[]{sheetID});
            List<Object> list = DataOperation.dataQuery(paramsForQuery,
                    mContext, InvItems.class.getName());
            if (list == null || list.size() < 1) {
                Toast.makeText(mContext, "盘点清单中尚无物品", Toast.LENGTH_SHORT).show();
                return;
            }
            List<InvItems> itemsList = new ArrayList<InvItems>();
            for (Object obj : list) {
                itemsList.add((InvItems) obj);
            }

            if (myAdapter != null) {
                myAdapter = null;
            }
            myAdapter = new InvItems_Submit_Adapter(mContext, itemsList, 0);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    // 有关页面数据刷新等的监听方法---------------------------------------------
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible 30 with 11 rows visible gives 40, which is the footer when the
        // adapter holds 40 rows.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

        // totalItemCount includes the footer, so dataSize + 1 means every row is loaded. For
        // example, dataSize 85 with 85 rows plus the footer gives 86.
        if (totalItemCount == dataSize + 1) {
            progressBar.setVisibility(View.GONE); // 所有数据加载完毕，将“正在加载”去掉
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // There is nothing to page until the first result has produced an adapter.
        if (myAdapter == null) {
            return;
        }
        int itemsLastIndex = myAdapter.getCount();

        // The adapter count equals the footer's position, so this fires when scrolling stops with
        // the footer as the last visible row. Example: 40 rows sit at 0–39, the footer at 40, and
        // visibleLastIndex is 40.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            // When rows remain, the footer shows progress such as 第 40 条/共 85 条, and the next page
            // is requested after a 10 ms delay on the handler.
            if (itemsLastIndex < dataSize) {
                tips_textView.setText("第 " + itemsLastIndex + " 条/共 "
                        + dataSize + " 条");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The page number is advanced before the fetch so the worker builds its
                        // condition with the new number.
                        pageIndex = pageIndex + 1;
                        getWebData(sheetID);
                    }
                }, 10);
            } else { // 说明没有数据了
                progressBar.setVisibility(View.GONE); // 所有数据加载完毕，将“正在加载”去掉
                tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
                        + " 条");
            }

        }
    }
}
