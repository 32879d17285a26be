/*
 * A ListView scroll listener that adds a load-more footer and asks for the next page when
 * scrolling stops at the bottom. The caller registers a PageIndexChangeListener to fetch the page,
 * keeps isLoadingFromNet true while a request runs, and reports totals through setAllCount and
 * setLoadedCount, which also refreshes the footer text. onScroll records where the visible rows
 * end, and onScrollStateChanged uses that position to decide whether to request more.
 */
package md.ControlView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import md.Application.R;

public class PageListViewScrollListener implements AbsListView.OnScrollListener {

    /**
     * Index of the last visible row and of the last row overall, footer included; onScroll
     * refreshes both.
     */
    private int visibleLastIndex;
    private int lastViewIndex;
    /**
     * Starts at 1 and grows by one per request; setPageIndex resets it, for example when reloading
     * from the first page.
     */
    private int PageIndex=1;
    private int AllCount=0;
    private int LoadedCount=0;

    private Activity mActivity;
    private ListView myListView;


    private boolean isLoadingFromNet;

    private ProgressBar progressBar;
    private TextView tips_textView;

    public TextView getTips_textView() {
        return tips_textView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    private LayoutInflater mInflater;
    private LinearLayout footLayout;

    /**
     * The footer views are created only when listView is non-null, and the other methods use them.
     */
    public PageListViewScrollListener(Activity activity, ListView listView) {
        mActivity = activity;
        myListView = listView;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //处理listview的脚部加载更多数据
        addFootForList();
    }

    public interface PageIndexChangeListener {
        void onPageIndexChanged(int NewPageIndex);
    }

    private PageIndexChangeListener pageIndexChangeListener;

    public void setPageIndexChangeListener(PageIndexChangeListener pageIndexChangeListener) {
        this.pageIndexChangeListener = pageIndexChangeListener;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }

    public void setLoadedCount(int loadedCount) {
        LoadedCount = loadedCount;
        refreshCountForListFoot(LoadedCount);
    }

    public void setLoadingFromNet(boolean loadingFromNet) {
        isLoadingFromNet = loadingFromNet;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Acts only when scrolling settles with the last row, the footer, in view.
        if(i==SCROLL_STATE_IDLE&&visibleLastIndex == lastViewIndex){
            if (LoadedCount<AllCount) {
                progressBar.setVisibility(View.VISIBLE);
                tips_textView.setText("第 "+LoadedCount+" 条/共 "+AllCount+" 条");

                // Skipping while a load runs keeps repeated stops at the bottom from requesting
                // pages again; for example, PageIndex 1 with 20 of 45 loaded requests page 2.
                if (!isLoadingFromNet) {
                    PageIndex += 1;         //PageIndex加1，请求下一页
                    if (pageIndexChangeListener != null) {
                        pageIndexChangeListener.onPageIndexChanged(PageIndex);
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                tips_textView.setText("第 "+AllCount+" 条/共 "+AllCount+" 条");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastViewIndex = totalItemCount - 1;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // totalItemCount includes the footer, so all rows are present at AllCount + 1; for
        // example, 50 rows plus the footer is 51 against AllCount 50, which hides the spinner.
        if (totalItemCount >= AllCount + 1) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    private void addFootForList() {
        if(myListView!=null){
            footLayout = (LinearLayout) mInflater.inflate(R.layout.loadmore,
                    null);
            tips_textView = (TextView) footLayout.findViewById(R.id.load_tips);
            progressBar = (ProgressBar) footLayout.findViewById(R.id.Load_profess);

            myListView.addFooterView(footLayout);
        }
    }

    private void refreshCountForListFoot(int LoadedCount) {
        if (LoadedCount == AllCount) {
            progressBar.setVisibility(View.GONE);
            tips_textView.setText("第 " + AllCount + " 条/共 " + AllCount + " 条");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tips_textView.setText("第 " + LoadedCount + " 条/共 " + AllCount + " 条");
        }
    }
}
