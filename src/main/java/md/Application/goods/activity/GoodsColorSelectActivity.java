/*
 * Multi-select screen that lists goods colors fetched by keyword, where each tap toggles that
 * row's selection. Tapping the search bar opens the search input screen. Its OK result writes the
 * text back into the bar, shows the loading dialog and fetches again; pull-to-refresh also
 * fetches. Both fetch outcomes hide the dialog: success replaces the list through setNewData, and
 * an error is shown as a short toast. Completing sends the selected colors back to the caller
 * under "DATA".
 */
package md.Application.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellalin.okwebservice.listener.OnResponseCallback;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common.activity.ComMultiSelectActivity;
import md.Application.common.activity.CommSearchInputActivity;
import md.Application.common_adapter.CommonAdapter;
import md.Application.goods.adapter.GoodsColorSelectAdapter;
import md.Application.goods.dataservice.GoodsDataService;
import md.Application.goods.entity.GoodsColor;
import md.ControlView.search.SearchView;
import md.ControlView.swipelistview.SwipeRefreshListView;

import utils.Toastor;

public class GoodsColorSelectActivity extends ComMultiSelectActivity {

    /**
     * Tags the search input request so onActivityResult can tell its result apart from any other.
     */
    private static final int REQUESTCODE_INPUT = 16;

    private static final String inputHint = "输入颜色名称";
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        // Load-more is turned off, and onListLoadMore does nothing, so the list changes only
        // through refresh or a new search.
        listItems.setPullLoadEnable(false);
        searchView = new SearchView(mContext);
        rlTopContent.addView(searchView);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text now in the bar goes to the input screen together with the hint.
                String content = searchView.getmClearEdit().getText().toString();
                Intent intent = CommSearchInputActivity.createIntent(mContext, content, inputHint);
                startActivityForResult(intent,REQUESTCODE_INPUT);
            }
        });

        listItems.setOnItemClickListener(new SwipeRefreshListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mMultiSelectAdapter != null){
                    // The selected flag lives on the GoodsColor object itself. Flipping it and
                    // redrawing means a second tap on the same row undoes the first.
                    GoodsColor entity = (GoodsColor) mMultiSelectAdapter.getItem(position);
                    boolean isSelect = entity.isSelected();
                    entity.setSelected(!isSelect);
                    mMultiSelectAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public CommonAdapter initMultiSelectAdapter() {
        // Starts empty. Rows arrive only when a successful fetch calls setNewData.
        return new GoodsColorSelectAdapter(mContext, new ArrayList<GoodsColor>());
    }

    @Override
    public void requestContentData(){

        // The keyword is read from the bar on each call, so a pull-to-refresh repeats whatever
        // search is currently shown.
        String keyword  = searchView.getmClearEdit().getText().toString();
        GoodsDataService.requestGoodsColorList(mContext,keyword, new OnResponseCallback<List<GoodsColor>>() {
            @Override
            public void success(List<GoodsColor> goodsColorList) {
                hideLoadingDialog();
                setNewData(goodsColorList);
            }

            @Override
            public void error(int errId, String errMsg) {
                hideLoadingDialog();
                Toastor.showShort(mContext, errMsg);
            }
        });
    }

    @Override
    public String initTitle() {
        return mContext.getString(R.string.goods_color_list);
    }

    @Override
    public void onListRefresh() {
        requestContentData();
    }

    /**
     * Left empty because load-more is disabled in initActivityView.
     */
    @Override
    public void onListLoadMore() {

    }

    @Override
    public void onCompleteClicked() {
        // 返回选择的颜色
        if(mMultiSelectAdapter != null){
            GoodsColorSelectAdapter mAdapter = (GoodsColorSelectAdapter) mMultiSelectAdapter;
            List<GoodsColor> selectData = mAdapter.getSelectItems();
            Intent intent = getIntent();
            // The selection is placed on the intent that started this screen and returned with
            // RESULT_OK. Without an adapter, finish still runs but no result is set.
            intent.putParcelableArrayListExtra("DATA",(ArrayList)selectData);
            setResult(RESULT_OK,intent);
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUESTCODE_INPUT){
                // Only the search input request is handled here, and the typed text arrives under
                // "DATA".
                Bundle bundle = data.getExtras();
                String inputContent = bundle.getString("DATA");
                searchView.setText(inputContent);

                showLoadingDialog();
                requestContentData();
            }
        }
    }

}
