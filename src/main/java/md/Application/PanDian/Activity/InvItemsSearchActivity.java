/*
 * Lets the user look up items of one inventory check sheet and sends the chosen code back to the
 * screen that opened it. Each edit of the search box queries InvCheckBaseDataUtil by code, scoped
 * to the SheetID taken from the launch intent, and redraws one reused adapter. Tapping a result
 * returns its barcode, while the search button returns the typed text as it stands. Both paths end
 * the activity with RESULT_OK and a "SearchCode" extra, which callers read through
 * getSearchResultCode.
 */
package md.Application.PanDian.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import md.Application.PanDian.Adapter.InvItemsSearchAdapter;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.ControlView.search.SearchHeaderView;
import md.ControlView.swipelistview.SwipeLoadMoreListView;
import md.FormActivity.MDkejiActivity;

/**
 * 盘点商品的查询界面
 */
public class InvItemsSearchActivity extends MDkejiActivity implements AdapterView.OnItemClickListener, TextWatcher {

    private SearchHeaderView search_header;
    private SwipeLoadMoreListView list_inv_items;

    /**
     * Defaults to "-1", the same value createIntent(Context) sends when no sheet is given;
     * initVariable overwrites it from the intent.
     */
    private String SheetID = "-1";
    /**
     * Created on the first search and then reused, so later searches only swap its list and
     * highlight code.
     */
    private InvItemsSearchAdapter searchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_items_search);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        Bundle bundle = getIntent().getExtras();
        SheetID = bundle.getString("SheetID");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        search_header = (SearchHeaderView) findViewById(R.id.search_header);
        list_inv_items = (SwipeLoadMoreListView) findViewById(R.id.list_inv_items);
        // Search results come back as one full list, so pull-to-load-more stays off.
        list_inv_items.setPullLoadEnable(false);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        search_header.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishMD();
            }
        });
        search_header.addSearchTextChangedListener(this);

        search_header.setOnSearchClickListener(new SearchHeaderView.OnSearchClickListener() {
            @Override
            public void onSearchClick(String searchText) {
                backWithSearchResult(searchText);
            }
        });

        list_inv_items.setOnItemClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable searchKeyWords) {
        // Searches on every edit, including one that clears the box, which empties the list.
        searchInvItemsByCode(searchKeyWords.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is still null until the first keystroke, so a tap before any search does
        // nothing.
        if (searchListAdapter != null) {
            InvCheckSheetItem invCheckSheetItem = (InvCheckSheetItem) searchListAdapter.getItem(position);
            backWithSearchResult(invCheckSheetItem.getBarCode());
        }
    }

    /**
     * 搜索商品
     *
     * @param keyword
     */
    private void searchInvItemsByCode(String keyword) {
        // An empty keyword skips the query and passes a null list to the adapter, so clearing the
        // box clears the results.
        try {
            List<InvCheckSheetItem> invCheckSheetItems = null;
            if (!TextUtils.isEmpty(keyword)) {
                invCheckSheetItems = InvCheckBaseDataUtil.getInstance().queryInvCheckSheetItemsByCode(keyword, mContext, SheetID);
            }

            if (searchListAdapter == null) {
                searchListAdapter = new InvItemsSearchAdapter(mContext, invCheckSheetItems);
                searchListAdapter.setSearchCode(keyword);
                list_inv_items.setAdapter(searchListAdapter);
            } else {
                // The code is set before the list so the adapter has the new keyword when it
                // redraws for the new rows.
                searchListAdapter.setSearchCode(keyword);
                searchListAdapter.setInvCheckSheetItemList(invCheckSheetItems);
                searchListAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // A failed query is only logged, and the list keeps its previous rows.
            ex.printStackTrace();
        }
    }

    /**
     * 把搜索结果返回页面
     */
    private void backWithSearchResult(String code) {
        // Marks the result as OK and puts the code under "SearchCode" so getSearchResultCode can
        // read it after the activity closes.
        Intent intent = new Intent(mContext, getIntent().getClass());
        Bundle bundle = new Bundle();
        bundle.putString("SearchCode", code);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finishMD();
    }

    /**
     * 获取搜索结果的编码
     *
     * @param data
     * @return
     */
    public static String getSearchResultCode(Intent data) {
        // A cancelled screen can deliver a null intent, which yields an empty code rather than a
        // lookup.
        return data != null ? data.getExtras().getString("SearchCode") : "";
    }

    public static Intent createIntent(Context context, String sheetID) {
        Intent intent = new Intent(context, InvItemsSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SheetID", sheetID);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, InvItemsSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SheetID", "-1");
        intent.putExtras(bundle);
        return intent;
    }
}
