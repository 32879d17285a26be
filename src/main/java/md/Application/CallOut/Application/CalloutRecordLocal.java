/*
 * Lists the callout sheets stored locally but not yet submitted, and lets the user select, delete
 * or submit them, or open one sheet's detail screen by tapping it. Submitting walks the selected
 * sheets. When negative inventory is not allowed and the stock-check setting applies, each sheet's
 * items first go to a stock-check web call on a background thread; otherwise the sheet is uploaded
 * directly. Background threads report back only through the Handler, whose message codes drive the
 * shared counters submitSheetCount, submitSuccCount and alreadySubmitCount. Once every selected
 * sheet has reported, the progress dialog closes and any collected stock-check rows appear in a
 * popup, which the send button can reopen until the selection changes.
 */
package md.Application.CallOut.Application;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.CallOut.Adapter.CalloutRecord_unSubmitAdapter;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.CallOut.Entity.Callout_Sheet_Items_To_Params;
import md.Application.PopWindow.ItemsCheckResultPop;
import md.Application.R;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

/**
 * @ClassName: CalloutRecordLocal
 * @Description: 调出单记录：未提交
 */
public class CalloutRecordLocal extends MDkejiActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageButton ibtnSend; // 发送按钮
    private ImageButton ibtnBack; // 返回按钮
    private ImageButton ibtnDelete; // 删除按钮
    private ListView lvRecord; // 调出单提交记录列表
    private CheckBox cbSelectAll; // 全选
    private CalloutRecord_unSubmitAdapter myAdapter;

    /**
     * Set by getSheetCheck on each new send; showUploadStatus compares alreadySubmitCount against
     * it to know when every selected sheet has reported back.
     */
    private int submitSheetCount = 0;// 被选中的单据总个数
    /**
     * Reset in initAdSending before each batch and incremented only by handler message 1.
     */
    private int submitSuccCount = 0;// 当前已提交成功的调出单个数
    /**
     * Reset in initAdSending and incremented by showUploadStatus for every message that finishes a
     * sheet (codes 1, 2 and 4).
     */
    private int alreadySubmitCount = 0;// 已经提交的调出单个数

    private Dialog loadingDialog;
    private AlertDialog.Builder adSending;
    private List<CalloutSheet> calloutSheet;// 数据获取
    /**
     * Snapshot of the checked sheets taken by getSheetCheck; sendSheetItem iterates this list, so
     * its membership stays fixed even when check flags are cleared after the upload starts.
     */
    private List<CalloutSheet> calloutSheetList2Send;// 要发送的记录单

    private int FROMLOCAL = 1;// 来源 - 即本地的提交调出记录
    /**
     * Holds one inner list per sheet whose stock check returned rows; worker threads append to it
     * under the activity lock, and formatResultList flattens it.
     */
    private List<List<ItemsCheckBalQuaResult>> allSheetItemscheckResult = new ArrayList<List<ItemsCheckBalQuaResult>>();// 所有单据的明细检查结果
    private List<ItemsCheckBalQuaResult> resultList = null;// 所有单据的单一检查结果
    /**
     * Kept after a batch so the send button can show the same results again; cleared in onStop.
     */
    private ItemsCheckResultPop resultPop = null;// 检查结果的主显示
    /**
     * Static, so every instance shares it. The select-all box sets it and a new batch clears it;
     * it decides whether send reopens old results or starts a new submission.
     */
    public static boolean isSelectChange = false;// 选择是否发生改变

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callout_record_local);
        mContext = this;
        appUser = User.getUser(mContext);
        initView();// 视图初始化
    }// onCreate() - end

    @Override
    public void onResume() {
        // 刷新列表
        initListAdapter();
        super.onResume();
    }// onResume() - end

    @Override
    protected void onStop() {
        // Dropping the results and the popup means the first send after returning starts a fresh
        // check instead of reopening stale results.
        allSheetItemscheckResult = null;
        allSheetItemscheckResult = new ArrayList<List<ItemsCheckBalQuaResult>>();

        resultList = null;
        resultPop = null;
        super.onStop();
    }

    // 单击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.im_back_calloutRecord:// 返回按钮
                this.finish();
                break;

            case R.id.im_delete_calloutRecord:// 删除按钮
                if (getCheck()) {//有选中的操作记录，才显示对应提示框
                    showTipDialog(0);
                }
                break;

            case R.id.im_order_send:// 发送按钮
                if (myAdapter != null) {
                    // With an existing popup and no selection change since the last batch, send
                    // only shows the previous results again and submits nothing.
                    if (resultPop != null && isSelectChange == false) {
                        resultPop.showAtLocation(ibtnSend, Gravity.BOTTOM, 0, 0);
                    } else {
                        isSelectChange = false;
                        // A new batch starts with an empty result container so rows from an
                        // earlier batch are not mixed in.
                        allSheetItemscheckResult = new ArrayList<List<ItemsCheckBalQuaResult>>();
                        submitSheetCount = getSheetCheck();// 被选中的单据总个数
                        // With nothing checked no confirmation dialog is shown.
                        if (submitSheetCount > 0) {
                            showTipDialog(1);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }// onClick() - end

    // 复选框事件监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all box is registered with this listener, so any toggle of it marks the
        // selection as changed.
        isSelectChange = true;

        if (myAdapter != null) {
            List<CalloutSheet> list = myAdapter.getList();
            if (list == null) {
                return;
            }

            // Both branches copy the select-all state onto every sheet in the adapter list; the
            // redraw below then updates the rows.
            if (isChecked) {
                for (CalloutSheet calloutSheet : list) {
                    calloutSheet.setCheck(isChecked);
                }
            } else {
                for (CalloutSheet calloutSheet : list) {
                    calloutSheet.setCheck(isChecked);
                }
            }

            myAdapter.notifyDataSetChanged();
        }
    }// onCheckedChanged() - end

    // listView单击监听
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position indexes the adapter directly, and the sheet travels to the detail
        // screen as a Serializable extra together with the FROMLOCAL source flag.
        CalloutSheet item = (CalloutSheet) myAdapter.getItem(position);

        Intent intent = new Intent(this, CalloutRecordBillActivity.class);
        intent.putExtra("From", FROMLOCAL);
        Bundle extras = new Bundle();
        extras.putSerializable("CalloutSheet", item);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void initView() {
        ibtnSend = (ImageButton) findViewById(R.id.im_order_send);
        ibtnBack = (ImageButton) findViewById(R.id.im_back_calloutRecord);
        ibtnDelete = (ImageButton) findViewById(R.id.im_delete_calloutRecord);
        lvRecord = (ListView) findViewById(R.id.listView_calloutRecord);
        cbSelectAll = (CheckBox) findViewById(R.id.checkBox1);
        // Every listener is this activity, so onClick, onCheckedChanged and onItemClick must tell
        // their sources apart by view id or by type.
        ibtnBack.setOnClickListener(this);
        ibtnDelete.setOnClickListener(this);
        ibtnSend.setOnClickListener(this);
        cbSelectAll.setOnCheckedChangeListener(this);
        lvRecord.setOnItemClickListener(this);
    }// initView() - end

    /***
     * 获取本地记录
     */
    private void initListAdapter() {
        try {
            List<CalloutSheet> listSheet = getSheetFromDataBase();// 本地的调出单记录
            // A null result (no rows) and an empty one both show the toast; null is then replaced
            // by an empty list so the adapter never receives null.
            if (listSheet == null || listSheet.size() == 0) {
                Toastor.showShort(mContext, "尚无未提交调出单");
                if (listSheet == null) {
                    listSheet = new ArrayList<CalloutSheet>();
                }
            }

            // The adapter is created on the first resume only; later resumes swap in the reloaded
            // list and redraw.
            if (myAdapter == null) {
                myAdapter = new CalloutRecord_unSubmitAdapter(this, listSheet);
                lvRecord.setAdapter(myAdapter);
            } else {
                myAdapter.setList(listSheet);
                myAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Query errors are only logged, leaving whatever list the adapter already held.
            e.printStackTrace();
        }
    }// initListAdapter() - end

    /**
     * @Title: getSheetCheck
     * @Description: 收集选中的单据，返回选中个数
     */
    private int getSheetCheck() {
        int count = 0;

        // Both lists are rebuilt on every call, so the returned count always equals
        // calloutSheetList2Send.size(); callers must ensure myAdapter is not null, as onClick
        // does.
        calloutSheetList2Send = new ArrayList<CalloutSheet>();
        calloutSheet = myAdapter.getList();
        for (CalloutSheet sheet : calloutSheet) {
            if (sheet.isCheck()) {
                calloutSheetList2Send.add(sheet);
                count++;
            }
        }

        return count;
    }// getSheetCheck() - end

    /**
     * @Title: getCheck
     * @Description: 是否有选中的单据
     */
    private boolean getCheck() {
        // Returns at the first checked sheet; a null adapter counts as nothing checked.
        if (myAdapter != null) {
            List<CalloutSheet> list = myAdapter.getList();
            for (CalloutSheet sheet : list) {
                if (sheet.isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }// getCheck() - end

    /***
     * 开线程上传数据
     */
    private void sendSheetItem() {
        try {
            // Both settings are read once per batch, so every sheet in the batch follows the same
            // path.
            boolean isAllowMinus = SystemValueUtil.IsAllowNegativeInventory(mContext);// 是否允许系统库存为负
            boolean isExCheckGoods = SystemValueUtil.IsAcc_ByPosExSheet(mContext);// 调出单是否适用库存检查

            for (CalloutSheet calloutSheet : calloutSheetList2Send) {
                // The inner try keeps the loop going for the remaining sheets when one sheet
                // throws.
                try {
                    // 判断调出商品数量，库存检查
                    if (!isAllowMinus && isExCheckGoods) {
                        CheckGoodsBalQua(calloutSheet);
                    } else {
                        // 如果不要检查库存，则直接调用上传
                        sendSingle(calloutSheet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// sendSheetItem() - end

    /**
     * @Title: CheckGoodsBalQua
     * @Description: 检查调出单的商品库存
     */
    private void CheckGoodsBalQua(CalloutSheet calloutSheet) {
        // Runs on the calling thread; only the web check below moves to a worker thread.
        List<CalloutItems> items = getExItems(calloutSheet.getSheetID());
        // getExItems returns null when its query throws and an empty list when there are no rows;
        // both count as a sheet without items (message 4).
        if (items == null || items.size() == 0) {
            handler.obtainMessage(4, calloutSheet).sendToTarget();
        } else {
            // 合并明细
            List<CalloutItems> calloutItem = EntityDataUtil.formateCallOutItems(items, mContext);
            // 参数校正
            if (calloutItem != null && calloutItem.size() > 0) {
                sendToCheckGoodsBalQua(calloutItem, calloutSheet);
            } else {
                // When the merged list comes back empty the sheet is reported as failed through
                // message 2.
                handler.sendEmptyMessage(2);
            }
        }
    }// CheckGoodsBalQua() - end

    /**
     * @Title: showUploadStatus
     * @Description: 显示上传状态
     */
    private void showUploadStatus() {
        // Called once per finished sheet, always from the Handler on the UI thread. Example: with
        // 3 selected sheets where 2 succeed and 1 fails, the third call makes alreadySubmitCount
        // 3, which is not below 3, so the dialog closes, and 2 successes below 3 selected show the
        // partial-failure toast.
        alreadySubmitCount++;

        boolean shouldSend = (alreadySubmitCount >= submitSheetCount) ? false : true;// 是否仍在提交
        if (shouldSend == false) {// 提交结束，处理结果
            disMissDialog();
            if (submitSuccCount < submitSheetCount) {
                Toast.makeText(mContext, "部分调出单提交失败，请重新提交", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
            }

            // 合并结果明细
            formatResultList();

            // 显示提醒数据
            if (resultList != null && resultList.size() > 0) {
                resultPop = new ItemsCheckResultPop(this, resultList);
                resultPop.showAtLocation(ibtnSend, Gravity.BOTTOM, 0, 0);
            }
        }
    }// showUploadStatus() - end

    /**
     * @Title: disMissDialog
     * @Description: 隐藏对话
     */
    private void disMissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }// disMissDialog() - end

    /**
     * @Title: formatResultList
     * @Description: 合并结果明细
     */
    private void formatResultList() {
        try {
            // Rebuilt on every call; rows are appended in the order the check threads added their
            // lists, which need not match selection order.
            resultList = new ArrayList<ItemsCheckBalQuaResult>();
            if (allSheetItemscheckResult != null && allSheetItemscheckResult.size() > 0) {
                for (int i = 0; i < allSheetItemscheckResult.size(); i++) {
                    List<ItemsCheckBalQuaResult> singleResultList = new ArrayList<ItemsCheckBalQuaResult>();
                    singleResultList = allSheetItemscheckResult.get(i);
                    if (singleResultList != null && singleResultList.size() > 0) {
                        for (ItemsCheckBalQuaResult result : singleResultList) {
                            resultList.add(result);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// formatResultList() - end

    /**
     * @Title: getSheetFromDataBase
     * @Description: 获取本地获取的调出单
     */
    private List<CalloutSheet> getSheetFromDataBase() throws Exception {

        List<CalloutSheet> list = null;
        try {
            ParamsForQuery queryParam = new ParamsForQuery();
            queryParam.setTableName("CalloutSheet");
            queryParam.setOrderBy("OpTime DESC");// 按时间排序
            // The params pass through DependentMethod.setQueryParams after the table and ordering
            // are set and before the query runs.
            DependentMethod.setQueryParams(queryParam);
            List<Object> listObject = DataOperation.dataQuery(queryParam, CalloutRecordLocal.this, CalloutSheet.class.getName());
            if (listObject != null && listObject.size() > 0) {
                list = new ArrayList<CalloutSheet>();
                for (Object object : listObject) {
                    CalloutSheet sheet = new CalloutSheet();
                    sheet = (CalloutSheet) object;
                    list.add(sheet);
                }
                // Returns null when the table has no rows; initListAdapter treats that as an empty
                // list.
                return list;
            }
        } catch (Exception e) {
            // Rethrows with the message only, so callers see a plain Exception.
            throw new Exception(e.getMessage());
        }
        return list;
    }// getSheetFromDataBase() - end

    /**
     * 删除item
     */
    private void deleteItems() {
        try {
            if (myAdapter != null) {
                List<CalloutSheet> list_HasData = myAdapter.getList();
                List<CalloutSheet> list_prepareDelete = new ArrayList<CalloutSheet>();
                // Collects every checked sheet in the adapter list for one removal call.
                for (CalloutSheet item : list_HasData) {
                    if (item.isCheck()) {
                        list_prepareDelete.add(item);
                    }
                }
                // Removal is delegated to the adapter's removeItems, and its boolean alone decides
                // which toast is shown.
                boolean isDeleteSuccess = myAdapter.removeItems(list_prepareDelete);
                if (isDeleteSuccess == true) {
                    myAdapter.notifyDataSetChanged();
                    Toastor.showShort(mContext, "删除成功");
                    if (cbSelectAll.isChecked()) {
                        // performClick on a checked select-all box unchecks it, which fires
                        // onCheckedChanged, clears every remaining flag and marks the selection as
                        // changed; the confirm-dialog handler checks again afterwards, so the box
                        // is not toggled twice.
                        cbSelectAll.performClick();
                    }
                } else {
                    Toastor.showShort(mContext, "删除失败，请稍后重试");
                }
            }
        } catch (Exception e) {
            Toastor.showShort(mContext, "删除失败，请稍后重试");
            e.printStackTrace();
        }
    }// deleteItems() - end

    /**
     * Called from handler message 1 once the server has accepted a sheet; failures here are only
     * logged and do not change the counters.
     */
    public void deleteItem(CalloutSheet sheet) {
        try {
            if (myAdapter != null) {
                List<CalloutSheet> list_prepareDelete = new ArrayList<CalloutSheet>();
                list_prepareDelete.add(sheet);
                boolean isDeleteSuccess = myAdapter.removeItems(list_prepareDelete);
                if (isDeleteSuccess == true) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// deleteItem() - end

    /**
     * 获取调出单明细
     *
     * @param exSheetID
     * @return
     */
    private List<CalloutItems> getExItems(String exSheetID) {

        // Returns an empty list when the sheet has no rows and null when the query throws; callers
        // treat both as having no items.
        List<CalloutItems> list = new ArrayList<CalloutItems>();
        try {
            ParamsForQuery params = new ParamsForQuery();
            params.setTableName("CalloutSheetItems");
            params.setSelection("SheetID = ?");
            params.setSelectionArgs(new String[]{exSheetID});
            List<Object> listObject = DataOperation.dataQuery(params, CalloutRecordLocal.this, CalloutItems.class.getName());
            if (listObject != null && listObject.size() > 0) {

                for (Object object : listObject) {
                    CalloutItems item = (CalloutItems) object;
                    // Stamps the queried sheet ID onto each item. This method runs on the UI
                    // thread from CheckGoodsBalQua and on a worker thread from sendSingle.
                    item.setSheetID(exSheetID);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }// getExItems() - end

    /**
     * @Title: sendToCheckGoodsBalQua
     * @Description: 开线程检查商品库存
     */
    private synchronized void sendToCheckGoodsBalQua(final List<CalloutItems> checkItems, final CalloutSheet calloutSheet) {
        // The method lock is held only while the thread is created and started; the network call
        // runs after it has been released.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<ParamsForWebSoap> param = setParamForCheck(checkItems);
                    String soap_param = MakeConditions.setForSetData(param, null);
                    String returnJson = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.Goods_NotAllowNegativeInventory_Select_V2.toString(), soap_param,
                            Enterprise.getEnterprise().getEnterpriseID()), "selectData");
                    List<Object> list = Json2String.getGeneralItem(returnJson, ItemsCheckBalQuaResult.class.getName(), false, "table1", mContext);
                    // Outcomes: null means the response could not be parsed (message 2, failed);
                    // an empty list means no stock issue, so message 3 has the Handler upload the
                    // sheet; rows mean the sheet is held back.
                    if (list == null) {
                        handler.sendEmptyMessage(2);
                    } else if (list != null && list.size() == 0) {
                        // list.size() == 0，库存检查结果为空
                        // 直接提交
                        handler.obtainMessage(3, calloutSheet).sendToTarget();
                    } else {
                        // list.size() != 0，库存检查结果不为空
                        // 自动匹配单号等
                        List<ItemsCheckBalQuaResult> singleResultList = new ArrayList<ItemsCheckBalQuaResult>();

                        // Each row gets the sheet ID, the first row type 0 and the rest type 1;
                        // for example, three rows get types 0, 1, 1.
                        for (int i = 0; i < list.size(); i++) {
                            ItemsCheckBalQuaResult result = new ItemsCheckBalQuaResult();
                            result = (ItemsCheckBalQuaResult) list.get(i);
                            result.setSheetID(calloutSheet.getSheetID());
                            if (i == 0) {
                                result.setType(0);
                            } else {
                                result.setType(1);
                            }

                            singleResultList.add(result);
                        }
                        // Several check threads can finish at once, so appends are made under the
                        // activity's monitor.
                        synchronized (CalloutRecordLocal.this) {
                            allSheetItemscheckResult.add(singleResultList);
                        }

                        // A sheet with check rows is never uploaded; it finishes as unsuccessful
                        // and its rows feed the result popup.
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            /**
             * @Title: setParamForCheck
             * @Description: 拼接库存检查参数
             */
            private List<ParamsForWebSoap> setParamForCheck(List<CalloutItems> checkItems2) {
                List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
                // Builds one string with seven comma-separated fields per item (index, item,
                // quantity, size, size field, color, user base ID), items joined by ';' with no
                // trailing separator, e.g. "0,...;1,..." for two items.
                String itemID = "";
                int size = checkItems2.size();
                for (int i = 0; i < size; i++) {
                    CalloutItems checkItem = checkItems2.get(i);
                    itemID += i + "," + checkItem.getItemsID() + "," + checkItem.getQua() + "," + checkItem.getSizeID() + "," + checkItem.getSizeFieldName()
                            + "," + checkItem.getColorID() + "," + appUser.getBaseID();
                    if (i != size - 1) {
                        itemID += ";";
                    }
                }

                ParamsForWebSoap soap = new ParamsForWebSoap();
                soap.setName("ItemsID");
                soap.setValue(itemID);
                list.add(soap);
                return list;
            }
        }).start();
    }// sendToCheckGoodsBalQua() - end

    /**
     * @Title: sendSingle
     * @Description: 发送单个单据
     */
    private synchronized void sendSingle(final CalloutSheet calloutSheet) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                List<ParamsForWebSoap> listSheetParams = null;
                try {
                    // Items are reloaded from the local table on this worker thread, not taken
                    // from the stock-check call.
                    List<CalloutItems> listItem = getExItems(calloutSheet.getSheetID());
                    Callout_Sheet_Items_To_Params callout_Sheet_Items_To_Params = new Callout_Sheet_Items_To_Params(calloutSheet, listItem, mContext);
                    listSheetParams = callout_Sheet_Items_To_Params.setSheetParams();
                    List<List<ParamsForWebSoap>> listItemsParams = callout_Sheet_Items_To_Params.setItemsListParas();
                    // Both sheet and item params must be non-empty; otherwise the sheet is
                    // reported as having no usable items (message 4).
                    if (listSheetParams != null && listSheetParams.size() > 0
                            && listItemsParams != null && listItemsParams.size() > 0) {
                        String result = Json2String.getResultstrValue(
                                NetLayer.get_Service_ReturnStr(
                                        getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.MovExSheet_Add_V4.toString(), MakeConditions.setForSetData(listSheetParams, listItemsParams),
                                                Enterprise.getEnterprise().getEnterpriseID()), "setData"), "SheetID");
                        Log.i("-----订单提交------", "提交返回码:" + result);
                        // Success means the response carries a non-empty SheetID value; message 1
                        // carries the sheet so the Handler can remove it from the list.
                        if (result != null && !"".equals(result)) {// 提交成功
                            handler.obtainMessage(1, calloutSheet).sendToTarget();
                        } else {// 提交失败
                            handler.sendEmptyMessage(2);
                        }
                    } else {// 参数错误
                        handler.obtainMessage(4, calloutSheet).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }// run() - end
        }).start();
    }// sendSingle() - end

    /**
     * @param size
     * @Title: initAdSending
     * @Description: 初始化对话框
     */
    private void initAdSending(int size) {

        // Counters are reset before sendSheetItem starts any thread, so early replies are counted
        // against the new batch.
        submitSuccCount = 0;
        alreadySubmitCount = 0;

        if (adSending == null) {
            adSending = new AlertDialog.Builder(this);
        }

        // A single sheet gets a title without a count; several get "0/size".
        if (size == 1) {
            adSending.setTitle("正在提交 ...");
        } else {
            adSending.setTitle("正在提交 0/" + size + "...");
        }

        // Not cancelable, so the dialog stays up until showUploadStatus dismisses it after the
        // last sheet reports.
        adSending.setCancelable(false);
    }// initAdSending() - end

    private MDDialog.Builder myBuilder = null;

    /**
     * @param type 0:删除；1：发送
     */
    private void showTipDialog(int type) {
        // The builder and its cancel button are made once; each call replaces the message and
        // positive listener before create(), so the dialog matches the latest type.
        if (myBuilder == null) {
            myBuilder = new MDDialog.Builder(mContext);
            myBuilder.setTitle("系统提示");
            myBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        if (type == 0) {
            myBuilder.setContentMsg("是否确定删除选中调入单？");
            myBuilder.setPositiveBtnClickListener("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteItems();
                    if (cbSelectAll.isChecked()) {
                        cbSelectAll.performClick();
                    }
                }
            });
        } else if (type == 1) {
            myBuilder.setContentMsg("是否提交选中调入单？");
            myBuilder.setPositiveBtnClickListener("提交", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 提交
                    initAdSending(submitSheetCount);
                    // The shown dialog is kept so disMissDialog can close it later.
                    loadingDialog = adSending.show();
                    // Runs on the UI thread up to the point where it starts the worker threads.
                    sendSheetItem();
                    // Clearing the check flags here does not change the batch, because
                    // calloutSheetList2Send was already built.
                    if (cbSelectAll.isChecked()) {
                        cbSelectAll.performClick();
                    }
                }
            });
        }
        myBuilder.create().show();
    }


    /**
     * Built during construction on the main thread without an explicit Looper, so every message is
     * handled on the main thread where views and counters may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 1 carries the uploaded sheet, which is removed from the list before the
                // counters are checked.
                case 1:// 提交成功
                    submitSuccCount++;
                    deleteItem((CalloutSheet) msg.obj);
                    showUploadStatus();
                    break;

                case 2:// 提交失败
                    showUploadStatus();
                    break;

                // No showUploadStatus call here: the sheet is not finished yet, and its upload
                // will post message 1, 2 or 4.
                case 3:// 商品库存检查无须提醒，直接上传
                    sendSingle((CalloutSheet) msg.obj);
                    break;

                case 4:// 数据异常，请检查！
                    // The sheet is counted as finished first, then a long toast names its ID.
                    CalloutSheet sheet = (CalloutSheet) msg.obj;
                    showUploadStatus();
                    Toast.makeText(CalloutRecordLocal.this, "订单" + sheet.getSheetID() + "无明细的订单，请确认后重新提交", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

}
