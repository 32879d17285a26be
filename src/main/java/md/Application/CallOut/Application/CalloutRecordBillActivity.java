/*
 * Shows one callout sheet received in the intent extra "CalloutSheet", and the int extra "From"
 * picks the mode. When From is 1 the date, receipt shop and remark rows are clickable, results
 * from the picker activities are written into both the views and the sheet object, and onPause
 * saves the sheet through dataBaseOperation. When From is 2 (as CalloutRecordInNet sends) the
 * screen is read-only. The bill row then opens CalloutRecordIBillItemActivity, which loads the
 * sheet's items from the web.
 */
package md.Application.CallOut.Application;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import md.Application.Activity.Home_more_Activity;
import md.Application.Activity.RemarkDetailActivity;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.DepartManager.Entity.Shop;
import md.Application.Fragment.DatePickerFragment;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.User;

/**
 * 借货单据详情
 * 
 */
public class CalloutRecordBillActivity extends MDkejiActivity implements View.OnClickListener {
	/**
	 * The sheet being shown; in mode 1 it is edited in place and persisted on every pause.
	 */
	private CalloutSheet sheet;
	private List<CalloutItems> itemsList;
	private RelativeLayout layoutReceiptShop, layoutApplyDate, layoutStockID, layoutApplyMan, layoutBill,
					 layoutRemark,layoutBottom;

	/**
	 * Last receipt shop returned by the shop picker; its ID and name are copied into the sheet.
	 */
	private Shop shopObj;// 接收店

	private TextView tvSendShop, tvUser, tvApplyDate, tvSheetID, tvReceiptShop, tvStockSheetID, tvCount, tvAmo,
					 tvOpMan, tvRemark, tvSignID, tvBuildMan, tvBuildDate;

	/**
	 * Request codes matched in onActivityResult to tell which child activity is returning.
	 */
	private int REQUESTCODE_REMARK = 1, REQUESTCODE_Shop = 2, REQUESTCODE_UNSEND = 3;

	private Button btnBack, btnSave, btnSend;

	private Dialog myDialog;
	
