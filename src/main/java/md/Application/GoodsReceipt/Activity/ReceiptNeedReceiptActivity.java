/*
 * Lists transfer-in sheets awaiting receipt, loading them page by page from the web service.
 * onResume starts a fresh load of the first page, and getWebData fetches on a worker thread and
 * reports through handler, which builds or extends the adapter on the UI thread. When the list
 * stops scrolling with its footer in view, onScrollStateChanged requests the next page while fewer
 * rows are loaded than dataSize. Tapping a row opens ReceiptEntryActivity for that sheet, and
 * isLoadingMore keeps a second page request from starting while one is in flight.
 */
package md.Application.GoodsReceipt.Activity;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.GoodsReceipt.Adapter.ReceiptNeedReceiptAdapter;
import md.Application.R;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

/**
 * 仓库收货待收货列表
 */
public class ReceiptNeedReceiptActivity extends MDkejiActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    private TextView tvTitle,tips_textView;
    private Button btnBack;
    private ListView lvRecord;
    private LinearLayout loadingLayout ;
    private ProgressBar progressBar;
    private List<CalloutSheet> listSheet;

    private ReceiptNeedReceiptAdapter myAdapter;

    private LayoutInflater mInflater;
    private NoTouchRelativeLayout loadingBar;
    /**
     * Index of the last visible list position, footer included; onScroll keeps it current and
     * onScrollStateChanged compares it with the footer's position.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数

    // 分页显示的参数
    public static int dataSize = 0;
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * Set when a next-page request is queued and cleared by handler cases 1, 2 and 3, so scrolling
     * starts only one page load at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Created on the main thread, so its cases run on the UI thread. Codes from getWebData: 0
     * first page ready, 1 rows appended, 2 parsing gave null, 3 the request or parsing threw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    loadingBar.setVisibility(View.INVISIBLE);
                    lvRecord.setAdapter(myAdapter);
                    // If the first page already holds every row, nothing more can be paged, so the
                    // footer shows the final count at once.
                    if(myAdapter.getCount() == dataSize){
                        progressBar.setVisibility(View.GONE); // 隐藏掉进度条
                        tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
                    }
                    break;
                case 1:
                    myAdapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                case 2:
                    isLoadingMore = false;
                    loadingBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(ReceiptNeedReceiptActivity.this, R.string.Net_Fail, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    isLoadingMore = false;
                    loadingBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(ReceiptNeedReceiptActivity.this, R.string.Net_Error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_needreceipt);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reset here because the field is static and would otherwise carry a count from an earlier
        // instance.
        dataSize = 0;

        tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
        tvTitle.setText("待确认调入单");

        btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
        lvRecord = (ListView) findViewById(R.id.listView_RNR);

        pageIndex = 1;
        loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 实例化底部布局
        loadingLayout = (LinearLayout) mInflater.inflate(R.layout.loadmore,
                null);
        tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
        progressBar = (ProgressBar) loadingLayout
                .findViewById(R.id.Load_profess);

        lvRecord.setOnScrollListener(this);// 设置监听器

        // Added here, ahead of the adapter set in handler case 0; it sits one position past the
        // last data row.
        lvRecord.addFooterView(loadingLayout);// 设置列表底部视图

        lvRecord.setOnItemClickListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads on every return to this page and builds a fresh adapter from the first page.
        pageIndex = 1;
        getWebData(0);
    }

    /**
     * synchronized only covers creating and starting the thread; the fetch itself runs outside the
     * lock. loadType 0 replaces the adapter, any other value appends to it.
     */
    public synchronized void getWebData(final int loadType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult;
                try {

                    strResult = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.MovExSheetNoIm_List_Get.toString(),
                            MakeConditions.getDataBySheetID(pageIndex, pageSize),
                            Enterprise.getEnterprise().getEnterpriseID()), "getData");
                    // A null list counts as failure and goes to case 2; listSheet is written on
                    // the worker thread.
                    listSheet = Json2String.getCalloutSheetForReceipt(strResult,mContext);

                    if (listSheet == null) {
                        handler.sendEmptyMessage(2);
                    } else {
                        if (loadType == 0) {

                            myAdapter = new ReceiptNeedReceiptAdapter(ReceiptNeedReceiptActivity.this, listSheet);
                            handler.sendEmptyMessage(0);

                        } else {
                            // Copied to a local so the posted task appends this batch even if a
                            // later fetch reassigns listSheet.
                            final List<CalloutSheet> newSheets = listSheet;
                            // Adapter changes happen on the UI thread; this task is queued before
                            // message 1 on the same handler, so the rows are in place when
                            // notifyDataSetChanged runs.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (CalloutSheet sheet : newSheets) {
                                        myAdapter.addNewsItem(sheet);
                                    }
                                }
                            });
                            handler.sendEmptyMessage(1);
                        }
                    }

                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    // 当 ListView 本身状态或位置发生改变时，触发此方法
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // The footer is added after all data rows, so its position equals the adapter's count,
        // which is why lastIndex reuses that number.
        int itemsLastIndex = myAdapter.getCount(); // 数据集的项数
        int lastIndex = itemsLastIndex ;// 底部loadMoreView项的索引
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            // 如果拖动到最后一项

            if (itemsLastIndex < dataSize) {
                // Skips a repeat while a page is still loading, since idle states can fire again
                // before it returns.
                if (isLoadingMore) {
                    return;
                }
                isLoadingMore = true;
                // 还有未加载的数据则自动加载下一页数据
                tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize + " 条");
                // Follows the rows loaded, so a failed page is asked again. With 50 of 120
                // loaded, this requests page 2.
                pageIndex = itemsLastIndex / pageSize + 1;
                // getWebData(1) is posted 10 ms later; it runs on the UI thread only to start the
                // worker thread.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        getWebData(1);
                    }
                }, 10);

            } else {

                // All rows are loaded, so reaching the footer only shows the final count.
                progressBar.setVisibility(View.GONE); // 隐藏掉进度条
                tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
            }
        }
    }

    // 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
    // firstVisibleItem：当前能看见的第一个列表项ID（从0开始）
    // visibleItemCount：当前能看见的列表项个数（小半个也算）
    // totalItemCount：列表项共数
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // 当前屏幕所看到的子项个数
        this.visibleItemCount = visibleItemCount;
        // 最后一条的位置=第一条位置+当前屏幕所看到子项个数-1
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // 最后一条位置数，数据总条数+底部布局
        int itemsLastIndex = dataSize + 1;
        // dataSize plus one for the footer: 120 rows give 121 items, and the progress bar hides
        // once the list holds all of them.
        if (totalItemCount == itemsLastIndex) {
            progressBar.setVisibility(View.GONE); // 隐藏掉进度条
        }
    }

    // 点击事件的处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = myAdapter.getCount();
        // Positions at or beyond the count belong to the footer, so tapping it does nothing.
        if (position < count) {
            CalloutSheet sheet = (CalloutSheet) myAdapter.getItem(position);
            if (sheet != null) {
                // Opens the entry screen for the tapped sheet; its ID and the From code 3 travel
                // as extras.
                Intent intent = new Intent(this,ReceiptEntryActivity.class);
                intent.putExtra("SheetID",sheet.getSheetID());
                intent.putExtra("From",3);
                startActivity(intent);
            }
        }
    }
}
