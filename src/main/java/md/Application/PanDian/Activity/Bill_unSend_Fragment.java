/*
 * Lists stock-count sheets saved locally but not yet submitted, newest first, and lets the user
 * open one, select some or all, and delete or submit the selection. Both actions pass through a
 * confirmation dialog. Deleting removes the checked sheets through the adapter. Submitting reads
 * each checked sheet's items from the local database and posts the sheet plus its items to the web
 * service, one sheet at a time on a worker thread. Each result goes to the handler, which counts
 * attempts and successes, removes accepted sheets from the list and closes the progress dialog
 * once every sheet has been tried; getSheetCheck sets submitSheetCount and the list to send before
 * either action.
 */
package md.Application.PanDian.Activity;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import Entity.ParamsForWebSoap;

import md.Application.PanDian.Adapter.BillItem_unSubmit_Adapter;
import md.Application.PanDian.Entity.InvItems;
import md.Application.PanDian.Entity.InvSheet;
import md.Application.PanDian.Entity.Inv_Sheet_Items_To_Params;
import md.Application.R;
import md.FormActivity.MDkejiFragment;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;

public class Bill_unSend_Fragment extends MDkejiFragment implements
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private ListView lvList;
    private Context mContext;
    private CheckBox cbSelectAll;
    private Button btnSend;// 发送键
    private Button btnDelete;// 删除键
    /**
     * Single shared instance handed out by getInstance(). It is created on the first call and
     * reused until the fragment is destroyed.
     */
    public static Bill_unSend_Fragment mInstance;
    private BillItem_unSubmit_Adapter myAdapter;
    private RelativeLayout layoutSerachBar;// 搜索栏
    /**
     * Holds the adapter's list as last read by getSheetCheck.
     */
    private List<InvSheet> invSheet;
    /**
     * 判断是否要提交单据、需要提交的单据个数
     */
    private int submitSheetCount = 0;
    /**
     * 成功提交的单据个数
     */
    private int submitSuccCount = 0;
    /**
     * 已经提交的单据个数
     */
    private int alreadySubmitCount = 0;
    /**
     * The builder is recreated for each submission; dialog is the progress dialog it shows, which
     * the handler retitles and dismisses.
     */
    private AlertDialog.Builder adSending;
    private Dialog dialog;
    /**
     * Holds the checked sheets captured by getSheetCheck; the worker loop walks this list.
     */
    private List<InvSheet> invsheetList2Send;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.pandian_fragment_unsend,
                container, false);

        layoutSerachBar = (RelativeLayout) convertView
                .findViewById(R.id.pandian_top_unSend);
        // The search bar is hidden on this page.
        layoutSerachBar.setVisibility(View.GONE);

        btnDelete = (Button) convertView
                .findViewById(R.id.btn_pandian_Delete);

        cbSelectAll = (CheckBox) convertView.findViewById(R.id.checkBox1);
        // The select-all box sets the check flag of every listed sheet through onCheckedChanged.
        cbSelectAll.setOnCheckedChangeListener(this);

        btnSend = (Button) convertView.findViewById(R.id.pandian_imageView4);

        btnSend.setOnClickListener(this);

        btnDelete.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The list is looked up in the activity's view tree, which contains this fragment's view
        // by the time this callback runs.
        lvList = (ListView) getActivity().findViewById(R.id.listView_unSend);
        lvList.setOnItemClickListener(this);
        this.initListAdapter();
    }

    // 初始化适配器
    private void initListAdapter() {
        try {
            // Reads every InvSheet row, ordered by OpTime descending. An empty or null result
            // shows a toast and leaves the list without an adapter.
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvSheet");
            paramsForQuery.setOrderBy("OpTime DESC");
            List<Object> list = DataOperation.dataQuery(paramsForQuery,
                    mContext, InvSheet.class.getName());
            if (list == null || list.size() < 1) {
                Toast.makeText(mContext, "尚无未提交购物单", Toast.LENGTH_SHORT).show();
                return;
            }
            List<InvSheet> invsheetList = new ArrayList<InvSheet>();
            for (Object obj : list) {
                invsheetList.add((InvSheet) obj);
            }

            if (myAdapter != null) {
                myAdapter = null;
            }
            myAdapter = new BillItem_unSubmit_Adapter(getActivity(),
                    invsheetList);
            // The adapter is attached through message 0 rather than directly.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 改变页面 UI
    private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            // Message 1 means the sheet in obj was accepted by the server and message 2 means a
            // sheet failed; each counts as one attempt.
            switch (m.what) {
                case 0:
                    lvList.setAdapter(myAdapter);
                    break;
                case 1:
                    // Worked example with 3 sheets returning ok, fail, ok: the first makes the
                    // title 1/3 and the failure raises attempts to 2. The third gives 3 attempts
                    // and 2 successes, so the dialog closes with the partial-failure toast.
                    alreadySubmitCount++;
                    submitSuccCount++;
                    InvSheet sheet = (InvSheet) m.obj;
                    // The accepted sheet is removed from the list as soon as its reply arrives.
                    deleteItems(sheet);
                    if (alreadySubmitCount < submitSheetCount) {
                        dialog.setTitle("正在提交 " + submitSuccCount + "/"
                                + submitSheetCount + "...");
                    } else {
                        dialog.setTitle("正在提交 " + submitSuccCount + "/"
                                + submitSheetCount + "...");
                        dialog.dismiss();
                        if (submitSuccCount < submitSheetCount) {
                            Toast.makeText(getActivity(), "部分盘点单提交失败，请重新提交",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
                case 2:
                    alreadySubmitCount++;
                    // With one sheet, a failure closes the dialog at once with its own toast. With
                    // several, the dialog closes only after every sheet has been attempted.
                    if (submitSheetCount > 1) {
                        if (alreadySubmitCount >= submitSheetCount) {
                            dialog.dismiss();
                            if (submitSuccCount < submitSheetCount) {
                                Toast.makeText(getActivity(), "部分盘点单提交失败，请重新提交",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "单据提交失败，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public static Bill_unSend_Fragment getInstance() {
        // The instance is created lazily; onDestroy clears the field so the next call builds a
        // fresh fragment.
        if (mInstance == null) {
            mInstance = new Bill_unSend_Fragment();
        }
        return mInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points at this fragment, so a newer instance is
        // left in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the detail screen with the sheet's id, a "From" value of 1 and the whole sheet
        // serialized under "InvSheet".
        Intent intent = new Intent(getActivity(),
                BillDetail_Unsubmited_Pandian_Activity.class);
        intent.putExtra("SheetID", ((InvSheet) myAdapter.getItem(position)).getSheetID());
        intent.putExtra("From", 1);
        InvSheet sheet = (InvSheet) myAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("InvSheet", sheet);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every sheet's flag takes the new state of the select-all box; this also runs when
        // deleteItems unticks the box.
        if (myAdapter != null && myAdapter.getList() != null) {
            for (InvSheet sheet : myAdapter.getList()) {
                sheet.setCheck(isChecked);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_pandian_Delete:
                // Delete and send both start by counting the checked sheets; with none checked, no
                // dialog appears.
                submitSheetCount = getSheetCheck();
                if (submitSheetCount > 0) {
                    showConfirmAlert(true);
                }
                break;
            case R.id.pandian_imageView4:
                submitSheetCount = getSheetCheck();
                if (submitSheetCount > 0) {
                    showConfirmAlert(false);
                }
                break;
        }
    }

    private int getSheetCheck() {
        // Returns the number of checked sheets and rebuilds invsheetList2Send with them in list
        // order. Without an adapter it returns 0 and keeps the previous list.
        int i = 0;
        if (myAdapter != null) {
            invsheetList2Send = null;
            invsheetList2Send = new ArrayList<InvSheet>();
            invSheet = myAdapter.getList();
            for (InvSheet sheet : invSheet) {
                if (sheet.isCheck()) {
                    invsheetList2Send.add(sheet);
                    i++;
                }
            }
        }
        return i;

    }

    /**
     * Resets the attempted and succeeded counts for this batch, picks the progress title (plain for
     * one sheet, "0/n" for several) and starts sending on a worker thread.
     */
    private void initAdSending(int count) {
        this.alreadySubmitCount = 0;
        this.submitSuccCount = 0;
        adSending = new AlertDialog.Builder(mContext);
        if (count == 1) {
            adSending.setTitle("正在提交 ...");
        } else {
            adSending.setTitle("正在提交 0/" + count + "...");
        }
        // Sending starts before the caller shows the dialog; results reach the UI only through
        // handler messages.
        new Thread() {
            public void run() {

                try {
                    sendSheetItem();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // This still takes effect because the caller calls show() on this builder after this
        // method returns.
        adSending.setCancelable(true);

    }

    private void sendSheetItem() {
        // Sheets are sent one after another. An exception from one sheet ends the loop there and
        // is only logged by the thread in initAdSending, with no handler message for it.
        for (InvSheet sheet : invsheetList2Send) {
            sendSingle(sheet);
        }
    }

    private synchronized void sendSingle(InvSheet sheet) {
        // This is a blocking database read followed by a network call, both on the worker thread.
        List<InvItems> itemList = getExItems(sheet.getSheetID());
        Inv_Sheet_Items_To_Params inv_sheet_iItems_To_Params = new Inv_Sheet_Items_To_Params(
                sheet, itemList);
        String methodName = "setData";
        String key = EnumForWebKey.WebKeys.InvSheet_Add_V2.toString();
        String whereCondition = MakeConditions
                .setForSetData(inv_sheet_iItems_To_Params.setSheetParams(),
                        inv_sheet_iItems_To_Params.setItemsListParas());
        String enterpriseid = Enterprise.getEnterprise().getEnterpriseID();
        List<ParamsForWebSoap> wholeFormat = getWebDataMethods.addToSetDate(key,
                whereCondition, enterpriseid);
        String data = NetLayer.get_Service_ReturnStr(wholeFormat, methodName);
        // Success is judged by a non-empty SheetID in the reply; anything else, including null,
        // counts as a failure.
        String msg = Json2String.getResultstrValue(data, "SheetID");
        if (msg != null && !"".equals(msg)) {
            // The message carries the sheet so the handler removes exactly that row.
            handler.obtainMessage(1, sheet).sendToTarget();// 删除相应的列表
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /*
     * 获取指定单据的InvItems列表
     */
    private List<InvItems> getExItems(String id) {
        // Returns an empty list rather than null when there are no rows or the query throws.
        List<InvItems> itemList = new ArrayList<InvItems>();
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvSheetItems");
            paramsForQuery.setSelection("SheetID = ?");
            paramsForQuery.setSelectionArgs(new String[] { id });
            List<Object> list = DataOperation.dataQuery(paramsForQuery,
                    mContext, InvItems.class.getName());
            if (list == null || list.size() < 1) {
                Toast.makeText(mContext, "查询出错", Toast.LENGTH_SHORT).show();
                return itemList;
            }
            for (Object obj : list) {
                itemList.add((InvItems) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    // 多选删除
    public boolean deleteItems() {
        // Collects the checked sheets and removes them with the adapter's removeItems; its boolean
        // result picks the toast and is returned.
        boolean isSuccess = false;
        try {
            if (myAdapter != null) {
                List<InvSheet> itemsList = myAdapter.getList();
                List<InvSheet> itemsList2Remove = new ArrayList<InvSheet>();
                for (InvSheet item : itemsList) {
                    if (item.isCheck()) {
                        itemsList2Remove.add(item);
                    }
                }

                // 移除item
                isSuccess = myAdapter.removeItems(itemsList2Remove);

                // 页面刷新
                if (isSuccess) {
                    myAdapter.notifyDataSetChanged();
                    Toastor.showShort(mContext, "删除成功");
                    // performClick unticks select-all, which through onCheckedChanged also clears
                    // the check flag of the remaining sheets.
                    if (cbSelectAll.isChecked()) {
                        cbSelectAll.performClick();
                    }
                } else {
                    Toastor.showShort(mContext, "删除失败，请稍后重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Removes one sheet after the server accepted it; the list is refreshed only when removal
     * succeeds, and no toast is shown.
     */
    public void deleteItems(InvSheet sheet) {
        if (myAdapter != null) {
            try {
                List<InvSheet> itemsList2Remove = new ArrayList<InvSheet>();
                itemsList2Remove.add(sheet);

                // 移除item
                boolean isSuccess = myAdapter.removeItems(itemsList2Remove);
                // 页面刷新
                if (isSuccess) {
                    myAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 删除或提交前的确认对话框
    private void showConfirmAlert(final boolean isDelete) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is replaced, so the custom layout is the
        // one displayed.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.activity_dialog_main);

        TextView title = (TextView) window.findViewById(R.id.text_title_dialog);
        TextView body = (TextView) window.findViewById(R.id.text_body_dialog);
        title.setText("系统提示");
        if (isDelete) {
            body.setText("确认删除当前选择单据吗?");
        } else {
            body.setText("确认提交当前选择单据吗?");
        }

        Button button_sure = (Button) window
                .findViewById(R.id.button_sure_dialog);
        button_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Delete runs right here. Submit starts the worker, then shows the progress dialog
                // built in initAdSending and keeps it in the dialog field for the handler.
                if (isDelete) {
                    deleteItems();
                } else {
                    initAdSending(submitSheetCount);
                    dialog = adSending.show();
                }
                // The confirmation dialog closes in both cases.
                dlg.cancel();
            }
        });

        Button button_cancle = (Button) window
                .findViewById(R.id.button_cancle_dialog);
        button_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dlg.cancel();

            }
        });
    }

}
