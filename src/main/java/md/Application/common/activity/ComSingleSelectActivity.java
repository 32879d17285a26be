/*
 * Base activity for a paged single-select list. Unlike the multi-select base, its top bar has no
 * right-hand action, so choosing an item is left to the subclass. onCreate runs the init steps in
 * a fixed order, so the views exist before the subclass adapter is attached, and both are ready
 * before the first requestContentData. Subclasses load data, then pass page one through setNewData
 * and later pages through addNewData.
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
 * 单选页面，
 * 调用时要实现initSingleSelectAdapter和requestContentData方法
 */
public abstract class ComSingleSelectActivity<T> extends MDkejiActivity {
    /**
     * 底部按钮区
     */
    protected RelativeLayout rlBottomContent;

    /**
     * 顶部区域
     */
    protected RelativeLayout rlTopContent;

    protected CommonTopBar topBar;

    /**
     * ListView的adapter
     */
    protected CommonAdapter<T> mSingleSelectAdapter;

    protected SwipeRefreshListView listItems;

    /**
     * Page size and 1-based index for the subclass's requests. The base class resets PageIndex to
     * 1 on first load and on refresh, but never increments it.
     */
    protected int PageSize = 20;

    protected int PageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_single_select);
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

        topBar = (CommonTopBar) getView(R.id.header);
        // The right-hand action is hidden, so this page has no confirm step.
        topBar.setAfterActionVisibility(false);

        listItems = (SwipeRefreshListView) getView(R.id.lst_items);
        // The list starts as refreshing; only subclass code stops it.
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
        // If the subclass returns null here, addNewData and setNewData become no-ops.
        mSingleSelectAdapter = initSingleSelectAdapter();
        listItems.setAdapter(mSingleSelectAdapter);

        // The dialog opens before the request; the subclass hides it when data or an error
        // arrives.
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


        listItems.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh gives onListRefresh page 1. Load-more relies on the subclass having
                // advanced PageIndex.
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
        if (mSingleSelectAdapter != null){
            // New rows are appended after the existing ones.
            mSingleSelectAdapter.addMoreItems(list);
            mSingleSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     * @param list
     */
    protected void setNewData(List<T> list){
        if (mSingleSelectAdapter != null){
            // Existing rows are replaced.
            mSingleSelectAdapter.refreshItems(list);
            mSingleSelectAdapter.notifyDataSetChanged();
        }
    }

    public abstract String initTitle();


    public abstract CommonAdapter<T> initSingleSelectAdapter();


    public abstract void requestContentData();

    public abstract void onListLoadMore();

    public abstract void onListRefresh();
}
