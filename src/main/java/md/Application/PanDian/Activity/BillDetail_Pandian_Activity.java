/*
 * Screen for building one stock-count sheet from every row in the local InvItems table and then
 * either saving it locally or submitting it to the web service. onCreate creates a serial number
 * and a timestamp-based sheet id, fills the header fields, then loads the items, stamping each
 * with that id and summing their quantities. Save and submit both build the sheet in setSheet from
 * the header fields and the loaded items. Both report back through the handler, which on success
 * closes the screen and clears the InvItems table. The sendable flag keeps a submit from starting
 * while one is still running.
 */
package md.Application.PanDian.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import md.Application.Activity.LocationDialogActivity;
import md.Application.Activity.RemarkDetailActivity;
import md.Application.Fragment.DatePickerFragment;
import md.Application.PanDian.Entity.InvItems;
import md.Application.PanDian.Entity.InvSheet;
import md.Application.PanDian.Entity.Inv_Sheet_Items_To_Params;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.InsertItem;
import utils.Json2String;
import utils.Toastor;
import utils.User;

@SuppressLint("SimpleDateFormat")

public class BillDetail_Pandian_Activity extends MDkejiActivity implements View.OnClickListener {

	private Button back;

	private Button sumbitBill;
	private Button saveBill;

	private LinearLayout layoutDate;
	private LinearLayout layoutAddress;
	private LinearLayout layoutRemark;
	private LinearLayout layoutTime;
	private LinearLayout billDetaill;

	private TextView billNum;
	private TextView billDate;
	private TextView billPerson;
	private TextView billWareHouse;

	private TextView billAddress;
	private TextView billRemark;
	private TextView billTime;

	/**
	 * Request code for the location picker; onActivityResult matches it to fill the address field.
	 */
	private int RequestCode = 1;
	private int RequsetCodeForRemark = 2;

	private Context mContext;

	private Dialog myDialog;
	/**
	 * Rebuilt by setSheet on every save or submit, so edits made to the header after loading are
	 * picked up.
	 */
	private InvSheet sheet;
	private List<InvItems> itemsList;
	private String strBSN;

	/**
	 * Running quantity total of all loaded items, written into the sheet's Qua field.
	 */
	private double Qua;

	/**
	 * Shared sheet id: set once by getSheetIdTemp and copied into the sheet and into every item,
	 * which is what links the items to their sheet.
	 */
	private String ExSheetIdTemp;