	/**
	 * Display mode read from the intent; it defaults to 0 when absent, and then no row listeners
	 * are added and the bill row does nothing.
	 */
	private int From;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callout_bill_filling_info);
		mContext = this;
		appUser = User.getUser(mContext);
		
		Intent intent = getIntent();
		sheet = (CalloutSheet) intent.getSerializableExtra("CalloutSheet");
		From = intent.getIntExtra("From", 0);

		tvApplyDate = (TextView) findViewById(R.id.text_orderDate_calloutBillFilling);
		tvSheetID = (TextView) findViewById(R.id.text_sheetId_calloutBillFilling);
		tvSendShop = (TextView) findViewById(R.id.text_shopSend_calloutBillFilling);
		tvReceiptShop = (TextView) findViewById(R.id.text_shopReceipt_calloutBillFilling);
		tvStockSheetID = (TextView) findViewById(R.id.text_orderSheet_calloutBillFilling);
		tvCount = (TextView) findViewById(R.id.text_count_calloutBillFilling);
		tvAmo = (TextView) findViewById(R.id.text_salesAmo_calloutBillFilling);
		tvOpMan = (TextView) findViewById(R.id.text_orderman_calloutBillFilling);
		tvRemark = (TextView) findViewById(R.id.text_rmark_calloutBillFilling);
		tvUser = (TextView) findViewById(R.id.text_account_calloutBillFilling);
		tvSignID = (TextView) findViewById(R.id.text_signId_calloutBillFilling);
		tvBuildDate = (TextView) findViewById(R.id.text_buildDate_calloutBillFilling);
		tvBuildMan = (TextView) findViewById(R.id.text_buildman_calloutBillFilling);

		btnSave = (Button) findViewById(R.id.btn_save_calloutBillFilling);
		btnSend = (Button) findViewById(R.id.btn_send_calloutBillFilling);
		// The send button is kept hidden, so only back and save stay visible on this screen.
		btnSend.setVisibility(View.INVISIBLE);
		btnBack = (Button) findViewById(R.id.btn_back_calloutBillFilling);

		layoutApplyDate = (RelativeLayout) findViewById(R.id.layout_applyDate_calloutBillFilling);
		layoutBill = (RelativeLayout) findViewById(R.id.layout_bill_calloutBillFilling);
		layoutStockID = (RelativeLayout) findViewById(R.id.layout_stockID_calloutBillFilling);
		layoutApplyMan = (RelativeLayout) findViewById(R.id.layout_applyMan_calloutBillFilling);
		layoutRemark = (RelativeLayout) findViewById(R.id.layout_remark_calloutBillFilling);
		layoutReceiptShop = (RelativeLayout) findViewById(R.id.layout_receiptShop_calloutBillFilling);

		btnSave.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		layoutBill.setOnClickListener(this);
		layoutBottom=(RelativeLayout) findViewById(R.id.lay_back_calloutBillFilling);
		// The bottom bar is hidden in every mode.
		layoutBottom.setVisibility(View.GONE);
		// initView dereferences sheet, so the "CalloutSheet" extra must be present or this throws.
		initView();
		setViewListener();
	}

	private void setViewListener() {
		if (From == 1) {
			layoutApplyDate.setOnClickListener(this);
			layoutStockID.setOnClickListener(this);
			layoutApplyMan.setOnClickListener(this);
			layoutRemark.setOnClickListener(this);
			layoutReceiptShop.setOnClickListener(this);
		}
	}

	private void initView() {
		if (1 == From) {
			// In mode 1 the stored sheet ID is passed through getTempSheetIDFromBSN before
			// display; in other modes it is shown unchanged.
			tvSheetID.setText(DependentMethod.getTempSheetIDFromBSN(sheet.getSheetID()));
		} else {
			tvSheetID.setText(sheet.getSheetID());
		}
		tvSendShop.setText(sheet.getShopName() + "(" + sheet.getShopID() + ")");
		// Shows the currently logged-in user, not the sheet's creator, who appears in tvBuildMan.
		tvUser.setText(appUser.getUserName() + "(" + appUser.getUserID() + ")");
		tvBuildDate.setText(sheet.getOpTime());
		tvBuildMan.setText(sheet.getOpUserName());

		String qua = sheet.getQua();
		// Quantity and amount are formatted with the system precision setting before display.
		qua = FormatMoney.formateQuaBySysValue(qua, mContext);
		tvCount.setText(qua);
		tvApplyDate.setText(sheet.getSheetDate());
		String Amo = sheet.getSaleAmo();
		Amo = FormatMoney.formateAmoBySysValue(Amo, mContext);
		tvAmo.setText(Amo);

		tvOpMan.setText(sheet.getOpUserName());
		tvRemark.setText(sheet.getRemark());
		tvReceiptShop.setText(sheet.getTShopName() + "(" + sheet.getTShopID() + ")");
	}

	@Override
	public void onClick(View v) {
		// The date, receipt-shop and remark cases can only fire in mode 1, because setViewListener
		// attaches those listeners only then.
		switch (v.getId()) {
			case R.id.btn_back_calloutBillFilling:
				finish();
				break;

			case R.id.layout_applyDate_calloutBillFilling:// 下单日期
				showDatePickerFragemnt(tvApplyDate);
				break;

			case R.id.layout_bill_calloutBillFilling:
				startDifferentActivity();
				break;

			case R.id.layout_receiptShop_calloutBillFilling:
				Intent inten = new Intent(this, Home_more_Activity.class);
				// The picker returns under REQUESTCODE_Shop with a Shop object in the "shop"
				// extra.
				inten.putExtra("stockCartShop", "stockCartShop");
				startActivityForResult(inten, REQUESTCODE_Shop);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;

			case R.id.layout_remark_calloutBillFilling:
				Intent intent = new Intent(this, RemarkDetailActivity.class);
				// Passes the current remark so the editor starts from the existing text.
				intent.putExtra("Remark", tvRemark.getText().toString());
				startActivityForResult(intent, REQUESTCODE_REMARK);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;

			default:
				break;
		}
	}

	/**
	 * The fragment writes the chosen date straight into the given TextView; the sheet only picks
	 * it up in upDateSheet on pause.
	 */
	private void showDatePickerFragemnt(TextView tvDate) {
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.setTvDate(tvDate);
		fragment.show(getSupportFragmentManager(), "datePicker");
	}

	private void startDifferentActivity() {
		// Mode 1 opens the item editor and expects QUA and AMO back. Mode 2 opens the read-only
		// web item list with no result.
		if (From == 1) {
			Intent i = new Intent(this, CalloutUnsendItemActivity.class);
			i.putExtra("From", 1);
			i.putExtra("SheetID", sheet.getSheetID());
			startActivityForResult(i, REQUESTCODE_UNSEND);
		} else if (From == 2) {
			Intent i = new Intent(this, CalloutRecordIBillItemActivity.class);
			i.putExtra("SheetID", sheet.getSheetID());
			startActivity(i);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child leaves the views and the sheet unchanged; after RESULT_OK, data is
		// assumed non-null.
		if (resultCode != RESULT_OK) {// resultCode==RESULT_OK==-1
			return;
		}
		if (requestCode == REQUESTCODE_REMARK) {
			String remark = data.getExtras().getString("Remark");
			tvRemark.setText(remark);
			sheet.setRemark(remark);
		} else if (requestCode == REQUESTCODE_Shop) {
			shopObj = (Shop) data.getExtras().get("shop");
			tvReceiptShop.setText(shopObj.getShopName() + "(" + shopObj.getShopID() + ")");
			sheet.setTShopID(shopObj.getShopID());
			sheet.setTShopName(shopObj.getShopName());
		} else if (requestCode == REQUESTCODE_UNSEND) {
			// The returned totals are stored as given, without the precision formatting that
			// initView applies.
			String qua = data.getStringExtra("QUA");
			String amo = data.getStringExtra("AMO");
			tvCount.setText(qua);
			sheet.setQua(qua);
			tvAmo.setText(amo);
			sheet.setSaleAmo(amo);
		}
	}

	@Override
	public void onPause() {
		// onPause also runs when a child activity is launched, so edits are saved before leaving
		// this screen.
		super.onPause();
		upDateSheet();
	}

	private void upDateSheet() {
		// Only mode 1 sheets are written back; mode 2 sheets are never saved from here.
		if (From == 1) {
			sheet.setSheetDate(tvApplyDate.getText().toString());// 下单日期
			// The operation time is reset on each pause in mode 1, even when nothing was edited.
			sheet.setOpTime(DependentMethod.getCurrentTime());// 操作时间
			sheet.dataBaseOperation(this);// 更新数据库
		}
	}

}
