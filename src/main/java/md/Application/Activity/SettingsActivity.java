/*
 * Settings screen with a switch for showing product images and rows that open print setup, about,
 * update and department pages or the quit dialog. The switch state is read from and written to the
 * shared preference "ImageSetting" through DependentMethod, and each change also updates the tip
 * text below it. The back button has its own listener that only finishes; the other rows are
 * handled in onClick.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.DepartManager.Activity.DepartmentMsgEditActivity;
import md.Application.Print.Activity.PrintSetUpActivity;
import md.Application.R;
import md.ControlView.SwitchButton;
import md.FormActivity.MDkejiActivity;

/**
 * 设置界面
 */
public class SettingsActivity extends MDkejiActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private Button btnBack;
	private SwitchButton sbtnPhoto;
	private RelativeLayout layoutAbout, layoutQuit, layoutUpdate, layout_depart_setting;
	private RelativeLayout layout_print_setting; //小票打印设置
	private TextView tvPhoto;

	/**
	 * Set to this in onCreate and used here for preferences, the quit dialog and intents.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;

		sbtnPhoto = (SwitchButton) findViewById(R.id.sbtn_Photo_Setting);
		tvPhoto = (TextView) findViewById(R.id.text_photoTip_Setting);
		sbtnPhoto.setOnCheckedChangeListener(this);

		btnBack = (Button) findViewById(R.id.btn_back_Setting);
		layoutAbout = (RelativeLayout) findViewById(R.id.layout_about_setting);
		layoutQuit = (RelativeLayout) findViewById(R.id.layout_quit_setting);
		layoutUpdate = (RelativeLayout) findViewById(R.id.layout_update_setting);
		layout_print_setting = (RelativeLayout) findViewById(R.id.layout_print_setting);
		layout_depart_setting = (RelativeLayout) findViewById(R.id.layout_depart_setting);


		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutUpdate.setOnClickListener(this);
		layoutAbout.setOnClickListener(this);
		layoutQuit.setOnClickListener(this);
		layout_print_setting.setOnClickListener(this);
		layout_depart_setting.setOnClickListener(this);

		initView();
	}

	private void initView() {
		// Restores the saved switch state when the screen opens; the tip text is set only in
		// onCheckedChanged.
		sbtnPhoto.setChecked(DependentMethod.getSharedPreference(mContext,"ImageSetting"));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.sbtn_Photo_Setting:
			// The choice is saved on every toggle, so leaving the screen needs no save step.
			DependentMethod.setSharedPreference(mContext, "ImageSetting", isChecked);
			// On shows the warning about mobile data use; off shows the data-saving tip.
			if (isChecked)
				tvPhoto.setText("在非Wifi情况下当前模式可能消耗一定网络数据流量");
			else
				tvPhoto.setText("当前模式下浏览商品时不显示图片，更省流量更加快捷");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.layout_print_setting:
			intent = new Intent(mContext, PrintSetUpActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_about_setting:
			intent = new Intent(mContext, AboutDXYActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_quit_setting:
			// Quitting is left to DependentMethod's dialog; nothing here finishes the activity.
			DependentMethod.showDialog(mContext);
			break;
		case R.id.layout_update_setting:
			intent = new Intent(mContext, UpDateProjectActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_depart_setting:
			intent = new Intent(mContext, DepartmentMsgEditActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}
}
