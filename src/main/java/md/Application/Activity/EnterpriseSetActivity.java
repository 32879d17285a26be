/*
 * Lets the user enter an enterprise account and confirm it against a web service, then saves the
 * returned enterprise locally. A tap on commit reads the input and, if it is not empty, calls
 * loginWeb, which shows a progress dialog and sends a "selectData" request. The response callback
 * parses the first row, decodes its Base64 pay keys, stores the name and ID in two
 * SharedPreferences files and calls dataBaseOperation. It then posts an outcome code to the
 * handler, which dismisses the dialog and either shows a toast or closes the screen with
 * RESULT_OK.
 */
package md.Application.Activity;

import LanraVia.SystemFields;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.ControlView.CleanableEditText;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

public class EnterpriseSetActivity extends MDkejiActivity implements View.OnClickListener {

	private Button btnBack, btnCommit;
	private CleanableEditText edEnterprise;
	private String enterpriseID;
	private boolean loginResult;
	private Dialog myDialog;

	/**
	 * Maps outcome codes to UI actions: 3 refreshes the enterprise and closes, 2 reports a network
	 * failure, 1 a service error and 0 a wrong account. Every case dismisses myDialog, so loginWeb
	 * must create it before any code is posted.
	 */
	public Handler handler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				myDialog.dismiss();
				Enterprise.refreshEnterprise();
				// Must be set before finishSlef, which only closes the screen when this is true
				// and otherwise posts code 0.
				loginResult = true;
				finishSlef();
				break;
			case 2:
				myDialog.dismiss();
				Toast.makeText(EnterpriseSetActivity.this, "网络连接失败，请检查后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				myDialog.dismiss();
				Toast.makeText(EnterpriseSetActivity.this, "企业认证服务出错，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case 0:
				myDialog.dismiss();
				Toast.makeText(EnterpriseSetActivity.this,
						"输入了错误的企业账号，请确认后重新输入", Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_set);

		mContext = this;
		loginResult = false;
		btnBack = (Button) findViewById(R.id.btn_back_Enterprise);
		btnCommit = (Button) findViewById(R.id.btn_commit_Enterprise);
		edEnterprise = (CleanableEditText) findViewById(R.id.editext_input_Enterprise);
		btnBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		if (null != myDialog) {
			myDialog.dismiss();
		}
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_Enterprise:
			finish();
			overridePendingTransition(0, R.anim.slide_right_out);
			break;
		case R.id.btn_commit_Enterprise:

			// An empty input makes getEnterpriseInfo return without a request or a dialog.
			enterpriseID = edEnterprise.getText().toString();
			getEnterpriseInfo();
			break;
		}
	}

	private void getEnterpriseInfo() {
		if (null != enterpriseID && !enterpriseID.equals("")) {
			loginWeb();
		}

	}

	/**
	 * Reuses one dialog across attempts, so repeated commits show the same dialog again instead of
	 * stacking new ones.
	 */
	private synchronized void loginWeb() {

		if (null == myDialog) {
			myDialog = ProgressDialog.show(EnterpriseSetActivity.this, "",
					"正在验证企业账号……", true, false);
		} else {
			if (null != myDialog && !myDialog.isShowing()) {
				myDialog.show();
			}
		}

		try {
			NetLayer
					.get_EnterpriseService(
							getWebDataMethods.addToList(
									EnumForWebKey.WebKeys.Enterprise_ByEnterpriseID_Select_V2
											.toString(), MakeConditions
											.setForSetData(
													setParamForEnterprise(),
													null),
									SystemFields.DATABASE_Enterprise),
							"selectData", new ResultCallback() {

								@Override
								public void onResponse(String response) {

									// Parses the "table1" rows into Enterprise objects. A null
									// list is treated as a network failure (code 2), an empty list
									// as a wrong account (code 0), and only the first row is used.
									List<Object> list = Json2String
											.getGeneralItem(response,
													Enterprise.class.getName(),
													false, "table1",
													EnterpriseSetActivity.this.mContext);
									if (null != list) {
										if (list.size() > 0) {
											Enterprise ep = (Enterprise) list
													.get(0);
											Enterprise targetep = decodePayKey(ep);
											saveEnterprise(targetep);
											boolean res = targetep
													.dataBaseOperation(EnterpriseSetActivity.this.mContext);
											// When the database step fails, only the outside
											// preferences are cleared. The inside file keeps the
											// name and ID just written.
											if (!res) {
												cleanEnterprise();
												handler.sendEmptyMessage(0);
											} else {
												handler.sendEmptyMessage(3);
											}

										} else {
											handler.sendEmptyMessage(0);
										}
									} else
										handler.sendEmptyMessage(2);

								}

								@Override
								public void onFailure(String request,
										IOException exception) {
									handler.sendEmptyMessage(2);
								}
							});

		} catch (Exception e) {
			// Any exception while building or sending the request is reported the same way as a
			// network failure.
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}

	/**
	 * Replaces both pay keys on the same object with their Base64-decoded UTF-8 text and returns
	 * that object. If the charset is unsupported, the keys keep whatever was already set.
	 */
	private Enterprise decodePayKey(Enterprise ep) {

		try {
			// Only UnsupportedEncodingException is caught here.
			byte[] keyByByte = Base64.decode(ep.getAliPayPrivateKey(), Base64.DEFAULT);
			String key = new String(keyByByte, "UTF-8");
			ep.setAliPayPrivateKey(key);

			ep.getAliPayPublicKey();
			byte[] pubByByte = Base64.decode(ep.getAliPayPublicKey(), Base64.DEFAULT);
			ep.setAliPayPublicKey(new String(pubByByte, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ep;
	}

	/**
	 * Writes the same two values to both files. commit() stores them before dataBaseOperation
	 * runs.
	 */
	private void saveEnterprise(Enterprise ep) {

		// commit() writes synchronously before the next file is edited.
		SharedPreferences.Editor sp = getSharedPreferences("Enterprise_OutSide", MODE_PRIVATE)
				.edit();
		sp.putString("EnterpriseName", ep.getEnterpriseName());
		sp.putString("EnterpriseID", ep.getEnterpriseID());
		sp.commit();
		SharedPreferences.Editor spIn = getSharedPreferences("Enterprise_Inside", MODE_PRIVATE)
				.edit();
		spIn.putString("EnterpriseName", ep.getEnterpriseName());
		spIn.putString("EnterpriseID", ep.getEnterpriseID());
		spIn.commit();


	}

	private void cleanEnterprise() {
		SharedPreferences.Editor sp = getSharedPreferences("Enterprise_OutSide", MODE_PRIVATE)
				.edit();
		sp.clear();
		sp.commit();
	}

	/**
	 * Only reached from handler code 3, which sets loginResult first, so in practice it always
	 * returns RESULT_OK to the caller.
	 */
	private void finishSlef() {
		if (loginResult) {
			Intent it = new Intent(EnterpriseSetActivity.this, getIntent()
					.getClass());
			setResult(RESULT_OK, it);
			finish();
			overridePendingTransition(0, R.anim.slide_right_out);
		} else
			handler.sendEmptyMessage(0);
	}

	/**
	 * Builds the single EnterpriseID parameter from the text captured in onClick.
	 */
	private List<ParamsForWebSoap> setParamForEnterprise() {
		List<ParamsForWebSoap> mList = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap param = new ParamsForWebSoap();
		param.setName("EnterpriseID");
		param.setValue(enterpriseID);
		mList.add(param);
		return mList;
	}
}
