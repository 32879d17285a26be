/*
 * Single-select screen for size groups that leads on to a size picker. Tapping a group remembers
 * it and opens GoodsSizeSelectActivity with that group and the caller's ComScreen. When the size
 * picker answers OK, this screen returns both the remembered group and the chosen sizes and
 * closes, so one result passes back through two screens. After each successful fetch, the
 * ComScreen from the starting intent is also used to mark the group that was chosen before. Search
 * and refresh work the same way as in the other pickers, and fetch errors are shown as a toast.
 */
package md.Application.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ellalin.okwebservice.listener.OnResponseCallback;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.common.activity.ComSingleSelectActivity;
import md.Application.common.activity.CommSearchInputActivity;
import md.Application.common.entity.ComScreen;
import md.Application.common_adapter.CommonAdapter;
import md.Application.goods.adapter.GoodsSizeGroupSelectAdapter;
import md.Application.goods.dataservice.GoodsDataService;
import md.Application.goods.entity.GoodsSize;
import md.Application.goods.entity.GoodsSizeGroup;
import md.ControlView.search.SearchView;
import md.ControlView.swipelistview.SwipeRefreshListView;

import utils.Toastor;

/**
 * 单选：尺码组
 */
public class GoodsSizeGroupSelectActivity extends ComSingleSelectActivity<GoodsSizeGroup> {

    /**
     * Two request codes let onActivityResult tell a search input result from a size-picker result.
     */
    private static final int REQUESTCODE_INPUT = 16;
    private static final int REQUESTCODE_SIZE = 17;

    private static final String inputHint = "输入尺码组名称";
    private SearchView searchView;

    // 当前点击的尺码组
    private GoodsSizeGroup selectSizeGroup;
    /**
     * The caller's earlier choice, read in initVariable. When it is null, no group is pre-marked.
     */
    private ComScreen mScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        // Must run before any fetch, because setSelelctSizeGroup reads it on success.
        mScreen = getIntent().getParcelableExtra("DATA");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        // Load-more is disabled, which matches the empty onListLoadMore.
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
                if (mSingleSelectAdapter != null){
                    GoodsSizeGroup entity = (GoodsSizeGroup) mSingleSelectAdapter.getItem(position);
                    // Kept so the group can be returned together with the sizes once the size
                    // picker answers.
                    selectSizeGroup = entity;

                    // Go Select Size
                    Intent intent = new Intent(GoodsSizeGroupSelectActivity.this, GoodsSizeSelectActivity.class);
                    Bundle bundle = new Bundle();
                    // The size picker reads the group from "DATA" and the earlier choice from
                    // "DATA_1", so these keys must match its initVariable.
                    bundle.putParcelable("DATA",entity);
                    bundle.putParcelable("DATA_1",mScreen);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,REQUESTCODE_SIZE);
                }
            }
        });

    }

    @Override
    public CommonAdapter initSingleSelectAdapter() {
        return new GoodsSizeGroupSelectAdapter(mContext, new ArrayList<GoodsSizeGroup>());
    }

    @Override
    public void requestContentData(){

        String keyword  = searchView.getmClearEdit().getText().toString();
        GoodsDataService.requestGoodsSizeGroupList(mContext,keyword, new OnResponseCallback<List<GoodsSizeGroup>>() {
            @Override
            public void success(List<GoodsSizeGroup> sizeGroupList) {
                hideLoadingDialog();
                // 需要在这里设置选中的尺码组
                setSelelctSizeGroup(sizeGroupList);
                // Marking happens before setNewData, so the adapter receives items that are
                // already flagged.
                setNewData(sizeGroupList);
            }

            @Override
            public void error(int errId, String errMsg) {
                hideLoadingDialog();
                Toastor.showShort(mContext, errMsg);
            }
        });
    }

    /**
     * 根据已选的尺码组设置选项
     * @param sizeGroupList
     */
    private void setSelelctSizeGroup(List<GoodsSizeGroup> sizeGroupList) {

        // No earlier choice means nothing to mark, and the list is shown as fetched.
        if (mScreen == null) {
            return;
        }

        String selectGroupID = mScreen.getGroupID();
        // An empty saved group ID or a null list also ends early. This also keeps equals below
        // from being called on null.
        if (TextUtils.isEmpty(selectGroupID) || sizeGroupList == null){
            return;
        }

        // Only the first match by group ID is flagged, and then the loop stops. Example: with "G2"
        // saved and groups G1, G2, G3 returned, only G2 is flagged. With no match, every group
        // stays unflagged.
        for (GoodsSizeGroup csizeGroup : sizeGroupList) {
            if (selectGroupID.equals(csizeGroup.getGroupID())){
                csizeGroup.setSelected(true);
                break;
            }
        }
    }

    @Override
    public String initTitle() {
        return mContext.getString(R.string.goods_size_group_list);
    }

    @Override
    public void onListRefresh() {
        requestContentData();
    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a cancelled size picker changes nothing and leaves this screen
        // open.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUESTCODE_INPUT){
                Bundle bundle = data.getExtras();
                String inputContent = bundle.getString("DATA");
                searchView.setText(inputContent);

                showLoadingDialog();
                requestContentData();
            }else if (REQUESTCODE_SIZE == requestCode){
                // 返回尺码组和尺码列表
                ArrayList<GoodsSize> selectData = data.getParcelableArrayListExtra("DATA");
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("DATA",selectSizeGroup);
                bundle.putParcelableArrayList("DATA_1", selectData);

                // The result reuses this screen's starting intent, so the caller gets the group
                // under "DATA" and the sizes under "DATA_1".
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

}
