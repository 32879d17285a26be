/*
 * Base activity for a paged multi-select list, with a top bar whose right-hand action is labelled
 * "complete" and triggers onCompleteClicked. onCreate runs initVariable, initActivityView,
 * initEvent and initActivityData in that order, so the views exist before the subclass adapter is
 * built and attached, and both are ready before the first requestContentData call. Subclasses
 * supply the title, the adapter and the loading logic. They pass page one through setNewData and
 * later pages through addNewData.
 */
package md.Application.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.ControlView.CommonTopBar;
import md.ControlView.swipelistview.SwipeRefreshListView;
import md.FormActivity.MDkejiActivity;

/**
 * 多选页面
 * 调用时要实现initMultiSelectAdapter，onCompleteClicked，requestContentData方法
 */
public abstract class ComMultiSelectActivity<T> extends MDkejiActivity{

    /**
     * 底部按钮区
     */
    protected RelativeLayout rlBottomContent;

    /**
     * 顶部区域
     */
    protected RelativeLayout rlTopContent;

    protected CommonTopBar topBar;

    protected SwipeRefreshListView listItems;

    /**
     * ListView的adapter
     */
    protected CommonAdapter<T> mMultiSelectAdapter;

    /**
     * Page size and 1-based page index for the subclass's requests. This class only resets
     * PageIndex to 1, on first load and on refresh, and never advances it.
     */
    protected int PageSize = 20;

    protected int PageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_multi_select);
        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        topBar = (CommonTopBar)getView(R.id.header);
        topBar.setAfterActionVisibility(true);
        topBar.setAfterActionTitle(R.string.complete);

        listItems = (SwipeRefreshListView)getView(R.id.lst_items);
        // The list starts in the refreshing state so the first load shows progress; this class
        // never turns that state off itself.
        listItems.setRefreshing(true);
        listItems.setPullLoadEnable(true);

        rlTopContent = (RelativeLayout) getView(R.id.rl_top_content);
        rlBottomContent = (RelativeLayout) getView(R.id.rl_bottom_cotent);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();

        topBar.setTopbarTitle(initTitle());
        PageIndex = 1;
        // The adapter is built after the views exist. If initMultiSelectAdapter returns null,
        // addNewData and setNewData do nothing.
        mMultiSelectAdapter = initMultiSelectAdapter();
        listItems.setAdapter(mMultiSelectAdapter);

        // The loading dialog opens before requestContentData; hiding it is left to the subclass.
        showLoadingDialog();
        requestContentData();
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });


        topBar.setOnAfterActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClicked();
            }
        });


        listItems.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // PageIndex is reset before onListRefresh, so the subclass sees page 1 there.
                // Load-more keeps whatever value the subclass last set.
                PageIndex = 1;
                onListRefresh();
            }
        });

        listItems.setOnLoadMoreListener(new SwipeRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onListLoadMore();
            }
        });


    }

    /**
     * 加载更多：新一页数据追加在已有数据之后
     * @param list
     */
    protected void addNewData(List<T> list){
        // addMoreItems appends, so the page order must match the order of the calls.
        if (mMultiSelectAdapter != null){
            mMultiSelectAdapter.addMoreItems(list);
            mMultiSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     * @param list
     */
    protected void setNewData(List<T> list){
        if (mMultiSelectAdapter != null){
            // refreshItems replaces the rows, which suits page one after a refresh.
            mMultiSelectAdapter.refreshItems(list);
            mMultiSelectAdapter.notifyDataSetChanged();
        }
    }


    public abstract String initTitle();


    public abstract CommonAdapter<T> initMultiSelectAdapter();


    public abstract void onCompleteClicked();


    public abstract void requestContentData();

    public abstract void onListLoadMore();

    public abstract void onListRefresh();
}
