/*
 * Collects a new member's details on one form and submits them to a remote web service. Typing in
 * the phone field validates its length and copies the phone into the ID field. The sex checkboxes
 * keep exactly one choice in `Sex`, and the two date pickers fill the year text and the month-day
 * text. On submit, `onClick` checks the input, `setParamForAddVip` builds the request parameters,
 * and `addVipToNet` sends them on a background thread. That thread reports back through `handler`,
 * which closes the progress dialog and either finishes the screen or shows a network-failure
 * toast.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.Vip.widget.CustomerDatePickerDialog;
import md.Application.Vip.widget.CustomerDatePickerDialogYear;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;

/**
 * 新增会员
 */
public class Vip_AddNew_Activity extends MDkejiActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private ImageButton imBack, imSend;
	private TextView datePicker, datePiceker_year;
	private CheckBox manCb, womanCb;
	private EditText nameEt, phoneEt, addressEt, idEt;
	private Dialog myDialog;
	private String Sex;
	private List<ParamsForWebSoap> vipParams;
	/**
	 * Fixed values sent as PriceID and Discount on every request; nothing on this screen changes
	 * them.
	 */
	private String priceID = "0", discount = "1";// 用于添加会员的附加红利规则和卡折扣
	private CustomerDatePickerDialog mDialog;
	private CustomerDatePickerDialogYear mYearDialog;
	/**
	 * Type codes passed to initDateDialog to choose which picker dialog to build.
	 */
	private final int Date_Dialog_Init = 0;
	private final int Year_Dialog_Init = 1;
	private TextView tvStar;
	/**
	 * Stays false until the phone field holds exactly 11 characters; submit is refused while it is
	 * false.
	 */
	private boolean phoneRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order__user_);
		mContext = this;
		appUser = User.getUser(mContext);
		initView();
	}

	/**
	 * Drops the references to the two picker dialogs when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDialog = null;
		mYearDialog = null;
	}

	private void initView() {
		imBack = (ImageButton) findViewById(R.id.im_back_useOrder);
		imSend = (ImageButton) findViewById(R.id.imageButton1);
		datePicker = (TextView) findViewById(R.id.edit_birtyday_user);
		datePiceker_year = (TextView) findViewById(R.id.edit_birtyday_year);
		manCb = (CheckBox) findViewById(R.id.checkbox_male_user);
		womanCb = (CheckBox) findViewById(R.id.checkbox_fimale_user);
		tvStar = (TextView) findViewById(R.id.text_star_vipAdd);
		nameEt = (EditText) findViewById(R.id.edit_vipCode);
		phoneEt = (EditText) findViewById(R.id.edit_phone_user);
		addressEt = (EditText) findViewById(R.id.edit_address_user);
		idEt = (EditText) findViewById(R.id.edit_uername_user);
		phoneEt.addTextChangedListener(new MyTextWatcher());

		imBack.setOnClickListener(this);
		datePicker.setOnClickListener(this);
		datePiceker_year.setOnClickListener(this);
		manCb.setOnCheckedChangeListener(this);
		womanCb.setOnCheckedChangeListener(this);
		imSend.setOnClickListener(this);

		// This comes after the listeners are registered, so checking the box fires
		// onCheckedChanged and `Sex` starts as 女 without any user action.
		womanCb.setChecked(true);
	}

	/**
	 * Each edit to the phone copies the whole text into idEt, so the member ID mirrors the phone
	 * unless the user edits the ID afterwards.
	 */
	public class MyTextWatcher implements TextWatcher {
		CharSequence CS;

		@Override
		public void afterTextChanged(Editable s) {
			String phone = s.toString();
			if (phone != null) {
				idEt.setText(phone);
				// Only the length is checked, not the characters: "1380013800" (10 chars) shows
				// the star and blocks submit, while any 11-character text passes.
				if (phone.length() != 11) {
					tvStar.setVisibility(View.VISIBLE);
					phoneRight = false;
				} else {
					tvStar.setVisibility(View.INVISIBLE);
					phoneRight = true;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_useOrder:// 返回
			finish();
			break;
		case R.id.imageButton1:// 提交
			String name = nameEt.getText().toString();
			// The phone check runs before the name check, so an empty form reports the phone
			// message first.
			if (!phoneRight) {
				Toastor.showShort(mContext, "请输入正确的11位手机号");
				return;
			}
			if ("".equals(name)) {
				Toastor.showShort(mContext, "请输入用户名");
				return;
			}
			vipParams = setParamForAddVip();
			// A null list means the stricter checks in setParamForAddVip failed or threw, so the
			// same message covers both cases.
			if (vipParams != null && vipParams.size() > 0) {
				addVipToNet();
			} else {
				Toastor.showShort(mContext, "输入信息有误，请完善所有信息后重新提交");
			}
			break;
		case R.id.edit_birtyday_user:
			// Failures while preparing the picker are only printed; the click then has no visible
			// effect.
			try {
				initDateDialog(Date_Dialog_Init);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.edit_birtyday_year:
			try {
				initDateDialog(Year_Dialog_Init);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Each box sets the other to the opposite state, which fires this callback again for that box.
	 * For example, checking male unchecks female, whose callback sets `Sex` to 男 and re-sets male
	 * to true without a further event, so both paths end with the same value.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox_fimale_user:
			womanCb.setChecked(isChecked);
			manCb.setChecked(!isChecked);
			if (isChecked) {
				Sex = "女";
				System.out.println("当前选中性别为" + Sex);
			} else {
				Sex = "男";
				System.out.println("当前选中性别为" + Sex);
			}
			break;
		case R.id.checkbox_male_user:
			manCb.setChecked(isChecked);
			womanCb.setChecked(!isChecked);
			if (isChecked) {
				Sex = "男";
				System.out.println("当前选中性别为" + Sex);
			} else {
				Sex = "女";
				System.out.println("当前选中性别为" + Sex);
			}
			break;
		}
	}

	/**
	 * Seeds the picker from the current field text. With year "1985" and date "3-7", it uses year
	 * 1985, month 2 and day 7, because DatePicker months count from 0. If the date still shows the
	 * placeholder 点击选择, it uses month 0, day 1.
	 */
	private void initDateDialog(int type) throws Exception {
		try {
			int year, month, day;
			// Both callers pass one of these two codes, so the 1900-01-01 default in the else
			// branch applies only to other values.
			if (type == Date_Dialog_Init || type == Year_Dialog_Init) {
				String baseValue_year = datePiceker_year.getText().toString();
				String baseValue_date = datePicker.getText().toString();
				year = EntityDataUtil.changeStrToInt(baseValue_year);
				if (!"点击选择".equals(baseValue_date)) {
					String[] temp = baseValue_date.split("-");
					if (temp != null && temp.length > 0) {
						month = EntityDataUtil.changeStrToInt(temp[0]) - 1;
						day = EntityDataUtil.changeStrToInt(temp[1]);
					} else {
						month = 0;
						day = 1;
					}
				} else {
					month = 0;
					day = 1;
				}
			} else {
				year = 1900;
				month = 0;
				day = 1;
			}
			if (type == Date_Dialog_Init) {
				mDialog = new CustomerDatePickerDialog(Vip_AddNew_Activity.this, onDateSetListener, year, month, day);
			} else if (type == Year_Dialog_Init) {
				mYearDialog =
						new CustomerDatePickerDialogYear(Vip_AddNew_Activity.this, onYearDateSetListener, year, month,
								day);
			}
		} catch (Exception e) {
			// Only the message survives the rethrow; onClick catches the exception and prints it.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Both listeners write the same two fields: the year as a number and the month-day as "M-D",
	 * with the month shifted back to 1-based. For example, picking 1985, month 2, day 7 gives
	 * "1985" and "3-7".
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// params：view：该事件关联的组件 参数：用户代表新设置的年 参数：用户代表新设置的月 参数：用户代表新设置的日
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			datePiceker_year.setText(String.valueOf(year));
			datePicker.setText((month + 1) + "-" + dayOfMonth);
		}
	};

	DatePickerDialog.OnDateSetListener onYearDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// params：view：该事件关联的组件 参数：用户代表新设置的年 参数：用户代表新设置的月 参数：用户代表新设置的日
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			datePiceker_year.setText(String.valueOf(year));
			datePicker.setText((month + 1) + "-" + dayOfMonth);
		}
	};

	/**
	 * Reuses one non-cancelable progress dialog across submits instead of creating a new one each
	 * time.
	 */
	private void showLoadDialog() {
		if (myDialog == null) {
			myDialog = ProgressDialog.show(this, "", "正在提交……", true, false);
		} else if (!myDialog.isShowing()) {
			myDialog.show();
		}
	}

	private void dismissLoadingDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	// 添加新会员
	private void addVipToNet() {
		showLoadDialog();
		// The network call runs off the UI thread; results come back only as message codes posted
		// to `handler`, which touches the views.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					List<ParamsForWebSoap> params = getWebDataMethods.addToList(EnumForWebKey.WebKeys.Vip_Add_Select_V2.toString(),
							MakeConditions.setForSetData(vipParams, null),
							Enterprise.getEnterprise().getEnterpriseID());
					String json = NetLayer.get_Service_ReturnStr(params, "selectData");
					String code = Json2String.getResultstrValue(json, "Code");
					// Only a Code of "0" in the response counts as success; any other code, and
					// any exception, is reported the same way as a network error.
					if ("0".equals(code)) {
						handler.sendEmptyMessage(AddVipSucc);
					} else {
						handler.sendEmptyMessage(Net_Error);// "添加失败"
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(Net_Error);
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Returns the full parameter list, or null when the ID, name or phone is empty, when the birth
	 * year is outside 1900 to the current year, or when parsing throws.
	 */
	private List<ParamsForWebSoap> setParamForAddVip() {
		List<ParamsForWebSoap> list = null;
		try {
			String VipID = idEt.getText().toString();
			String name = nameEt.getText().toString();
			String phone = phoneEt.getText().toString();
			String year = datePiceker_year.getText().toString();
			// An empty year falls back to 1900, which still passes the range check below.
			if (year == null || "".equals(year)) {
				year = "1900";
			}
			String date = year + "-" + datePicker.getText().toString();
			// The year is read back from the joined string. A non-numeric year makes parseInt
			// throw, and the catch below then makes the method return null.
			int yearInt = Integer.parseInt(date.split("-")[0]);
			int year_now = Integer.parseInt(DependentMethod.getCurrentDate().split("-")[0]);
			if (!VipID.equals("") && !name.equals("") && !phone.equals("")
					&& (yearInt >= 1900 && yearInt <= year_now)) {
				list = new ArrayList<ParamsForWebSoap>();
				ParamsForWebSoap param1 = new ParamsForWebSoap();
				param1.setName("EnterpriseID");
				param1.setValue(Enterprise.getEnterprise().getEnterpriseID());
				list.add(param1);

				ParamsForWebSoap param7 = new ParamsForWebSoap();
				param7.setName("UserID");
				param7.setValue(appUser.getUserID());
				list.add(param7);

				ParamsForWebSoap param8 = new ParamsForWebSoap();
				param8.setName("UserName");
				param8.setValue(appUser.getUserName());
				list.add(param8);

				ParamsForWebSoap param2 = new ParamsForWebSoap();
				param2.setName("VipID");
				param2.setValue(idEt.getText().toString());
				list.add(param2);

				ParamsForWebSoap param3 = new ParamsForWebSoap();
				param3.setName("VipName");
				param3.setValue(nameEt.getText().toString());
				list.add(param3);

				ParamsForWebSoap param4 = new ParamsForWebSoap();
				param4.setName("HandPhone");
				param4.setValue(phoneEt.getText().toString());
				list.add(param4);

				ParamsForWebSoap param5 = new ParamsForWebSoap();
				param5.setName("Sex");
				param5.setValue(Sex);
				list.add(param5);

				ParamsForWebSoap param6 = new ParamsForWebSoap();
				param6.setName("Birthday");
				param6.setValue(year + "-" + datePicker.getText().toString());
				list.add(param6);

				ParamsForWebSoap param9 = new ParamsForWebSoap();
				param9.setName("DeliveryAddress");
				param9.setValue(addressEt.getText().toString());
				list.add(param9);

				ParamsForWebSoap param10 = new ParamsForWebSoap();
				param10.setName("ShopID");
				param10.setValue(appUser.getBaseID());
				list.add(param10);

				ParamsForWebSoap param11 = new ParamsForWebSoap();
				param11.setName("PriceID");// 附加红利规则
				param11.setValue(priceID);
				list.add(param11);

				ParamsForWebSoap param12 = new ParamsForWebSoap();
				param12.setName("Discount");// 卡折扣
				param12.setValue(discount);
				list.add(param12);

				ParamsForWebSoap param13 = new ParamsForWebSoap();
				param13.setName("CardStartDate");// 卡启用日期
				// The card start date is today's date as returned by getCurrentDate, the same
				// source as the upper bound of the birth-year check.
				param13.setValue(DependentMethod.getCurrentDate());
				list.add(param13);

				ParamsForWebSoap param14 = new ParamsForWebSoap();
				param14.setName("CardEndDate");// 卡失效日期
				param14.setValue(DependentMethod.getYearBeforeLast());
				list.add(param14);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Message codes shared by the worker thread in addVipToNet and `handler`.
	 */
	private final int Net_Error = 1;
	private final int AddVipSucc = 0;

	// 0表示提交成功，1表示网络错误
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AddVipSucc:
				// Every case closes the progress dialog before showing its result, so a later
				// submit starts from a closed dialog.
				dismissLoadingDialog();
				Toastor.showShort(mContext, "新会员提交成功");
				finishMD();
				break;
			case Net_Error:
				dismissLoadingDialog();
				Toastor.showShort(mContext, R.string.Net_Fail);
				break;
			}
		}
	};
}
