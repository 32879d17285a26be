/*
 * Edit screen for the items of one stock sheet, chosen by the SheetID extra. Items loaded through
 * InvCheckBaseDataUtil go into an InvCheckItemsEditAdapter, which reports selection changes
 * through onCheckNumChanged to keep the select-all box and the delete-count badge in step. Tapping
 * the search bar opens InvItemsSearchActivity for a code, and the list is then reloaded filtered
 * by that code; clearing the search text reloads the full list. Deleting the selected items asks
 * for confirmation, deletes through the data util and reloads. onCreate reads SheetID before
 * loading data, and finds the views before attaching listeners to them.
 */
package md.Application.PanDian.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.PanDian.Adapter.InvCheckItemsEditAdapter;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.util.InvCheckBaseDataUtil;
import md.Application.R;
import md.ControlView.CommonTopBar;
import md.ControlView.inputview.ClearEditText;
import md.ControlView.search.SearchView;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

/**
 * 盘存单编辑界面
 */
public class InvCheckItemsEditActivity extends MDkejiActivity implements InvCheckItemsEditAdapter.OnCheckNumChangeListener {
    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private static final int INV_ITEMS_SEARCH_CODE = 1;

    /**
     * Read from the "SheetID" extra that createIntent stores. Every load, search and delete is
     * scoped to it.
     */
    private String SheetID;

    private CommonTopBar topBar;
    private SearchView search_bar;
    private ClearEditText clearEditText;
    private ListView ls_inv_items;
    private CheckBox check_box_all;
    private RelativeLayout rl_delete;
    private TextView tv_deleteCount;

    //盘存单商品适配器
    private InvCheckItemsEditAdapter itemsEditAdapter;

