/*
 * Shows the members stored locally as waiting for transfer, lets the user tick rows one by one or
 * all at once, and removes the ticked ones from local storage after confirmation. The list is read
 * from VipLocalDataService on start and read again after every successful delete. The adapter
 * calls onItemClick after a row toggles, which updates the selected count and the select-all box.
 * When no items are stored, the adapter is null, so delete only shows a toast and select-all only
 * flips the box.
 */
package md.Application.Vip.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.Vip.Adapter.TransferVipEditAdapter;
import md.Application.Vip.dataservice.VipLocalDataService;
import md.Application.common.commInterface.OnAdapterItemClickListener;
import md.ControlView.CommonTopBar;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;
import utils.Vip;

/**
 * 待转移会员列表
 */
public class TransferVipListActivity extends MDkejiActivity implements OnAdapterItemClickListener{

  /** view define */
  private CommonTopBar topBar;
  private ListView listVip;
  private TextView tvCount;
  private TextView tvSelectCount;
  private Button btnDelete;
  private RelativeLayout rlCheckAll;
  private CheckBox checkBoxAll;

  /** page resource */
  private TransferVipEditAdapter vipListAdapter;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transfer_vip_list);

    initVariable();
    initActivityView();
    initEvent();
    initActivityData();
  }

  @Override protected void initVariable() {
    super.initVariable();
  }

  @Override protected void initActivityView() {
    super.initActivityView();
    topBar = (CommonTopBar)getView(R.id.header);
    listVip = (ListView)getView(R.id.lst_items);
    tvCount = (TextView)getView(R.id.tv_count) ;
    tvSelectCount = (TextView)getView(R.id.tv_count_select);
    btnDelete = (Button)getView(R.id.btn_delete);
    rlCheckAll = (RelativeLayout)getView(R.id.rl_check_all);
    checkBoxAll = (CheckBox)getView(R.id.check_box_all);

  }

  @Override protected void initActivityData() {
    super.initActivityData();
    topBar.setTopbarTitle(R.string.vip_transfer_list);
    int count = 0;
    // The query may return null, which counts as 0 items.
    List<Vip> vips = VipLocalDataService.queryVipTransferItems(mContext);
    if(vips != null){
      count = vips.size();
    }
    initVipList(vips);
    tvCount.setText(String.valueOf(count));
  }

  @Override protected void initEvent() {
    super.initEvent();
    topBar.setOnBackListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finishMD();
      }
    });

    btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        List<Vip> vips = null;
        if(vipListAdapter != null){
          vips = vipListAdapter.getSelectVipItems();
        }
        if(vips != null && vips.size() > 0){
          toDeleteSelectItems(vips);
        }else{
          Toastor.showShort(mContext,R.string.vip_transfer_delete_null);
        }
      }
    });

    rlCheckAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The box's own state is the select-all flag. The selected count is read back from the
        // adapter after it applies the new state.
        boolean isCheck = !checkBoxAll.isChecked();
        checkBoxAll.setChecked(isCheck);
        if(vipListAdapter != null){
          vipListAdapter.setVipCheckStatus(isCheck);
          int count = vipListAdapter.getSelectCount();
          tvSelectCount.setText(String.valueOf(count));
        }
      }
    });
  }

  /**
   * Runs after the adapter toggles a row and compares ticked rows with all rows: 3 of 5 unticks
   * the box, 5 of 5 ticks it.
   */
  @Override public void onItemClick(int position) {
    if(vipListAdapter != null){
      int count = vipListAdapter.getSelectCount();
      int allCount = vipListAdapter.getCount();
      tvSelectCount.setText(String.valueOf(count));
      if(count < allCount){
        checkBoxAll.setChecked(false);
      }else{
        checkBoxAll.setChecked(true);
      }
    }
  }

  private void initVipList(List<Vip> vips){
    // An empty or null list clears the ListView and the adapter field, so the handlers above see
    // no adapter.
    if(vips != null && vips.size() > 0){
      vipListAdapter = new TransferVipEditAdapter(mContext,vips, listVip);
      vipListAdapter.setItemClickListener(this);
      listVip.setAdapter(vipListAdapter);
    }else{
      vipListAdapter = null;
      listVip.setAdapter(null);
      Toastor.showShort(mContext,R.string.vip_transfer_list_null);
    }
  }

  private void toDeleteSelectItems(final List<Vip> vips){
    String strTitle = "是否移除选中的" + vips.size() + "个会员";
    MDDialog.Builder builder = new MDDialog.Builder(mContext);
    builder.setContentMsg(strTitle);
    builder.setPositiveBtnClickListener("确定",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog,
                                        int which) {
            dialog.dismiss();
            deleteSelectVipItems(vips);
          }
        });
    builder.setNegativeBtnClickListener("取消",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog,
                                        int which) {
            dialog.dismiss();

          }
        });
    builder.create().show();
  }

  private void deleteSelectVipItems(List<Vip> vips){
    // On failure the list, counts and ticks stay as they were.
    boolean isOk = VipLocalDataService.deleteVipTransferItems(vips,mContext);
    if(isOk){
      Toastor.showShort(mContext,R.string.vip_transfer_items_delete_succ);
      // refresh data
      int count = 0;
      // Reads the store again rather than editing the adapter; the new adapter starts with nothing
      // ticked, which is why the selected count and box are reset below.
      List<Vip> vipsData = VipLocalDataService.queryVipTransferItems(mContext);
      if(vipsData != null){
        count = vipsData.size();
      }
      initVipList(vipsData);
      tvCount.setText(String.valueOf(count));
      tvSelectCount.setText("0");
      checkBoxAll.setChecked(false);
    }else{
      Toastor.showShort(mContext,R.string.vip_transfer_items_delete_failure);
    }
  }
}
