/*
 * Lists the sales order sheets stored locally in the PosExSheet table, newest first, and lets the
 * user open one, tick rows (or all of them), delete the ticked ones, or submit them as a batch. A
 * batch starts in onClick and the confirm dialog, which resets the counters and opens a progress
 * dialog. Each sheet then goes either through the hand-up call or through the direct add call, and
 * in the second case it may first get a server stock check. Worker threads report back through the
 * Handler, and each finished sheet, whatever its outcome, calls showUploadStatus. That method
 * closes the batch once alreadySubmitCount reaches submitSheetCount and shows any stock shortages
 * collected in allSheetItemscheckResult.
 */
package md.Application.sale.activity;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.Pos_Sheet_Items_To_Params;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import md.Application.Adapters.OrderRecord_unSubmitAdapter;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.PopWindow.ItemsCheckResultPop;
import md.Application.R;
import md.Application.sale.util.OrderNetDataUtil;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.ExSheet;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.PosExItems;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

/**
 * 未提交的销售订单的记录 管理界面
 */

public class Order_unSubmited_Activity extends MDkejiActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Static flag set by the select-all box and cleared when a new batch starts; while it is false
	 * and a result popup exists, the send button reshows the previous shortage popup instead of
	 * submitting again.
	 */
	public static boolean isSelectChange =false;/* 是否有了最新选择 */

	private ListView orderRecord;
	private OrderRecord_unSubmitAdapter myAdapter;

	private CheckBox makeSure;
	private ImageButton imDelete;
	private ImageButton imBack;
	private ImageButton imSubmitOrder;/* 批量提交 */

	/**
	 * Size of the current batch; showUploadStatus compares alreadySubmitCount against it to know
	 * when every selected sheet has been handled.
	 */
	private volatile int submitSheetCount=0;/*批量提交的订单数目*/
	private volatile int submitSuccCount=0;/* 成功提交的数目*/
	/**
	 * Counts sheets finished for any reason (accepted, rejected, no items, stock shortage,
	 * exception before sending); reset by initAdSending.
	 */
	private int alreadySubmitCount=0;


	private List<ExSheet> exSheetList; /* 当前订单列表*/
	private List<ExSheet> ExsheetList2Send;/* 批量发送列表 */

	private AlertDialog.Builder adSending;
	private Dialog loadingDialog;/* 正在提交的 progressDialog*/
	/**
	 * Built once and reused; each showTipDialog call replaces its message and positive button
	 * listener.
	 */
	private MDDialog.Builder myBuilder=null;

	//判断销售库存
	private List<List<ItemsCheckBalQuaResult>> allSheetItemscheckResult= new ArrayList<List<ItemsCheckBalQuaResult>>();
	private List<ItemsCheckBalQuaResult> resultList=null;
	private ItemsCheckResultPop resultPop=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_un_submited_);
		
		mContext = this;
		appUser=User.getUser(mContext);
		initView();
	}

	/**
	 * Reloads the sheets from the database on every resume. Unticking select-all fires
	 * onCheckedChanged only if it was ticked, and in that case it clears every row's check.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initListAdapter();
		makeSure.setChecked(false);
	}
	/**
	 * Drops the stock results and popup, so after returning to this screen the send button starts
	 * a fresh batch.
	 */
	@Override
	protected void onStop() {
		allSheetItemscheckResult=null;
		allSheetItemscheckResult=new ArrayList<List<ItemsCheckBalQuaResult>>();
		resultList=null;
		resultPop=null;
		super.onStop();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_back_orderUnSubmit:
			this.finish();
			break;
		case R.id.im_delete_unSubmit:
			if(getCheck())
			{
				showTipDialog(0);
			}
			break;
		case R.id.im_order_send: /* 未提交订单批量提交*/
			if(myAdapter==null){ return;}
			if(resultPop!=null&&!isSelectChange){
				resultPop.showAtLocation(imSubmitOrder, Gravity.BOTTOM, 0, 0);
			}else{
				isSelectChange=false;
				allSheetItemscheckResult= new ArrayList<List<ItemsCheckBalQuaResult>>();
				submitSheetCount=getSheetCheck();
				if(submitSheetCount>0){
					showTipDialog(1);
				}
			}
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExSheet exsheet=(ExSheet) myAdapter.getItem(position);			
		Intent intent=new Intent(this,Order_Recorddetail_Activity.class);
		intent.putExtra("From", 0);
		intent.putExtra("SheetIDTemp", exsheet.getSheetIDTemp());
		startActivity(intent);
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		/* 点击全选按钮 */
		isSelectChange=true;
		if(myAdapter==null) return;
		List<ExSheet> list=myAdapter.getList();
		if(list==null) return;

		if(isChecked){
			for(ExSheet ex:list){
				ex.setCheck(isChecked);
			}
		}else{
			for(ExSheet ex:list){
				ex.setCheck(isChecked);
			}
		} 
		myAdapter.notifyDataSetChanged();
	}

	private void initView() {
		imBack=(ImageButton) findViewById(R.id.im_back_orderUnSubmit);
		imDelete=(ImageButton) findViewById(R.id.im_delete_unSubmit);
		imSubmitOrder=(ImageButton) findViewById(R.id.im_order_send);
		makeSure=(CheckBox) findViewById(R.id.checkBox1);
		orderRecord=(ListView) findViewById(R.id.listView_unSubmit);
		imDelete.setOnClickListener(this);
		imBack.setOnClickListener(this);
		imSubmitOrder.setOnClickListener(this);
		makeSure.setOnCheckedChangeListener(this);
		orderRecord.setOnItemClickListener(this);
	}
	/**
	 * A null query result becomes an empty list, so the adapter always holds a list; the adapter
	 * is created on first load and only has its list swapped afterwards.
	 */
	private void initListAdapter() {
		try {
			List<ExSheet> list = new ArrayList<ExSheet>();
			list = getExSheetsFromDataBase();
			if (list == null || list.size() == 0) {
				if (list == null)
					list = new ArrayList<ExSheet>();
			}

			if (myAdapter == null) {
				myAdapter = new OrderRecord_unSubmitAdapter(this, list);
				orderRecord.setAdapter(myAdapter);
			} else {
				myAdapter.setList(list);
				myAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 提交销售订单*/
	private void sendSheetItem() { 
		try {
			/* 是否允许负库存，允许负库存直接提交，否则需要进行检测 */
			boolean notMinus = SystemValueUtil.IsAllowNegativeInventory(mContext);
			boolean IsAcc = SystemValueUtil.IsAcc_ByPosExSheet(mContext);

			for (ExSheet exSheet : ExsheetList2Send) {
				try {
					if ("0".equals(exSheet.getRedBlue()) && notMinus == false && IsAcc)
					{
						CheckGoodsBalQua(exSheet); /* 销售订单进行检测 */
					} else {
						sendSingle(exSheet);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* 直接挂起 */
	private void toHandUp() {
		for (ExSheet exSheet : ExsheetList2Send) {
			List<PosExItems> list = getExItems(exSheet.getSheetIDTemp(), "");
			if (list == null || list.size() < 1) {
				String tips_Error = "订单" + exSheet.getSheetIDTemp() + "无明细的订单，请确认后重新提交";
				Toastor.showLong(mContext, tips_Error);
				showUploadStatus(); /* 这种情况下也算是已经处理*/
				continue;
			}
		
			OrderNetDataUtil.getInstance().HandUpSheet(mContext, exSheet, list, new ResultCallback() {
			
				@Override
				public void onResponse(String response) {
					String result = Json2String.getResultstrValue(response,"SheetID");
					if(result == null || "".equals(result)){
						showUploadStatus();
					}else{
						submitSuccCount++;
						deleteItem(exSheet);
						showUploadStatus();
					}
				}
			
				@Override
				public void onFailure(String error, IOException e) {
					exSheet.setErrMsg(e.getMessage());
					myAdapter.notifyDataSetChanged();
					showUploadStatus();
				}
			});
			
		}
	}


	/* 检测需要提交的订单*/
	private void CheckGoodsBalQua(ExSheet exSheet) throws Exception {
		List<PosExItems> exItemsActive = getExItems(exSheet.getSheetIDTemp(), "");
		if ((exItemsActive == null) || (exItemsActive.size() == 0)) { // 有订单头，没有订单明细
			handler.obtainMessage(2, exSheet).sendToTarget();
			return;
		}
		try {
			List<PosExItems> exItemsEnd = new ArrayList<PosExItems>();
			// 不能直接传递引用
			for (int i = 0; i < exItemsActive.size(); i++) {
				PosExItems copyItem = new PosExItems();
				copyItem=exItemsActive.get(i).copyItem();
				exItemsEnd.add(copyItem);
			}
			List<PosExItems> allItemsID = EntityDataUtil.formateItems(exItemsEnd,mContext);
			if (allItemsID != null && allItemsID.size() > 0) {
				sendToCheckGoodsBalQua(allItemsID, exSheet); /* 提交到服务器进行检测*/
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	 
	
	/* 批量提交 启动一个 正在提交 提示*/
	private void initAdSending(int count) {
		alreadySubmitCount=0;
		submitSuccCount=0;
		adSending = new AlertDialog.Builder(this);
		// 设置参数
		if (count == 1) {
			adSending.setTitle("正在提交 ...");
		} else {
			adSending.setTitle("正在提交 " + "0" + "/" + count + "...");
		}
		adSending.setCancelable(false);
	}
	
	
	/**
	 * True when at least one row is ticked; false when there is no adapter.
	 */
	private boolean getCheck() {
		boolean flag = false;
		if (myAdapter != null) {
			List<ExSheet> list = myAdapter.getList();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ExSheet sheetrecord = (ExSheet) iterator.next();
				if (sheetrecord.isCheck()) {
					flag = true;
					break;
				}
			}
		}

		return flag;
	}

	/* 得到选中订单数目 */
	private int getSheetCheck() {
		int count = 0;
		ExsheetList2Send = null;
		ExsheetList2Send = new ArrayList<ExSheet>();
		exSheetList = myAdapter.getList();
		for (ExSheet sheet : exSheetList) {
			if (sheet.isCheck()) {
				ExsheetList2Send.add(sheet);
				count++;
			}
		}
		return count;
	}

	/* 显示提交结果和订单*/
	private void showUploadStatus() {
		 alreadySubmitCount++;
		 loadingDialog.setTitle("正在提交 " + submitSuccCount+ "/" + submitSheetCount + "...");
		 boolean isSubmitPending=alreadySubmitCount< submitSheetCount;
		 if (!isSubmitPending ) {
			 disMissDialog();
			 CartMainActivity.isRefresh = true;
			 if (submitSuccCount < submitSheetCount)
				 Toast.makeText(mContext,"部分单据提交失败，请重新提交", Toast.LENGTH_SHORT).show();
			 else
				 Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
			 formatResultList();
			 
			 // A popup is created only when at least one sheet reported a shortage.
			 if(resultList!=null&&resultList.size()>0){
				 resultPop=new ItemsCheckResultPop(this,resultList);
				 resultPop.showAtLocation(imSubmitOrder, Gravity.BOTTOM, 0, 0);
			 }
		 }
	}
	private void disMissDialog() {
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/*格式化结果*/
	private void formatResultList() {
		try {
			if(allSheetItemscheckResult!=null&&allSheetItemscheckResult.size()>0){
				resultList=new ArrayList<ItemsCheckBalQuaResult>();
				for(int i=0;i<allSheetItemscheckResult.size();i++){
					List<ItemsCheckBalQuaResult> tempList=new ArrayList<ItemsCheckBalQuaResult>();
					tempList=allSheetItemscheckResult.get(i);
					if(tempList!=null&&tempList.size()>0){
						for(ItemsCheckBalQuaResult temp: tempList){
							resultList.add(temp);
						}
					}
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/* 得到订单列表*/
	private List<ExSheet> getExSheetsFromDataBase() throws Exception {
		List<ExSheet> list = null;
		try {
			// 设置查询条件
			ParamsForQuery paras = new ParamsForQuery();
			paras.setTableName("PosExSheet");// 查询的表名
			paras.setOrderBy("OpTime DESC");// 降序排列
			DependentMethod.setQueryParams(paras);// 末尾条件

			List<Object> listObj = DataOperation.dataQuery(paras, mContext,
					ExSheet.class.getName());
			if (listObj != null && listObj.size() > 0) {
				list = new ArrayList<ExSheet>();
				for (Iterator<Object> iterator = listObj.iterator(); iterator
						.hasNext();) {
					ExSheet exSheet = new ExSheet();
					exSheet = (ExSheet) iterator.next();
					list.add(exSheet);
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return list;
	}
	//根据每个订单的SheetID 从单据明细表里面 得到对应的明细
	private List<PosExItems> getExItems(String sheetIDTemp, String SheetID) {
		List<PosExItems> list = new ArrayList<PosExItems>();
		try {
			// 设置查询条件
			ParamsForQuery paras = new ParamsForQuery();
			paras.setTableName("PosExItems");// 查询的表名
			paras.setSelection("SheetID = ?");
			paras.setSelectionArgs(new String[] { sheetIDTemp });

			List<Object> listObj = DataOperation.dataQuery(paras, mContext,
					PosExItems.class.getName());
			if (listObj == null) {
				list = null;
			} else {
				for (Iterator<Object> iterator = listObj.iterator(); iterator.hasNext();) {
					PosExItems item = (PosExItems) iterator.next();
					item.setSheetID(SheetID);
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	// 删除当前选中的记录
	public void deleteItems() {
		List<ExSheet> selectedItems = null;
		List<ExSheet> allList = null;
		try {
			if(myAdapter==null) return;
			allList = myAdapter.getList();
			selectedItems = new ArrayList<ExSheet>();
			for (ExSheet sheet : allList) {
				if (sheet.isCheck()) {
					selectedItems.add(sheet);
				}
			}

			if (myAdapter.removeItems(selectedItems)) {
				myAdapter.notifyDataSetChanged();
				Toastor.showShort(mContext, "删除成功");
				if (makeSure.isChecked()) {
					makeSure.performClick();
				}
			} else {
				Toastor.showShort(mContext, "删除失败，请稍后重试");
			}
		} catch (Exception e) {
			Toastor.showShort(mContext, "删除失败，请稍后重试");
			e.printStackTrace();
		}
	}

	// 删除当前提交成功的记录
	public void deleteItem(ExSheet exSheet) {
		try {
			if(myAdapter==null) return;
			List<ExSheet> items = new ArrayList<ExSheet>();
			items.add(exSheet);
			if (myAdapter.removeItems(items)) {
				myAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Builds the request off the UI thread: the sheet header, the item list and the payment items
	 * (added under "Item2") go into one condition for the PosExSheet_Add_V12 setData call. A sheet
	 * with no items sends message 2. An exception before the call sends message 1, so the sheet is
	 * still counted.
	 */
	private synchronized void sendSingle(final ExSheet exSheet) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<PosExItems> list = getExItems(exSheet.getSheetIDTemp(),
							"");
					if (list == null || list.size() < 1) {
						handler.obtainMessage(2, exSheet).sendToTarget();
						return;
					}
					Pos_Sheet_Items_To_Params SheetItems = new Pos_Sheet_Items_To_Params(exSheet, list, null, mContext);

					String condition = MakeConditions.setForSetData(SheetItems.setSheetParams(), SheetItems.setItemsListParas());
					condition =MakeConditions.addItem(condition,SheetItems.setPayItemsListParas(), "Item2");

					List<ParamsForWebSoap> params = getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.PosExSheet_Add_V12.toString(),condition, Enterprise.getEnterprise().getEnterpriseID());
					
					NetLayer.get_Service_ReturnStr(params, "setData",new ResultCallback(){

						@Override
						public void onResponse(String response) {
							// Success is judged only by a non-empty SheetID in the response.
							String result = Json2String.getResultstrValue(response,"SheetID");
							if(result == null || "".equals(result)){
								showUploadStatus();
							}else{
								submitSuccCount++;
								deleteItem(exSheet);
								showUploadStatus();
							}
						}

						@Override
						public void onFailure(String error, IOException e) {
							exSheet.setErrMsg(e.getMessage());
							myAdapter.notifyDataSetChanged();
							showUploadStatus();
						}
						
					});


				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * Calls selectData for Goods_NotAllowNegativeInventory_Select_V2 and waits for the reply on a
	 * worker thread. An empty table1 means no shortage, and message 3 then sends the sheet through
	 * sendSingle. Otherwise the rows are stored and message 1 counts the sheet as handled without
	 * sending it. Any exception also ends in message 1.
	 */
	private synchronized void sendToCheckGoodsBalQua( final List<PosExItems> checkItems,
			final ExSheet exSheet) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				 
				try {
					String condition = MakeConditions.setForSetData(setParamForCheck(checkItems), null);
					List<ParamsForWebSoap> params = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Goods_NotAllowNegativeInventory_Select_V2.toString(),
							condition,Enterprise.getEnterprise().getEnterpriseID());
					String result = NetLayer.get_Service_ReturnStr(params,"selectData");

					List<Object> list = Json2String.getGeneralItem(result,ItemsCheckBalQuaResult.class.getName(),	false, "table1", mContext);
					
					if (list != null && list.size() == 0) {
						handler.obtainMessage(3, exSheet).sendToTarget();
					} else {
						List<ItemsCheckBalQuaResult> tempList=new ArrayList<ItemsCheckBalQuaResult>();
						for(int i=0;i<list.size();i++){
							ItemsCheckBalQuaResult temp=new ItemsCheckBalQuaResult();
							temp=(ItemsCheckBalQuaResult) list.get(i);
							temp.setSheetID(exSheet.getSheetIDTemp());
							// The first shortage row of a sheet gets type 0 and the rest get type
							// 1, each tagged with the sheet's temporary ID, so the popup can group
							// rows by sheet.
							if(i==0){
								temp.setType(0);
							}else{
								temp.setType(1);
							}
							tempList.add(temp);
						}
						synchronized (Order_unSubmited_Activity.this) {
							allSheetItemscheckResult.add(tempList);
						}
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}

			// 适配检测数据
			private List<ParamsForWebSoap> setParamForCheck(List<PosExItems> list) {
				List<ParamsForWebSoap> listParams = new ArrayList<ParamsForWebSoap>();
				// 格式化当前 所有的 条目数据
				int len = list.size();
				String newItem = "";
				for (int i = 0; i < len; i++) {
					PosExItems item = new PosExItems();
					item = list.get(i);
					newItem += i + "," + item.getItemsID() + "," + item.getQua()
							+ "," + item.getSizeID() + ","
							+ item.getSizeFileName() + "," + item.getColorID()
							+ "," + appUser.getBaseID();
					if (i != len - 1)
						newItem += ";";
				}
				ParamsForWebSoap param = new ParamsForWebSoap();
				param.setName("ItemsID");
				param.setValue(newItem);
				listParams.add(param);
				return listParams;
			}
		}).start();
	}


	/* 消息处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: /* 提交成功消息*/
				submitSuccCount++;
				ExSheet exSheet = (ExSheet) msg.obj;
				deleteItem(exSheet);
				// 继续执行 case 1，刷新提交状态
			case 1:
				showUploadStatus();
				break;
			case 2: /* 订单无明细*/
				ExSheet sheet=(ExSheet) msg.obj;
				Toast.makeText(Order_unSubmited_Activity.this, "订单"+sheet.getSheetIDTemp()+"无明细的订单，请确认后重新提交", Toast.LENGTH_LONG).show();
				showUploadStatus();
				break;
			case 3:/* 库存检测通过，提交订单*/
				ExSheet eSheet=(ExSheet) msg.obj;
				sendSingle(eSheet);
				break;
			}
		};
	};
	/* 显示提交要求*/
	private void showTipDialog(int which){
		if(myBuilder==null){
			myBuilder=new MDDialog.Builder(mContext);
			myBuilder.setTitle("系统提示");
			myBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		if(which==0){
			myBuilder.setContentMsg("确认删除当前选择单据吗？");
			myBuilder.setPositiveBtnClickListener("删除",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteItems();
				}
			});
		}else if(which==1){
			myBuilder.setContentMsg("确认提交当前选择单据吗？");
			myBuilder.setPositiveBtnClickListener("提交",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					initAdSending(submitSheetCount);
					loadingDialog = adSending.show();
					if(SystemValueUtil.getSystemValue(mContext).isReceivables()){
						sendSheetItem();
					}else{
						toHandUp();
					}
				}
			});
		}
		myBuilder.create().show();
	}
}
