/*
 * Search screen for picking items to count on one stock-count sheet. Each text change, and each
 * search click, reruns a paged query starting from page 1; empty input hides the results and shows
 * the stored search history instead. Loading more appends the next page of 30. Tapping a result
 * saves it to history and opens the quantity screen in add mode for a result, and the returned
 * quantity is written back into that row. Tapping a history entry opens the same screen without
 * expecting a result; history, with each item's counted quantity for the sheet, is reloaded in
 * every onResume instead.
 */
package md.Application.PanDian.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import md.Application.PanDian.Adapter.GoodCodesSearchListAdapter;
import md.Application.PanDian.Adapter.InvSearchRecordAdapter;
import md.Application.PanDian.Entity.GoodCodeItem;
import md.Application.PanDian.Entity.InvSearchRecord;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.ControlView.search.SearchHeaderView;
import md.ControlView.swipelistview.SwipeLoadMoreListView;
import md.FormActivity.MDkejiActivity;

import utils.KeyboardUtils;

/**
 * 盘点搜索
 *
 */

public class InvCheckSearchActivity extends MDkejiActivity implements
        TextWatcher {

    private SearchHeaderView searchHeaderView;
    private LinearLayout ll_history;
    private LinearLayout ll_clear;
    private ListView list_search_history;
    private SwipeLoadMoreListView list_items;

    private InvSearchRecordAdapter recordAdapter;
    private GoodCodesSearchListAdapter searchListAdapter;

    /**
     * Request code used when opening the quantity screen; onActivityResult handles only this code.
     */
    private final int ADD_ITEM_REQUEST=1;

    /**
     * Also the end-of-data test: a page returning fewer than this many items turns off load-more.
     */
    private final int PageSize=30;
    /**
     * Page numbers start at 1; a new search resets this to 1 and load-more increments it.
     */
    private int pageIndex=1;

    // 盘点单号
    private String SheetID="-1";
    // 记录输入了item的index
    private int inputPosition =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_check_items_search);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes history counts after returning from the quantity screen,
        // including launches from history, which expect no result.
        this.showSearchHistory();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // Both createIntent overloads put this key, so it is always present when launched through
        // them.
        SheetID=this.getIntent().getExtras().getString("SheetID");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        searchHeaderView=(SearchHeaderView)findViewById(R.id.header);
        ll_history=(LinearLayout)findViewById(R.id.ll_history);
        ll_clear=(LinearLayout)findViewById(R.id.ll_clear);
        list_search_history=(ListView)findViewById(R.id.list_search_history);
        list_items=(SwipeLoadMoreListView)findViewById(R.id.list_items);
        list_items.setPullLoadEnable(true);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        searchHeaderView.addSearchTextChangedListener(this);

        searchHeaderView.setOnSearchClickListener(new SearchHeaderView.OnSearchClickListener() {
            @Override
            public void onSearchClick(String strInput) {
                // An explicit search always restarts at the first page.
                pageIndex=1;
                searchGoodsByCode(strInput,pageIndex);
            }
        });

        searchHeaderView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before the screen is finished.
                KeyboardUtils.hideSoftInput(searchHeaderView.getEditText());

                finishMD();
            }
        });

        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchRecords();
            }
        });

        list_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击历史记录，进入盘点数量输入提示界面
                if (recordAdapter != null) {
                    // Uses startActivity, not startActivityForResult, so the updated count appears
                    // only through the onResume reload.
                    InvSearchRecord record = (InvSearchRecord) recordAdapter.getItem(position);
                    Intent intent= InvCheckItemsNumInputActivity.createAddIntent(mContext,SheetID,record.getBarCode());
                    startActivity(intent);
                }
            }
        });

        list_items.setOnLoadMoreListener(new SwipeLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page index is incremented before the query and uses the current search text,
                // so the next page matches what is on screen.
                pageIndex++;
                String input= searchHeaderView.getEditText().getText().toString();
                searchGoodsByCode(input,pageIndex);
            }
        });

        list_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchListAdapter != null) {
                    // 保存当前位置
                    inputPosition=position;
                    // 点击搜索到的商品，进入盘点数量输入提示界面
                    GoodCodeItem codeItem = (GoodCodeItem) searchListAdapter.getItem(position);
                    // 添加到搜索记录
                    addSearchRecord(codeItem);
                    // The clicked row's position is stored first so the returned quantity can be
                    // written back to it.
                    Intent intent= InvCheckItemsNumInputActivity.createAddIntent(mContext,SheetID,codeItem.getBarCode());
                    startActivityForResult(intent,ADD_ITEM_REQUEST);
                }
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit starts a new page-1 query, so the list always follows the current text.
        pageIndex=1;
        searchGoodsByCode(editable.toString(),pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns are ignored, and the row keeps its old count.
        if(resultCode==Activity.RESULT_OK &&requestCode==ADD_ITEM_REQUEST){
            try{
                String InputNum= InvCheckItemsNumInputActivity.getInputNum(resultCode,requestCode,data);
                // 根据position 刷新listview
                refreshItem(inputPosition,InputNum);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the row's checked count with the returned quantity and redraws only that row.
     */
    private void refreshItem(int position,String InputNum)throws Exception{
        try{
            if (searchListAdapter != null) {
                GoodCodeItem codeItem = (GoodCodeItem) searchListAdapter.getItem(position);
                codeItem.setCheckedCount(InputNum);
                searchListAdapter.refreshItem(position,codeItem);
            }
        }catch (Exception ex){
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * 显示搜索记录
     */
    private void showSearchHistory() {
        // Each item's counted quantity is recomputed for the current sheet every time the history
        // is shown.
        try {
            // 获取所有的搜索记录
            List<InvSearchRecord> list_record = InvCheckBaseDataUtil.getInstance()
                    .getInvSearchRecordList(mContext);
            // 计算每个商品已输入的数量
            list_record = InvCheckBaseDataUtil.getInstance()
                    .addCheckCountForRecordItems(SheetID,list_record, mContext);

            // The adapter is created on the first call; later calls refresh it with the new list.
            if (recordAdapter == null) {
                recordAdapter = new InvSearchRecordAdapter(mContext, list_record);
                list_search_history.setAdapter(recordAdapter);
            } else {
                recordAdapter.refreshItems(list_record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一条搜索记录
     */
    private void addSearchRecord(GoodCodeItem codeItem) {
        InvCheckBaseDataUtil.getInstance().addSearchRecord(mContext, codeItem);
    }

    /**
     * 清除搜索记录
     */
    private void clearSearchRecords() {
        // On success the history is reloaded, now empty; on failure a retry tip is shown.
        boolean success = InvCheckBaseDataUtil.getInstance()
                .clearInvSearchRecords(mContext);

        if (success) {
            showSearchHistory();
        } else {
            showTipDialog("删除失败，请重试", false);
        }
    }

    /**
     * 根据Code 搜索出商品
     */
    private void searchGoodsByCode(String code,int pageIndex) {
        try {
            // Load-more is re-enabled on each call and turned off again below for empty input or a
            // short page.
            list_items.setPullLoadEnable(true);
            // Empty input drops the results adapter and shows history, with nothing left to page
            // through.
            if (TextUtils.isEmpty(code)) {
                ll_history.setVisibility(View.VISIBLE);
                searchListAdapter = null;
                list_items.setAdapter(searchListAdapter);
                list_items.setPullLoadEnable(false);
            } else {
                ll_history.setVisibility(View.GONE);
                List<GoodCodeItem> codeItemList = InvCheckBaseDataUtil.getInstance()
                        .queryCodeItemByCode(code,pageIndex,PageSize, mContext);
                codeItemList = InvCheckBaseDataUtil.getInstance()
                        .addCheckCountForCodeItems(mContext, codeItemList,SheetID);
                // With a page size of 30, a full page of 30 keeps load-more on, while 12 results
                // or null turn it off.
                if(codeItemList==null||codeItemList.size()<PageSize){
                    list_items.setPullLoadEnable(false);
                }

                // Page 1, or having no adapter yet, replaces the list and its highlight term;
                // later pages are appended.
                if (searchListAdapter == null||pageIndex==1){
                    searchListAdapter = new GoodCodesSearchListAdapter(mContext,codeItemList);
                    // 设置搜索词
                    searchListAdapter.setSearchCode(code);
                    list_items.setAdapter(searchListAdapter);
                }else{
                    searchListAdapter.addMoreItems(codeItemList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Always ends the load-more indicator, even when the query throws.
            list_items.stopLoadMore();
        }
    }

    /**
     * 创建指定盘点单号的Intent
     */
    public static Intent createIntent(Context context,String sheetID){
        // The sheet ID is stored under the key initVariable reads.
        Intent intent=new Intent(context,InvCheckSearchActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("SheetID",sheetID);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 创建盘点单号为"-1"的Intent
     */
    public static Intent createIntent(Context context){
        // Uses "-1" as the sheet ID when no sheet is given.
        Intent intent=new Intent(context,InvCheckSearchActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("SheetID","-1");
        intent.putExtras(bundle);
        return intent;
    }
}