	/**
	 * Submit sets this false before starting and its worker thread sets it back to true in a
	 * finally block. The save path restores it in saveSheet.
	 */
	private Boolean sendable;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bill_detail__pandian_);
		mContext = BillDetail_Pandian_Activity.this;
		appUser = User.getUser(mContext);

		// A failure here shows a message and asks the screen to close.
		try {
			strBSN = DependentMethod.randomSheetId(mContext);
		} catch (Exception e1) {
			Toast.makeText(mContext, "生成流水号失败，请稍后重试", Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
			finishMD();
		}

		back = (Button) findViewById(R.id.billDetail_back);
		saveBill = (Button) findViewById(R.id.billDetail_save);
		sumbitBill = (Button) findViewById(R.id.billDetail_sumbit);

		billDetaill = (LinearLayout) findViewById(R.id.layout_bill);

		billNum = (TextView) findViewById(R.id.billDetail_number);
		billDate = (TextView) findViewById(R.id.billDetail_date);
		billPerson = (TextView) findViewById(R.id.billDetail_person);
		billWareHouse = (TextView) findViewById(R.id.billDetail_warehouse);

		billAddress = (TextView) findViewById(R.id.billDetail_address);
		billRemark = (TextView) findViewById(R.id.billDetail_remark);
		billTime = (TextView) findViewById(R.id.billDetail_time);

		layoutDate = (LinearLayout) findViewById(R.id.layout_date);
		layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
		layoutRemark = (LinearLayout) findViewById(R.id.layout_remark);
		layoutTime = (LinearLayout) findViewById(R.id.layout_time);

		setTime();
		layoutDate.setOnClickListener(this);
		layoutAddress.setOnClickListener(this);
		layoutRemark.setOnClickListener(this);
		layoutTime.setOnClickListener(this);

		back.setOnClickListener(this);
		saveBill.setOnClickListener(this);
		sumbitBill.setOnClickListener(this);

		billDetaill.setOnClickListener(this);
		// The id has to exist before getInvItems runs, because that method copies ExSheetIdTemp
		// into each item.
		getSheetIdTemp();
		initView();
		getInvItems();

		sendable = true;

	}

	/**
	 * Loads every row of the local InvItems table. A null result leaves an empty list and Qua at
	 * 0. An exception part way through shows a message and closes the screen.
	 */
	private void getInvItems() {
		// Resets the total and the list so that a reload doesn't count items twice.
		Qua = 0;
		itemsList = null;
		itemsList = new ArrayList<InvItems>();
		InvItems tempItems;
		List<Object> tempList;

		ParamsForQuery paramsForQuery;
		try {
			paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("InvItems");
			tempList = DataOperation.dataQuery(paramsForQuery, mContext,
					InvItems.class.getName());
			if (tempList != null) {
				for (Object invItems : tempList) {
					tempItems = (InvItems) invItems;
					tempItems.setSheetID(ExSheetIdTemp);
					// Each item's quantity is formatted by the system quantity setting before it
					// is added. The running total is formatted again after every addition, so the
					// rounding is applied at each step, not only once at the end.
					Qua = Qua
							+ Double.parseDouble(FormatMoney
									.formateQuaBySysValue(tempItems.getQua(),
											mContext));
					Qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(
							Qua, mContext));
					itemsList.add(tempItems);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "读取盘点商品失败，请稍后重试", Toast.LENGTH_SHORT).show();
			finishMD();
		}

	}

	private void initView() {
		billNum.setText("");
		// Base name and id are shown as "name( id )", for example "Main( 01 )".
		billDate.setText(DependentMethod.getCurrentDate());
		billPerson.setText(appUser.getUserName());
		billWareHouse.setText("");
		billWareHouse.setText(appUser.getBaseName() + "( " + appUser.getBaseID()
				+ " )");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.billDetail_back:
			finish();
			break;
		// Save only checks the fields and writes locally. The flag is restored at the end of
		// saveSheet.
		case R.id.billDetail_save:
			if (sendable) {
				if (checkInformation()) {
					saveSheet();
				} else {
					handler.sendEmptyMessage(2);
					sendable = true;
				}
			}
			break;
		case R.id.billDetail_sumbit:
			// The flag is cleared before the check, so a second tap during the upload does
			// nothing. On a failed check it is set back at once.
			if (sendable) {
				sendable = false;
				if (checkInformation()) {
					sendSheet();
				} else {
					handler.sendEmptyMessage(2);
					sendable = true;
				}
			}

			break;
		case R.id.layout_address:
			startActivityForResult(new Intent(mContext,
					LocationDialogActivity.class), RequestCode);
			break;
		case R.id.layout_bill:
			Intent intent = new Intent(mContext,
					Bill_Submited_PanDian_Activity.class);
			// Opens the list of submitted sheets, passing From=1 to tell it which screen opened
			// it.
			intent.putExtra("From", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.layout_date:
			showDatePickerFragemnt();
			break;
		case R.id.layout_remark:
			startActivityForResult(
					new Intent(mContext, RemarkDetailActivity.class),
					RequsetCodeForRemark);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.layout_time:
			setTime();
			break;
		default:
			break;
		}
	}

	private void setTime() {
		String CurrentTime = DependentMethod.getCurrentTime();
		billTime.setText(CurrentTime);

	}

	private void showDatePickerFragemnt() {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		// The picker writes the chosen date straight into billDate, and setSheet later reads it
		// from there.
		datePickerFragment.setTvDate(billDate);
		datePickerFragment.show(getSupportFragmentManager(), "datePicker");

	}

	/**
	 * Created on the main thread, so the background upload sends results here to show toasts and
	 * close the screen. 0 means submit succeeded, 1 means it failed, 2 means a field check failed
	 * and 3 means the local save succeeded.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "盘点单提交成功", Toast.LENGTH_LONG).show();
				// finish() only schedules the close, so the next line still runs. It empties
				// InvItems so the next count starts with no items.
				finish();
				deleteFormBill();
				break;
			case 1:
				Toast.makeText(mContext, "盘点单提交失败，请确认后重试",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(mContext, "请先定位当前地址", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(mContext, "已保存到未提交盘点单中，可前往查看", Toast.LENGTH_SHORT).show();
				finish();
				deleteFormBill();
				break;
			}
		};
	};

	private void sendSheet() {
		// The progress dialog can't be cancelled. It stays until the worker's finally block
		// dismisses it.
		myDialog = ProgressDialog.show(mContext, "", "正在提交……", true, false);
		Thread send = new Thread() {
			public void run() {
				try {
					setSheet();
					Inv_Sheet_Items_To_Params inv_Sheet_Items_To_Params = new Inv_Sheet_Items_To_Params(
							sheet, itemsList);
					// Sheet and item parameters are sent together in one setData call, keyed by
					// the enterprise id.
					String jsonString = NetLayer.get_Service_ReturnStr(
							getWebDataMethods.addToSetDate(
									EnumForWebKey.WebKeys.InvSheet_Add_V2
											.toString(),
									MakeConditions
											.setForSetData(
													inv_Sheet_Items_To_Params
															.setSheetParams(),
													inv_Sheet_Items_To_Params
															.setItemsListParas()),
									Enterprise.getEnterprise()
											.getEnterpriseID()), "setData");
					String strSheetID = Json2String.getResultstrValue(
							jsonString, "SheetID");
					// The response counts as a success only when it holds a non-empty SheetID. A
					// missing or empty value is treated like an exception and reported as message
					// 1.
					if (strSheetID == null || "".equals(strSheetID)) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					myDialog.dismiss();
					sendable = true;
				}
			}
		};
		send.start();

	}

	private void setSheet() {
		sheet = new InvSheet();
		sheet.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());
		sheet.setUserID(appUser.getUserID());
		sheet.setUserName(appUser.getUserName());
		// Header values come from the on-screen TextViews, so whatever the user picked for date
		// and time is what gets stored or sent.
		sheet.setOpTime(billTime.getText().toString());
		sheet.setOpUserName(appUser.getUserName());
		sheet.setSheetID(ExSheetIdTemp);
		sheet.setSheetDate(billDate.getText().toString());
		sheet.setShopID(appUser.getBaseID());
		sheet.setShopName(appUser.getBaseName());
		sheet.setEmpolyeeID(appUser.getUserID());
		sheet.setEmpolyeeName(appUser.getUserName());
		sheet.setQua(FormatMoney.formateQuaBySysValue(Qua, mContext));
		sheet.setBSN(strBSN);
		String tempStrRemark = billRemark.getText().toString();
		// An empty remark is stored as "" instead of being left unset.
		if (tempStrRemark == null || tempStrRemark.equals("")) {
			sheet.setRemark("");
		} else {
			sheet.setRemark(tempStrRemark);
		}
		// New sheets always start with AccState "0".
		sheet.setAccState("0");
	}

	/**
	 * 检查填写的信息是否有问题
	 * */
	private boolean checkInformation() {
		// Only the time field is checked. An empty time blocks both save and submit.
		String time = billTime.getText().toString();
		if (time == null || time.equals("")) {
			return false;
		}
		return true;
	}

	/** 保存盘点单 **/
	private void saveSheet() {
		try {
			setSheet();
			// 检查表结构是否存在

			DataStLayer
					.getInstance(mContext)
					.execSQL(
							"CREATE TABLE IF NOT EXISTS InvSheet (	[_id] [varchar] (50) primary key, "
									+ " [EntID]"
									+ "  [varchar] ("
									+ "50"
									+ ") ,  [EnterpriseID]	[nvarchar](50) , 	[UserID] [nvarchar] (50) , 	[UserName] [nvarchar] (50) , 	[OpTime] [datetime] (50) , 	[OpUserName] [nvarchar] (50) , 	[SheetDate] [SmallDateTime] (50) , 	[SheetID] [nvarchar] (200) , 	[ShopID] [nvarchar] (50) , 	[ShopName] [nvarchar] (50) , 	[EmpolyeeName] [nvarchar] (50) , 	[EmpolyeeID] [nvarchar] (50) , 	[AccState] [nvarchar] (50) , 	[Qua] [nvarchar] (50) , 	[BSN] [nvarchar] (200) , 	[Remark] [nvarchar] (800)  ) ");
			DataStLayer
					.getInstance(mContext)
					.execSQL(
							"CREATE TABLE IF NOT EXISTS InvSheetItems (	[_id] [nvarchar] (80) primary key, "
									+ " [EntID]"
									+ "  [varchar] ("
									+ "80"
									+ ") ,  [ID]	[nvarchar](80) , 	[SheetID] [nvarchar] (200)  , 	[ItemsID] [nvarchar] (80)  , 	[ItemsName] [nvarchar] (80) , 	[BarCode] [nvarchar] (80) , 	[Unit] [nvarchar] (80) , 	[SmallRef] [money] (80) , 	[SmallPUnit] [nvarchar] (80) , 	[Ref] [money] (80) , 	[PUnit] [nvarchar] (80) , 	[PQua] [money] (80) , 	[Qua] [money] (80) , 	[MQua] [money] (80) , 	[Remark] [nvarchar] (800) ) ");
			sheet.setSheetID(ExSheetIdTemp);
			// The sheet row comes first, followed by one row per item, and all of them go to
			// insertRows in a single call.
			List<InsertItem> listInsert = getInsertItems();
			boolean isSuccess = DataOperation.insertRows(mContext, listInsert);
			if (isSuccess) {
				// Message 3 closes the screen and clears InvItems. On failure the screen stays
				// open so the user can retry.
				handler.sendEmptyMessage(3);
			} else {
				Toastor.showShort(mContext, "盘点单保存失败，请稍后重试");
			}
		} catch (Exception e) {
			Toastor.showShort(mContext, "盘点单保存失败，请稍后重试");
			e.printStackTrace();
		} finally {
			sendable = true;
		}

	}

	/**
	 * Builds one InvSheet row from the current sheet, then one InvSheetItems row per loaded item
	 * in list order. With an empty item list only the sheet row is returned. Any exception is
	 * rethrown as a plain Exception that keeps only its message.
	 */
	private List<InsertItem> getInsertItems() throws Exception {
		try {
			List<InsertItem> insertItems = new ArrayList<InsertItem>();
			InsertItem insertItem = new InsertItem();
			insertItem.setTableName("InvSheet");
			insertItem.setContentValue(sheet.ChangeToContentValue());
			insertItems.add(insertItem);
			insertItem = null;
			for (InvItems invItems : itemsList) {
				insertItem = new InsertItem();
				insertItem.setTableName("InvSheetItems");
				insertItem.setContentValue(invItems.ChangeToContentValue());
				insertItems.add(insertItem);
				insertItem = null;
			}
			return insertItems;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	private void getSheetIdTemp() {
		// The id is "id" followed by 14 digits of local time down to the second, so ids differ
		// only between sheets started in different seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		ExSheetIdTemp = "id" + sdf.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCode && resultCode == RESULT_OK) {
			// The location picker returns its result in the "address" extra, and the remark screen
			// returns it in "Remark".
			String tempString = data.getStringExtra("address");
			billAddress.setText(tempString);
		} else if (RequsetCodeForRemark == 2 && resultCode == RESULT_OK) {
			String tempString = data.getStringExtra("Remark");
			billRemark.setText(tempString);
		}

	}

	/**
	 * Deletes every row of InvItems, not only the rows on this sheet. It returns false if an
	 * exception occurs, and callers ignore the result.
	 */
	private boolean deleteFormBill() {
		boolean result = false;
		try {
			ParamsForDelete paramsForDelete = new ParamsForDelete();
			paramsForDelete.setDeleteTable("InvItems");
			result = DataOperation.dataDelete(paramsForDelete, mContext);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
