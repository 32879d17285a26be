/*
 * Changes the logged-in user's password. Commit first checks that the old and then the new field
 * are non-empty. sendPassword then shows a progress dialog, checks the network and, on a worker
 * thread, sends UserID, the old password and the new password to the web service. The reply is
 * mapped to a Handler message. The Handler runs on the UI thread and shows an inline tip under the
 * matching field or a toast, closing the screen after a successful change.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.ControlView.CleanableEditText;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

public class PasswordChangeActivity extends MDkejiActivity {
	private Button btnCommit, btnBack;
	private CleanableEditText etOld, etNew;
	private TextView  tvTitle, tipOld, tipNew;
    private Dialog myDialog;
	/**
	 * Codes: 0 empty old password, 1 empty new password, 3 success and finish, 4 wrong old
	 * password, 5 change not allowed, 6 any other error. Each field tip hides the other tip, so
	 * only one shows at a time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tipNew.setVisibility(View.GONE);
				tipOld.setVisibility(View.VISIBLE);
				tipOld.setText("旧密码不能为空");
				break;
			case 1:
				tipOld.setVisibility(View.GONE);
				tipNew.setVisibility(View.VISIBLE);
				tipNew.setText("新密码不能为空");
				break;
			case 2:
				tipOld.setVisibility(View.GONE);
				tipNew.setVisibility(View.VISIBLE);
				tipNew.setText("新密码长度不能小于零，请重新输入");
				break;
			case 3:
				Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 4:
				tipNew.setVisibility(View.GONE);
				tipOld.setVisibility(View.VISIBLE);
				tipOld.setText("旧密码错误，请确认后重新输入");
				break;
			case 5:
				Toast.makeText(mContext, "不能修改密码", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(mContext, "修改密码出错，请稍后再试", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_change);
		mContext = PasswordChangeActivity.this;
		// appUser supplies the UserID sent in setParamForPassword.
		appUser = User.getUser(mContext);
		btnBack = (Button) findViewById(R.id.btn_back_TopBarAll);
		tvTitle = (TextView) findViewById(R.id.text_title_TopBarAll);
		tipOld = (TextView) findViewById(R.id.text_tipOld_PC);
		tipNew = (TextView) findViewById(R.id.text_tipNew_PC);
		tvTitle.setText("修改密码");
		etOld = (CleanableEditText) findViewById(R.id.editext_old_PC);
		etNew = (CleanableEditText) findViewById(R.id.editext_new_PC);
		btnCommit = (Button) findViewById(R.id.btn_commit_PC);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the empty string is rejected, so a field holding just spaces passes; the
				// old field is checked before the new one.
				if(etOld.getText().toString().equals("")){
					handler.sendEmptyMessage(0);
				}else if(etNew.getText().toString().equals("")){
					handler.sendEmptyMessage(1);
				}else{
					sendPassword();
					
				}
			}
		});
	}

	private void sendPassword() {
		// The last argument makes the dialog non-cancelable, so it stays up until the offline
		// branch or the worker's finally block dismisses it.
		myDialog = ProgressDialog.show(mContext, "", "正在提交", true, false);
		if(!DependentMethod.isNetworkConnected(mContext)){
		    myDialog.dismiss();
			Toast.makeText(mContext, "当前网络不通畅，请稍后再试", Toast.LENGTH_LONG).show();
		}else{
			new Thread() {
				@Override
				public void run() {
					try {
						// If bol comes back null, the equals call below throws and the catch sends
						// message 6.
						String bol = Json2String.getPasswordChange(NetLayer
								.get_Service_ReturnStr(getWebDataMethods.addToList(
										EnumForWebKey.WebKeys.User_PasswordChange_Select.toString(),
										MakeConditions.setForSetData(setParamForPassword(), null), Enterprise
												.getEnterprise().getEnterpriseID()), "selectData"));
						// Reply "0" means success, "1" a wrong old password, "2" not allowed, and
						// anything else a generic error. On an exception the generic error is sent,
						// and finally still dismisses the dialog despite the return.
						if (bol.equals("0")) {
							handler.sendEmptyMessage(3);
						} else if (bol.equals("1")){
							handler.sendEmptyMessage(4);
						} else if (bol.equals("2")){
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
						return;
					}finally{
						myDialog.dismiss();
					}

				}
			}.start();
		}
	}

	/**
	 * Builds the request in the order UserID, Password (the old one) and PasswordNew. Both text
	 * fields are read when this runs, after the empty-field checks have passed.
	 */
	private List<ParamsForWebSoap> setParamForPassword() {
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param1 = new ParamsForWebSoap();
		ParamsForWebSoap param2 = new ParamsForWebSoap();
		param1.setName("UserID");
		param1.setValue(appUser.getUserID());
		params.add(param1);
		param2.setName("Password");
		param2.setValue(etOld.getText().toString());
		params.add(param2);
		ParamsForWebSoap param3 = new ParamsForWebSoap();
		param3.setName("PasswordNew");
		param3.setValue(etNew.getText().toString());
		params.add(param3);
		return params;
	}
}
