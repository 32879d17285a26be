/*
 * Fills in and submits an experience sheet for the Goods passed under the "Good" extra. onCreate
 * pre-fills the sheet and labels from the current user, the stored enterprise and today's date,
 * then keeps sending disabled until a sign-in ID request answers. Tapping the phone, need or
 * remark rows opens ExperienceFillActivity, and onActivityResult copies the returned input into
 * both the labels and ueSheet. Sending posts the sheet on a worker thread and turns the integer
 * reply into a handler code, where 0 closes the screen and anything else shows a failure toast.
 */
package md.Application.Activity;

import Bussiness.DependentMethod;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;

import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Goods;
import utils.Toastor;
import utils.UExperienceSheet;
import utils.User;
import utils.Vip;

/**
 * 填写体验单
 */
public class ExperienceActivity extends MDkejiActivity implements View.OnClickListener {

	/**
	 * Loads the goods picture from its Pic1Url into imgPhoto.
	 */
	public ImageLoader imageLoader;
	/**
	 * Written by the worker thread in sendExperience and read there only.
	 */
	private int ResultCode;
	private Goods good;
	private TextView tvItemsID, tvItemsName, tvDate, tvSaleMan, tvShop,
			tvPhone, tvVipName, tvVipType, tvNeed, tvRemark;
	private LinearLayout llPhone, llNeed, llRemark;
	private ImageView imgPhoto;
	private Button btnBack, btnSend;
	private String signInID;
	private UExperienceSheet ueSheet;
	private Vip vip;
	/**
	 * Request codes are matched in onActivityResult. They differ from the "From" extras (0, 1, 2)
	 * that tell ExperienceFillActivity which field to edit: phone uses 0/0, need 1/2, remark 2/3.
	 */
	private int RequestCode_Phone = 0;
	private int RequestCode_Need = 2;
	private int RequestCode_Remark = 3;
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		ueSheet = new UExperienceSheet();
		signInID = null;
		mContext = this;
		appUser = User.getUser(mContext);
		// The good's fields are read below without a null check, so starting this screen without a
		// "Good" extra fails in onCreate.
		good = (Goods) this.getIntent().getSerializableExtra("Good");
		imageLoader = new ImageLoader(getApplicationContext());

		llPhone = (LinearLayout) findViewById(R.id.layout_review_phone);
		llNeed = (LinearLayout) findViewById(R.id.layout_review_need);
		llRemark = (LinearLayout) findViewById(R.id.layout_review_remark);

		tvItemsID = (TextView) findViewById(R.id.text_experience_itemsID);
		tvItemsName = (TextView) findViewById(R.id.text_experience_temsName);
		tvDate = (TextView) findViewById(R.id.text_experience_date);
		tvSaleMan = (TextView) findViewById(R.id.text_experience_saleMan);
		tvShop = (TextView) findViewById(R.id.text_experience_shop);
		tvPhone = (TextView) findViewById(R.id.text_experience_vipPhone);
		tvVipName = (TextView) findViewById(R.id.text_experience_vipName);
		tvVipType = (TextView) findViewById(R.id.text_experience_vipType);
		tvNeed = (TextView) findViewById(R.id.text_experience_needInput);
		tvRemark = (TextView) findViewById(R.id.text_experience_remarkInput);

		btnBack = (Button) findViewById(R.id.pandian_imageView2);
		btnSend = (Button) findViewById(R.id.btn_send_experience);
		imgPhoto = (ImageView) findViewById(R.id.im_experience);

		tvItemsID.setText(good.getItemsID() + "/" + good.getBarCode());
		tvItemsName.setText(good.getItemsName());
		tvDate.setText(DependentMethod.getCurrentDate());
		tvShop.setText(appUser.getBaseName() + "(" + appUser.getBaseID() + ")");
		tvSaleMan.setText(appUser.getUserName());
		imageLoader.DisplayImage(good.getPic1Url(), this, imgPhoto);

