/*
 * Shows the user's referral income summary. onCreate binds the views and starts a background
 * thread that sends a web query for the current user and today's date, then parses the reply into
 * UserInCome rows. The thread signals the main thread through handler with code 0 (rows found), 1
 * (null result or any exception) or 2 (empty list). The handler then passes the rows to the chart
 * view and fills the total and yesterday labels, while clicks either close the page or open
 * InComeDetailActivity.
 */
package md.Application.TalentBank.Activity;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.Entity.UserInCome;
import md.Application.TalentBank.util.DateUtil;
import md.Application.TalentBank.view.MyMapView;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

/***
 * 人才银行的收益首页面
 */
public class TalentBankActivity extends MDkejiActivity implements View.OnClickListener{

	private MyMapView myMapView;
	private ImageButton shop_btn;
	private TextView income_day;
	private ImageButton income_btn;
	private TextView income_count;
	private RelativeLayout rela_layout;
	/**
	 * Replaced on the worker thread and read by the handler on the main thread; the message is
	 * sent only after the assignment, so case 0 sees the new list.
	 */
	private List<UserInCome> userIncoms = new ArrayList<UserInCome>();
	/**
	 * Static display text that the handler writes as-is in case 0; this class only reads it, so
	 * "0.00" is shown until something else changes it.
	 */
	public static String AmoByYesterday = "0.00";//昨日收益
	/**
	 * Total income formatted in case 0; this class never assigns it, so it keeps whatever value
	 * was last stored, starting from 0.0.
	 */
	public static double inComeSum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talent_activity_main);
		// mContext and appUser must be set before getIncomeData, because setParamForItem reads
		// appUser and the parse step uses mContext.
		mContext = this;
		appUser = User.getUser(mContext);
		initView();
		getIncomeData();
	}
	/*
	 * 获取收益信息
	 */
	private void getIncomeData(){
		// The network call runs off the main thread; views are touched only inside handler, which
		// runs on the thread that created it, here the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					List<ParamsForWebSoap> forWebSoaps = setParamForItem();
					String jsonString = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_SalesSummaryByReference_Select.toString(),
							MakeConditions.setForSetData(forWebSoaps, null),Enterprise.getEnterprise().getEnterpriseID()), "selectData");
					userIncoms = Json2String.getUserInCome(jsonString,mContext);
					
					// A null result is treated as a connection failure, and an empty list as no
					// income yet.
					if(userIncoms!=null&&userIncoms.size()>0){
						handler.sendEmptyMessage(0);
					}	
					else if(userIncoms == null){
					    handler.sendEmptyMessage(1); //请检查网络
					}else{
						handler.sendEmptyMessage(2);//您推荐的用户暂无收益
					}
				
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
				
			}
		}).start();
	
		
	}
	/**
	 * Dispatches on msg.what: 0 draws the data, 1 shows a failure toast and zeroes both labels,
	 * and 2 zeroes both labels without a toast.
	 */
	@SuppressLint("HandlerLeak")
   Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// MyMapView takes the list first, and invalidate then forces a redraw so the new
				// data appears.
				myMapView.SetMyMapView(TalentBankActivity.this, userIncoms);
				myMapView.invalidate();
				
				String incomestr = FormatMoney.formateAmoBySysValue(inComeSum, mContext);  //总收益
				income_count.setText(incomestr);
				
				income_day.setText(AmoByYesterday);  //昨日收益
				
				break;
			case 1:
				
				 String s = FormatMoney.formateAmoBySysValue(0.00, mContext);
				Toast.makeText(TalentBankActivity.this, "获取收益信息失败，请检查您的网络状况", Toast.LENGTH_SHORT).show();
				income_count.setText(s);//总收益
				income_day.setText(s);//昨日收益
				
				break;
			case 2:
				 String str = FormatMoney.formateAmoBySysValue(0.00, mContext);
				income_count.setText(str);//总收益
				income_day.setText(str);//昨日收益
				break;
			}
		}
		
	};				
	/*
	 * 设置参数
	 * @return
	 * @throws Exception
	 */
	private List<ParamsForWebSoap> setParamForItem() throws Exception{
		
		try {
			// Builds two name/value pairs, UserID and SheetDate (from DateUtil.getDate), in that
			// order; any failure is rethrown with only its message, which the worker's catch turns
			// into code 1.
			List<ParamsForWebSoap> paramsForWebSoaps = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap forWebSoap = new ParamsForWebSoap();
			forWebSoap.setName("UserID");
			forWebSoap.setValue(appUser.getUserID());
			paramsForWebSoaps.add(forWebSoap);
			
			forWebSoap = new ParamsForWebSoap();
			forWebSoap.setName("SheetDate");
			forWebSoap.setValue(DateUtil.getDate());
			paramsForWebSoaps.add(forWebSoap);
			return paramsForWebSoaps;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	private void initView() {
		myMapView = (MyMapView) findViewById(R.id.myview);
		
		shop_btn = (ImageButton) findViewById(R.id.img_btn);
		
		income_day = (TextView) findViewById(R.id.income_yesterday);
		
		income_btn = (ImageButton) findViewById(R.id.income_detailz_imgbtn);
		
		income_count = (TextView) findViewById(R.id.income_sum_tv);
		
		rela_layout = (RelativeLayout) findViewById(R.id.rela_layout);
		
		shop_btn.setOnClickListener(this);
		income_btn.setOnClickListener(this);
		rela_layout.setOnClickListener(this);
		 // Loads a font from the assets folder; if the file is missing, createFromAsset throws and
		 // onCreate fails.
		 Typeface face = Typeface.createFromAsset(getAssets(),
					"fonts/fanzheng.TTF");
	    // Only yesterday's label gets the formatted zero here; the total label keeps its layout
	    // text until a message arrives.
	    String s = FormatMoney.formateAmoBySysValue(0.00, mContext);
		income_day.setText(s);
		income_day.setTypeface(face);
		income_count.setTypeface(face);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_btn:
			finish();
			break;
		// The detail button and the whole layout row both open the same detail page.
		case R.id.income_detailz_imgbtn:
			TurnToDetailActivity();
			
			break;
		case R.id.rela_layout:
			TurnToDetailActivity();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 跳转到详情页
	 */
	private void TurnToDetailActivity(){
		
		Intent intent = new Intent();
		intent.setClass(TalentBankActivity.this, InComeDetailActivity.class);
		startActivity(intent);
	}
	
	
}
