/*
 * Multi-select screen for the sizes in one group. It is opened with that group under "DATA" and
 * the caller's earlier choice (a ComScreen) under "DATA_1". Each fetch sends the group and the
 * search keyword. On success, sizes chosen earlier are flagged, but only when that earlier choice
 * belongs to this same group, and then the list is replaced. Tapping a row toggles its flag.
 * Completing returns the flagged sizes under "DATA", which GoodsSizeGroupSelectActivity passes on
 * to its own caller.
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
import md.Application.common.entity.ComScreen;
import md.Application.common_adapter.CommonAdapter;
import md.Application.goods.adapter.GoodsSizeSelectAdapter;
import md.Application.goods.dataservice.GoodsDataService;
import md.Application.goods.entity.GoodsSize;
import md.Application.goods.entity.GoodsSizeGroup;
import md.ControlView.search.SearchView;
import md.ControlView.swipelistview.SwipeRefreshListView;

import utils.Toastor;

/**
 * 多选：尺码组下的尺码
 */
public class GoodsSizeSelectActivity extends ComMultiSelectActivity {

    private static final int REQUESTCODE_INPUT = 16;

    private static final String inputHint = "输入尺码名称";
    private SearchView searchView;

    // 尺码组
    private GoodsSizeGroup sizeGroup;
    // 已选的尺码组与尺码
    private ComScreen mScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // The group decides which sizes are fetched and is later compared with the earlier choice.
        // The keys match those set by GoodsSizeGroupSelectActivity.
        sizeGroup = getIntent().getParcelableExtra("DATA");
        mScreen = getIntent().getParcelableExtra("DATA_1");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        // Load-more is off, and onListLoadMore is left empty.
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
                String content = searchView.getmClearEdit().getText().toString();
                Intent intent = CommSearchInputActivity.createIntent(mContext, content, inputHint);
                startActivityForResult(intent,REQUESTCODE_INPUT);
            }
        });

        listItems.setOnItemClickListener(new SwipeRefreshListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mMultiSelectAdapter != null){
                    // The flag is kept on the GoodsSize object, so each tap inverts it and the
                    // redraw shows the new state.
                    GoodsSize entity = (GoodsSize) mMultiSelectAdapter.getItem(position);
                    boolean isSelect = entity.isSelected();
                    entity.setSelected(!isSelect);
                    mMultiSelectAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public CommonAdapter initMultiSelectAdapter() {
        // Starts empty. Rows appear only after a successful fetch calls setNewData.
        return new GoodsSizeSelectAdapter(mContext, new ArrayList<GoodsSize>());
    }

    @Override
    public void requestContentData(){

        String keyword  = searchView.getmClearEdit().getText().toString();
        // The group object is sent together with the keyword taken from the search bar at call
        // time.
        GoodsDataService.requestGoodsSizeList(mContext, sizeGroup,keyword, new OnResponseCallback<List<GoodsSize>>() {
            @Override
            public void success(List<GoodsSize> sizeList) {
                hideLoadingDialog();
                // 设置已选的尺码
                setSelectSize(sizeList);
                // Flags are set before setNewData, so earlier choices show as selected when the
                // rows first appear.
                setNewData(sizeList);
            }

            @Override
            public void error(int errId, String errMsg) {
                hideLoadingDialog();
                Toastor.showShort(mContext, errMsg);
            }
        });
    }

    /**
     * 根据已选的尺码设置选项
     * @param sizeList
     */
    private void setSelectSize(List<GoodsSize> sizeList) {

        // Without an earlier choice or a group there is nothing to compare, and all sizes start
        // unselected.
        if (mScreen == null || sizeGroup == null){
            return;
        }

        // 判断只有在对应的尺码组下才高亮已选的尺码
        String sizeGroupID = sizeGroup.getGroupID();
        // Sizes picked under another group, or with no group ID, are not highlighted.
        if (mScreen.getGroupID() == null || !mScreen.getGroupID().equals(sizeGroupID)){
            return;
        }

        // Each fetched size is looked up by ID among the earlier sizes. Example: earlier S and M,
        // fetched S, M and L gives S and M flagged and L left as it was.
        List<GoodsSize> preSizeList = mScreen.getSizeList();
        for (GoodsSize size : sizeList) {
            if (isSelectSize(size,preSizeList)){
                size.setSelected(true);
            }
        }
    }

    /**
     * A plain linear search by size ID. A null size or a null earlier list counts as not selected,
     * and the first matching ID returns true.
     */
    private boolean isSelectSize(GoodsSize currentSize, List<GoodsSize> preSizeList){
        if (currentSize == null || preSizeList == null){
            return false;
        }

        String currentSizeID = currentSize.getSizeID();

        for (GoodsSize tagSize : preSizeList) {
            if (currentSizeID.equals(tagSize.getSizeID())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String initTitle() {
        return mContext.getString(R.string.goods_size_list);
    }

    @Override
    public void onListRefresh() {
        requestContentData();
    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    public void onCompleteClicked() {
        // 返回选择的尺码
        if(mMultiSelectAdapter != null){
            // The cast holds because initMultiSelectAdapter always builds a
            // GoodsSizeSelectAdapter.
            GoodsSizeSelectAdapter mAdapter = (GoodsSizeSelectAdapter) mMultiSelectAdapter;
            List<GoodsSize> selectData = mAdapter.getSelectItems();
            Intent intent = getIntent();
            // The flagged sizes go back on the starting intent with RESULT_OK. Without an adapter
            // the screen closes and no result is set, which GoodsSizeGroupSelectActivity treats as
            // a cancel.
            intent.putParcelableArrayListExtra("DATA",(ArrayList)selectData);
            setResult(RESULT_OK,intent);
        }

        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search input request is started from here, so only that request code is
        // handled.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUESTCODE_INPUT){
                Bundle bundle = data.getExtras();
                String inputContent = bundle.getString("DATA");
                searchView.setText(inputContent);

                showLoadingDialog();
                requestContentData();
            }
        }
    }

}
