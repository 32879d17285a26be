/*
 * Picks the first screen at launch and then finishes itself. The guide opens when no first use has
 * been recorded or when the installed version code is above the stored one; otherwise sign-in
 * opens.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import md.Application.R;
import md.Application.guide.Guide_Activity;
import md.Application.login.acticity.SigninActivity;
import md.FormActivity.MDkejiActivity;

public class WelcomeActivity extends MDkejiActivity{
	private int currentVersion;
	private int storeVersion;
	private boolean notFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//应用已在运行时被带到前台，直接结束
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
			return;
		}
		setContentView(R.layout.activity_welcome);
		Log.i("Message", "WelcomeActivity");
		//获取当前的版本号
		currentVersion = DependentMethod.getVersionCode(WelcomeActivity.this);
		//启动不同的activity
		startWhichActivity();
	}

	/**
	 * 判断是否是第一次使用，或者当前版本是大于上一次使用的版本，比较版本号，需要强制跳转到引导页面
	 */
	private void startWhichActivity(){
		//首先检查当前版本和存储的版本
		//那声明作为判断作为启动引导页的标记，如果引导页已经显示过了，那么首次进入应用将启动登陆
		//如果没有,那么将启动引导页
		notFirst = getStatue();
		// Example: a stored Version of 3 with current code 4 shows the guide; 4 and 4 go to
		// sign-in.
		if(notFirst){
			//不是首次使用，查询版本号,比较当前的版本和以前的版本
			if(currentVersion > storeVersion){
				//显示引导页
				Intent intent = new Intent(WelcomeActivity.this, Guide_Activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}else{
				//登录
				Intent i = new Intent(WelcomeActivity.this, SigninActivity.class);
				Log.i("SigninActivity", "WelcomeActivity");
				startActivity(i);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			
		}else{
			//显示引导页
			Intent intent = new Intent(WelcomeActivity.this, Guide_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
		// Finishing here means pressing back on the next screen does not return to this one.
		WelcomeActivity.this.finish();
	}
	
	private boolean getStatue(){
		SharedPreferences preferences = getSharedPreferences("FirstUse", MODE_PRIVATE);
		// Both values come from the FirstUse preferences; missing entries give false and 0, which
		// routes to the guide.
		notFirst = preferences.getBoolean("first",false);
		storeVersion = preferences.getInt("Version", 0);
		return notFirst;
	}
}
