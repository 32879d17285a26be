/*
 * Shows the header of one sale sheet and lets the user submit it, in one of two modes read from
 * the "From" extra. Mode 0 is a held retail sheet stored in the local PosExSheet and PosExItems
 * tables and found by its temporary sheet ID; any other mode shows a sheet passed in the intent,
 * with a reprint button only. In mode 0 the commit button either hands the sheet up or runs a
 * chain: an optional stock check on a worker thread that reports to the handler, then the payment
 * screen if the sheet is unpaid, then a send of sheet, items and payments on a worker thread. The
 * shared field exSheet is the sheet that every step reads and edits. Each send is guarded by an
 * upload lock under SHEET_COMMIT_KEY that the success and failure paths release. A successful
 * submit deletes the local rows and opens the print popup with the server's sheet ID.
 */
package md.Application.sale.activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;
import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.Pos_Sheet_Items_To_Params;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.Order_ExItem_Activity;
import md.Application.Activity.RemarkDetailActivity;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.PopWindow.ItemsCheckResultPop;
import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.pop.ReceiptsPrintPop;
import md.Application.Print.utils.PrintConstants;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.R;
import md.Application.pay.activity.OrderPayWaySelectActivity;
import md.Application.pay.entity.PaymentEntity;
import md.Application.pay.util.OrderPayBaseDataUtil;
import md.Application.sale.util.OrderNetDataUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.DataUpLoadCheck;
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
import utils.Vip;

/**
 * All registered click targets share the single onClick below, which routes by view id.
 */
public class Order_Recorddetail_Activity extends MDkejiActivity implements View.OnClickListener{
	private TextView tvDate,shop,count,discount,priceSum,vip,remark;
	private TextView user,signInId,opDate,buildMan,saleMan;
	private RelativeLayout OrderDetail,layoutRemark,layoutVip;
	private ImageButton imBack;
	private Intent intent;
	/**
	 * Request codes tell apart the results in onActivityResult: 1 for VIP, 2 for remark, 3 for
	 * printer test, and PayRequestCode (4) for payment.
	 */
	private int RequsetCodeForRemark=2;
	private int RequsetCodeForVip=1;
	private int TEST_REQUESTCODE = 3;
	private NoTouchRelativeLayout loadingBar;
	private TextView redBlue,sheetId,status;
	private RelativeLayout layout_title;
	
	private ImageButton btn_print;
	private TextView tv_settleName;
	private TextView tvExchangeMoney;
	private TextView tvRealAmo;
	
	/**
	 * The sheet shown and edited here. In mode 0 it is re-read from the database on each resume;
	 * otherwise it comes from the intent's "ExSheet" extra.
	 */
	private ExSheet exSheet;
	/**
	 * Read once in onCreate; 0 means a held retail sheet, any other value a sheet that has already
	 * been submitted.
	 */
	private int From;
	/**
	 * Key of the held sheet's row in PosExSheet, taken from the "SheetIDTemp" extra.
	 */
	private String sheetIDTempForRecord;
	/**
	 * Server sheet ID passed to the print popup; set from a submit response in mode 0, or from the
	 * intent's sheet otherwise.
	 */
	private String ResultSheetID;

	private final int PayRequestCode = 4;
	private Button btn_commit;
	
	/**
	 * Lock key for DataUpLoadCheck: startUpLoad must succeed before a send, and endUpLoad releases
	 * it on success, failure and onDestroy.
	 */
	private final String SHEET_COMMIT_KEY="ButtonClick_Order_Recorddetail_Activity_sendSaleBillingSheet";
	
	/**打印单据弹出**/
	private ReceiptsPrintPop salePrintPop;
	
	/*结账借用的全局变量*/
	private List<ItemsCheckBalQuaResult> itemscheckResult = null;
	/**
	 * Built by the handler when the stock check finds problems; while it is set, later commit
	 * clicks reshow it instead of checking again. onStop clears it.
	 */
	private ItemsCheckResultPop resultPop = null;
	
	/**
	 * Index 0 is used when the sheet is already paid (submit only), index 1 when it still has to
	 * be settled.
	 */
	private final String []commitBtnTitles = {"提交","结算"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order__recorddetail_);
		mContext = this;
		appUser = User.getUser(mContext);
		
