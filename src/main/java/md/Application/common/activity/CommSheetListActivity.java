/*
 * Base activity for an order list shown as a vertical RecyclerView between a header area and a
 * bottom area. onCreate runs the init steps in order. The layout is set inside initActivityView,
 * so a subclass override must call super before it looks up any views. Subclasses attach an
 * adapter to rvContent and load orders through requestContentData, which this class never calls
 * itself.
 */
package md.Application.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.ellalin.android.widget.decoration.BlockDividerDecoration;

import md.Application.R;
import md.ControlView.CommonTopBar;
import md.FormActivity.MDkejiActivity;

/**
 * description: 公共的订单列表
 */
public abstract class CommSheetListActivity extends MDkejiActivity{
    /** header */
    protected CommonTopBar topBar;

    /** 列表上方的Header */
    protected LinearLayout llHeader;

    /** 列表下方的区域 */
    protected LinearLayout llBottom;

    /** 订单列表*/
    protected RecyclerView rvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No setContentView call comes before this point; it happens in initActivityView.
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
        // Setting the content view here means any view lookup in an override of initVariable would
        // find nothing.
        setContentView(R.layout.activity_com_sheet_list);

        topBar = (CommonTopBar) getView(R.id.top_bar);
        llHeader = (LinearLayout) getView(R.id.ll_header);
        llBottom = (LinearLayout) getView(R.id.ll_bottom);
        rvContent = (RecyclerView) getView(R.id.rv_content);

       // The layout manager and divider are set once here, so subclasses only need to set an
       // adapter.
       LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        BlockDividerDecoration decoration = new BlockDividerDecoration(this, 0,6,0);
        rvContent.setLayoutManager(layoutManager);
        rvContent.addItemDecoration(decoration);

    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * 必须实现的方法
     * 请求订单数据
     */
    public abstract void requestContentData();

}
