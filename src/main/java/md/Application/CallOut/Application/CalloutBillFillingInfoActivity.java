/*
 * Collects the header details for a transfer-out (call-out) sheet, then either stores it locally
 * or submits it to a web service. The goods come from the local call-out cart, and the count and
 * amount come from the launching intent. Save and Send both call setSheet and getInvItems first,
 * because later steps read the shared sheet and itemsList fields. Sending runs on worker threads,
 * which report back through handler message codes 0 to 8; those codes drive the toasts, the
 * stock-check popup and closing the screen. Depending on system settings, an inventory check may
 * run before the sheet is sent.
 */
package md.Application.CallOut.Application;

import Bussiness.DependentMethod;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.Home_more_Activity;
import md.Application.Activity.RemarkDetailActivity;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.CallOut.Entity.Callout_Sheet_Items_To_Params;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.DepartManager.Entity.Shop;
import md.Application.Fragment.DatePickerFragment;
import md.Application.PopWindow.ItemsCheckResultPop;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.InsertItem;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.User;

/**
 * Both Save and Send need a receiving shop, chosen through startActivityForResult, and that shop
 * must differ from the user's own base.
 */
public class CalloutBillFillingInfoActivity extends MDkejiActivity implements View.OnClickListener
{

	private RelativeLayout layoutApplyDate,layoutReceiptShop,layoutBill,layoutStockID,layoutApplyMan,layoutRemark;
	private TextView tvApplyDate,tvReceiptShop,tvCount,tvAmo,tvOpMan,tvRemark,
					 tvBuildDate,tvBuildMan,tvSendShop,tvUser;
	private Button btnSave,btnSend,btnBack;
	private Shop shopObj;
	/**
	 * Item count and total amount arrive as strings from the "ItemsCount" and "ACount" extras and
	 * are copied unchanged into the sheet's Qua and SaleAmo.
	 */
	private String itemsCount;
	private String Account;
	/**
	 * Generated once per screen and used as both SheetID and BSN, and stamped onto every item row,
	 * so the header and its items share one key.
	 */
	private String strBSN;
	private List<CalloutItems> itemsList;
	private CalloutSheet sheet;
	/**
	 * Request codes that onActivityResult uses to tell a returned remark from a returned shop.
	 */
	private int REQUESTCODE_REMARK=1;
	private int REQUESTCODE_Shop=2;
	private Dialog myDialog;
	/**
	 * Filled by the stock check on a worker thread; read on the main thread when message 6 builds
	 * the popup.
	 */
	private List<ItemsCheckBalQuaResult> itemscheckResult = null;
	/**
	 * Once created, later Send taps show this popup again instead of rerunning the check or
	 * submitting.
	 */
	private ItemsCheckResultPop resultPop = null;
	protected void onCreate(Bundle savedInstanceState)		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callout_bill_filling_info);
		mContext=this;
		appUser=User.getUser(mContext);
		Intent i=getIntent();
		Account=i.getStringExtra("ACount");
		itemsCount=i.getStringExtra("ItemsCount");
		// If no sheet number can be generated, a toast is shown and the activity is finished.
		try{
			strBSN=DependentMethod.randomSheetId(mContext);
		}catch(Exception e){
			Toast.makeText(mContext, "生成流水号失败，请稍后重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			finishMD();
		}
		tvApplyDate = (TextView) findViewById(R.id.text_orderDate_calloutBillFilling);
		tvSendShop = (TextView) findViewById(R.id.text_shopSend_calloutBillFilling);
		tvReceiptShop = (TextView) findViewById(R.id.text_shopReceipt_calloutBillFilling);
		tvCount = (TextView) findViewById(R.id.text_count_calloutBillFilling);
		tvAmo = (TextView) findViewById(R.id.text_salesAmo_calloutBillFilling);
		tvOpMan = (TextView) findViewById(R.id.text_orderman_calloutBillFilling);
		tvRemark = (TextView) findViewById(R.id.text_rmark_calloutBillFilling);
		tvUser = (TextView) findViewById(R.id.text_account_calloutBillFilling);
		tvBuildDate= (TextView) findViewById(R.id.text_buildDate_calloutBillFilling);
		tvBuildMan = (TextView) findViewById(R.id.text_buildman_calloutBillFilling);
		btnSave = (Button) findViewById(R.id.btn_save_calloutBillFilling);
		btnSend = (Button) findViewById(R.id.btn_send_calloutBillFilling);
		btnBack = (Button) findViewById(R.id.btn_back_calloutBillFilling);
		layoutApplyDate = (RelativeLayout) findViewById(R.id.layout_applyDate_calloutBillFilling);
		layoutBill = (RelativeLayout) findViewById(R.id.layout_bill_calloutBillFilling);
		layoutStockID = (RelativeLayout) findViewById(R.id.layout_stockID_calloutBillFilling);
		layoutApplyMan = (RelativeLayout) findViewById(R.id.layout_applyMan_calloutBillFilling);
		layoutRemark = (RelativeLayout) findViewById(R.id.layout_remark_calloutBillFilling);
		layoutReceiptShop = (RelativeLayout) findViewById(R.id.layout_receiptShop_calloutBillFilling);
		layoutApplyDate.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		layoutBill.setOnClickListener(this);
		layoutStockID.setOnClickListener(this);
		layoutApplyMan.setOnClickListener(this);
		layoutRemark.setOnClickListener(this);
		layoutReceiptShop.setOnClickListener(this);
		// Fills the read-only fields from the user, the current date and the intent extras; the
		// apply date starts as today and can be changed through the date picker.
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// The popup and progress dialog are dismissed here so that neither window outlives the
		// activity.
		if(resultPop!=null&&resultPop.isShowing()){
			resultPop.dismiss();
		}
		if(myDialog!=null&&myDialog.isShowing()){
			myDialog.dismiss();
		}
		resultPop = null;
		itemscheckResult = null;
		super.onDestroy();
	}
	
	private void initView(){
		tvSendShop.setText(appUser.getBaseName()+"("+appUser.getBaseID()+")");
		tvUser.setText(appUser.getUserName()+"("+appUser.getUserID()+")");
		tvBuildDate.setText(DependentMethod.getCurrentDate());
		tvApplyDate.setText(DependentMethod.getCurrentDate());
		tvBuildMan.setText(appUser.getUserName()+"("+appUser.getUserID()+")");
		tvCount.setText(itemsCount);
		tvAmo.setText(Account);
		tvOpMan.setText(appUser.getUserName());
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch(v.getId()){
		case R.id.btn_back_calloutBillFilling:
			this.finishMD();
			break;
		case R.id.btn_save_calloutBillFilling:
			// A missing receiving shop only raises message 1, which shows a toast; nothing is
			// saved.
			if (shopObj == null) {
				handler.sendEmptyMessage(1);
			}else{
				saveOrder();
			}
			break;
		case R.id.btn_send_calloutBillFilling:
			if (shopObj == null) {
				handler.sendEmptyMessage(1);
			}else{
				// Reuses one progress dialog across repeated Send taps, showing it again only when
				// it is hidden.
				if(myDialog==null){
					myDialog = ProgressDialog.show(this,"", "正在提交……", true,false);
				}else if(!myDialog.isShowing()){
					myDialog.show();
				}
				// setSheet must run first because sendSheet and the stock check both read the
				// sheet field; getInvItems then reloads the cart items stamped with strBSN.
				setSheet();
				getInvItems();
				try {
					if (resultPop != null) {
						myDialog.dismiss();
						resultPop.showAtLocation(btnSend, Gravity.BOTTOM, 0, 0);
					} else {
						// When negative inventory is allowed, the sheet is sent directly.
						// Otherwise the stock check runs only if IsAcc_ByPosExSheet is set, and is
						// skipped in every other case.
						if(SystemValueUtil.IsAllowNegativeInventory(mContext)){
							sendSheet();
						}else{
							if(SystemValueUtil.IsAcc_ByPosExSheet(mContext)) {
								CheckGoodsBalQua();
							}else{
								sendSheet();
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.layout_applyDate_calloutBillFilling:
			showDatePickerFragemnt(tvApplyDate);
			break;
		case R.id.layout_bill_calloutBillFilling:
			intent=new Intent(this,CalloutSendItemActivity.class);
			intent.putExtra("From", 1);
			startActivity(intent);
			break;		
		case R.id.layout_receiptShop_calloutBillFilling:
			intent=new Intent(this,Home_more_Activity.class);
			intent.putExtra("stockCartShop", "stockCartShop");
			startActivityForResult(intent,REQUESTCODE_Shop);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.layout_remark_calloutBillFilling:
			intent=new Intent(this,RemarkDetailActivity.class);
			intent.putExtra("Remark", tvRemark.getText().toString());
			startActivityForResult(intent,REQUESTCODE_REMARK);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		break;
		}
	}
	private void showDatePickerFragemnt(TextView tvDate){
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.setTvDate(tvDate);	
		fragment.show(getSupportFragmentManager(), "datePicker");
	}

	/**
	 * 发送单据
	 */
	private void sendSheet(){
		// Runs on a worker thread because the web call blocks; all outcomes go back to the UI
		// through handler messages.
		new Thread(){
			@Override
			public void run() {
				try{
					Callout_Sheet_Items_To_Params pms=new Callout_Sheet_Items_To_Params(sheet,itemsList,mContext);
					List<ParamsForWebSoap> sheetP=pms.setSheetParams();
					List<List<ParamsForWebSoap>> itemsP=pms.setItemsListParas();
					// Empty or null header or item parameters mean the sheet cannot be encoded,
					// which gives message 4 and makes no network call.
					if(sheetP!=null&&sheetP.size()>0&&itemsP!=null&&itemsP.size()>0){
					
					String setPs=MakeConditions.setForSetData(sheetP, itemsP);
					String strResult=NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(EnumForWebKey.WebKeys.MovExSheet_Add_V4.toString(), setPs, Enterprise.getEnterprise().getEnterpriseID()), "setData");
					// Success is judged only by a non-empty SheetID in the response. An empty or
					// missing value, or any exception, gives message 2.
					String strCode=Json2String.getResultstrValue(strResult, "SheetID");
					Log.i("-----订单提交------", "提交返回码:"+strCode);
					if(strCode!=null&&!"".equals(strCode))
						handler.sendEmptyMessage(0);
					else
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(4);
					}
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}finally{
					// The progress dialog is dismissed whatever the outcome, since the handler
					// messages here never dismiss it themselves.
					try {
						if(myDialog!=null&&myDialog.isShowing()){
							myDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}	
			}
		}.start();
	}
	/**
	 * Created as a field while the activity is built on the main thread, so messages from worker
	 * threads are handled on the UI thread.
	 */
	private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					// On a successful submit, the cart screen is flagged for refresh and the
					// call-out cart is cleared. RESULT_OK is set before closing so the caller can
					// react; a failure to clear the cart only shows a toast.
					case 0:
						try{
							CartMainActivity.isRefresh = true;
							Toastor.showShort(CalloutBillFillingInfoActivity.this, "调出单提交成功");
							//清空调出车
							if(!EntityDataUtil.deleteFromCallOutCart(mContext)){
								Toastor.showShort(mContext, "清空调出车失败");
							}
						}catch(Exception e){
							Toastor.showShort(mContext, "清空调出车失败");
							e.printStackTrace();
						}
						try{
							Class cls=getIntent().getClass();
							Intent intent=new Intent(CalloutBillFillingInfoActivity. this,cls);
							setResult(Activity.RESULT_OK);
							finishMD();
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 1:
							Toastor.showShort(mContext, "请选择调入单位");
						break;
					case 2:
							Toastor.showShort(mContext, "提交失败，请检查当前网络情况");
						break;
					case 3:
						Toastor.showShort(mContext, "调入单位不可与收货单位相同，请重新选择调入单位");
						break;
					case 4:
						Toastor.showShort(mContext, "单据内容存在不合法信息，不可提交");
					break;
					// Sent when the stock check returns no rows, so the sheet is submitted.
					case 5 :
						sendSheet();
						break;
					case 6 :
						if(myDialog!=null&&myDialog.isShowing()){
							myDialog.dismiss();
						}
						// Builds the popup from the rows gathered by the check thread and keeps it
						// in resultPop, which changes what later Send taps do.
						resultPop = new ItemsCheckResultPop(CalloutBillFillingInfoActivity.this,itemscheckResult);
						resultPop.showAtLocation(btnSend, Gravity.BOTTOM, 0, 0);
					break;
					case 7 :
						if(myDialog!=null&&myDialog.isShowing()){
							myDialog.dismiss();
						}
						Toastor.showShort(mContext, R.string.Net_Break);
					break;
					case 8 :
						if(myDialog!=null&&myDialog.isShowing()){
							myDialog.dismiss();
						}
						Toastor.showShort(mContext, "单据没有商品明细，不可以提交");
					break;
				}
			}
	};
	
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so the earlier remark or shop stays in place.
		if(resultCode!=Activity.RESULT_OK){
			return;
		}
		if(requestCode==REQUESTCODE_REMARK){
			Bundle bundle=data.getExtras();
			String remark =bundle.getString("Remark");
			tvRemark.setText(remark);
		}else if(requestCode==REQUESTCODE_Shop){
			Bundle bundle=data.getExtras();
			shopObj = (Shop) bundle.get("shop");
			// A shop whose name and ID both match the user's own base is rejected with message 3
			// and cleared, so Save and Send stay blocked until another shop is chosen.
			if(shopObj.getShopName().equals( appUser.getBaseName())&&shopObj.getShopID().equals(appUser.getBaseID())){
				handler.sendEmptyMessage(3);
				shopObj = null;
				return;
			}
			tvReceiptShop.setText(shopObj.getShopName() + "(" + shopObj.getShopID() + ")");
		}
		
	}
	/**
	 * Builds a new header on every call from the current screen values. It needs shopObj to be
	 * non-null, which onClick checks before calling it.
	 */
	private void setSheet(){
		sheet = new CalloutSheet();
		sheet.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());
		sheet.setUserID(appUser.getUserID());
		sheet.setUserName(appUser.getUserName());
		sheet.setOpTime(DependentMethod.getCurrentTime());
		sheet.setOpUserName(appUser.getUserName());
		sheet.setSheetID(strBSN);
		sheet.setSheetDate(tvApplyDate.getText().toString());
		sheet.setShopID(appUser.getBaseID());
		sheet.setShopName(appUser.getBaseName());
		sheet.setTShopID(shopObj.getShopID());
		sheet.setTShopName(shopObj.getShopName());
		sheet.setSEmpolyeeName(appUser.getUserName());
		// Fixed values for a new sheet: the string "NULL" as the distribution sheet, plus "0" for
		// RedBlue and AccState.
		sheet.setDtbSheetID("NULL");
		sheet.setRedBlue("0");
		sheet.setAccState("0");
		sheet.setQua(itemsCount);
		sheet.setSaleAmo(Account);
		sheet.setBSN(strBSN);
		String remark=tvRemark.getText().toString();
		// An empty remark is stored as a single space rather than an empty string.
		if(remark.equals(""))
			sheet.setRemark(" ");
		else
			sheet.setRemark(remark);
	}
	/**
	 * Starts a new list on each call, so items are never duplicated across taps. If loading fails,
	 * the exception is printed and the list stays empty.
	 */
	private void getInvItems(){
		itemsList=new ArrayList<CalloutItems>();
		try {
			List<Object> items =EntityDataUtil.getDataBaseItems(mContext, CalloutItems.class.getName(), "CalloutItemsCart");
			if (items != null) {

				for (Object obj : items) {
					CalloutItems itemsObj = (CalloutItems) obj;
					// Each cart item is tied to this sheet's number before it is saved or sent.
					itemsObj.setSheetID(strBSN);
					itemsList.add(itemsObj);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Stores the sheet locally as an unsubmitted draft instead of sending it. The tables are
	 * created if they do not already exist.
	 */
	private void saveOrder(){
		try {
			setSheet();
			getInvItems();
			/* 数据库:1.创建表 */
			DataStLayer.getInstance(this).execSQL(
							"CREATE TABLE IF NOT EXISTS CalloutSheet ( "
									+ " [_id]  [varchar] (80) , "
									+ " [EntID]  [varchar] (80) , " 
									+ "	[DtbSheetID] [nvarchar] (80) , "
									+ "	[EnterpriseID] [nvarchar] (80)  , "
									+ "	[UserID] [nvarchar] (80)  , "
									+ "	[UserName] [nvarchar] (80)  , "
									+ "	[OpTime] [datetime] (80)  , "
									+ "	[OpUserName] [nvarchar] (80)  , "
									+ "	[SheetID] [nvarchar] (200)  PRIMARY KEY, "
									+ "	[SheetDate] [SmallDateTime] (80)  , " 
									+ "	[ShopID] [nvarchar] (80),  "
									+ "	[ShopName] [nvarchar] (80)  , "
									+ "	[TShopID] [nvarchar] (80) , "
									+ "	[TShopName] [nvarchar] (80) , " 
									+ "	[AccState] [tinyint] (80)  , "
									+ "	[SEmpolyeeName] [nvarchar] (80) , "
									+ "	[RedBlue] [nvarchar] (80) , " 
									+ "	[BSN] [nvarchar] (200) , "
									+ "	[Qua] [money] (80)  , "
									+ "	[SaleAmo] [money] (80)  , " 
									+ "	[Remark] [nvarchar] (800)  " 
									+ ")");
			
			
			/* 商品明细表 */
			DataStLayer.getInstance(this).execSQL("CREATE TABLE IF NOT EXISTS CalloutSheetItems ( " 
									+ " [_id]  [varchar] (80) PRIMARY KEY, "
									+ " [EntID]  [varchar] (80) , "
									+ " [ID]  [varchar] (80),"
									+ "	[SheetID] [nvarchar] (200) , "
									+ "	[ItemsID] [nvarchar] (80) , "
									+ "	[ItemsName] [nvarchar] (80)  , "
									+ "	[BarCode] [nvarchar] (80) , "
									+ "	[ShopID] [nvarchar]  (80) , "
									+ "	[ShopName] [nvarchar] (80)  , "
									+ "	[TShopID] [nvarchar] (80) , "
									+ "	[TShopName] [nvarchar] (80) , "
									+ "	[Unit] [nvarchar] (80) , "
									+ "	[SmallRef] [money] (80) , "
									+ "	[SmallPUnit] [nvarchar] (80) , "
									+ "	[Ref] [money] (80) , "
									+ "	[InsertTime] [datetime] (80)  , "
									+ "	[PUnit] [nvarchar] (80)  , "
									+ "	[PQua] [money] (80) , "
									+ "	[MQua] [money]  , "
									+ "	[Qua] [money] (80) , "
									+ "	[Price] [money] (80)  , "
									+ "	[SPrice] [money] (80)  , "
									+ "	[Purl] [nvarchar] (80)  , "
									+ "	[Amo] [money] (80)  , "
									+ "	[groupID] [nvarchar] (80) , "
									+ "	[SizeID] [nvarchar] (80) , "
									+ "	[SizeName] [nvarchar] (80) , "
									+ "	[SizeFieldName] [nvarchar] (80) , "
									+ "	[ColorID] [nvarchar] (80) , "
									+ "	[ColorName] [nvarchar] (80) , "
									+ "	[CountColor] [nvarchar] (80) , "
									+ "	[SAmo] [money] (80)  , "
									+ "	[Remark] [text] (800)  " 
									+ ") ");
			// The first entry is always the header row, so size greater than 1 means at least one
			// item. For example, a header with 3 items gives size 4, while a header alone gives
			// size 1 and is rejected as empty.
			List<InsertItem> listOJ = getInsertList();
			if (listOJ!=null && listOJ.size()>1) {
				// Header and items go to DataOperation.insertRows together in one call. On
				// success, the cart is cleared and the screen closes with RESULT_OK.
				if (DataOperation.insertRows(mContext,listOJ)) {
					CartMainActivity.isRefresh = true;
					Toast.makeText(CalloutBillFillingInfoActivity.this, "已保存到未提交调出单中，可前往查看", Toast.LENGTH_SHORT).show();
					//清空调出车
					try{
						if(!EntityDataUtil.deleteFromCallOutCart(mContext)){
							Toastor.showShort(mContext, "清空调出车失败");
						}
					}catch(Exception e){
						Toastor.showShort(mContext, "清空调出车失败");
						e.printStackTrace();
					}
					setResult(Activity.RESULT_OK, new Intent(CalloutBillFillingInfoActivity. this,getIntent().getClass()));
					finish();
				}
				else {
					Toastor.showShort(mContext, "调出单保存失败，请稍后重试");
				}
			}else{
				Toastor.showShort(mContext, "调出单内容为空，无法保存");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toastor.showShort(mContext, "调出单保存失败，请稍后重试");
		}
	}
	
	/**
	 * Returns the header row for CalloutSheet first, then one CalloutSheetItems row per item, in
	 * list order.
	 */
	private List<InsertItem> getInsertList() throws Exception{
		try{
			List<InsertItem> listObj=new ArrayList<InsertItem>();
			InsertItem tempItem = new InsertItem();
			tempItem.setTableName("CalloutSheet");
			tempItem.setContentValue(sheet.ChangeToContentValue());
			tempItem.setNullColumnHack(null);
			listObj.add(tempItem);
			for(int j = 0; j < itemsList.size(); j++){
				tempItem = new InsertItem();
				tempItem.setTableName("CalloutSheetItems");
				tempItem.setContentValue(itemsList.get(j).ChangeToContentValue(false));
				tempItem.setNullColumnHack(null);
				listObj.add(tempItem);
			}
			return listObj;
		}catch(Exception e){
			// Only the message is kept, so callers see a plain Exception.
			throw new Exception(e.getMessage());	
		}
	}
	
	/**
	 * 判断出入数量是否为负库存
	 */
	private void CheckGoodsBalQua(){
		// An empty cart gives message 8 and skips the network check.
		if(itemsList==null||itemsList.size()==0){
			handler.sendEmptyMessage(8);
			return;
		}
		// The check runs on the items as returned by formateCallOutItems; if that yields nothing,
		// the sheet counts as having no items.
		List<CalloutItems> nowItems = EntityDataUtil.formateCallOutItems(itemsList,mContext);
		if(nowItems == null || nowItems.size()<=0) {
			handler.sendEmptyMessage(8);
			return;
		}
		sendToCheckGoodsBalQua(nowItems);
	}
	
	/***
	 * 开始检测出入数量是否为负库存
	 * @param checkItems 要检查的商品
	 */
	private void sendToCheckGoodsBalQua(final List<CalloutItems> checkItems){
		// The check calls a web service, so it runs off the UI thread. Message 7 means no
		// parseable reply or an exception, 5 means submit, and 6 means show the results.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					if(itemsList==null||itemsList.size()==0){
						handler.sendEmptyMessage(8);
						return;
					}
					String strRetDataJson = "";
					List<ParamsForWebSoap> list = setParamForCheck(checkItems);
					String postData = MakeConditions.setForSetData(list, null);
					String strEnterpriseID = Enterprise.getEnterprise().getEnterpriseID();
					strRetDataJson = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToList(
									EnumForWebKey.WebKeys.Goods_NotAllowNegativeInventory_Select_V2.toString(), 
									postData, 
									strEnterpriseID), 
									"selectData");
					// Parses the rows of "table1" in the reply into ItemsCheckBalQuaResult
					// objects.
					List<Object> objList = Json2String.getGeneralItem(strRetDataJson, ItemsCheckBalQuaResult.class.getName(), false,"table1", mContext);
					// A null parse result is reported as a network failure, while an empty list
					// lets the sheet be sent.
					if (objList == null) {
						handler.sendEmptyMessage(7);
						return;
					}else if (objList != null && objList.size() == 0) {
						handler.sendEmptyMessage(5);
						return;
					}
					itemscheckResult = new ArrayList<ItemsCheckBalQuaResult>();
					for(int i = 0; i < objList.size(); i++){
						ItemsCheckBalQuaResult itemsCheckResult = new ItemsCheckBalQuaResult();
						itemsCheckResult = (ItemsCheckBalQuaResult)objList.get(i);
						// Each row is tagged with this sheet's ID. The first row gets type 0 and
						// every later row type 1; for three rows the types are 0, 1, 1.
						itemsCheckResult.setSheetID(sheet.getSheetID());
						if(i == 0)
							itemsCheckResult.setType(0);
						else
							itemsCheckResult.setType(1);
						itemscheckResult.add(itemsCheckResult);
					}
					handler.sendEmptyMessage(6);
				}catch(Exception e){
					handler.sendEmptyMessage(7);
					e.printStackTrace();
				}
			}
			/**
			 * 设置传递给后台的参数
			 */
			private List<ParamsForWebSoap> setParamForCheck(List<CalloutItems> list){
				// Packs all items into a single "ItemsID" parameter.
				List<ParamsForWebSoap> pList = new ArrayList<ParamsForWebSoap>();
				int length = list.size();
				String parment = "";
				for(int i = 0;i < length;i++){
					CalloutItems items = new CalloutItems();
					items = list.get(i);
					// Each item becomes "index,ItemsID,Qua,SizeID,SizeFieldName,ColorID,BaseID",
					// with ";" between items but not after the last. Two items give "0,…;1,…".
					parment += (i + "," + items.getItemsID() + "," + items.getQua() + "," + items.getSizeID() + "," + items.getSizeFieldName() + "," + items.getColorID() + "," + appUser.getBaseID());
					if(i != length - 1)
						parment += ";";
				}
				ParamsForWebSoap param = new ParamsForWebSoap();
				param.setName("ItemsID");
				param.setValue(parment);
				pList.add(param);
				return pList;
			}
		}).start();
	}
}
