/*
 * Shows the receipt sheets stored locally for the current user's base ID that are not yet
 * submitted, and lets the user select, delete, open or submit them. Sending copies the checked
 * sheets into receiptSheetList2Send and asks for confirmation; initAdSending then resets the
 * counters and starts a background thread. That thread checks in the local database that every
 * item of every chosen sheet is confirmed, then posts each sheet to the web service. Each result
 * returns to the UI thread as a handler message, which updates the shared counters and
 * submitedSheets; once every sheet is counted, the list is reloaded.
 */
package md.Application.GoodsReceipt.Activity;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.GoodsReceipt.Adapter.ReceiptRecord_unSubmitAdapter;
import md.Application.GoodsReceipt.Entity.ReceiptItem;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.GoodsReceipt.Entity.Receipt_Sheet_Items_To_Params;
import md.Application.R;
import md.Dialog.MDDialog;
import md.Entity.NetResultMsg;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;

public class ReceiptRecordLocal extends MDkejiActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {

	private ImageButton ibtnBack,ibtnDelete,ibtnSend;
	private ListView lvRecord;
	private CheckBox cbSelectAll;
	
	/**
	 * Last list read from the adapter by getCheckedCount, used only to build the send snapshot.
	 */
	private List<ReceiptSheet> receiptSheets;
	private ReceiptRecord_unSubmitAdapter myAdapter;
	/**
	 * Snapshot of the checked sheets taken when sending is requested; the background thread walks
	 * this list, not the live adapter list.
	 */
	private List<ReceiptSheet> receiptSheetList2Send;
	private AlertDialog.Builder adSending;//对话框
	private Dialog loadingDialog;//提交中对话框
	/**
	 * Set by checkAllItem on the worker thread and read by handler message 4 to name the blocking
	 * sheet.
	 */
	private String unCheckSheet;//存放未确认收货的单据编号
	/**
	 * Total the progress logic compares against; set from getCheckedCount before the confirm
	 * dialog opens.
	 */
	private int submitSheetCount = 0;//存放要提交的单据数量(被选中的)
	private int submitSuccCount = 0;//存放提交成功的单据数量
	/**
	 * Incremented once per handled result message, so submission ends when it reaches
	 * submitSheetCount, whether the sheets succeeded or failed.
	 */
	private int alreadySubmitCount = 0;//已处理的单据数量
	/**
	 * Passed as the "From" extra so ReceiptEntryActivity knows the sheet comes from local storage.
	 */
	private int FROMLOCAL = 1;

	/**
	 * One builder is reused for every tip dialog, so listeners set in one mode stay for later
	 * modes unless replaced.
	 */
	private MDDialog.Builder myBuilder = null;

