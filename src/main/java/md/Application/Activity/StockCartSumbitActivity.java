/*
 * Lists stock sheets fetched from a web service ten at a time, with a footer row showing load
 * progress, and opens a detail screen for a tapped sheet. getSheetFromWeb runs each request on a
 * background thread and posts the result to handler, which updates views on the main thread; which
 * 0 builds a fresh adapter and any other value appends rows. onScrollStateChanged asks for the
 * next page when the list rests on its footer and fewer rows are shown than dataSize, raising
 * pageIndex first, and handler's error branch lowers it again. loadingMore keeps a second page
 * request from starting until handler receives a reply.
 */
package md.Application.Activity;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockCartSumbitAdapter;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.StockSheet;

public class StockCartSumbitActivity extends MDkejiActivity implements View.OnClickListener , AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * One-based page number sent with each request; raised just before each further-page request
     * and lowered after a failed one.
     */
    protected Integer pageIndex = 1;
    protected Integer pageSize = 10;
    /**
     * Total record count used to decide whether more pages exist and for the footer text; this
     * class never assigns it after its initial 0.
     */
    public static Integer dataSize = 0;
    /**
     * The footer sits at position adapter.getCount(), so equality with that count means the footer
     * is the last visible row, e.g. 10 rows, first visible 4, 7 visible gives 4+7-1=10.
     */
    protected int visibleLastIndex = 0;   //最后的可视项索引
    protected int visibleItemCount;       // 当前窗口可见项总数
    /**
     * Set when a further page is requested and cleared by handler on any reply.
     */
    protected boolean loadingMore = false;

    protected ImageButton back;

    protected StockCartSumbitAdapter adapter;
    protected ListView listView;

    protected LinearLayout loadingLayout;
    protected ProgressBar progressBar;
    protected TextView tips_textView;
    protected NoTouchRelativeLayout loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcart__submited_);
        mContext = this;
        loadingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        progressBar = (ProgressBar) loadingLayout.findViewById(R.id.Load_profess);
        tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);

        listView = (ListView) findViewById(R.id.stockcart_submit);
        // adapter is still null here, so the list shows no rows until handler case 0 attaches the
        // first page.
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.addFooterView(loadingLayout);

        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);

        back = (ImageButton) findViewById(R.id.im_back_stockcart);
        back.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        // which 0 loads the first page into a new adapter.
        getSheetFromWeb(0);
    }


    /**
     * With which == 0 a new adapter replaces the list; any other value appends to the existing one.
     * The method returns once the thread starts, so the lock covers only starting it. Results
     * reach the UI through handler: 0 first page, 1 more rows, 2 null result on first load, 3
     * exception.
     */
    public synchronized void getSheetFromWeb(final int which) {
        new Thread(){
            @Override
            public void run() {
                try{
                    String webdata = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.DtbSheet_List_Get.toString(),
                            MakeConditions.getSheetByShopUser(pageIndex, pageSize,1),
                            Enterprise.getEnterprise().getEnterpriseID()), "getData");
                    List<StockSheet> stockList = Json2String.getStockList(webdata,mContext);
                    if (which == 0) {
                        if(stockList == null){
                            handler.sendEmptyMessage(2);
                        }
                        else{
                            // The adapter is built on the background thread but attached to the
                            // list only in handler case 0 on the main thread.
                            adapter = new StockCartSumbitAdapter(StockCartSumbitActivity.this);
                            adapter.setList(stockList);
                            handler.sendEmptyMessage(0);
                        }
                    } else{
                        // A null result on a later page reaches message 3, because the ArrayList
                        // constructor throws on a null collection.
                        handler.obtainMessage(1, new ArrayList<StockSheet>(stockList)).sendToTarget();
                    }
                }catch (Exception e){
                    handler.sendEmptyMessage(3);
                }
            }}.start();
    }


    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing this on every reply lets the next idle scroll request again.
            loadingMore = false;
            switch (msg.what) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    // When the first page already holds every record, e.g. dataSize 7 and 7 rows,
                    // the spinner is hidden and the footer reads 7 of 7.
                    if (adapter.getCount() == dataSize) {
                        progressBar.setVisibility(View.GONE); //完全显示时 进度条设置不在显示
                        tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
                    } else if (adapter.getCount() == 0) {
                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("暂无记录");
                    }
                    break;
                case 1:
                    // Appends to the list the adapter already shows, then redraws it.
                    adapter.getList().addAll((List<StockSheet>) msg.obj);
                    adapter.notifyDataSetChanged(); //更新UI
                    break;
                case 2:
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(StockCartSumbitActivity.this,R.string.Net_Fail,Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // A failed next page is requested again on the next scroll.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(StockCartSumbitActivity.this,R.string.Net_Error,Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_stockcart:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) return;
        // The count of data rows equals the footer's position, which visibleLastIndex is compared
        // against.
        int itemsLastIndex = adapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
            if (itemsLastIndex < dataSize) {
                if (loadingMore) return;
                loadingMore = true;
                tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize + " 条");
                // pageIndex is raised on the main thread inside the runnable before the request
                // reads it, e.g. with 10 of 25 rows shown page 2 is fetched and rows 11 to 20
                // appended.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        pageIndex++;
                        getSheetFromWeb(1);
                    }
                }, 10);
            } else {
                progressBar.setVisibility(View.GONE); //完全显示时 进度条设置不在显示
                tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // totalItemCount includes the footer, so dataSize + 1 means every record is loaded.
        if (totalItemCount == dataSize + 1) {
            progressBar.setVisibility(View.GONE); //完全显示时 进度条设置不在显示
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // A position at or past the data count is the footer, which opens nothing.
        if (adapter == null || position >= adapter.getCount()) return;
        StockSheet sheet = (StockSheet) adapter.getItem(position);
        Intent intent = new Intent(StockCartSumbitActivity.this,SumbitStockSheetActivity.class);
        Bundle bundle = new Bundle();
        // The whole sheet goes to the detail screen as a Serializable under the key "sheet".
        bundle.putSerializable("sheet",sheet);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
