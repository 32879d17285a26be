/*
 * Checks for a newer app version and offers to install it. The version info either comes ready in
 * the intent or is fetched from the enterprise web service on a worker thread. The handler, bound
 * to the main thread when the activity is created, turns messages 0, 1 and 2 into the "new
 * version", "up to date" and "connection failed" screens. Only message 0 sets flag, which changes
 * what both buttons do. The back key acts like the cancel button, and touches outside the window
 * are swallowed.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.UpdateManager;
import utils.User;
import utils.VersionInfo;

public class UpDateProjectActivity extends MDkejiActivity implements View.OnClickListener{
	private TextView tvUseful;
	private TextView tvUseless;
	private ProgressBar bar;
	private Button btnSure;
	private Button btnCancle;
	
	private UpdateManager updateManager;
	
	private VersionInfo versionInfo;
	
	/**
	 * True only once message 0 has shown the update offer.
	 */
	private boolean flag;

	/**
	 * Set by getUpdate when the web call fails, so run() stops after the failure message and does
	 * not also post "up to date".
	 */
	private volatile boolean loadFailed;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bar.setVisibility(View.GONE);
				tvUseless.setVisibility(View.GONE);
				btnSure.setText("  立即更新  ");
				btnCancle.setText("  以后再说  ");
				tvUseful.setText("发现新版本"+versionInfo.getAppVersion()+" "+versionInfo.getUpgradeNotes());
				btnSure.setVisibility(View.VISIBLE);
				btnCancle.setVisibility(View.VISIBLE);
				flag = true;
				break;
			case 1:
				bar.setVisibility(View.GONE);
				tvUseless.setVisibility(View.GONE);
				btnSure.setText("    确认    ");
				btnCancle.setText("    返回    ");
				tvUseful.setText("当前已经是最新版本");
				btnSure.setVisibility(View.VISIBLE);
				btnCancle.setVisibility(View.VISIBLE);
				break;
			case 2:
				bar.setVisibility(View.GONE);
				tvUseless.setVisibility(View.GONE);
				btnSure.setText("    确认    ");
				btnCancle.setText("    返回    ");
				tvUseful.setText("连接失败，请确认当前网络");
				btnSure.setVisibility(View.VISIBLE);
				btnCancle.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up);
		mContext = this;
		flag = false;
		tvUseful = (TextView)findViewById(R.id.textView2);
		tvUseless = (TextView)findViewById(R.id.textView3);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		btnSure = (Button) findViewById(R.id.button1);
		btnCancle = (Button) findViewById(R.id.button2);
		btnSure.setVisibility(View.GONE);
		btnCancle.setVisibility(View.GONE);
		btnSure.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		checkFrom();
	}
	private void checkFrom() {
		// A positive "Version" extra means the caller already has the VersionInfo in the intent,
		// so the offer is shown with no network check or web call.
		int i = getIntent().getIntExtra("Version", 0);
		if (i>0) {
            versionInfo = (VersionInfo) getIntent().getSerializableExtra("VersionInfo");
			handler.sendEmptyMessage(0);
		} else {
			checkUpdate();
		}
	}
	
	 private void checkUpdate() {
		 // With no network, message 2 is sent and no thread is started.
		 if (!DependentMethod.isNetworkConnected(this)) {
			 handler.sendEmptyMessage(2);
			 return;
		}
		 new Thread(){
			 @Override
			public void run() {
				versionInfo = getUpdate();
				if (loadFailed) {
					return;
				}
				if (isUpdate()) {//需要更新
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		 }.start();
	}
	
	/**
	 * Versions compare part by part, as numbers where both parts are numbers, so an update is
	 * reported only when the server version is after the installed version name. A null result
	 * counts as no update.
	 */
	private boolean isUpdate(){
		// Stays 0 when versionInfo is null, so a null or unparsed reply ends in the "up to date"
		// screen.
		int tem = 0;
		if (versionInfo!=null) {
			String verName = DependentMethod.getVersionName(this);
			tem = DependentMethod.compareVersionNames(versionInfo.getAppVersion(), verName);
		}
		if (tem > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Queries the AppUpdate_Select key with the enterprise and user IDs from setUpdateParams. On
	 * any exception it returns null and posts the failure screen itself.
	 */
	private VersionInfo getUpdate(){
		VersionInfo info = null;
		try {
			String jsonDate = NetLayer.get_EnterpriseService(
					getWebDataMethods.addToList(
							EnumForWebKey.WebKeys.AppUpdate_Select.toString(), 
							MakeConditions.setForSetData(setUpdateParams(), null), ""),"selectData");
			info = Json2String.getVersionInfo(jsonDate);
		} catch (Exception e) {
			loadFailed = true;
			handler.sendEmptyMessage(2);
		}
		return info;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// With an offer showing, the first button installs; otherwise both buttons just close
			// the screen.
			if (flag) {
				startUpdate();
			} else {
				finish();
			}
			break;
		case R.id.button2:
			if (flag) {
				// When the upgrade deadline has passed, the cancel button only warns and keeps the
				// screen open. Otherwise it warns and closes.
				if (checkDate()) {
					Toast.makeText(UpDateProjectActivity.this, "当前系统已经过期，请马上更新系统", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(UpDateProjectActivity.this, "当前系统已经过期，请尽快更新系统", Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true when the "yyyy-MM-dd" end date is before now. A missing or unparseable date
	 * also leaves true, so it counts as expired. The date parses to midnight, so on the end date
	 * itself the deadline already counts as passed.
	 */
	private boolean checkDate(){
		boolean flag = true;
		try {
			Date curDate = new Date();
			String upTo = versionInfo.getUpgradeEndDate();
			Date upToDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(upTo); 
			//过期小于当前系统时间 
			flag = upToDate.before(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	private void startUpdate(){
		// Created on first use and kept for later taps.
		if (updateManager==null) {
			updateManager = new UpdateManager(mContext);
		}
		String url = versionInfo.getAppVersionUrl();
		String version = versionInfo.getAppVersion();
		try {
			updateManager.StartUpdate(version,url,true,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the cancel button's logic, so with a passed deadline it only shows the
		// toast. super.onKeyDown is never called, for any key.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			btnCancle.performClick();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			// Consuming these down events keeps super.onTouchEvent, which may finish the activity
			// on an outside touch, from seeing them.
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Event coordinates are relative to the window, and the slop widens the accepted area. With
	 * slop 16 and width 600, x = -10 and x = 610 are still inside, while x = -20 is outside.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event){
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decor = context.getWindow().getDecorView();
		boolean b = x < -slop ||y < - slop||x > (decor.getWidth()+slop) || y > (decor.getHeight()+slop);
		return b;
	}
	
	/**
	 * The two SOAP parameters sent with the update query: the current enterprise's ID and the
	 * signed-in user's ID.
	 */
	private List<ParamsForWebSoap> setUpdateParams(){
		List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
		
		ParamsForWebSoap soap = new ParamsForWebSoap();
		soap.setName("EnterpriseID");
		soap.setValue(Enterprise.getEnterprise().getEnterpriseID());
		
		list.add(soap);

		ParamsForWebSoap soap1 = new ParamsForWebSoap();
		soap1.setName("UserID");
		soap1.setValue(User.getUser(mContext).getUserID());

		list.add(soap1);
		
		return list;
	}
}
