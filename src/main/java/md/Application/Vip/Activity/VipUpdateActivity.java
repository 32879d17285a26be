/*
 * Edits an existing VIP member passed in the starting intent under "Vip". initData fills the form
 * and splits the stored birthday into a year label and a month-day label. Pressing send runs
 * checkVipParams, then setParamForAddVip, then addVipToNet. addVipToNet posts the parameters on a
 * worker thread and reports back through the main-thread Handler. A message of 0 shows success,
 * returns RESULT_OK and closes the screen; a message of 1 shows addResult as the error text. The
 * Sex field is kept in step with the two mutually exclusive checkboxes.
 */
package md.Application.Vip.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import utils.Vip;

@SuppressWarnings("deprecation")
public class VipUpdateActivity extends MDkejiActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	
	/**
	 * Type codes passed to initDateDialog to pick which dialog to build; any other value falls
	 * back to 1900-01-01.
	 */
	private final int Date_Dialog_Init = 0;
	private final int Year_Dialog_Init = 1;
	private CheckBox manCb, womanCb;
	private EditText nameEt, phoneEt, addressEt;
	private TextView datePicker,datePickerYear;
	private Button btnBack;
	private ImageButton imSend;
	private TextView tvTitle,tvVipID;
	/**
	 * Set only by onCheckedChanged; initData checks a box after the listeners are attached, so
	 * this already holds the loaded member's sex.
	 */
	private String Sex;
	/**
	 * Sent unchanged as PriceID and Discount; nothing on this screen edits them.
	 */
	private String priceID = "0";
	private String discount = "1";
	private List<ParamsForWebSoap> vipParams;
	/**
	 * Written by the worker thread before it sends a message, then read by the Handler for case 1.
	 */
	private String addResult;
	private Vip vip;
	private Dialog myDialog;
	private CustomerDatePickerDialog mDialog;
	private CustomerDatePickerDialogYear mYearDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_update);
		mContext = this;
		appUser = User.getUser(mContext);
		// The starting intent must carry the member under "Vip"; initData dereferences it without
		// a null check.
		vip = (Vip) getIntent().getExtras().get("Vip");
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		myDialog = null;
		mYearDialog = null;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 返回键
		case R.id.btn_back_TopBarAll:
			// Returns RESULT_OK even on back, just as a successful update does.
			Intent intent = new Intent(VipUpdateActivity.this, getIntent().getClass());
			setResult(RESULT_OK, intent);
			finishMD();
			break;
		
		case R.id.edit_birtyday_user:
			try{
				initDateDialog(Date_Dialog_Init);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;

		case R.id.edit_birtyday_year:
			try{
				initDateDialog(Year_Dialog_Init);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		
		case R.id.imageButton1:
			// checkVipParams may also rewrite the year label to 1900, which setParamForAddVip
			// reads next.
			if (checkVipParams())
			{
				vipParams = setParamForAddVip();//设置参数
				// Null means building the list threw; the loading dialog is only shown when a
				// request will actually be sent.
				if (vipParams == null)// 判断参数是否输入正确
				{
					Toastor.showShort(mContext, "输入信息有误，请完善所有信息后重新提交");
				}
				else
				{
					showLoadDialog();
					addVipToNet();// 连接网络，更新会员信息
				}
			}
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked)
	{
		switch (view.getId())
		{
		
		case R.id.checkbox_male_user:
			// Setting the other box re-enters this listener through the other case with the
			// opposite state. That case resolves Sex to the same value, so both boxes and Sex stay
			// consistent.
			manCb.setChecked(isChecked);
			womanCb.setChecked(!isChecked);
			if (isChecked)
			{
				Sex = "男";
				System.out.println("当前选中性别为" + Sex);
			}
			else
			{
				Sex = "女";
				System.out.println("当前选中性别为" + Sex);
			}
			break;
		
		case R.id.checkbox_fimale_user:
			womanCb.setChecked(isChecked);
			manCb.setChecked(!isChecked);
			if (isChecked)
			{
				Sex = "女";
				System.out.println("当前选中性别为" + Sex);
			}
			else
			{
				Sex = "男";
				System.out.println("当前选中性别为" + Sex);
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 
	 * 初始化界面
	 * 
	 */
	private void initView()
	{
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		tvTitle.setText("更新会员信息");
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		imSend = (ImageButton) findViewById(R.id.imageButton1);
		datePicker = (TextView) findViewById(R.id.edit_birtyday_user);
		datePickerYear = (TextView) findViewById(R.id.edit_birtyday_year);
		manCb = (CheckBox) findViewById(R.id.checkbox_male_user);
		womanCb = (CheckBox) findViewById(R.id.checkbox_fimale_user);
		nameEt = (EditText) findViewById(R.id.edit_vipCode);
		phoneEt = (EditText) findViewById(R.id.edit_phone_user);
		addressEt = (EditText) findViewById(R.id.edit_address_user);
		tvVipID = (TextView) findViewById(R.id.edit_uername_user);
		btnBack.setOnClickListener(this);
		datePicker.setOnClickListener(this);
		datePickerYear.setOnClickListener(this);
		datePicker.setClickable(false);
		datePickerYear.setClickable(false);
		manCb.setOnCheckedChangeListener(this);
		womanCb.setOnCheckedChangeListener(this);
		imSend.setOnClickListener(this);
	}
	
	private void initData()
	{
		phoneEt.setText(vip.getHandPhone());
		nameEt.setText(vip.getVipName());
		tvVipID.setText(vip.getVipID());
		// Any value other than male, including an empty one, checks the female box.
		if (vip.getSex().equals("男"))
		{
			manCb.setChecked(true);
		}
		else
		{
			womanCb.setChecked(true);
		}
		// Normalises the stored text, for example "1990/5/3 0:00:00" becomes "1990-5-3".
		String mBirthDay = vip.getBirthday().toString();
		mBirthDay = mBirthDay.replace(" 00:00:00", "");
		mBirthDay = mBirthDay.replace(" 0:00:00", "");
		mBirthDay = mBirthDay.replace("/", "-");
		// "1900-1-1" is treated as no birthday recorded, and only then are the birthday labels
		// made clickable.
		if("1900-1-1".equals(mBirthDay)){
			datePicker.setClickable(true);
			datePickerYear.setClickable(true);
		}else{
			datePicker.setClickable(false);
			datePickerYear.setClickable(false);
		}
		// Index 0 is the year, so "1990-5-3" gives 1990; any parse failure is caught and yields 0.
		int year = getNumOfBirth(mBirthDay,0);
		datePickerYear.setText(String.valueOf(year));
		// "1990-5-3" gives "5-3"; fewer than three parts throws inside the try and leaves the
		// placeholder text.
		String month = formatBirthDay(mBirthDay);
		datePicker.setText(month);
		addressEt.setText(vip.getDeliveryAddress());
	}
	
	private int getNumOfBirth(String birthDay, int index)
	{
		String[] mBirty = null;
		int y = 0;
		try{
			mBirty = birthDay.split("-");
			if (mBirty != null && mBirty.length > 0)
			{
				y = EntityDataUtil.changeStrToInt(FormatMoney.setCount(mBirty[index]));
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		return y;
	}
	
	private String formatBirthDay(String birthDay)
	{
		String[] mBirty = birthDay.split("-");
		String m = "点击选择";
		try{
		if (mBirty != null && mBirty.length > 0)
		{
			m = mBirty[1] + "-" + mBirty[2];
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return m;
	}
	
	/**
	 * Seeds the chosen dialog from the labels. DatePicker months are 0-based, so "5-3" gives month
	 * 4 and day 3. Any other type value falls back to 1 January 1900.
	 */
	private void initDateDialog(int type) throws Exception
	{
		try{
			int year;
			int month;
			int day;
			if(type == Date_Dialog_Init || type == Year_Dialog_Init){
				String yearStr = datePickerYear.getText().toString();
				String date = datePicker.getText().toString();
				year = EntityDataUtil.changeStrToInt(yearStr);
				if("点击选择".equals(date)){
					month = 0;
					day = 1;
				}else{
					String[] mDate = date.split("-");
					if (mDate != null && mDate.length > 0)
					{
						month = EntityDataUtil.changeStrToInt(mDate[0])-1;
						day = EntityDataUtil.changeStrToInt(mDate[1]);
					}else{
						month = 0;
						day = 1;
					}
				}
			}else{
				year = 1900;
				month = 0;
				day = 1;
			}
			if(type == Date_Dialog_Init){
				mDialog = new CustomerDatePickerDialog(VipUpdateActivity.this, onDateSetListener, year, month, day);
			}else if(type == Year_Dialog_Init){
				mYearDialog = new CustomerDatePickerDialogYear(VipUpdateActivity.this, onYearDateSetListener, year, month, day);
			}
		}catch(Exception e){
			// Rethrows with the message only; both callers in onClick catch and print it.
			throw new Exception(e.getMessage());
		}
	}

    /**
     * Converts the 0-based picker month back for display, so month 4 and day 3 become "5-3", the
     * form initDateDialog parses.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            datePickerYear.setText(String.valueOf(year));
            datePicker.setText((month+1) + "-" + day);
        }

    };

	/**
	 * Writes both labels exactly as onDateSetListener does, so either dialog updates year and
	 * month-day together.
	 */
	DatePickerDialog.OnDateSetListener onYearDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			datePickerYear.setText(String.valueOf(year));
			datePicker.setText((month+1) + "-" + day);
		}

	};
	
	private void showLoadDialog()
	{
		// Created once and reused later. It is indeterminate and cannot be cancelled, so it stays
		// up until the Handler dismisses it.
		if (myDialog == null)
		{
			myDialog = ProgressDialog.show(VipUpdateActivity.this, "", "正在提交……", true, false);
		}
		else
			if (!myDialog.isShowing())
			{
				myDialog.show();
			}
	}
	
	private void dismissLoadingDialog()
	{
		if (myDialog != null && myDialog.isShowing())
		{
			myDialog.dismiss();
		}
	}
	
	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				dismissLoadingDialog();
				Toast.makeText(VipUpdateActivity.this, "会员更新成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(VipUpdateActivity.this, getIntent().getClass());
				setResult(RESULT_OK, intent);
				finishMD();
				break;
			
			case 1:
				dismissLoadingDialog();
				Toast.makeText(VipUpdateActivity.this, addResult, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	private void addVipToNet()
	{
		// The web call runs off the UI thread; results come back only through handler messages.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String data = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(
							EnumForWebKey.WebKeys.Vip_Edit_Select.toString(),
							MakeConditions.setForSetData(vipParams, null),
							Enterprise.getEnterprise().getEnterpriseID()),
							"selectData");
					addResult = Json2String.getVipAddResult(data);
					// The service reply "0" means success; any other parsed text is shown to the
					// user as the failure message.
					if (addResult.equals("0"))
					{
						handler.sendEmptyMessage(0);
					}
					else
					{
						handler.sendEmptyMessage(1);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A network or parse exception is reported the same way as a server-side
					// failure.
					addResult = e.toString();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	private boolean checkVipParams()
	{
		boolean isValid = true;
		// Checks stop at the first empty field; both the ID and name checks show the same message
		// resource.
		if (TextUtils.isEmpty(tvVipID.getText().toString()))
		{
			Toastor.showShort(mContext, R.string.vip_phone_null);
			isValid = false;
		}
		if (isValid)
		{
			if (TextUtils.isEmpty(nameEt.getText().toString()))
			{
				Toastor.showShort(mContext, R.string.vip_phone_null);
				isValid = false;
			}
		}
		if(isValid){
			String year = datePickerYear.getText().toString();
			// An empty year, or the 0 that getNumOfBirth returns on failure, is replaced with 1900
			// before sending.
			if(TextUtils.isEmpty(year) || "0".equals(year)){
				datePickerYear.setText("1900");
			}
		}
		return isValid;
	}
	
	private List<ParamsForWebSoap> setParamForAddVip()
	{
		List<ParamsForWebSoap> params = null;
		try
		{
			String vipID = tvVipID.getText().toString();
			String vipName = nameEt.getText().toString();
			String vipHandPhone = phoneEt.getText().toString();
			String address = addressEt.getText().toString();
			String year = datePickerYear.getText().toString();
			String date = datePicker.getText().toString();
			// Joins the labels, for example "1990" and "5-3" give "1990-5-3".
			String birthday = year+"-"+date;
			params = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap param = null;
			// Each field is a name/value pair. The list, in this order, goes to
			// MakeConditions.setForSetData in addVipToNet.
			param = new ParamsForWebSoap();
			param.setName("EnterpriseID");
			param.setValue(Enterprise.getEnterprise().getEnterpriseID());
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("UserID");
			param.setValue(appUser.getUserID());
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("UserName");
			param.setValue(appUser.getUserName());
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("VipID");
			param.setValue(vipID);
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("VipName");
			param.setValue(vipName);
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("HandPhone");
			param.setValue(vipHandPhone);
			params.add(param);
			
			param = new ParamsForWebSoap();
			param.setName("Sex");
			param.setValue(Sex);
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("Birthday");
			param.setValue(birthday);
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("DeliveryAddress");
			param.setValue(address);
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("ShopID");
			param.setValue(appUser.getBaseID());
			params.add(param);

			param = new ParamsForWebSoap();
			param.setName("PriceID");
			param.setValue(priceID);
			params.add(param);
			
			param = new ParamsForWebSoap();
			param.setName("Discount");
			param.setValue(discount);
			params.add(param);
			
			param = new ParamsForWebSoap();
			param.setName("CardStartDate");
			param.setValue(DependentMethod.getCurrentDate());
			params.add(param);
			
			param = new ParamsForWebSoap();
			param.setName("CardEndDate");
			param.setValue(DependentMethod.getYearBeforeLast());
			params.add(param);
		}
		catch (Exception e)
		{
			// Any failure while reading fields discards the partial list, and onClick then shows
			// the incomplete-input toast.
			params = null;
			e.printStackTrace();
		}
		return params;
	}
}
