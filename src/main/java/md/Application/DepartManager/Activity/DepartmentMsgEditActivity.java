/*
 * Loads one shop record for the current enterprise from a web service, shows its logo, name,
 * address, phone and opening hours, lets the user pick a new address on a map and upload a new
 * logo, then saves the record back. Each network call runs on its own background thread and
 * reports to the one Handler by message code: 0 and 2 are load failures that close the screen, 1
 * delivers the loaded Shop, 3 and 4 are save success and failure, and 5 and 6 are logo upload
 * success and failure. shopItem is the shared state: set by message 1, changed in place by the
 * address picker and the logo upload, then serialized when saving. Saving goes ahead only when the
 * shop has an address, a longitude and a latitude.
 */
package md.Application.DepartManager.Activity;

import Bussiness.DependentMethod;

import Entity.ParamsForWebSoap;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.common.CamFactory;
import com.galvotec.common.OnDialogClickListener;
import com.galvotec.common.OnDialogDismissListener;
import com.galvotec.common.OnDialogNegClickListener;
import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.dialogplus.CamDialogPlus;

import java.util.ArrayList;
import java.util.List;

import md.Application.BaiDuMap.Activity.TargetLocationActivity;
import md.Application.BaiDuMap.Entity.LocationBean;
import md.Application.DepartManager.Entity.Shop;
import md.Application.R;
import md.Application.TakePicture.util.PictureUtils;
import md.Application.TalentBank.view.RoundImageView;
import md.ControlView.NoTouchRelativeLayout;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;
import utils.User;

/**
 * Screen for editing the current shop; its views are wired in initView and every click is routed
 * through onClick.
 */