    //删除提示对话框
    private MDDialog.Builder deleteDialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_check_items_edit);

        initVariable();
        initActivityView();
        initEvent();
        initActivityData();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        // The intent must carry extras, as createIntent sets; getExtras() on an intent with none
        // would make this line throw.
        this.SheetID = getIntent().getExtras().getString("SheetID");
    }

    @Override
    protected void initActivityView() {
        super.initActivityView();
        topBar = (CommonTopBar) findViewById(R.id.header);
        topBar.setAfterActionVisibility(false);
        search_bar = (SearchView) findViewById(R.id.search_bar);
        search_bar.setFocus(false);
        clearEditText = search_bar.getmClearEdit();
        ls_inv_items = (ListView) findViewById(R.id.ls_inv_items);
        check_box_all = (CheckBox) findViewById(R.id.check_box_all);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_deleteCount = (TextView) findViewById(R.id.tv_deleteCount);
        // The count badge stays hidden until at least one item is selected.
        tv_deleteCount.setVisibility(View.GONE);
    }

    @Override
    protected void initActivityData() {
        super.initActivityData();
        // A failure while loading or binding the list becomes a toast instead of a crash.
        try{
            topBar.setTopbarTitle("编辑盘点商品");
            List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
            showList(itemList);
        }catch (Exception ex){
            Toastor.showShort(mContext, "获取盘点清单列表失败");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        topBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK so the list screen that opened this one reloads its items and
                // totals.
                Intent intent = new Intent(mContext, getIntent().getClass());
                setResult(RESULT_OK, intent);
                finishMD();
            }
        });

        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = InvItemsSearchActivity.createIntent(mContext, SheetID);
                // The search screen's result comes back in onActivityResult under
                // INV_ITEMS_SEARCH_CODE.
                startActivityForResult(intent, INV_ITEMS_SEARCH_CODE);
            }
        });

        clearEditText.setClearContentListener(new ClearEditText.ClearContentListener() {
            @Override
            public void clearContent() {
                // Clearing the search text drops the filter and reloads the whole sheet; errors
                // are only logged.
                try{
                    List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
                    showList(itemList);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectInvItems();
            }
        });

        check_box_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so this reads the new state.
                boolean isChecked = check_box_all.isChecked();
                // The adapter is null if no list has been shown yet; the tap then changes only the
                // box.
                if (itemsEditAdapter != null)
                    itemsEditAdapter.toggleSelectAll(isChecked);
            }
        });

    }

    @Override
    public void onCheckNumChanged(int checkNum, boolean isCheckAll) {
        checkNumChanged(checkNum, isCheckAll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches are ignored. The returned code is shown in the search bar and then
        // used as the filter.
        if (resultCode == RESULT_OK && requestCode == INV_ITEMS_SEARCH_CODE) {
            String code = InvItemsSearchActivity.getSearchResultCode(data);
            this.search_bar.setText(code);
            searchInvItemsByCode(code);
        }
    }



    //显示商品列表
    private void showList(List<InvCheckSheetItem> itemList) throws Exception{
        try{
            // An empty or null result still goes to the adapter, so old rows are replaced; the
            // toast only informs.
            if (itemList == null || itemList.size() < 1) {
                Toastor.showShort(mContext, "您尚未添加盘点商品");
            }

            initItemsEditAdapter(itemList);
            // setAdapter runs on every call, including when the existing adapter was just
            // refreshed.
            ls_inv_items.setAdapter(itemsEditAdapter);
        }catch (Exception ex){
            // Rethrows with only the message, so callers see a plain Exception.
            throw new Exception(ex.getMessage());
        }
    }


    //选中数变化
    private void checkNumChanged(int checkNum, boolean isCheckAll) {
        // setChecked is called only when the state differs. For example, with 3 of 3 items
        // selected, isCheckAll is true, the box is checked, and the badge below shows "(3)".
        if(isCheckAll){
            if (!check_box_all.isChecked())
                check_box_all.setChecked(true);
        }else{
            if (check_box_all.isChecked())
                check_box_all.setChecked(false);
        }

        // A count of 2 shows "(2)"; a count of 0 hides the badge.
        if (checkNum > 0) {
            String checkNumStr = "(" + checkNum + ")";
            tv_deleteCount.setVisibility(View.VISIBLE);
            tv_deleteCount.setText(checkNumStr);
        } else {
            tv_deleteCount.setVisibility(View.GONE);
        }
    }

    //初始化盘存单商品适配器
    private void initItemsEditAdapter(List<InvCheckSheetItem> itemList){
        if(itemsEditAdapter == null){
            itemsEditAdapter = new InvCheckItemsEditAdapter(mContext, itemList);
            itemsEditAdapter.setOnCheckNumChangeListener(this);
        }else{
            itemsEditAdapter.refreshItems(itemList);
        }
    }

    //删除选中的数据
    private void deleteSelectInvItems() {
        try {
            if (itemsEditAdapter != null) {
                List<InvCheckSheetItem> invCheckItemList = itemsEditAdapter.getSelectItems();
                // With nothing selected, a toast is shown instead of the confirm dialog.
                if (invCheckItemList != null && invCheckItemList.size() > 0) {
                    showDeleteTipDialog(invCheckItemList);
                }else{
                    Toastor.showShort(mContext, "请选择要删除的盘点商品");
                }
            }

        } catch (Exception e1) {
            showTipDialog("删除失败，请稍后重试", false);
            e1.printStackTrace();
        }
    }

    //搜索
    private void searchInvItemsByCode(String code){
        try {
            List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance()
                    .queryInvCheckSheetItemsByCode(code, mContext, SheetID);
            showList(itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 显示提醒对话框
    private void showDeleteTipDialog(final List<InvCheckSheetItem> invCheckItemList) {
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new MDDialog.Builder(mContext);
        }
        deleteDialogBuilder.setContentMsg("是否删除选中的盘点商品？");
        deleteDialogBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDialogBuilder.setPositiveBtnClickListener("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // On success, the full sheet list is reloaded, not the search-filtered
                            // one.
                            boolean isSuccess = InvCheckBaseDataUtil.getInstance()
                                    .deleteInvCheckSheetItems(SheetID, invCheckItemList, mContext);
                            if (isSuccess) {
                                Toastor.showShort(mContext, "删除成功");

                                // 刷新商品列表
                                List<InvCheckSheetItem> itemList = InvCheckBaseDataUtil.getInstance().getInvCheckList(mContext, SheetID);
                                showList(itemList);
                            } else {
                                showTipDialog("删除失败，请稍后重试", false);
                            }

                        } catch (Exception e1) {
                            showTipDialog("删除失败，请稍后重试", false);
                            e1.printStackTrace();
                        }finally {
                            // The confirm dialog is dismissed whether the delete succeeded, failed
                            // or threw.
                            if (dialog != null) dialog.dismiss();
                        }
                    }
                });
        deleteDialogBuilder.create().show();
    }



    /**
     * Stores the sheet id under "SheetID", the key initVariable reads back.
     */
    public static Intent createIntent(Context context, String sheetID){
        Intent intent = new Intent(context, InvCheckItemsEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SheetID", sheetID);
        intent.putExtras(bundle);
        return intent;
    }
}
