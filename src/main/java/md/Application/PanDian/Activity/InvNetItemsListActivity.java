/*
 * Shows the items of one submitted inventory check sheet, fetched page by page from the network.
 * The sheet ID and total quantity come from the launch intent, and the quantity is only formatted
 * for display. getNetItems starts page 1 on open and later pages when the list asks for more.
 * invItemsGetSucc parses each reply, builds the adapter on page 1 and appends to it after that.
 * The pageIndex field is advanced only after a page parses, so a failed load-more requests the
 * same page again.
 */
package md.Application.PanDian.Activity;

import Bussiness.FormatMoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.List;

import md.Application.PanDian.Adapter.InvCheckItemsListAdapter;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckNetDataUtil;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.ControlView.swipelistview.SwipeLoadMoreListView;
import md.FormActivity.MDkejiActivity;

import utils.GsonUtils;
import utils.Toastor;

/**
 * 网络盘点明细列表
 */
public class InvNetItemsListActivity extends MDkejiActivity {

    private CommonTopBar topBar;
    private SwipeLoadMoreListView ls_inv_check;
    private InvCheckItemsListAdapter invCheckItemsAdapter;
    private TextView tv_qua_sum, tv_count_sum;

    /**
     * Next page to request, starting at 1; it is moved forward only inside the success callback.
     */
    private int pageIndex;
    private String SheetID, strQua;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_net_items_list);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();

        pageIndex = 1;
        SheetID = getIntent().getExtras().getString("SheetID");
        strQua = getIntent().getExtras().getString("Qua");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();

        topBar = (CommonTopBar) findViewById(R.id.header);
        topBar.setAfterActionVisibility(false);
        tv_qua_sum = (TextView) findViewById(R.id.tv_qua_sum);
        tv_count_sum = (TextView) findViewById(R.id.tv_count_sum);
        ls_inv_check = (SwipeLoadMoreListView) findViewById(R.id.ls_inv_check);
        ls_inv_check.setPullLoadEnable(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving always reports RESULT_OK with no extras.
                Intent intent = new Intent(mContext, getIntent().getClass());
                setResult(RESULT_OK, intent);
                finishMD();
            }
        });

        ls_inv_check.setOnLoadMoreListener(new SwipeLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNetItems(pageIndex);
            }
        });
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();

        topBar.setTopbarTitle("盘点商品");
        // The total quantity is not fetched; it is the value passed in through createIntent.
        tv_qua_sum.setText(FormatMoney.formateQuaBySysValue(strQua, mContext));
        getNetItems(pageIndex);
    }

    public void getNetItems(int pageIndex) {
        // Only the first page shows a blocking dialog; later pages use the list footer's own
        // loading state.
        if (pageIndex == 1) {
            showLoadingDialog();
        }

        // Copied into a final local so the callback knows which page its reply belongs to, even if
        // the field changes meanwhile.
        final int currPageIndex = pageIndex;
        InvCheckNetDataUtil.getInstance().getInvSheetItems(currPageIndex, SheetID, mContext, new ResultCallback() {
            @Override
            public void onFailure(String i, IOException error) {
                Toastor.showShort(mContext, R.string.Net_Fail);

                // The dialog was only shown for page 1, so it is only hidden for page 1.
                if (currPageIndex == 1) {
                    hideLoadingDialog();
                }
                ls_inv_check.stopLoadMore();
            }

            @Override
            public void onResponse(String result) {
                try {
                    invItemsGetSucc(result, currPageIndex);
                    // Runs only if parsing succeeded; after page 2 parses, for example, the next
                    // load-more asks for page 3.
                    InvNetItemsListActivity.this.pageIndex = currPageIndex + 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toastor.showShort(mContext, "数据解析失败");
                } finally {
                    // In finally so the footer stops spinning and the dialog closes whether
                    // parsing worked or not.
                    ls_inv_check.stopLoadMore();
                    if (currPageIndex == 1) {
                        hideLoadingDialog();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void invItemsGetSucc(String result, int pageIndex) throws Exception {
        try {
            // Reads the "table1" array from the reply and turns its rows into sheet items.
            String table1 = GsonUtils.initJsonArray(result, "table1");
            List<InvCheckSheetItem> invCheckSheetItems = GsonUtils.toList(table1, InvCheckSheetItem.class);

            if (invCheckSheetItems != null) {
                // A page with fewer than 20 rows is treated as the last: a third page of 12 rows
                // turns off load-more, though pageIndex still moves to 4.
                if (invCheckSheetItems.size() < 20) {
                    ls_inv_check.setPullLoadEnable(false);
                }
            }

            if (pageIndex == 1) {
                // The item count for the footer is read from the page 1 reply only.
                int count= GsonUtils.getDataItemsAllCount(table1);
                tv_count_sum.setText(String.valueOf(count));
                // Page 1 replaces the adapter, so a fresh first load never keeps rows from earlier
                // pages.
                invCheckItemsAdapter = new InvCheckItemsListAdapter(mContext, invCheckSheetItems);
                ls_inv_check.setAdapter(invCheckItemsAdapter);
            } else {
                invCheckItemsAdapter.addMoreItems(invCheckSheetItems);
            }
        } catch (Exception ex) {
            // Rethrown so onResponse catches it, shows the parse-failure toast and leaves
            // pageIndex unchanged.
            throw new Exception(ex.getMessage());
        }
    }

    public static Intent createIntent(Context context, String SheetID, String strQua) {
        Intent intent = new Intent(context, InvNetItemsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SheetID", SheetID);
        bundle.putString("Qua", strQua);

        intent.putExtras(bundle);
        return intent;
    }
}