public class DepartmentMsgEditActivity extends MDkejiActivity implements
		View.OnClickListener {
	private ImageButton imgBtn_back;
	private TextView tv_title;
	private Button btn_ok;
	/**
	 * Shows the shop logo as a round image; tapping it opens the camera or album dialog.
	 */
	RoundImageView img_logo;
	private TextView tv_departName;
	private LinearLayout linear_depart_address;
	private TextView tv_departAddress;
	private TextView tv_departPhone;
	private TextView tv_beginTime;
	private TextView tv_endTime;
	/**
	 * Overlay shown while any request runs and hidden by every handler message.
	 */
	private NoTouchRelativeLayout loading_bar;
	/**
	 * Stays null until message 1 delivers the loaded record; the address picker and logo upload
	 * change it in place before it is saved.
	 */
	private Shop shopItem;
	/**
	 * Created lazily, on first use, by setData or by the upload success case.
	 */
	private ImageLoader imgLoader;
	/**
	 * Request code for the map picker, matched again in onActivityResult.
	 */
	private final int ADDRESS_EDIT_REQUESTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_msg_edit);
		// mContext must be set before the network thread starts, because the handler uses it for
		// toasts. initView must also run before getDepartMsg, since the loading bar it shows is
		// looked up there.
		mContext = this;
		initView();
		getDepartMsg();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the address and coordinates unchanged.
		if (RESULT_OK == resultCode) {
			if (requestCode == ADDRESS_EDIT_REQUESTCODE) {
				LocationBean bean = (LocationBean) data.getParcelableExtra("Result");
				if (bean != null) {
					// Province, city, district and street are joined with no separator into one
					// display string. The street is kept only inside this string, not in a field
					// of its own.
					String location = bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getStreet();
					tv_departAddress.setText(location);
					shopItem.setAddress(location);
					shopItem.setProvince(bean.getProvince());
					shopItem.setCity(bean.getCity());
					shopItem.setArea(bean.getDistrict());
					// Coordinates are stored as strings; checkShopMsg later needs both to be
					// non-empty before a save.
					shopItem.setLongitude(String.valueOf(bean.getLongitude()));
					shopItem.setLatitude(String.valueOf(bean.getLatitude()));
				} else{
					Toastor.showShort(mContext, R.string.search_address_error);
				}
			}
		}
	}

	private void initView() {
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		imgBtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("门店设置");

		btn_ok = (Button) findViewById(R.id.btn_ok);
		// The confirm button is made visible here and starts validation and then the save.
		btn_ok.setVisibility(View.VISIBLE);
		btn_ok.setOnClickListener(this);

		img_logo = (RoundImageView) findViewById(R.id.img_logo);
		img_logo.setType(RoundImageView.TYPE_ROUND);
		img_logo.setOnClickListener(this);
		tv_departName = (TextView) findViewById(R.id.tv_departName);

		linear_depart_address = (LinearLayout) findViewById(R.id.linear_depart_address);
		linear_depart_address.setOnClickListener(this);
		tv_departAddress = (TextView) findViewById(R.id.tv_departAddress);

		tv_departPhone = (TextView) findViewById(R.id.tv_departPhone);
		tv_beginTime = (TextView) findViewById(R.id.tv_beginTime);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);
		loading_bar = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
	}

	private void setData(Shop shopItem) {
		if (shopItem != null) {
			if (imgLoader == null) {
				imgLoader = new ImageLoader(mContext);
			}
			// The logo URL is the enterprise picture base followed by the shop's image file name.
			// sendHeadImage stores only a file name too, so an uploaded logo fits the same form.
			String picUrl = Enterprise.getEnterprise().getPictureURL()
					+ shopItem.getShopImage();
			imgLoader.DisplayImage(picUrl, this, img_logo);
			tv_departName.setText(shopItem.getShopName());
			tv_departAddress.setText(shopItem.getAddress());
			tv_departPhone.setText(shopItem.getTel());
			tv_beginTime.setText(shopItem.getShopBeginHours());
			tv_endTime.setText(shopItem.getShopEndHours());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finishMD();
			break;
		case R.id.btn_ok:
			// If checkShopMsg throws, flag stays false, so an exception also stops the save.
			boolean flag = false;
			try {
				flag= checkShopMsg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (flag) {
				updateDepartMsg();
			}
			break;
		case R.id.img_logo:
			try {
				changeHeadImg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.linear_depart_address:// 注意这里是合并了编辑和没有编辑没有地址时
			// 都进行编辑
			Intent in = new Intent(mContext, TargetLocationActivity.class);
			startActivityForResult(in, ADDRESS_EDIT_REQUESTCODE);
			break;
		default:
			break;
		}
	}

	/***
	 * 核对编辑信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean checkShopMsg() throws Exception {
		// Returns false and shows a toast in two cases: no shop has been loaded yet, or the
		// address or either coordinate is empty. Any exception is thrown again as a plain
		// Exception that carries only the message.
		boolean flag = true;
		try {
			if (shopItem != null) {
				String address = shopItem.getAddress();
				String longitude = shopItem.getLongitude();
				String latitude = shopItem.getLatitude();
				if (TextUtils.isEmpty(address) || TextUtils.isEmpty(longitude)
						|| TextUtils.isEmpty(latitude)) {
					flag = false;
					Toastor.showShort(mContext, R.string.depart_address_error);
				}
			} else {
				flag = false;
				Toastor.showShort(mContext, R.string.null_depart_msg);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return flag;
	}

	/***
	 * 获取部门信息
	 */
	private void getDepartMsg() {
		loading_bar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Asks the service for the shop list, using the conditions from MakeConditions
					// and the enterprise ID, through the "getData" call.
					String result = NetLayer
							.get_Service_ReturnStr(
									getWebDataMethods
											.addToList(
													EnumForWebKey.WebKeys.Shop_BySet_List_Get
															.toString(),
													MakeConditions
															.getShopItem(),
													Enterprise
															.getEnterprise()
															.getEnterpriseID()),
									"getData");
					// Parses the "table1" rows into Shop objects; only the first row is used.
					List<Object> objects = Json2String.getGeneralItem(result,
							Shop.class.getName(), false, "table1",
							DepartmentMsgEditActivity.this);
					// A null parse result counts as a network error (code 0), and an empty list as
					// a failed lookup (code 2). Both close the screen because there is nothing to
					// edit.
					if (objects == null) {
						handler.sendEmptyMessage(0);
					} else if (objects != null && objects.size() > 0) {
						Shop shop = (Shop) objects.get(0);
						handler.obtainMessage(1, shop).sendToTarget();
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/***
	 * 更新部门信息
	 */
	private void updateDepartMsg() {
		loading_bar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Serializes the whole shopItem through setSheetParams, so any address or logo
					// name set on it earlier is sent in this one update.
					String result = NetLayer
							.get_Service_ReturnStr(
									getWebDataMethods
											.addToSetDate(
													EnumForWebKey.WebKeys.Shop_BySet_Update
															.toString(),
													MakeConditions
															.setForSetData(
																	shopItem
																			.setSheetParams(),
																	null),
													Enterprise
															.getEnterprise()
															.getEnterpriseID()),
									"setData");
					String responseValue = Json2String.getResultstrValue(result,
							"ShopID");
					// Success is judged only by a non-empty "ShopID" in the response. Failure
					// sends code 4, which leaves the screen open so the user can try again.
					if (responseValue == null || "".equals(responseValue)) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread. All view changes from the worker threads go through these message codes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.Net_Error);
				finishMD();
				break;
			case 1:
				loading_bar.setVisibility(View.GONE);
				// The only place shopItem is assigned; the edit and upload paths depend on it
				// having arrived.
				shopItem = (Shop) msg.obj;
				setData(shopItem);
				break;
			case 2:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.Net_Fail);
				finishMD();
				break;
			case 3:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.depart_edit_succ);
				finishMD();
				break;
			case 4:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.Net_Fail);
				break;
			// After a successful upload, the logo is shown from the local file path in msg.obj
			// rather than fetched again from the server.
			case 5:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.depart_logo_upload_success);
				String urlFile = (String) msg.obj;
				 if(imgLoader == null){
				 imgLoader = new ImageLoader(mContext);
				 }
				 Bitmap bitmap = CamFactory.getOrignBmp(urlFile);
				 img_logo.setImageBitmap(bitmap);
				break;
			case 6:
				loading_bar.setVisibility(View.GONE);
				Toastor.showShort(mContext, R.string.depart_logo_upload_faile);
				break;
			}
		}
	};

	/***
	 * 点击了LOGO 修改头像
	 * 
	 * @throws Exception
	 */
	private void changeHeadImg() throws Exception {
		// Both sides are 80dp converted to pixels, so the crop ratio is square.
		int[] size = { DensityUtils.dip2px(mContext, 80.0F),
				DensityUtils.dip2px(mContext, 80.0F) };
		CamTakePhotoOption takePhotoParams = new CamTakePhotoOption();
		takePhotoParams.setHbbImgDir("MDCardLogo")// 设置保存图片的文件夹名称
				.setSinglePixel(720)// 设置若裁剪保存时,自定义保存像素宽度
				.setToCut(true)// 设置是否裁剪
				.setPictureSize(size)// 设置宽高比例
				.setQuality(80);// 设置保存图片的压缩质量
		// The album allows picking up to 9 photos, but the callback below uploads only the first
		// one.
		CamTakePhotoOption selectPhotosParams = new CamTakePhotoOption();
		selectPhotosParams
				.setHbbImgDir("MDCardLogo")// 设置保存图片的文件夹名称
				.setToCut(true)// 设置选择一张之后是否裁剪
				.setPictureSize(size)// 设置宽高比例
				.setQuality(80)// 设置保存图片的压缩质量
				.setSinglePixel(720)
				.setMinSizeKb(500)// 设置图片按多少大小压缩,单位KB
				.setMaxNum(9);// 设置相册多选张数
		// Camera and album results both go to sendHeadImage. Bitmap callbacks and cancelling the
		// dialog do nothing.
		CamDialogPlus
				.newDialog(mContext)
				.setOnCameraListener(
						new OnDialogPosClickListener(mContext,
								takePhotoParams, new PhotoResultCallBack() {
									@Override
									public void urlsCallBack(List<String> picUrls) {
										if (picUrls != null
												&& picUrls.size() > 0) {
											String strPicUrl = picUrls.get(0);
											// Takes the text after the last slash as the file
											// name. For example, "/sdcard/MDCardLogo/a.jpg" gives
											// "a.jpg", and a path with no slash gives the whole
											// string, because lastIndexOf returns -1.
											String strName = strPicUrl.substring(
													strPicUrl.lastIndexOf("/")+1,
													strPicUrl.length());
											sendHeadImage(strPicUrl, strName);
										}
									}
									@Override
									public void bmpsCallBack(List<Bitmap> bmps) {
									}
								}))
				.setOnAlbumListener(
						new OnDialogNegClickListener(mContext,
								selectPhotosParams, new PhotoResultCallBack() {
									@Override
									public void urlsCallBack(List<String> picUrls) {
										if (null != picUrls && picUrls.size() > 0) {
											String strPicUrl = picUrls.get(0);
											String strName = strPicUrl.substring(
													strPicUrl.lastIndexOf("/")+1,
													strPicUrl.length());
											sendHeadImage(strPicUrl, strName);
										}

									}

									@Override
									public void bmpsCallBack(List<Bitmap> bmps) {
									}
								}))
				.setOnCancelListener(
						new OnDialogClickListener(mContext,
								new OnDialogDismissListener() {
									@Override
									public void dismiss() {
									}
								}));
	}

	/***
	 * 上传头像
	 * 
	 * @param strPicUrl
	 */
	private void sendHeadImage(final String strPicUrl, final String strName) {
		// Connectivity is checked before any thread starts; when offline only a toast is shown and
		// the loading bar never appears.
		if (!DependentMethod.isNetworkConnected(mContext)) {
			Toastor.showShort(mContext, R.string.Net_Error);
		} else {
			loading_bar.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					try {
						String result = NetLayer.get_Service_ReturnStr(
								getWebDataMethods.addToSetDate(
										EnumForWebKey.WebKeys.Shop_Picture_Add.toString(),
										MakeConditions.setForSetData(
												setParamForPicture(
														strPicUrl, strName),
												null), Enterprise
												.getEnterprise()
												.getEnterpriseID()), "setData");
						String responseValue = Json2String.getResultstrValue(
								result, "ShopID");
						if (responseValue == null
								|| "".equals(responseValue)) {
							handler.sendEmptyMessage(6);
						} else {
							// The new image name is written to shopItem only when the upload
							// succeeds, so a later save sends the uploaded logo's name.
							shopItem.setShopImage(strName);
							// The local path goes to message 5 so the new logo can be shown
							// without downloading it.
							handler.obtainMessage(5, strPicUrl).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
					}
				};
			}.start();
		}
	}

	/***
	 * 组装上传的图片信息
	 * 
	 * @param picPath
	 *            原图的地址
	 * @param fileName
	 *            图片的新名字
	 * @return
	 */
	private List<ParamsForWebSoap> setParamForPicture(String picPath,
			String fileName) {
		// Builds three parameters: the shop ID, the new file name and the Base64 content of the
		// picture file.
		List<ParamsForWebSoap> params = new ArrayList<ParamsForWebSoap>();
		ParamsForWebSoap shopID = new ParamsForWebSoap();
		shopID.setName("ShopID");
		// The shop ID comes from the logged-in user's base ID, not from the loaded shopItem.
		shopID.setValue(User.getUser(mContext).getBaseID());
		params.add(shopID);

		ParamsForWebSoap pictureName = new ParamsForWebSoap();
		pictureName.setName("ShopImage");
		pictureName.setValue(fileName);
		params.add(pictureName);

		ParamsForWebSoap pictureData = new ParamsForWebSoap();
		pictureData.setName("ShopImageContent1");
		pictureData.setValue(PictureUtils.getImageBase64(picPath,
				DepartmentMsgEditActivity.this));
		params.add(pictureData);
		return params;
	}
}
