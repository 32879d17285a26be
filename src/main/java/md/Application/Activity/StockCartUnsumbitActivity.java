/*
 * Lists the stock-request sheets saved on the phone but not yet submitted, and lets the user check
 * some of them and then either delete them from the list or upload them. Each onResume reloads the
 * sheets from the local StockCartSheet table into one reused adapter, and the select-all checkbox
 * sets every sheet's checked flag. Submitting first shows a progress dialog that cannot be
 * cancelled, then starts one thread per checked sheet. Each thread posts exactly one message (0, 1
 * or 3) to the handler, which runs on the UI thread. The handler removes successful sheets from
 * the list, updates the dialog title and dismisses the dialog once every started thread has
 * reported. The three counters tie sendSheetItem, showUploadStatus and initDialog together.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.StockCart_Sheet_Items_To_Params;
import NetInterface.getWebDataMethods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockCartUnsumbitAdapter;
import md.Application.R;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.StockItems;
import utils.StockSheet;
import utils.Toastor;

public class StockCartUnsumbitActivity extends MDkejiActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener{

	
	private ImageButton back,delete,submit;
	private ListView listView;
	private StockCartUnsumbitAdapter myAdapter;
	private CheckBox selectAll;//全选
	
	private AlertDialog.Builder adSending;//发送数据的对话框构造器
	private Dialog loadingDialog;
	/**
	 * Reset by sendSheetItem before any thread starts; alreadySubmitCount is actually advanced in
	 * showUploadStatus as each reply is handled, not when a request goes out.
	 */
	private int submitSheetCount=0;//需要提交的数量
	private int submitSuccCount=0;//提交成功的数量
	private int alreadySubmitCount=0;//已经给后台发送请求的数量
	private MDDialog.Builder myBuilder=null;
	
	/**
	 * Created in a field initializer with no Looper argument, so it binds to the main thread that
	 * constructs the activity and handleMessage may touch views; worker threads send 0 with the
	 * sheet in obj on success, 1 on failure or exception, 3 when parameter building gave nothing.
	 */
	private  final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://提交成功，从列表中移除该单据
				StockSheet sheet=(StockSheet) msg.obj;
				// Incremented before showUploadStatus so the retitled dialog and the final toast
				// already count this success.
				submitSuccCount++;
				deleteItem(sheet);
				showUploadStatus();
				
				break;
			case 1:
				showUploadStatus();
				break;
			case 2:
				Toastor.showShort(mContext, "获取提交单据号失败，请确认网络环境后重试");
				break;
			case 3:
				showUploadStatus();
				Toastor.showShort(mContext, "单据内容存在不合法信息，不可提交");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockcart_unsubmited_);
		mContext=StockCartUnsumbitActivity.this;
		initView();
	}
	
	
	/**
	 * Reloads on every resume, including the return from the detail screen opened by onItemClick,
	 * so the list reflects the current database rows.
	 */
	@Override
	protected void onResume() {
		initList();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stockCart_unSubmit:
			finish();
			break;
		case R.id.stockcart_delete_unSubmit:
			Log.i("delete", getCheck()+"");
			// Checking first means the confirm dialog appears only when at least one sheet is
			// checked; otherwise the click does nothing.
			if(getCheck()) showTipDialog(0);
			break;
		case R.id.stockcart_submit:
			if(getCheck()) showTipDialog(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		StockSheet sheet=(StockSheet) myAdapter.getItem(position);
		Intent intent=new Intent(StockCartUnsumbitActivity.this,UnSumbitStockSheetActivity.class);
		Bundle bundle=new Bundle();
		// putSerializable requires StockSheet to be Serializable; the detail screen reads it back
		// under the key "sheet".
		bundle.putSerializable("sheet", sheet);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs both for user taps and for the performClick calls after delete and submit, which
		// uncheck every sheet.
		if(myAdapter==null)return;
		List<StockSheet> sheetList=myAdapter.getStockSheet();//获取adapter中的所有List<StockSheet>；
		if(sheetList==null||sheetList.size()==0){
			return;
		}
		for (StockSheet stockSheet : sheetList) {
			stockSheet.setChecked(isChecked);//全选，反选
			myAdapter.notifyDataSetChanged();//刷新adapter
		}
		Log.i("checked", myAdapter.toString());
	}
	
	private void initView(){
		back=(ImageButton) findViewById(R.id.stockCart_unSubmit);
		delete=(ImageButton) findViewById(R.id.stockcart_delete_unSubmit);
		selectAll=(CheckBox) findViewById(R.id.stockcart_selectAll_unsumbit);
		submit=(ImageButton) findViewById(R.id.stockcart_submit);
		listView=(ListView) findViewById(R.id.stockcart_listView_unSubmit);
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		selectAll.setOnCheckedChangeListener(this);
		// A click on selectAll also reaches onClick, where no case matches its id, so it falls
		// through to default; the toggling work happens in onCheckedChanged.
		selectAll.setOnClickListener(this);
		submit.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	private void initList(){
		try {
			List<StockSheet> sheetlist=getSheetFromDataBase();
			// A failed query (null) and an empty table both show the toast, but the adapter always
			// receives a list, never null.
			if(sheetlist==null||sheetlist.size()==0){
				Toastor.showShort(mContext, "尚无未提交请货单");
				if(sheetlist==null) sheetlist=new ArrayList<StockSheet>();
			}
			// The adapter is built once and attached to the ListView; later resumes only swap its
			// list.
			if(myAdapter==null){
				 myAdapter =new StockCartUnsumbitAdapter(StockCartUnsumbitActivity.this, sheetlist);
				 listView.setAdapter(myAdapter);
			}else{
				myAdapter.setStockSheet(sheetlist);
				myAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 分别判断是否选中；若都不选中，则返回false；
	 */
	private boolean getCheck()
	{
		if(myAdapter==null)return false;
		List<StockSheet> sheetList=myAdapter.getStockSheet();
		boolean result=false;
		// Does not stop early; the result is true if at least one sheet is checked.
		for (StockSheet stockSheet : sheetList) {
			if(stockSheet.isChecked()) result=true;
		}
		return result;
	}
	
	
	/**
	 * 上传选中的单据；
	 */
	private void sendSheetItem()
	{
		//遍历，将勾选中的列表对象加入List中；
		List<StockSheet> sheetList=new ArrayList<StockSheet>();
		// The checked sheets are gathered first so submitSheetCount holds the full total before
		// any thread can report back through showUploadStatus.
		List<StockSheet> Listdata=myAdapter.getStockSheet();
		for (StockSheet stockSheet : Listdata) {
			if(stockSheet.isChecked()) sheetList.add(stockSheet);
		}
		submitSheetCount=sheetList.size();
		submitSuccCount=0;
		alreadySubmitCount=0;
		//遍历List,获取每张单据对应的明细，分别上传
		StockSheet sheetX=null;
		List<StockItems> items=null;
		for (StockSheet stockSheet : sheetList) {
			sheetX=stockSheet;
			// Items are queried on the UI thread from StockSheetItems before the upload thread
			// starts; the thread only builds and sends parameters.
			items=initItems(stockSheet.getSheetID());
			//上传数据
			sumbitSheet(sheetX, items);
		}
	}
	
	/**
	 * Called once per finished submission, whether it succeeded or failed. Example with 3 sheets
	 * where one fails: after the third reply alreadySubmitCount is 3 >= 3, so the dialog closes
	 * and, since 2 < 3, the partial-failure toast is shown.
	 */
	private void showUploadStatus()
	{
		alreadySubmitCount++;
		// Requires loadingDialog to have been created by initDialog before any reply arrives.
		loadingDialog.setTitle("正在提交 "+submitSuccCount+"/"+submitSheetCount+"...");
		boolean isLoading=(alreadySubmitCount >= submitSheetCount) ? false : true;
		if(!isLoading){
			disMissDialog();
			if(submitSuccCount<submitSheetCount){
				Toastor.showShort(mContext, "部分请货单提交失败，请重新提交");
			}else{
				Toastor.showShort(mContext, "提交成功");
			}
		}
	}
	
	private void disMissDialog()
	{
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			
		}
	}
	/**
	 * 在数据库中查询出SheetID等于指定值的所有记录；
	 */
	private List<StockItems> initItems(String SheetId)
	{
		// Returns an empty list, never null, when there are no rows or the query throws.
		List<StockItems> items=new ArrayList<StockItems>();
		try {
			ParamsForQuery queryFor=new ParamsForQuery();
			queryFor.setSelection("SheetId=?");
			queryFor.setSelectionArgs(new String[]{SheetId});
			queryFor.setTableName("StockSheetItems");
			List<Object> list=DataOperation.dataQuery(queryFor, StockCartUnsumbitActivity.this,StockItems.class.getName());
			if(list!=null){
				StockItems item;
				for (Object object : list) {
					item=(StockItems) object;
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * 手机中保存的未提交单据；
	 * 将这些单据展示到界面上。
	 */
	private List<StockSheet> getSheetFromDataBase() {
		List<StockSheet> sheetList=null;
		try {
			sheetList=new ArrayList<StockSheet>();
			ParamsForQuery queryFor =new ParamsForQuery();
			queryFor.setTableName("StockCartSheet");
			DependentMethod.setQueryParams(queryFor);
			//返回保存在手机上的单据；
			List<Object> sheet=DataOperation.dataQuery(queryFor, this, StockSheet.class.getName());
			if(sheet!=null && sheet.size()>0){
				StockSheet sheetX=null;
				for (Object ob : sheet) {
					sheetX=(StockSheet) ob;
					sheetList.add(sheetX);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// null here (only on exception) is distinguished from an empty list; initList treats
			// both as "no sheets".
			sheetList=null;
		}
		return sheetList;
	}
	
	
	/**
	 * 删除选中的单据
	 */
	private void deleteStockItems()
	{
		try {
			if(myAdapter!=null){
				List<StockSheet> totalList=myAdapter.getStockSheet();
				List<StockSheet> deleteList=new ArrayList<StockSheet>();
				for (StockSheet stockSheet : totalList) {
					if(stockSheet.isChecked()){//从列表中选取出需要删除的选项
						deleteList.add(stockSheet);
					}
				}
				// The toast depends only on whether the adapter removed the entries.
				boolean b=myAdapter.removeItems(deleteList);//删除列表中的条目
				if(b){
					myAdapter.notifyDataSetChanged();
					Toastor.showShort(mContext, "删除成功");
					// performClick toggles selectAll back off, which fires onCheckedChanged and
					// clears every remaining sheet's checked flag.
					if(selectAll.isChecked()){
						selectAll.performClick();
					}
				}else{
					Toastor.showShort(mContext, "删除失败，请稍后重试");
				}
			}
		} catch (Exception e) {
			Toastor.showShort(mContext, "删除失败，请稍后重试");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Removes one sheet from the displayed list after its upload succeeds (handler case 0), using
	 * the same sheet object the thread was given.
	 */
	private void deleteItem(StockSheet sheet)
	{
		try {
			if(myAdapter!=null){
				List<StockSheet> deleteList=new ArrayList<StockSheet>();
				deleteList.add(sheet);
				boolean b=myAdapter.removeItems(deleteList);//删除列表中的条目
				if(b){
					myAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示提示对话框
	 */
	private void initDialog() throws Exception{
		try {
			adSending=new AlertDialog.Builder(StockCartUnsumbitActivity.this);
			adSending.setCancelable(false);//设置对话框不可以取消
			// A single sheet gets a title without the counter.
			if(submitSheetCount==1){
				adSending.setTitle("正在提交 ...");
			}else{
				adSending.setTitle("正在提交 "+alreadySubmitCount+"/"+submitSheetCount+"...");
			}
			// Builder.show() creates and displays the dialog; the returned reference is what
			// showUploadStatus retitles and disMissDialog closes.
			loadingDialog=adSending.show();
			loadingDialog.show();
		} catch (Exception e) {
			// Rethrowing makes the submit button's catch show the failure toast and skip
			// sendSheetItem, so no threads start without a dialog.
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * 开启一个线程处理需要发送的数据；
	 * 注意开启线程，不允许调用UI操作；
	 */
	private synchronized void sumbitSheet(final StockSheet sheet,final List<StockItems> items)
	{
		// Touches no views; every outcome goes back through handler, so each thread produces
		// exactly one message.
		new Thread(){
			public void run() {
				try {
					StockCart_Sheet_Items_To_Params change=new StockCart_Sheet_Items_To_Params(sheet,items,mContext);
					List<ParamsForWebSoap> sheetParams=change.setSheetParams();
					List<List<ParamsForWebSoap>> itemsParams=change.setItemsList();
					// Both the sheet parameters and at least one item parameter list must be
					// non-empty; otherwise the sheet counts as failed with message 3 and no
					// request is sent.
					if(sheetParams!=null && sheetParams.size()>0
							&& itemsParams!=null && itemsParams.size()>0){
						String sensysParams=MakeConditions.setForSetData(sheetParams, itemsParams);
						String result=NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.DtbSheet_Size_Add_V2.toString(),
								sensysParams, Enterprise.getEnterprise().getEnterpriseID()), "setData");
						String sheetID=Json2String.getResultstrValue(result, "SheetID");
						// Success is judged only by a non-empty SheetID in the returned result;
						// anything else counts as a failure.
						if(sheetID==null||"".equals(sheetID)){
							handler.sendEmptyMessage(1);//提交失败
						}else{
							handler.obtainMessage(0,sheet).sendToTarget();
						}
					}else{
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
	private void showTipDialog(int id)
	{
		// Title and cancel button are set once; each call then replaces the message and positive
		// button, with 0 meaning delete and 1 meaning submit.
		if(myBuilder==null){
			myBuilder=new MDDialog.Builder(mContext);
			myBuilder.setTitle("系统提示");
			myBuilder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		if(id==0){
			myBuilder.setContentMsg("是否确定删除选中调入单？");
			myBuilder.setPositiveBtnClickListener("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteStockItems();
					if(selectAll.isChecked()){
						selectAll.performClick();
					}
				}
			});
		}else if(id==1){
			myBuilder.setContentMsg("是否提交选中调入单？");
			myBuilder.setPositiveBtnClickListener("提交", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
						// The dialog must exist before sendSheetItem starts threads, because their
						// replies retitle and dismiss it.
						initDialog();
						sendSheetItem();
						// Unchecking select-all clears every sheet's checked flag; the threads
						// already hold their sheets, so pending uploads are unaffected.
						if(selectAll.isChecked()){
							selectAll.performClick();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toastor.showShort(mContext, "提交失败");
					}
				}
			});
		}
		myBuilder.create().show();
	}
}
