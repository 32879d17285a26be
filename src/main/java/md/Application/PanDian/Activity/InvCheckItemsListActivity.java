/*
 * Shows the items of one stock sheet with an item count and a quantity total. SheetID comes from
 * the intent extras; items load through InvCheckBaseDataUtil into an InvCheckItemsListAdapter, and
 * refreshSumNums writes the totals from the same list. Three child screens report back by request
 * code. The per-item number input and the bulk edit screen both cause a full reload and a new
 * total on RESULT_OK. Search returns a code that filters both the list and the totals. Clearing
 * the search text reloads everything.
 */
package md.Application.PanDian.Activity;

import Bussiness.FormatMoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import md.Application.PanDian.Adapter.InvCheckItemsListAdapter;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.ControlView.inputview.ClearEditText;
import md.ControlView.search.SearchView;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

/**
 * 盘存单商品列表
 */
public class InvCheckItemsListActivity extends MDkejiActivity {
    /**
     * Request codes that tell the three child screens apart in onActivityResult.
     */
    private static final int ITEM_EDIT_REQUESTCODE = 1;
    private static final int ITEM_LIST_EDIT_REQUESTCODE = 2;
    private static final int ITEM_SEARCH_REQUESTCODE = 3;

    private String SheetID;

    private CommonTopBar topBar;
    private SearchView search_bar;
    private ClearEditText clearEditText;
    private TextView tv_qua_sum;
    private TextView tv_count_sum;
    private ListView ls_inv_check;

    //盘点商品适配器
    private InvCheckItemsListAdapter invCheckItemsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_check_list);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void onResume(){
        super.onResume();

    }


    @Override
    protected void initVariable() {
        super.initVariable();
        this.SheetID = getIntent().getExtras().getString("SheetID");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) findViewById(R.id.header);
        // The right-hand action is shown here; initActivityData titles it and initEvent makes it
        // open the bulk edit screen.
        topBar.setAfterActionVisibility(true);
        search_bar = (SearchView) findViewById(R.id.search_bar);
        search_bar.setFocus(false);
        clearEditText = search_bar.getmClearEdit();
        tv_qua_sum = (TextView) findViewById(R.id.tv_qua_sum);
        tv_count_sum = (TextView) findViewById(R.id.tv_count_sum);
        ls_inv_check = (ListView) findViewById(R.id.ls_inv_check);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //返回键
        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK so the screen that opened this one can react.
                Intent intent = new Intent(mContext, getIntent().getClass());
                setResult(RESULT_OK, intent);
                finishMD();
            }
        });

        //编辑
        topBar.setOnAfterActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = InvCheckItemsEditActivity.createIntent(mContext, SheetID);
                startActivityForResult(intent, ITEM_LIST_EDIT_REQUESTCODE);
            }
        });

        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = InvItemsSearchActivity.createIntent(mContext, SheetID);
                startActivityForResult(intent, ITEM_SEARCH_REQUESTCODE);
            }
        });

        clearEditText.setClearContentListener(new ClearEditText.ClearContentListener() {
            @Override
            public void clearContent() {
                try {
                    // The totals are recomputed from the same reloaded list so they match the rows
                    // shown.
                    List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
                    showList(itemList);
                    refreshSumNums(itemList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        ls_inv_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (invCheckItemsAdapter != null) {
                    // position indexes the adapter's current list, so a filtered list opens the
                    // filtered row. Only the barcode is passed to the input screen.
                    InvCheckSheetItem invCheckSheetItem = (InvCheckSheetItem) invCheckItemsAdapter.getItem(position);
                    Intent intent=InvCheckItemsNumInputActivity.createEditIntent(mContext, SheetID, invCheckSheetItem.getBarCode());
                    startActivityForResult(intent, ITEM_EDIT_REQUESTCODE);
                }
            }
        });
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        try {
            topBar.setTopbarTitle("盘点商品");
            topBar.setAfterActionTitle("编辑");

            List<InvCheckSheetItem> invCheckItemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
            showList(invCheckItemList);
            refreshSumNums(invCheckItemList);
        } catch (Exception ex) {
            Toastor.showShort(mContext, "获取盘点清单列表失败");
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. Both edit paths reload, because either may change quantities
        // or remove items.
        if (resultCode == RESULT_OK) {
            if (requestCode == ITEM_EDIT_REQUESTCODE || requestCode == ITEM_LIST_EDIT_REQUESTCODE) {
                try {
                    List<InvCheckSheetItem> invCheckItemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
                    showList(invCheckItemList);
                    refreshSumNums(invCheckItemList);
                } catch (Exception ex) {
                    // A reload failure shows a tip dialog instead of a toast.
                    showTipDialog("商品信息刷新失败，请重试", true);
                    ex.printStackTrace();
                }
            } else if (requestCode == ITEM_SEARCH_REQUESTCODE) {
                String code = InvItemsSearchActivity.getSearchResultCode(data);
                this.search_bar.setText(code);
                searchInvItemsByCode(code);
            }
        }
    }


    //显示商品列表
    private void showList(List<InvCheckSheetItem> itemList) throws Exception {
        try {
            // An empty list still reaches the adapter so stale rows are cleared.
            if (itemList == null || itemList.size() < 1)
                Toastor.showShort(mContext, "您尚未添加盘点商品");

            // The adapter is attached only the first time; later calls refresh the attached
            // adapter in place.
            if (invCheckItemsAdapter == null) {
                invCheckItemsAdapter = new InvCheckItemsListAdapter(mContext, itemList);
                ls_inv_check.setAdapter(invCheckItemsAdapter);
            } else {
                invCheckItemsAdapter.refreshItems(itemList);
            }
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }



    //搜索
    private void searchInvItemsByCode(String code){
        try {
            List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance()
                    .queryInvCheckSheetItemsByCode(code, mContext, SheetID);
            showList(itemList);
            refreshSumNums(itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //刷新合计信息
    private void refreshSumNums(List<InvCheckSheetItem> itemList){
        try{
            // Null or empty lists show "0" for both totals.
            String sumCount = "0";
            String sumQua = "0";
            if(itemList != null && itemList.size() > 0){
                // The count is the number of rows, formatted with the same routine as the
                // quantity.
                sumCount = FormatMoney.formateQuaBySysValue(itemList.size(), mContext);
                double quaSum = 0.0;
                // Each quantity string is parsed and added; for example, "2" and "3.5" give 5.5. A
                // non-numeric quantity throws, which the catch below turns into a toast, leaving
                // the old totals on screen.
                for (InvCheckSheetItem invCheckSheetItem : itemList) {
                    quaSum = quaSum + Double.parseDouble(invCheckSheetItem.getQua());
                }
                sumQua = FormatMoney.formateQuaBySysValue(quaSum, mContext);
            }

            tv_qua_sum.setText(sumQua);
            tv_count_sum.setText(sumCount);
        }catch (Exception ex){
            Toastor.showShort(mContext, "合计信息刷新失败");
            ex.printStackTrace();
        }
    }



    /**
     * Stores the sheet id under "SheetID", the key initVariable reads.
     */
    public static Intent createIntent(Context context, String sheetID) {
        Intent intent = new Intent(context, InvCheckItemsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SheetID", sheetID);
        intent.putExtras(bundle);
        return intent;
    }
}
