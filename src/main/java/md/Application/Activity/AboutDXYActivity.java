/*
 * Shows an "about" screen whose text comes from a web-service query. onCreate binds the views and
 * then calls getAppAbout. getAppAbout builds a single AppName parameter, wraps it with the
 * enterprise ID and sends a "selectData" request. The callback parses the "table1" rows into About
 * objects, keeps the first one in the about field and posts message 0; it posts 1 when nothing
 * came back, the request failed or building it threw. The handler turns 0 into initData, which
 * copies about's fields into the views, and turns 1 into a network-failure toast.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.About;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;

public class AboutDXYActivity extends MDkejiActivity {

	private TextView tvAbs;
	private TextView tvVersion;
	private TextView tvTitle;
	private TextView tvAddress;
	private TextView tvPhone;
	private TextView tvWeb;
	private TextView tvWeChat;
	private TextView tvName;
	private Button btnBack;

	/**
	 * Set only by the response callback, from the first parsed row, and null until then, so
	 * initData must not run before message 0 arrives.
	 */
	private About about;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_dxy);
		mContext = this;
		initView();
		// Runs after initView so the text views already exist when the handler later fills them.
		getAppAbout();
	}

	protected void initView() {
		btnBack = (Button) findViewById(R.id.aboutBack);

		tvAbs = (TextView) this.findViewById(R.id.text_abs_About);
		tvVersion = (TextView) findViewById(R.id.text_version_About);
		tvTitle = (TextView) findViewById(R.id.text_title_About);
		tvAddress = (TextView) findViewById(R.id.text_address_About);
		tvPhone = (TextView) findViewById(R.id.text_phone_About);
		tvWeb = (TextView) findViewById(R.id.text_web_About);
		tvWeChat = (TextView) findViewById(R.id.text_weChat_About);
		tvName = (TextView) findViewById(R.id.text_appName_About);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initData() {
		tvAbs.setText(about.getAbstract());
		// The version line is read from the installed package through DependentMethod, not from
		// the server record.
		tvVersion.setText(DependentMethod.getVersionName(this));
		tvTitle.setText(about.getTitle());
		tvAddress.setText("地址：" + about.getAddress());
		tvPhone.setText("电话：" + about.getTelephone());
		tvWeb.setText("网址：" + about.getURL());
		tvWeChat.setText("微信：" + about.getWechat());
		tvName.setText(about.getAppName());
	}

	private void getAppAbout() {
		try {
			String bName = EnumForWebKey.WebKeys.APPAbout_Select.toString();
			// Sent as the value of the AppName parameter, so it selects which about record the
			// server returns.
			String AppName = "店销易";
			List<ParamsForWebSoap> sParamsNames = getAppAboutParams(AppName);
			String amParamsNames = MakeConditions.setForSetData(sParamsNames, null);

			List<ParamsForWebSoap> soapData = getWebDataMethods.addToList(bName, amParamsNames,
					Enterprise.getEnterprise().getEnterpriseID());
			NetLayer.get_EnterpriseService(soapData, "selectData", new ResultCallback() {

				@Override
				public void onResponse(String result) {
					// Parses the JSON result's "table1" into About instances. A null result and an
					// empty list both fall through to the failure message below.
					List<Object> items = Json2String.getGeneralItem(result,
							About.class.getName(), false, "table1",
							AboutDXYActivity.this.mContext);
					if (items != null && items.size() > 0) {
						about = (About) items.get(0);
						// The view update is posted through the handler rather than done here, so
						// initData runs inside handleMessage.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onFailure(String e, IOException ex) {
					handler.sendEmptyMessage(1);
				}
			});

		} catch (Exception e) {
			// Any exception while building or sending the request also ends in the failure toast.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}

	}

	private List<ParamsForWebSoap> getAppAboutParams(String AppName)
			throws Exception {
		try {
			List<ParamsForWebSoap> lPFWS = new ArrayList<ParamsForWebSoap>();
			ParamsForWebSoap aPFWS = new ParamsForWebSoap();
			aPFWS.setName("AppName");
			aPFWS.setValue(AppName);
			lPFWS.add(aPFWS);
			return lPFWS;
		} catch (Exception e) {
			// Rethrows as a plain Exception that carries only the message, so the original cause
			// and stack trace are lost.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Message codes: 0 means about is set and the views can be filled, 1 means show the failure
	 * toast, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initData();
				break;
			case 1:
				Toast.makeText(mContext, R.string.Net_Fail, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};
}