		// getExtras() must not be null here, so callers must always pass "From".
		From = getIntent().getExtras().getInt("From");
		
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume. For held sheets, exSheet is reloaded from the database while its
		// row is there, so in-memory edits survive only if updateExSheet wrote them first.
		controlViewByIntoType(From);
		// Runs after controlViewByIntoType so the views show the sheet that was just loaded.
		initData();
	}
	
	/**
	 * 根据From参数控制界面
	 * @param intoType
	 */
	private void controlViewByIntoType(int intoType) {
		/**
		 * 1.如果是零售挂单详情，则隐藏打印按钮，显示提交/结算按钮。
		 * 		且根据单据是否结算而显示不同按钮名称。
		 * 2.销售点单详情，隐藏提交/结算按钮，显示打印按钮。
		 */
		
		if(intoType == 0){
			// Held-sheet mode: reprint is hidden because no server sheet ID exists yet.
			btn_print.setVisibility(View.GONE);
			btn_commit.setVisibility(View.VISIBLE);
			
			// Re-read on every resume, so the database lookup below always uses the intent's
			// temporary ID.
			sheetIDTempForRecord = getIntent().getExtras().getString("SheetIDTemp");
			// A submitted sheet has no row left, so the one in memory is kept.
			ExSheet savedSheet = getSheetFromDatabase();
			if(savedSheet != null){
				exSheet = savedSheet;
			}
			
			// A paid sheet skips the payment screen, so the button reads "提交" instead of "结算".
			if(exSheet.isPaid()){
				btn_commit.setText(commitBtnTitles[0]);
			}else{
				btn_commit.setText(commitBtnTitles[1]);
			}
		}else{
			btn_print.setVisibility(View.VISIBLE);
			btn_commit.setVisibility(View.GONE);
			
			// Submitted mode: the sheet is the serialized copy from the intent, and its SheetID is
			// the one reprinted.
			exSheet  = (ExSheet) getIntent().getSerializableExtra("ExSheet");
			ResultSheetID = exSheet.getSheetID();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the upload lock so a send left unfinished by this screen does not block later
		// commits.
		endUpLoad(SHEET_COMMIT_KEY);
	}
	
	/**
	 * 从数据库中获取零售挂单的主单记录
	 * @return
	 */
	private ExSheet getSheetFromDatabase(){
		// Returns null when no row matches or the query throws; when several rows match, the first
		// one is used.
		ExSheet sheet = null;
		
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("PosExSheet");
			query.setSelection("SheetIDTemp = ?");
			query.setSelectionArgs(new String[]{sheetIDTempForRecord});
			List<Object> items = DataOperation.dataQuery(query, Order_Recorddetail_Activity.this, ExSheet.class.getName());
			
			if(items != null && items.size() > 0){
				sheet = new ExSheet();
				sheet = (ExSheet)items.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sheet;
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks are handled only for views whose listener is set in initView.
		switch(v.getId()){
		case R.id.layout_OrderDetail:
			intent = new Intent(this, Order_ExItem_Activity.class);
			
			// The local items of a held sheet are stored under its temporary ID, while a submitted
			// sheet's items are looked up by its server ID.
			if(From == 0){/**零售挂单记录需要传临时主单号*/
				intent.putExtra("SheetID",exSheet.getSheetIDTemp());
			}else{/**销售点单记录不需要传临时主单号*/
				intent.putExtra("SheetID",exSheet.getSheetID());
			}
			
			intent.putExtra("Account", exSheet.getAmo());
			intent.putExtra("Count", exSheet.getQua());
			intent.putExtra("ExSheet",exSheet);
			intent.putExtra("From", From);
			startActivity(intent);
			break;
		case R.id.layoutRemark:
			changeRemarkOrNot();
			break;
		case R.id.layoutVip:
			changeVip();
			break;
		case R.id.im_back:
			finish();
			break;
		case R.id.btn_print:/**为单据重新打印**/
			try {
				printSheet();
			} catch (Exception e) {
				e.printStackTrace();
				Toastor.showShort(mContext, "打印失败");
			}
			break;
		case R.id.btn_commit_print:/**为零售挂单**/
			try {
				
				// With the receivables setting on, the sheet is settled and sent; with it off, it
				// is handed up without payment.
				if(SystemValueUtil.getSystemValue(mContext).isReceivables()){
					// Reshows the earlier stock-check result rather than asking the server again.
					if(resultPop != null){
						resultPop.showAtLocation(buildMan, Gravity.BOTTOM, 0, 0);
					}else {
						/**
						 * 1.销售单允许负库存时，点击结算不控制库存数量。
						 * 2.销售单禁止负库存时，点击结算需要控制库存数量。
						 */
						
						if(!SystemValueUtil.IsAllowNegativeInventory(mContext) && SystemValueUtil.IsAcc_ByPosExSheet(mContext)){
							// The server stock check runs only when negative stock is forbidden
							// and the PosExSheet accounting flag is on; its outcome arrives in the
							// handler as message 8, 9 or 10.
							CheckGoodsBalQua();
						}else{
							if(exSheet.isPaid()){
								sendOrder();
							}else{
								toPay();
							}
						}
					}
				}else{
					toHandUp();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * 单据提交接口
	 */
	private void sendOrder(){
		try {
			// Rejects a second send while an earlier one still holds the lock.
			if(DataUpLoadCheck.getInstance(mContext).isUpLoadNow(SHEET_COMMIT_KEY)){/**单据正在提交中*/
				Toast.makeText(mContext, "单据提交中...", Toast.LENGTH_SHORT).show();
			}else{
				// Loads the local items by temporary ID; the "" argument blanks each item's
				// SheetID before sending.
				List<PosExItems> sheetItems = getExItems(exSheet.getSheetIDTemp(),"");
				
				/**明细项为空**/
				if(sheetItems == null || sheetItems.size() < 1){
					// Hides the loading bar, since this path returns before any send starts.
					loadingBar.setVisibility(View.GONE);
					String message = "订单" + DependentMethod.getTempSheetIDFromBSN(exSheet.getSheetIDTemp()) + "无明细的订单，请确认后重新提交";
					Toastor.showLong(mContext, message);
					return;
				}
				
				// A send starts only when the lock is taken; sendSheetAndItems then releases it
				// through its delivery methods.
				if(DataUpLoadCheck.getInstance(mContext).startUpLoad(SHEET_COMMIT_KEY)){
					sendSheetAndItems(sheetItems);
				}else{
					Toast.makeText(mContext, "单据提交初始化失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}catch (Exception e){
			Toastor.showShort(mContext,"单据提交失败,请稍后重试。");
			e.printStackTrace();
		}
	}
	
	/**
	 * 订单挂单
	 */
	private void toHandUp() {
		// Same guards as sendOrder, but the sheet goes to the hand-up service without payment
		// data.
		try {
			if(DataUpLoadCheck.getInstance(mContext).isUpLoadNow(SHEET_COMMIT_KEY)){/**单据正在提交中*/
				Toast.makeText(mContext, "单据提交中...", Toast.LENGTH_SHORT).show();
			}else{
				List<PosExItems> sheetItems = getExItems(exSheet.getSheetIDTemp(),"");
				
				/**明细项为空**/
				if(sheetItems == null || sheetItems.size() < 1){
					
					String message = "订单" + DependentMethod.getTempSheetIDFromBSN(exSheet.getSheetIDTemp()) + "无明细的订单，请确认后重新提交";
					Toastor.showLong(mContext, message);
					loadingBar.setVisibility(View.GONE);
					return;
				}
				
				if(DataUpLoadCheck.getInstance(mContext).startUpLoad(SHEET_COMMIT_KEY)){
					HandUpExSheet(exSheet, sheetItems);
				}else{
					Toast.makeText(mContext, "单据提交初始化失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Releases the lock and hides the loading bar on any exception.
			sheetUploadFailureDelivery();
			e.printStackTrace();
		}
	}
	
	/**
	 * 订单挂单时，完应该列的单据头信息和明细信息。
	 * 
	 * @param exSheet
	 * @param exItems
	 */
	private void HandUpExSheet(ExSheet exSheet,List<PosExItems> exItems){
		// The hand-up succeeds only when the response carries a non-empty "SheetID"; that ID is
		// stored in ResultSheetID for printing.
		OrderNetDataUtil.getInstance().HandUpSheet(
				mContext,
				exSheet,
				exItems,
				new ResultCallback() {

					@Override
					public void onResponse(String response) {

						ResultSheetID = Json2String.getResultstrValue(response, "SheetID");
						if (!TextUtils.isEmpty(ResultSheetID)) {
							sheetUploadSuccDelivery();
						} else {
							sheetUploadFailureDelivery();
						}
					}

					@Override
					public void onFailure(String message, IOException e) {
						// On a network failure the lock is released and the bar hidden directly,
						// and the exception message is shown instead of the generic failure toast.
						Toastor.showShort(mContext, e.getMessage());
						endUpLoad(SHEET_COMMIT_KEY);
						loadingBar.setVisibility(View.GONE);
					}
				});
	}
	
	/** 
	 * 校验订单明细并提交单据。
	 * @return 执行过程中未出现异常时返回true
	 */
	private boolean isValideOrder() {
		// Returns true whenever no exception is thrown, even when the send was skipped for a held
		// lock or empty items.
		boolean mark = false;
		
		try {
			if(DataUpLoadCheck.getInstance(mContext).isUpLoadNow(SHEET_COMMIT_KEY)){/**单据正在提交中*/
				Toast.makeText(mContext, "单据提交中...", Toast.LENGTH_SHORT).show();
			}else{
				List<PosExItems> exItems = getExItems(exSheet.getSheetIDTemp(), "");
				
				/**明细项为空**/
				if(exItems == null || exItems.size() < 1){
					loadingBar.setVisibility(View.GONE);
					Toast.makeText(mContext, "订单" + exSheet.getSheetIDTemp() + "无明细的订单，请确认后重新提交", Toast.LENGTH_LONG).show();
				}else{
					if(DataUpLoadCheck.getInstance(mContext).startUpLoad(SHEET_COMMIT_KEY)){
						sendSheetAndItems(exItems);
					}else{
						Toast.makeText(mContext, "单据提交初始化失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
			mark = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mark;
	}
	
	/**
	 * Checks stock on copies of the items, so formateItems never changes the list read from the
	 * database. Any exception is rethrown with its message only and caught in onClick.
	 */
	private void CheckGoodsBalQua() throws Exception {
		try {
			
			List<PosExItems> sheetItems = getExItems(exSheet.getSheetIDTemp(),"");
			if(sheetItems == null || sheetItems.size() == 0){
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(this, "订单" + exSheet.getSheetIDTemp() + "无明细的订单，请确认后重新提交", Toast.LENGTH_LONG).show();
				return;
			}
			
			List<PosExItems> exItems = new ArrayList<PosExItems>();
			
			/**复制明细项，供校验使用**/
			for(int i = 0; i < sheetItems.size(); i++){
				PosExItems item = new PosExItems();
				// copyItem gives each checked item its own object.
				item = sheetItems.get(i).copyItem();
				exItems.add(item);
			}
			
			// When formatting yields no items, no check is sent and the commit click ends without
			// further action.
			List<PosExItems> entityItems = EntityDataUtil.formateItems(exItems,mContext);
			
			if(entityItems != null && entityItems.size() > 0){
				sendToCheckGoodsBalQua(entityItems);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * VIP changes are allowed only for held sheets; this reuses the intent field and launches it
	 * with "Flag" 0.
	 */
	private void changeVip() {
		if(From == 0){
			intent.putExtra("Flag", 0);
			startActivityForResult(intent, RequsetCodeForVip);
		}else{
			Toast.makeText(this, "已提交订单无法修改会员信息", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Opens the remark editor for held sheets only; the new text comes back under request code 2.
	 */
	private void changeRemarkOrNot() {
		if(From == 0){
			intent = new Intent(this,RemarkDetailActivity.class);
			startActivityForResult(intent, RequsetCodeForRemark);
		}else{
			Toast.makeText(this, "已提交订单无法修改备注", Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * requestCode  请求码
	 * resultCode   结果码
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The remark is saved right away so the reload in onResume keeps it.
		if(requestCode == RequsetCodeForRemark && resultCode == RESULT_OK){
			// The "Remark" string replaces both the shown text and exSheet's remark.
			Bundle b = data.getExtras();
			String remark = b.getString("Remark");//获取备注
			this.remark.setText(remark);
			
			exSheet.setRemark(remark);
			updateExSheet();
		}else if(requestCode == RequsetCodeForVip && resultCode == RESULT_OK){
			Bundle b = data.getExtras();
			Vip vip =(Vip)b.get("Vip");
			
			// Stores the returned VIP on exSheet and shows it as "name  (ID)".
			exSheet.setVipID(vip.getVipID());
			exSheet.setVipName(vip.getVipName());
			this.vip.setText(vip.getVipName() + "  " + "(" + vip.getVipID() + ")");
		}else if(requestCode == TEST_REQUESTCODE){
			if(null != salePrintPop){
				salePrintPop.togglePrintAndTestBtn(true);
			}
		}else if(requestCode == PayRequestCode && data != null){
			Bundle b = data.getExtras();
			boolean isSuccess = b.getBoolean("PayResult");
			if(isSuccess){
				PaymentEntity obj =  (PaymentEntity) b.getSerializable("PayWay");
				if(null != obj ){
					addPayMsgIntoSheet(obj);
					updateExSheet();
					sendOrder();
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Dropping the check results means the next commit click after this screen returns runs
		// the stock check again.
		itemscheckResult = null;
		resultPop = null;
		
		// Saves the current exSheet each time the screen stops; the update matches only a stored
		// row with the same temporary ID.
		updateExSheet();
	}
	
	/**更新挂单记录数据源到数据库**/
	private void updateExSheet(){
		try {
			ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
			paramsForUpdate.setUpdateTable("PosExSheet");
			paramsForUpdate.setUpdateValues(exSheet.ToContentValues());
			paramsForUpdate.setWhereClause("SheetIDTemp = ?");
			paramsForUpdate.setWhereArgs(new String[]{exSheet.getSheetIDTemp()});
			
			DataOperation.dataUpdate(paramsForUpdate, Order_Recorddetail_Activity.this);
			Log.i("更新零售表到数据库", "更新成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints only when sheet printing is enabled for "ExPosSheet". The popup is built once and
	 * reused, with its listeners rebound on every call. In mode 0 a cancel, or disabled printing,
	 * closes the screen because the sheet is already submitted; otherwise the popup is dismissed
	 * or a hint is shown.
	 */
	private void printSheet() {
		try {
			if (PrintDataUtil.getInstance().isPrintSheet(mContext, "ExPosSheet")) {
				
				if (null == salePrintPop) {
					salePrintPop = new ReceiptsPrintPop(Order_Recorddetail_Activity.this);
				}
				
				salePrintPop.setPrintType("ExPosSheet");
				salePrintPop.setPrinterTestBtnClickListener(new ReceiptsPrintPop.OnPrinterTestBtnClickListener() {
					
					@Override
					public void OnPrinterTestBtnClick(PrinterSetEntity setEntity) {
						intoPrintTest(setEntity);
					}
				});
				salePrintPop.setPrintResultListener(new ReceiptsPrintPop.OnPrintResultListener() {
					
					@Override
					public void ReceiptsPrintResult(int flag) {
						sheetPrintResultHandle(flag, "ExPosSheet");
					}
					
					@Override
					public void OnPrintCancel() {
						if(From == 0){
							finishMD();
						}else{
							salePrintPop.dismiss();
						}
					}
				});
				// ResultSheetID must already hold the server ID, either from a submit or from the
				// intent's sheet.
				salePrintPop.printSheet(ResultSheetID);
				salePrintPop.showAtLocation(layout_title, Gravity.BOTTOM, 0, 0);

			} else {
				if(From == 0){
					finishMD();
				}else{
					Toast.makeText(mContext, "单据打印功能尚未开启，可在打印设置中开启！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toastor.showShort(mContext, "打印失败");
		}
	}
	
	/**
	 * 跳转至结算界面
	 */
	private void toPay() {
		try{
		// Pay content is built from exSheet; the result returns under PayRequestCode and is
		// handled in onActivityResult.
		Intent payIntent = new Intent(this, OrderPayWaySelectActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("PayContent",OrderPayBaseDataUtil.getInstance().getPayContentFromSheet(exSheet, mContext));
		payIntent.putExtras(bundle);
		startActivityForResult(payIntent, PayRequestCode);
		}catch(Exception e){
			e.printStackTrace();
			Toastor.showShort(mContext, "结算失败，请稍候重试");
		}
	}

	/**
	 * 给本次订单添加结算信息
	 * @param payWay
	 */
	private void addPayMsgIntoSheet(PaymentEntity payWay) {
		// Records one payment that covers the whole amount: original and received amounts both
		// equal Amo and change is zero. For example, Amo "120" gives OriAmo 120, RecAmo 120,
		// ChgAmo 0, with one pay item and IsPaid "1".
		exSheet.setSettleID(payWay.getSettleID());
		exSheet.setSettleName(payWay.getSettleName());
		exSheet.setOriAmo(exSheet.getAmo());
		exSheet.setRecAmo(exSheet.getAmo());
		exSheet.setChgAmo("0");
		exSheet.setIsPaid("1");
		exSheet.setItemsNo("1");
		tv_settleName.setText(payWay.getSettleName());
	}

	private void sheetPrintResultHandle(int flag,String printType){
		// Print success closes the screen in mode 0 or dismisses the popup otherwise; errors only
		// toast, and unknown flags are ignored.
		switch (flag) {
		case PrintConstants.ErrCode.PRINT_ERROR:
			Toast.makeText(mContext, "打印异常", Toast.LENGTH_SHORT).show();
			break;
		case PrintConstants.ErrCode.PRINT_SUCCESS:
			if(From == 0){
				finish();
			}else{
				salePrintPop.dismiss();
			}
			break;
		case PrintConstants.ErrCode.Net_ERROR:
			Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/*初始化*/
	private void initView() {
		// The loading bar starts hidden and is shown only while a network call runs.
		loadingBar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);
		
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		
		tvDate =(TextView)findViewById(R.id.textView2);
		redBlue = (TextView)findViewById(R.id.textView3);
		sheetId = (TextView)findViewById(R.id.textView4);
		status = (TextView) findViewById(R.id.textView6);
		
		tvExchangeMoney = (TextView)findViewById(R.id.text_scoreMoney_Recordtail);
		tvRealAmo = (TextView)findViewById(R.id.text_realAmo_RecordDetail);
		
		shop = (TextView)findViewById(R.id.textView7);
		count = (TextView)findViewById(R.id.textView8);
		discount = (TextView)findViewById(R.id.textView9);
		priceSum = (TextView)findViewById(R.id.textView10);
		vip = (TextView)findViewById(R.id.textView15);
		saleMan = (TextView)findViewById(R.id.textView16);
		remark = (TextView)findViewById(R.id.text_Remark);
		user = (TextView)findViewById(R.id.textView11);
		signInId = (TextView)findViewById(R.id.textView12);
		opDate = (TextView)findViewById(R.id.textView13);
		buildMan = (TextView)findViewById(R.id.textView14);
		
		imBack = (ImageButton)findViewById(R.id.im_back);
		OrderDetail = (RelativeLayout)findViewById(R.id.layout_OrderDetail);
		layoutRemark = (RelativeLayout)findViewById(R.id.layoutRemark);
		layoutVip = (RelativeLayout)findViewById(R.id.layoutVip);
		
		btn_print = (ImageButton) findViewById(R.id.btn_print);
		btn_commit = (Button) findViewById(R.id.btn_commit_print);
		tv_settleName = (TextView) findViewById(R.id.tv_settleName);
		
		btn_print.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		imBack.setOnClickListener(this);
		OrderDetail.setOnClickListener(this);
		layoutRemark.setOnClickListener(this);
	}
	private void initData() {
		// Nothing is filled in when no sheet was loaded; status is hidden in every case.
		if(exSheet != null){
			tvDate.setText(exSheet.getSheetDate());
			redBlue.setText(DependentMethod.setValueForSheetRedBlue(exSheet.getRedBlue()));
			// Shows the readable sheet number that DependentMethod derives from the temporary ID.
			sheetId.setText(DependentMethod.getTempSheetIDFromBSN(exSheet.getSheetIDTemp()));
			status.setText(exSheet.getAccState());
			shop.setText(exSheet.getShopName()+"  "+"("+exSheet.getShopID()+")");
			
			// Quantity and amounts are formatted with the system's decimal settings.
			String qua = FormatMoney.formateQuaBySysValue(exSheet.getQua(), mContext);
			count.setText(qua);
			
			String discountAmo = FormatMoney.formateAmoBySysValue(exSheet.getDiscountAmo(), mContext);
			discount.setText(discountAmo);
			
			String amo = FormatMoney.formateAmoBySysValue(exSheet.getAmo(), mContext);
			priceSum.setText(amo);
			
			tv_settleName.setText(exSheet.getSettleName());
			
			vip.setText( exSheet.getVipName()+"  "+"("+exSheet.getVipID()+")");
			saleMan.setText(exSheet.getSalesManName() + exSheet.getSalesManID());
			remark.setText(exSheet.getRemark());
			user.setText(exSheet.getUserName()+"("+exSheet.getUserID()+")");
			signInId.setText(exSheet.getSignInID());
			opDate.setText(exSheet.getOpTime());
			buildMan.setText(exSheet.getOpUserName());
			
			/**零售资料结算信息**/
			String realAmo = FormatMoney.formateAmoBySysValue(exSheet.getRealAmo(), mContext);
			tvRealAmo.setText(realAmo);
			
			String exchangeAmo = FormatMoney.formateAmoBySysValue(exSheet.getExchangeAmo(), mContext);
			// Exchanged points money reduces the total, so any value other than "0" gets a minus
			// sign; for example "12.50" is shown as "-12.50".
			if(!exchangeAmo.equals("0")) {
				exchangeAmo = "-" + exchangeAmo;
			}
			tvExchangeMoney.setText(exchangeAmo);
		}
		
		status.setVisibility(View.GONE);
	}
	/**
	 * 跳转打印机测试界面
	 * @param setEntity
	 */
	private void intoPrintTest(PrinterSetEntity setEntity) {
		// Opens the printer test for the chosen setting; its return under TEST_REQUESTCODE turns
		// the popup's buttons back on.
		Intent intent = new Intent(Order_Recorddetail_Activity.this, PrinterTestConnectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Item", setEntity);
		intent.putExtras(bundle);
		intent.putExtra("From", "PrinterTest");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, TEST_REQUESTCODE);
	}
	
	/************联网操作获取数据************************************/
	/************1.发送校验订单内货品是否允许负库存数量*******************************/
	
	/**校验库存数段**/
	private void sendToCheckGoodsBalQua(final List<PosExItems> checkItems){
		// Shows the loading bar until the handler gets a result message.
		loadingBar.setVisibility(View.VISIBLE);
		// The network call runs off the main thread, and results go back through the handler
		// because views may be touched only on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					List<ParamsForWebSoap> checkParams = setParamForCheck(checkItems);
					String Params = MakeConditions.setForSetData(checkParams, null);
					String enterpriseID = Enterprise.getEnterprise().getEnterpriseID();
					String webResult = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
							EnumForWebKey.WebKeys.Goods_NotAllowNegativeInventory_Select_V2.toString(), Params, enterpriseID), "selectData");
					List<Object> tempList = Json2String.getGeneralItem(webResult, ItemsCheckBalQuaResult.class.getName(),false,"table1", mContext);
					
					// A null parse result means a failed call (10). An empty list means no item is
					// short and the flow goes on to pay or send (8). Rows mean items are short and
					// go to the popup (9).
					if(tempList == null){
						handler.sendEmptyMessage(10);
					}else if(tempList != null && tempList.size() == 0){
						handler.sendEmptyMessage(8);
					}else {
						itemscheckResult = new ArrayList<ItemsCheckBalQuaResult>();
						for (int i = 0; i < tempList.size(); i++) {
							ItemsCheckBalQuaResult tempItem = new ItemsCheckBalQuaResult();
							tempItem = (ItemsCheckBalQuaResult) tempList.get(i);
							// Each result row is tagged with the temporary sheet ID; the first
							// gets type 0 and the rest type 1. The list is stored in
							// itemscheckResult before message 9 is sent, so the handler reads it
							// filled.
							tempItem.setSheetID(exSheet.getSheetIDTemp());
							if(i == 0){
								tempItem.setType(0);
							}else {
								tempItem.setType(1);
							}
							itemscheckResult.add(tempItem);
						}
						handler.sendEmptyMessage(9);
					}
					
				} catch (Exception e) {
					handler.sendEmptyMessage(10);
					e.printStackTrace();
				}
			}
			
			// Packs the items into one "ItemsID" parameter: each item becomes
			// "index,ItemsID,Qua,SizeID,SizeFileName,ColorID,BaseID", joined by ";" with none at
			// the end. For example, two items give "0,A1,2,S1,F1,C1,B1;1,A2,1,S2,F2,C2,B1". An
			// empty list gives "".
			private List<ParamsForWebSoap> setParamForCheck(List<PosExItems> checkItems){
				List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
				PosExItems item;
				String listValue = "";
				String itemString = "";
				
				int count = checkItems.size();
				
				for(int i = 0; i < count; i++){
					item = new PosExItems();
					item = checkItems.get(i);
					itemString = i + "," + item.getItemsID() + "," + item.getQua() + "," + item.getSizeID()
							+ "," + item.getSizeFileName() + "," + item.getColorID() + "," + appUser.getBaseID();
					
					listValue = listValue + itemString;
					
					if(i != (count - 1)) {
						listValue = listValue + ";";
					}
				}
				
				ParamsForWebSoap paramsForWebSoap = new ParamsForWebSoap();
				paramsForWebSoap.setName("ItemsID");
				paramsForWebSoap.setValue(listValue);
				list.add(paramsForWebSoap);
				
				return list;
			}
		}).start();
	}
	
	/**发送数据，返回单号**/
	private void sendSheetAndItems(final List<PosExItems> exItems){
		// Builds the sheet and item parameters, appends the payment items under "Item2", and posts
		// them to the PosExSheet_Add_V12 service through setData.
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Pos_Sheet_Items_To_Params itemsToParams = new Pos_Sheet_Items_To_Params(exSheet, exItems, null, mContext);
					String Params = MakeConditions.setForSetData(itemsToParams.setSheetParams(), itemsToParams.setItemsListParas());
					
					/**加入支付明细项**/
					Params = MakeConditions.addItem(Params, itemsToParams.setPayItemsListParas(), "Item2");
					
					String enterPriseID = Enterprise.getEnterprise().getEnterpriseID();
					NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(
							EnumForWebKey.WebKeys.PosExSheet_Add_V12.toString(), Params, enterPriseID), "setData", new ResultCallback() {

								@Override
								public void onResponse(String response) {

									// The submit counts as successful only when the response has a
									// non-empty "SheetID", which then becomes the ID used for
									// printing.
									ResultSheetID = Json2String.getResultstrValue(response, "SheetID");
									if(ResultSheetID == null || "".equals(ResultSheetID))
									{
										sheetUploadFailureDelivery();
									}
									else
									{
										sheetUploadSuccDelivery();
									}
								}

								@Override
								public void onFailure(String message, IOException e) {
									sheetUploadFailureDelivery();
								}
							});
				} catch (Exception e) {
					// Errors thrown before the request is issued are reported on the main thread,
					// because the failure handler touches views.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sheetUploadFailureDelivery();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	/**
	 * Reads the items whose SheetID equals the temporary ID, then overwrites each item's SheetID
	 * with the sheetID argument. Returns null when the query returns null, and an empty list when
	 * there are no rows or the query throws.
	 */
	private List<PosExItems> getExItems(String sheetIDTemp,String sheetID) {
		List<PosExItems> itemsList = new ArrayList<PosExItems>();
		
		try {
			ParamsForQuery posExItemsQuery = new ParamsForQuery();
			posExItemsQuery.setTableName("PosExItems");
			posExItemsQuery.setSelection("SheetID = ?");
			posExItemsQuery.setSelectionArgs(new String[]{sheetIDTemp});
			List<Object> objList = DataOperation.dataQuery(posExItemsQuery, this, PosExItems.class.getName());
			
			if(objList == null){
				itemsList = null;
			}else{
				for(Object object : objList){
					PosExItems item  = (PosExItems) object;
					item.setSheetID(sheetID);
					itemsList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return itemsList;
	}
	
	/** 
	 * 本地数据库删除挂单主单与明细信息。
	 * 调用时机>>>>>单据提交成功。
	 */
	public boolean deletSheetAndItems() {
		// Deletes the sheet row by SheetIDTemp and its item rows by SheetID, which holds the same
		// temporary ID, in one deleteRows call. Returns false when that call fails or throws.
		boolean isSuccess = false;
		try {
			List<ParamsForDelete> deleteObjs = new ArrayList<ParamsForDelete>();
			
			/**主单删除操作**/
			ParamsForDelete deleteSheet = new ParamsForDelete();
			deleteSheet.setDeleteTable("PosExSheet");
			deleteSheet.setWhereClause("SheetIDTemp = ?");
			deleteSheet.setWhereArgs(new String[]{exSheet.getSheetIDTemp()});
			deleteObjs.add(deleteSheet);
			
			ParamsForDelete deleteItems = new ParamsForDelete();
			deleteItems.setDeleteTable("PosExItems");
			deleteItems.setWhereClause("SheetID = ?");
			deleteItems.setWhereArgs(new String[]{exSheet.getSheetIDTemp()});
			deleteObjs.add(deleteItems);
			
			isSuccess = DataOperation.deleteRows(mContext, deleteObjs);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isSuccess;
	}
	/**
	 * 提交订单成功时的提示处理
	 */
	private void sheetUploadSuccDelivery() {
		/**通知则更新界面**/
		CartMainActivity.isRefresh = true;/**零售挂单界面刷新数据源**/
		
		Toastor.showShort(mContext, "单据提交成功");
		
		// Disables the commit button so a submitted sheet cannot be sent twice, then releases the
		// lock.
		btn_commit.setClickable(false);
		btn_commit.setEnabled(false);
		endUpLoad(SHEET_COMMIT_KEY);
		loadingBar.setVisibility(View.GONE);
		
		/**根据提交成功回来的ResultSheetID，显示打印界面，以检测可打印的单据信息**/
		if(!deletSheetAndItems()){
			Toastor.showShort(mContext, "删除本地已提交单据失败，您可在未提交单据中手动删除");
		}
		// Printing follows the local delete and uses the ResultSheetID set by the response.
		printSheet();
	}
	
	/**
	 * 提交订单失败时的提示处理
	 */
	private void sheetUploadFailureDelivery() {
		// Releases the lock so the user can retry, then hides the loading bar.
		endUpLoad(SHEET_COMMIT_KEY);
		loadingBar.setVisibility(View.GONE);
		Toastor.showShort(mContext, "销售单提交失败，请确认后重试");
	}
	
	/**
	 * Swallows errors so lock release never throws from onDestroy or from a network callback.
	 */
	private void endUpLoad(String key){
		try {
			DataUpLoadCheck.getInstance(mContext).endUpLoad(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 校验货品数量回调
	 */
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives the outcome of the stock-check thread; every case hides the loading bar
			// first.
			switch (msg.what) {
			
			// No shortages: continue exactly as the commit click does when no check is needed.
			case 8:
				loadingBar.setVisibility(View.GONE);
				
				if(exSheet.isPaid()){
					sendOrder();
				}else{
					toPay();
				}
				
				break;
			// Shortages: builds and shows the result popup and keeps it in resultPop for later
			// clicks.
			case 9:
				loadingBar.setVisibility(View.GONE);
				resultPop = new ItemsCheckResultPop(Order_Recorddetail_Activity.this, itemscheckResult);
				resultPop.showAtLocation(buildMan, Gravity.BOTTOM, 0, 0);
				break;
			// Network or parse failure: shows a long network-error toast and leaves the sheet
			// unsent.
			case 10:
				loadingBar.setVisibility(View.GONE);
				Toast.makeText(mContext, R.string.Net_Break, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