		ueSheet.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());
		ueSheet.setGood(good);
		ueSheet.setOpTime(DependentMethod.getCurrentTime());
		ueSheet.setSheetDate(DependentMethod.getCurrentDate());
		ueSheet.setOpUserName(appUser.getUserName());
		ueSheet.setEmpolyeeName(appUser.getUserName());
		ueSheet.setShopID(appUser.getBaseID());
		ueSheet.setShopName(appUser.getBaseName());
		ueSheet.setUserID(appUser.getUserID());
		ueSheet.setUserName(appUser.getUserName());

		btnSend.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		llPhone.setOnClickListener(this);
		llNeed.setOnClickListener(this);
		llRemark.setOnClickListener(this);

		// Stays disabled until getSignInId's callback answers, so a sheet cannot be sent before
		// its sign ID is set.
		btnSend.setClickable(false);
		getSignInId();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_review_phone:
			Intent it_Phone = new Intent(ExperienceActivity.this,
					ExperienceFillActivity.class);
			it_Phone.putExtra("From", 0);
			startActivityForResult(it_Phone, RequestCode_Phone);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.layout_review_need:
			Intent it_Need = new Intent(ExperienceActivity.this,
					ExperienceFillActivity.class);
			it_Need.putExtra("From", 1);
			startActivityForResult(it_Need, RequestCode_Need);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.layout_review_remark:
			Intent it_Remark = new Intent(ExperienceActivity.this,
					ExperienceFillActivity.class);
			it_Remark.putExtra("From", 2);
			startActivityForResult(it_Remark, RequestCode_Remark);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.btn_send_experience:
			sendExperience();
			break;
		case R.id.pandian_imageView2:
			finish();
			break;

		}
	}

	/**
	 * Codes 3 and 4 also disable sending, so the user has to leave the screen. Code 1 keeps the
	 * form so it can be sent again, and code 0 closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Toast.makeText(ExperienceActivity.this, "请先到签到页面完成签到", Toast.LENGTH_LONG)
						.show();
				stopOrdering();
				break;
			case 4:
				Toast.makeText(ExperienceActivity.this, R.string.Net_Fail, Toast.LENGTH_LONG)
						.show();
				stopOrdering();
				break;
			case 1:
				Toast.makeText(ExperienceActivity.this, "体验单提交失败，请确认后重试", Toast.LENGTH_LONG)
						.show();
				break;

			case 0:
				Toast.makeText(ExperienceActivity.this, "体验单提交成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		}

	};

	private void sendExperience() {
		// With no network only a toast is shown, and no dialog or thread is started.
		if (!DependentMethod.isNetworkConnected(this)) {// 判断是否有网
			Toast.makeText(this, R.string.Net_Break, Toast.LENGTH_LONG).show();

		} else {

			myDialog = ProgressDialog.show(this, "", "正在提交……", true, false);
			// Runs on the UI thread before the worker reads ueSheet's parameters.
			ueSheet.checkSheet();

			// 新建子线程
			Thread mThread = new Thread() {

				@Override
				public void run() {
					// 提交体验单
					try {
						// Sends the sheet's parameters, tagged with the stored enterprise ID,
						// through a "setData" call and expects a numeric reply.
						String Result = NetLayer.get_Service_ReturnStr(
								getWebDataMethods.addToSetDate(
										EnumForWebKey.WebKeys.UExperienceSheet_Add.toString(),
										MakeConditions
												.setForSetData(
														ueSheet.getParamForUExperience(mContext),
														null),Enterprise.getEnterprise().getEnterpriseID()),
								"setData");

						// A reply of "0" means success (code 0). Any other number, such as "5",
						// posts code 1, and a non-numeric reply throws here and also ends as code
						// 1 through the catch.
						ResultCode = Integer.parseInt(Result);
						Log.i("-----订单提交------", "提交返回码:" + ResultCode);
						if (ResultCode == 0) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
					} finally {
						// The finally block dismisses the dialog on success, failure and exception
						// alike.
						myDialog.dismiss();
					}
				}
			};
			mThread.start();

		}
	}

	/**
	 * 获取签到编号
	 */
	private void getSignInId() {

		// An empty sign ID is stored as the text "NULL", but sending is still enabled. On failure
		// only a toast is shown and the button stays non-clickable.
		DependentMethod.getSignID(this, new ResultCallback() {

			@Override
			public void onResponse(String response) {
				signInID = response;
				btnSend.setClickable(true);
				if (TextUtils.isEmpty(signInID))
					ueSheet.setSignID("NULL");
				else {
					btnSend.setClickable(true);
					ueSheet.setSignID(signInID);
				}
			}

			@Override
			public void onFailure(String request, IOException exception) {
				Toastor.showShort(mContext, "获取签到编号失败");

			}
		});
	}

	/**
	 * 停用提交按钮
	 */
	private void stopOrdering() {
		btnSend.setClickable(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Each branch reads getExtras() unguarded, so any RESULT_OK reply must carry extras.
		super.onActivityResult(requestCode, resultCode, intent);
		// 有客户需求、电话或备注时
		if (requestCode == RequestCode_Need && resultCode == RESULT_OK) {
			String content = intent.getExtras().getString("Input");
			ueSheet.setDemand(content);
			tvNeed.setText(content);
		} else if (requestCode == RequestCode_Phone
				&& resultCode == RESULT_OK) {
			setVip(intent);
		} else if (requestCode == RequestCode_Remark
				&& resultCode == RESULT_OK) {
			String content = intent.getExtras().getString("Input");
			tvRemark.setText(content);
			ueSheet.setRemark(content);
		}
	}

	/**
	 * 返回会员 或未知客户
	 */
	private void setVip(Intent intent) {
		// A returned member fills ueSheet with "老客户" and the member's ID and name, but the
		// member's phone goes only to the label. Otherwise the typed input becomes the phone, and
		// the ID and name are set to "NULL" with class "新客户".
		if (intent.getBooleanExtra("getVip", false)) {
			vip = (Vip) intent.getExtras().get("Vip");
			tvVipName.setText(vip.getVipID() + "(" + vip.getVipName() + ")");
			tvPhone.setText(vip.getHandPhone());
			tvVipType.setText("老客户");
			ueSheet.setVipClass("老客户");
			ueSheet.setVipID(vip.getVipID());
			ueSheet.setVipName(vip.getVipName());

		} else {
			String input = intent.getExtras().getString("Input");
			tvPhone.setText(input);
			ueSheet.setHandPhone(input);
			tvVipType.setText("新客户");
			ueSheet.setVipClass("新客户");
			tvVipName.setText("新客户");
			ueSheet.setVipID("NULL");
			ueSheet.setVipName("NULL");
		}

	}

}