	/**
	 * Sheets whose server result code was "0", collected during one submission run and offered for
	 * deletion in mode 2.
	 */
	private List<ReceiptSheet> submitedSheets = null;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callout_record_local);
		mContext = this;
		initView();
	}
	@Override
	public void onResume() {
	 	// Reloading on every resume picks up edits made in ReceiptEntryActivity after returning
	 	// from it.
	 	initListAdapter();
		super.onResume();
	}	
	private void initView(){
		ibtnSend = (ImageButton)findViewById(R.id.im_order_send);
		ibtnBack = (ImageButton)findViewById(R.id.im_back_calloutRecord);
		ibtnDelete = (ImageButton)findViewById(R.id.im_delete_calloutRecord);
		
		
		lvRecord = (ListView)findViewById(R.id.listView_calloutRecord);
		cbSelectAll = (CheckBox)findViewById(R.id.checkBox1);
		
		ibtnBack.setOnClickListener(this);//设置监听器 
		ibtnDelete.setOnClickListener(this);//设置监听器 
		ibtnSend.setOnClickListener(this);//设置监听器 
		cbSelectAll.setOnCheckedChangeListener(this);
		lvRecord.setOnItemClickListener(this);//设置监听器
	}
	@Override
	public void onClick(View v) {
		  switch (v.getId()) { 
		  case R.id.im_back_calloutRecord:
		    finish();//关闭当前页面
		    break;      
		  case R.id.im_delete_calloutRecord:
			  if(getChecked()){
				  showTipDialog(0);
			  }
			  break;
		  case R.id.im_order_send:
			  if(myAdapter != null){
				  // Counting also rebuilds receiptSheetList2Send, so the confirm dialog only opens
				  // when at least one sheet is checked.
				  submitSheetCount = getCheckedCount();
				  if(submitSheetCount > 0){
					   showTipDialog(1);
				  }
			  }
			  break;
	}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 改变未发送的单据的选中状态
		List<ReceiptSheet> list = null;
		if(myAdapter != null){
			list = myAdapter.getList();
			if(list != null){
				// Both branches give every sheet the box's new state, so select-all marks all
				// sheets and clearing it unmarks all of them.
				if(isChecked){
					for(ReceiptSheet sheet : list){
						sheet.setCheck(isChecked);
					}
				}else{
					for(ReceiptSheet sheet : list){
						sheet.setCheck(isChecked);
					}
				}
			}
			myAdapter.notifyDataSetChanged();
		} 
	}

	/**
	 * 从本地数据库加载未提交的单据
	 */
	private void initListAdapter(){
		List<ReceiptSheet> receiptSheetList = null;
		try {
			receiptSheetList = getReceiptSheetsFromDataBase();
			// A null result is swapped for an empty list so the adapter never holds null; an empty
			// list only shows the "no sheets" toast.
			if(receiptSheetList == null || receiptSheetList.size() == 0){
				if(receiptSheetList == null){
					receiptSheetList = new ArrayList<ReceiptSheet>();
				}
				Toastor.showShort(mContext, "尚无未提交购物单");
			}
			// The adapter is created once and then only given new data, so the ListView keeps the
			// same adapter across resumes.
			if(myAdapter == null){
				myAdapter = new ReceiptRecord_unSubmitAdapter(ReceiptRecordLocal.this,receiptSheetList);  
				lvRecord.setAdapter(myAdapter);
			}else{
				myAdapter.setList(receiptSheetList);
				myAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 判断是否有选中的调入单
	 * @return
	 */
	private boolean getChecked(){
		boolean flag = false;
		try {
			if(myAdapter != null){
				List<ReceiptSheet> sheetList = myAdapter.getList();
				// Returns on the first checked sheet; an empty list, or a missing adapter, gives
				// false.
				for(ReceiptSheet sheet : sheetList){
					if(sheet.isCheck()){
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	

	/**
	 * 更新提交状态
	 * */
	private void showUploadStatus() {
		// Called on the UI thread for each result message; the title shows successes over total.
		// For example, with 3 sheets where 2 return "1" and 1 returns "0", the third call
		// dismisses the dialog, shows the partial-failure toast and opens mode 2 for the one
		// sheet.
		alreadySubmitCount++;
		loadingDialog
				.setTitle("正在提交 " + submitSuccCount + "/" + submitSheetCount
						+ "...");
		if (alreadySubmitCount >= submitSheetCount) {
			disMissDialog();
			CartMainActivity.isRefresh = true;// 重新加载CartMainActivity中的单据
			if (submitSuccCount < submitSheetCount) {
				Toast.makeText(mContext, "部分调入单提交失败，请重新提交", Toast.LENGTH_SHORT)
						.show();
				if (submitedSheets != null && submitedSheets.size() > 0) {// 查看是否有单据已被其他用户提交
					showTipDialog(2);// 提交时被其他用户提交
				}
			} else {
				Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
			}
			initListAdapter();// 刷新
		}
	}

	private void addSubmitSheetID(ReceiptSheet sheet) {
		if (submitedSheets == null) {
			submitedSheets = new ArrayList<ReceiptSheet>();
		}
		submitedSheets.add(sheet);
	}
	
	private List<ReceiptSheet> getReceiptSheetsFromDataBase() throws Exception{
		try {
			List<ReceiptSheet> receiptSheetList = null;
			ParamsForQuery queryParam2 = new ParamsForQuery();
			queryParam2.setTableName("ReceiptSheet");
			queryParam2.setOrderBy("OpTime DESC");
            String strwhere="TShopID = ?";
            queryParam2.setSelection(strwhere);
            // Restricts the list to sheets whose TShopID equals the current user's base ID, newest
            // OpTime first.
            queryParam2.setSelectionArgs(new String[]{User.getUser().getBaseID()});
            
            DependentMethod.setQueryParams(queryParam2);
            
            List<Object> datSheets = DataOperation.dataQuery(queryParam2, this,ReceiptSheet.class.getName());
			// Returns null, not an empty list, when no rows match; initListAdapter handles that
			// case.
			if(datSheets != null && datSheets.size()>0){
                receiptSheetList = new ArrayList<ReceiptSheet>();
				ReceiptSheet mReceiptSheet = null;
				for(Object obj : datSheets){
					mReceiptSheet = new ReceiptSheet();
					mReceiptSheet = (ReceiptSheet)obj;
					receiptSheetList.add(mReceiptSheet);
				}
			}
			
			return receiptSheetList;
			
		} catch (Exception e) {
			// Only the message is rethrown, so the original exception type and stack trace are
			// lost to callers.
			throw new Exception(e.getMessage());
		}

	}
	
	/**
	 * Removes one successfully submitted sheet through the adapter; the result is always false and
	 * no caller uses it.
	 */
	private boolean deleteItem(ReceiptSheet item){
		List<ReceiptSheet> items = new ArrayList<ReceiptSheet>();
		try {
			items.add(item);
			myAdapter.removeItems(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	private void deleteItems() {
		List<ReceiptSheet> sheetList = null;
		if (myAdapter != null) {
			sheetList = myAdapter.getList();
			List<ReceiptSheet> deletes = new ArrayList<>();
			for (ReceiptSheet sheet : sheetList) {
				if (sheet.isCheck()) {
					deletes.add(sheet);
				}
			}
			// The adapter's removeItems result decides which toast is shown; the list is refreshed
			// only on success.
			if(myAdapter.removeItems(deletes)){
				myAdapter.notifyDataSetChanged();
				Toastor.showShort(mContext, "删除成功");
			}else{
				Toastor.showShort(mContext, "删除失败，请重试");
			}
			
		}
	}

	/**
	 * 删除被其他用户提交的单据
	 */
	private void deleteSubmitSheets(){
		List<ReceiptSheet> deletes = new ArrayList<>();
		for(ReceiptSheet sheet : submitedSheets){
			deletes.add(sheet);
		}
		if(myAdapter.removeItems(deletes)){
			myAdapter.notifyDataSetChanged();
			Toastor.showShort(mContext, "删除成功");
		}else{
			Toastor.showShort(mContext, "删除失败，请重试");
		}
		// Cleared so the next submission run starts collecting already-submitted sheets from
		// empty.
		submitedSheets = null;
	}
	
	
	private String getStrSheetIDs() throws Exception{
		try {
			String strSheetIDs = "";
			for(ReceiptSheet sheet : submitedSheets){
				// Joins IDs with "、" and then drops the trailing one; IDs A1 and B2 give "A1、B2、"
				// and then "A1、B2". An empty list stays "".
				strSheetIDs += sheet.getSheetID() + "、";
			}
			if(!TextUtils.isEmpty(strSheetIDs)){
				strSheetIDs = strSheetIDs.substring(0,strSheetIDs.length() - 1);
			}
			return strSheetIDs;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}
	
	/**
	 * 初始化loading对话框
	 * */
	private void initAdSending(int count) {
		// Counters are reset here, before the thread starts, so results from an earlier run do not
		// carry over.
		alreadySubmitCount = 0;
		submitSuccCount = 0;
		
		adSending = new AlertDialog.Builder(ReceiptRecordLocal.this);
		// A single sheet gets a plain title, and a larger batch starts at "0/count".
		if (count == 1) {
			adSending.setTitle("正在提交 ...");
			CartMainActivity.isRefresh = true;
		} else {
			adSending.setTitle("正在提交 0/" + count + "...");
		}
		// Database checks and network calls run off the UI thread; all their UI effects come back
		// through handler messages.
		new Thread(){
			@Override
			public void run(){
				try {
					sendSheetItem();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		adSending.setCancelable(false);
	}
	
	/**
	 * Created on the UI thread as a field, so its messages run there. Codes 0, 1, 5 and 6 each end
	 * with showUploadStatus; 3 only shows a toast; 4 stops the whole batch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showUploadStatus();
				Toastor.showShort(mContext,R.string.Net_Fail);
				break;
			case 1:
				NetResultMsg netResultMsg = (NetResultMsg) msg.obj;
				ReceiptSheet sheetItem = netResultMsg.getSheetItem();
				String code = netResultMsg.getCode();
				// "1" counts as success and removes the sheet; "0" records it as already submitted
				// by another user. Any other code only advances progress.
				if("1".equals(code)){
					submitSuccCount++;
					deleteItem(sheetItem);
				}else{
					if("0".equals(code)){
						addSubmitSheetID(sheetItem);
					}
				}
				showUploadStatus();
				break;
			case 2:
				lvRecord.setAdapter(myAdapter);
				break;
			case 3:
				Toast.makeText(ReceiptRecordLocal.this, "查询出错", Toast.LENGTH_SHORT)
						.show();
				break;
			// Sent when checkAllItem finds an unconfirmed item; no sheet is sent then, so only the
			// dialog is closed and the counters stay as they are.
			case 4:	//单据items是否全部确定
				disMissDialog();
				Toast.makeText(ReceiptRecordLocal.this, 
					"收货单" + unCheckSheet + "中尚有物品为确认收货，请确认后再提交",
					Toast.LENGTH_SHORT).show();	
				break;
			case 5:	//单据参数为空
				showUploadStatus();
				break;
			case 6:	//未找到返回数据
				showUploadStatus();
				break;
			}
		}
	};

	/**
	 * Every sheet is checked first, and nothing is sent unless all pass, so one unconfirmed item
	 * blocks the whole batch.
	 */
	private void sendSheetItem(){
		boolean isAllChecked = true;
		for (ReceiptSheet sheet : receiptSheetList2Send) {
			isAllChecked = checkAllItem(sheet);
			if(!isAllChecked){
				handler.sendEmptyMessage(4);
				break;
			}
		}
		if(isAllChecked){
			for(ReceiptSheet sheet : receiptSheetList2Send){
				sendSingle(sheet);
			}
		}
	}

	/**
	 * 检查是否全部已确认
	 * @param sheet
	 * @return
	 */
	private boolean checkAllItem(ReceiptSheet sheet){
		boolean isAllChecked = false;
		try {
			ParamsForQuery queryParam2 = new ParamsForQuery();
			queryParam2.setTableName("ReceiptSheetItems");
			String strwhere="SheetID = ?";
            queryParam2.setSelection(strwhere);
            queryParam2.setSelectionArgs(new String[]{sheet.getSheetID()});
			List<Object> items = DataOperation.dataQuery(queryParam2, this,ReceiptItem.class.getName());
			// If a sheet has no items, message 3 is sent, but the method still goes on to return
			// true.
			if (items != null && items.size() >= 1) {
				for (Object object : items) {
					ReceiptItem item = (ReceiptItem) object;
						if (!item.isChecked()) {
							// Records the first sheet with an unconfirmed item for the message 4
							// toast.
							unCheckSheet = sheet.getSheetID();
							return false;
						}
					}
			}else {
				handler.sendEmptyMessage(3);
			}
			isAllChecked = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAllChecked;
	}

	/**
	 *  计算选中数量
	 * @return
	 */
	private int getCheckedCount(){
		int countChecked = 0;
		receiptSheetList2Send = new ArrayList<ReceiptSheet>();//提交的单据;
		receiptSheets = myAdapter.getList();
		// Each call replaces both lists, so a later send only uses sheets checked at that moment.
		for(ReceiptSheet sheet : receiptSheets){
			if(sheet.isCheck()){
				receiptSheetList2Send.add(sheet);
				countChecked++;
			}
		}
		return countChecked;
	}
	
	private void disMissDialog(){
		// Checked because results may arrive when the dialog was never shown or is already closed.
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {
			loadingDialog.dismiss();
		}
	}	
	
	/**
	 * 查询收货单物品信息
	 * **/
    private List<ReceiptItem> getExItems(String SheetID){
    		List<ReceiptItem> listItems = new ArrayList<ReceiptItem>();
		try {
			ParamsForQuery mControl = new ParamsForQuery();
			mControl.setTableName("ReceiptSheetItems");
			mControl.setSelection("SheetID = ?");
			mControl.setSelectionArgs(new String[]{SheetID});
	        List<Object> datItems = DataOperation.dataQuery(mControl, this, ReceiptItem.class.getName());
	        // An empty list is returned with message 3 when the sheet has no items, and sendSingle
	        // then reports it as message 5.
	        if (datItems != null && datItems.size() >= 1) {
	        		for(Object o : datItems){
	        			ReceiptItem entity = (ReceiptItem)o;
	        			listItems.add(entity);
	        		}
	        }
	        else{
	    			handler.sendEmptyMessage(3);
	        }
        }catch(Exception e ){
        	e.printStackTrace();
        }
		return listItems;
       
    	}

	/**
	 * 提交收货单
	 * @param sheet
     */
	private synchronized void sendSingle(ReceiptSheet sheet){
		try {
			List<ReceiptItem> mReceiptSheetItems = getExItems(sheet.getSheetID());
			Receipt_Sheet_Items_To_Params params = new Receipt_Sheet_Items_To_Params(sheet,mReceiptSheetItems,mContext);
            List<ParamsForWebSoap> mParamsSheets = params.setSheetParams();
			List<List<ParamsForWebSoap>> mParamsSheetItems =params.setItemsListParas();
			// A sheet is sent only when both its header params and its item params are non-empty.
			if (mParamsSheets != null && mParamsSheets.size() > 0&&mParamsSheetItems != null && mParamsSheetItems.size() > 0) {
				String rString = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate
						(EnumForWebKey.WebKeys.MovImSheet_Add_V5.toString(), 
								MakeConditions.setForSetData(params.setSheetParams(), params.setItemsListParas()),
								Enterprise.getEnterprise().getEnterpriseID()), "setData");
				
				List<Object> netResultList = Json2String.getGeneralItem(
						rString, NetResultMsg.class.getName(), false, "table1", mContext);
				// A null parse result counts as a network failure (message 0), and an empty table
				// as "no data returned" (message 6).
				if (netResultList == null) {// 提交失败
					handler.sendEmptyMessage(0);
				}else if(netResultList.size() > 0){
					NetResultMsg netResultMsg = new NetResultMsg();
					netResultMsg =(NetResultMsg) netResultList.get(0);
					// The sheet is attached to the first result row so the handler knows which
					// sheet to remove or record.
					netResultMsg.setSheetItem(sheet);
					Message msg = handler.obtainMessage(1,netResultMsg);
					msg.sendToTarget();
				}else{
					handler.sendEmptyMessage(6);// 未找到返回数据
				}
			}else{
				handler.sendEmptyMessage(5);// 未添加物品
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}
	
	  
	/**
	 * Mode 0 confirms delete, mode 1 confirms submit, and mode 2 offers to delete sheets already
	 * submitted by others.
	 */
	private void showTipDialog(int mode){
		if(myBuilder == null){
		        		myBuilder = new MDDialog.Builder(mContext);
		        		myBuilder.setTitle("系统提示");
		        		myBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		}
        if(mode == 0){	//删除单据提示
        			myBuilder.setContentMsg("是否确定删除选中调入单？");
        			myBuilder.setPositiveBtnClickListener("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteItems();
					// performClick unticks select-all, which runs onCheckedChanged(false) and
					// clears every sheet's check flag.
					if(cbSelectAll.isChecked()){
						cbSelectAll.performClick();
					}
				}
			});
        }else if(mode == 1){	//提交单据提示
    			myBuilder.setContentMsg("是否提交选中调入单？");
    			myBuilder.setPositiveBtnClickListener("提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The submission thread starts inside initAdSending, before loadingDialog is
				// assigned on the next line.
				initAdSending(submitSheetCount);
				loadingDialog = adSending.show();
				if(cbSelectAll.isChecked()){
					cbSelectAll.performClick();
				}
			}
            });
        }else if(mode == 2){ //删除提交时已被其他用户提交的单据
        			try {
			    	// This replaces the shared builder's cancel listener, so later dialogs also
			    	// clear submitedSheets when cancelled.
			    	myBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submitedSheets = null;
					}
				});
				String strSheetIDs = getStrSheetIDs();
	    			myBuilder.setContentMsg("调入单："+strSheetIDs+"已被其他用户提交，是否删除？");
	    			myBuilder.setPositiveBtnClickListener("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteSubmitSheets();
						if(cbSelectAll.isChecked()){
							cbSelectAll.performClick();
						}
					}
				});
        			} catch (Exception e) {
			    		e.printStackTrace();
		    		}
        }
		myBuilder.create().show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped sheet in ReceiptEntryActivity, keyed by its SheetID.
		ReceiptSheet sheet = (ReceiptSheet)myAdapter.getItem(position);
		Intent intent = new Intent(this, ReceiptEntryActivity.class);
		intent.putExtra("From",FROMLOCAL);
		intent.putExtra("SheetID",sheet.getSheetID());
		startActivity(intent);
	}
}
