/*
 * Lists submitted stock-count sheets fetched from the server page by page, with a footer row that
 * shows progress and triggers the next page. getWebData makes the request on a worker thread and
 * reports through a main-thread handler: the first load creates the adapter and later loads append
 * to it. Scroll callbacks track the last visible position, and when scrolling stops on the footer
 * while fewer than dataSize rows are loaded, pageIndex is increased and the next page is
 * requested. Tapping a row opens the detail activity with the sheet in the extras and From set to
 * 0.
 */
package md.Application.PanDian.Activity;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.PanDian.Adapter.BillItem_Submit_Adapter;
import md.Application.PanDian.Entity.InvSheet;
import md.Application.R;
import md.FormActivity.MDkejiFragment;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;

/**
 * 提交单据界面
 */

public class Bill_Send_Fragment extends MDkejiFragment implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private ListView lvList;
    private LinearLayout loadingLayout;// 加载页面
    private ProgressBar progressBar;
    private TextView tips_textView;
    private TextView tvCondition;
    private RelativeLayout layoutSerachBar;
    private EditText edKeyWord;
    private Button btnSearch;

    /**
     * Replaced by each response. After the first load it is also the list the adapter was built
     * on.
     */
    private List<InvSheet> listSheet;// 列表中的数据
    private int visibleLastIndex = 0; // 最后可见条目
    private int visibleItemCount; // 当前窗口可见条目数

    /**
     * Pages are numbered from 1 and hold 25 rows, so the second page covers rows 26 to 50.
     */
    private int pageIndex = 1;// 页码
    private int pageSize = 25;// 一页返回的数据条数
    /**
     * Total the server reports. It is compared with the loaded count to decide whether more pages
     * remain; for example, 25 loaded of 60 means another request.
     */
    public static int dataSize;// 与服务器交互所返回来的数据条数

    private BillItem_Submit_Adapter myAdapter;

    /**
     * Created by getInstance and kept in a static field until the fragment is destroyed.
     */
    public static Bill_Send_Fragment mInstance;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pandian_fragment_send, container,
                false);
        // appUser supplies the base ID and user ID sent with every list request.
        appUser = User.getUser(getActivity());
        tvCondition = (TextView) view.findViewById(R.id.text_Condition);
        edKeyWord = (EditText) view.findViewById(R.id.ed_key);
        btnSearch = (Button) view.findViewById(R.id.pandian_imageView3);

        // 初始化列表
        lvList = (ListView) view.findViewById(R.id.listView1);

        lvList.setOnItemClickListener(this);

        // no.1 top
        layoutSerachBar = (RelativeLayout) view
                .findViewById(R.id.pandian_top_send);
        layoutSerachBar.setVisibility(View.GONE);

        // no.3 底部加载页面
        loadingLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.loadmore, null);
        tips_textView = (TextView) loadingLayout.findViewById(R.id.load_tips);
        progressBar = (ProgressBar) loadingLayout
                .findViewById(R.id.Load_profess);
        // 绑定滚动事件
        lvList.setOnScrollListener(this);

        // The footer becomes the list's last row, at a position equal to the adapter count, which
        // the scroll and click code rely on.
        lvList.addFooterView(loadingLayout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化数据
        pageIndex = 1;
        getWebData(0);
    }

    /**
     * Creates the fragment lazily and keeps it in the static field. onDestroy clears that field
     * only when it still points to the instance being destroyed.
     */
    public static Bill_Send_Fragment getInstance() {
        if (mInstance == null)
            mInstance = new Bill_Send_Fragment();
        return mInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance == this)
            mInstance = null;
    }

    /**
     * 获取数据
     *
     * @param loadingType 0为首次加载，1为加载更多
     */
    public synchronized void getWebData(final int loadingType) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    String result = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.InvSheet_List_Get.toString(),
                            MakeConditions.getInvSheet(pageIndex, pageSize,
                                    appUser.getBaseID(), appUser.getUserID()), Enterprise.getEnterprise().getEnterpriseID()), "getData");
                    listSheet = Json2String.getInvSheetList(result);
                    if (listSheet == null) {
                        handler.sendEmptyMessage(2);

                    } else {

                        if (loadingType == 0) {
                            handler.sendEmptyMessage(0);

                        } else {
                            // The page is held in a final local so the posted append keeps these
                            // rows even if a later request replaces listSheet.
                            final List<InvSheet> page = listSheet;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (InvSheet sheet : page) {
                                        myAdapter.addNewsItem(sheet);

                                    }
                                }
                            });
                            handler.sendEmptyMessage(1);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }

            }
        });
        th.start();
    }



    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 首次加载
                case 0:

                    // The first page becomes the adapter's data. When it already holds every row,
                    // for example 12 of 12, the spinner hides and the footer reads "第 12 条/共 12
                    // 条".
                    myAdapter = new BillItem_Submit_Adapter(getActivity(),listSheet);
                    lvList.setAdapter(myAdapter);
                    if (myAdapter.getCount() == dataSize) {

                        progressBar.setVisibility(View.GONE);
                        tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize
                                + " 条");

                    }
                    break;
                // 加载更多
                case 1:
                    myAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toastor.showLong(getActivity(), R.string.Net_Fail);
                    break;
                case 3:
                    Toastor.showLong(getActivity(), R.string.Net_Error);
                    break;
            }
        }

    };



    //item点击事件
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The check skips the footer row, whose position equals the adapter count.
        if (myAdapter != null && position < myAdapter.getCount()) {

            InvSheet invSheet = (InvSheet)myAdapter.getItem(position);
            Intent intent = new Intent(getActivity(),
                    BillDetail_Unsubmited_Pandian_Activity.class);
            intent.putExtra("From", 0);
            intent.putExtra("SheetID", invSheet.getSheetID());

            Bundle mBundle= new Bundle();
            mBundle.putSerializable("InvSheet", invSheet);

            intent.putExtras(mBundle);

            startActivity(intent);
        }
    }

    // 滚动事件
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, with the first visible row at 20 and 6 rows visible, the last index is 25,
        // which is the footer's position when 25 rows are loaded.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

        // totalItemCount counts the footer too, so dataSize + 1 means every row is loaded.
        if (totalItemCount == dataSize + 1) {
            progressBar.setVisibility(View.GONE);
        }

    }

    // 滚动事件
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (myAdapter == null)
            return;
        // The adapter count is also the footer's position, since the footer sits after the last
        // data row.
        int itemsLastIndex = myAdapter.getCount(); // 数据条数，即底部加载项的索引

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            // When more rows remain, the footer shows progress such as "第 25 条/共 60 条", and after
            // 10 ms the next page is requested as a load-more.
            if (itemsLastIndex < dataSize) {
                tips_textView.setText("第 " + itemsLastIndex + " 条/共 " + dataSize
                        + " 条");

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageIndex++;
                        getWebData(1);
                    }
                }, 10);
            } else {
                progressBar.setVisibility(View.GONE);
                tips_textView.setText("第 " + dataSize + " 条/共 " + dataSize + " 条");
            }
        }
    }

}
