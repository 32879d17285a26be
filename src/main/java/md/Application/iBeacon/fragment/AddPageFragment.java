/*
 * Lets a user fill in an icon, title, subtitle, page path and remark for a page record, then
 * either creates a new record or updates an existing one through WeiXinEquipment. The mode comes
 * from the "From" argument. Title and subtitle are edited in CardMsgDetailActivity and return
 * through onActivityResult, and the icon is picked from a camera/album dialog and uploaded on a
 * worker thread. The host's add button runs isFillAllMsgRight, which copies the views into
 * pageItem, and then addPage or updatePage sends it on a background thread. Every worker reports
 * back through handler codes, so views are only touched on the UI thread.
 */
package md.Application.iBeacon.fragment;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.common.OnDialogClickListener;
import com.galvotec.common.OnDialogDismissListener;
import com.galvotec.common.OnDialogNegClickListener;
import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.dialogplus.CamDialogPlus;

import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Activity.CardMsgDetailActivity;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.WeChatCard.WeiXinEquipment;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.WeChatPageEntity;

import utils.Enterprise;
import utils.User;

@SuppressLint("InflateParams")
public class AddPageFragment extends Fragment implements View.OnClickListener {

	private final int CARDLIST = 0;

	/**
	 * Starts as "AddPage" and is replaced by the "From" argument in onCreateView; only
	 * "UpdatePage" selects edit mode, so any other value behaves as add.
	 */
	private String From = "AddPage";

	private RoundImageView img_logo;

	// 页面标题
	private RelativeLayout layout_title;
	private TextView tv_title_value;
	// 页面副标题
	private TextView tv_second_title_value;
	private RelativeLayout layout_second_title;
	// 页面路径
	private EditText edit_url_msg;
	// 备注信息
	private EditText edit_remark_msg;
	// 备注信息上限
	private final int remarkNum = 30;

	private WeChatEquipmentsActivity activity;

	private WeiXinEquipment EquipmentManager;

	// 加载图片
	private ImageLoader imageLoader;

	/**
	 * Width and height of the cropped logo, passed to both the camera and album options in
	 * changeHeadImg.
	 */
	private final int[] logo_img_size = new int[] { 120, 120 };

	// 裁剪
	@SuppressWarnings("unused")
	private final int mCutViewWidth = 300;

	// logo图片
	private String logoUrl;

	// 页面基本信息
	private WeChatPageEntity pageItem = null;

	// 卡券实体
	private NewCardItemMsg cardItem;

	/**
	 * Set when the request succeeded while this page was not resumed; the pop waits for onResume.
	 */
	private boolean popOnResume;

	/**
	 * Created on the UI thread, so the worker threads post here to touch views. Codes: 0 = icon
	 * uploaded, 1 = icon upload failed, 2 = page added, 3 = add failed, 4 = page updated, 5 =
	 * update failed. Every code hides the loading bar. Codes 2 and 4 pop back to the previous page,
	 * at once while this page is resumed, else on its next resume.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 添加图片成功
				activity.loadingBar.setVisibility(View.GONE);
				if (imageLoader == null) {
					imageLoader = new ImageLoader(activity);
				}
				imageLoader.DisplayImage(logoUrl, activity, img_logo);
				break;
			case 1:
				activity.loadingBar.setVisibility(View.GONE);
				if ("AddPage".equals(From)) {
					showMsgTip("导入卡券信息失败，请稍后重试");
				} else {
					showMsgTip("图片上传失败，请稍后重试");
				}
				break;
			case 2:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("页面添加成功");
				if (isResumed()) {
					activity.getSupportFragmentManager().popBackStack();
				} else {
					popOnResume = true;
				}
				break;
			case 3:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("页面添加失败，请稍后重试");
				break;
			case 4:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("修改页面信息成功");
				if (isResumed()) {
					activity.getSupportFragmentManager().popBackStack();
				} else {
					popOnResume = true;
				}
				break;
			case 5:
				activity.loadingBar.setVisibility(View.GONE);
				showMsgTip("页面信息修改失败，请稍后重试");
				break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_page_fragment, null);
		initView(view);
		// getArguments() is dereferenced directly, so the fragment must always be created with an
		// arguments bundle.
		From = getArguments().getString("From");
		// May be null in add mode; isFillAllMsgRight creates the entity on first submit in that
		// case.
		pageItem = ((WeChatPageEntity) getArguments().getSerializable("PageItem"));
		if ("UpdatePage".equals(From)) {
			// Only text and logoUrl are filled here; the icon itself is drawn in
			// onActivityCreated, where the ImageLoader can be built from the host activity.
			intData();
		}
		return view;
	}

	/**
	 * Copies the existing record into the views and keeps its icon address in logoUrl, so an
	 * update passes validation without uploading the icon again.
	 */
	private void intData() {
		if (pageItem != null) {
			logoUrl = pageItem.getIcon_url();
			tv_title_value.setText(pageItem.getTitle());
			tv_second_title_value.setText(pageItem.getDescription());
			edit_url_msg.setText(pageItem.getPage_url());
			edit_remark_msg.setText(pageItem.getComment());
		}
	}

	private void initView(View view) {
		img_logo = (RoundImageView) view.findViewById(R.id.img_logo);
		img_logo.setType(1);
		img_logo.setOnClickListener(this);
		// 标题
		layout_title = (RelativeLayout) view.findViewById(R.id.layout_title);
		layout_title.setOnClickListener(this);
		tv_title_value = (TextView) view.findViewById(R.id.tv_title_value);
		// 副标题
		layout_second_title = (RelativeLayout) view.findViewById(R.id.layout_second_title);
		layout_second_title.setOnClickListener(this);
		tv_second_title_value = (TextView) view.findViewById(R.id.tv_second_title_value);
		// 页面URL
		edit_url_msg = (EditText) view.findViewById(R.id.edit_url_msg);
		// 备注
		edit_remark_msg = (EditText) view.findViewById(R.id.edit_remark_msg);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The host must be a WeChatEquipmentsActivity; the handler, toasts, onResume and onStop
		// all use this field, so it must be set before any of them run.
		activity = (WeChatEquipmentsActivity) getActivity();
		activity.btn_add.setVisibility(View.VISIBLE);
		activity.btn_add.setOnClickListener(this);

		if ("UpdatePage".equals(From)) {
			activity.tv_title.setText("修改页面信息");
			// 显示头像
			if (imageLoader == null) {
				imageLoader = new ImageLoader(activity);
			}

			imageLoader.DisplayImage(logoUrl, activity, img_logo);
		} else {
			activity.tv_title.setText("新增页面");
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Registers this fragment as the host's current one and re-shows the shared add button,
		// which onStop hid when another screen covered this one.
		activity.currentFragment = activity.addPageFragment;
		activity.btn_add.setVisibility(View.VISIBLE);
		if (popOnResume) {
			// The flag is cleared before popping, so a later resume cannot pop a second time.
			popOnResume = false;
			activity.getSupportFragmentManager().popBackStack();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// The add button belongs to the host activity, so it is hidden here to keep it from
		// showing on the screen that replaces this one.
		activity.btn_add.setVisibility(View.GONE);
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_logo:
			try {
				changeHeadImg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_title:
			// The request code is also sent as "Type", and the length limit travels as
			// "MsgLength"; onActivityResult matches the returned code to decide which view gets
			// the text.
			setIntent("页面标题", "请输入页面标题", "标题长度不得超过6个字", CardMsgDetailActivity.PAGETITLE, CardMsgDetailActivity.titleNum);
			break;
		case R.id.layout_second_title:
			setIntent("页面副标题", "请输入页面副标题", "副标题长度不得超过7个字", CardMsgDetailActivity.PAGESECONDTITLE, CardMsgDetailActivity.subTitleNum);
			break;
		case R.id.btn_add_card:
			// Validation runs first in both modes, so nothing is sent while a field is missing or
			// the remark is too long.
			if ("UpdatePage".equals(From)) {
				if (isFillAllMsgRight()) {
					updatePage();
				}
			} else {
				if (isFillAllMsgRight()) {
					addPage();
				}
			}
			break;
		}
	}

	// 修改页面信息
	private void updatePage() {
		// The loading bar shown here is hidden by handler code 4 or 5; a false result and any
		// Exception in the worker both send 5.
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.tv_load_tip.setText("修改页面信息...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Created lazily on the first worker that needs it and then reused by later
					// uploads, adds and updates.
					if (EquipmentManager == null) {
						EquipmentManager = new WeiXinEquipment();
					}
					String updatePagePost = CardJsonUtil.getUpdatePageJson(pageItem);
					boolean issuccess = EquipmentManager.updatePage(updatePagePost);
					if (issuccess) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(5);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}

			}
		}).start();
	}

	// 新增页面
	private void addPage() {
		activity.loadingBar.setVisibility(View.VISIBLE);
		activity.tv_load_tip.setText("页面添加中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (EquipmentManager == null) {
						EquipmentManager = new WeiXinEquipment();
					}
					String addPagePost = CardJsonUtil.getAddPageJson(pageItem);
					String result = EquipmentManager.addPage(addPagePost);
					// An add only counts as successful when the returned string is non-empty;
					// null, "" or an Exception all send code 3.
					if (result != null && !"".equals(result)) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}

			}
		}).start();
	}

	// 验证是否把信息填写正确
	private boolean isFillAllMsgRight() {
		// Checks icon, title, subtitle and path in that order; the first empty one shows its toast
		// and clears rightFlag, so the later checks are skipped and only one such toast appears.
		// Values that pass are written into pageItem even when the overall result is false. An
		// Exception, such as an unsupported encoding, returns false.
		boolean result = false;
		try {
			if (pageItem == null) {
				pageItem = new WeChatPageEntity();
			}
			boolean rightFlag = false;
			if (logoUrl != null && !"".equals(logoUrl)) {
				pageItem.setIcon_url(logoUrl);
				rightFlag = true;

			} else {
				showMsgTip("请上传页面图标");
			}
			if (rightFlag) {
				String title = tv_title_value.getText().toString();
				if (title != null && !"".equals(title)) {
					pageItem.setTitle(title);
					rightFlag = true;
				} else {
					showMsgTip("请填写页面标题");
					rightFlag = false;
				}
			}
			if (rightFlag) {
				String secondTitle = tv_second_title_value.getText().toString();
				if (secondTitle != null && !"".equals(secondTitle)) {
					pageItem.setDescription(secondTitle);
					rightFlag = true;
				} else {
					showMsgTip("请填写页面副标题");
					rightFlag = false;
				}
			}
			if (rightFlag) {
				String pageUrl = edit_url_msg.getText().toString();
				if (pageUrl != null && !"".equals(pageUrl)) {
					pageItem.setPage_url(pageUrl);
					rightFlag = true;
				} else {
					showMsgTip("请填写页面路径");
					rightFlag = false;
				}
			}
			// The remark is checked regardless of the earlier fields, so an over-long remark is
			// trimmed and can add a second toast.
			String remark = edit_remark_msg.getText().toString();
			if (remark == null) {
				remark = "";
			}
			// The limit counts GBK bytes, not characters: a Latin letter is 1 byte and a Chinese
			// character 2. For example, 20 Chinese characters are 40 bytes, which exceeds 30, so
			// the remark is cut to 15 characters (30 bytes) and the method returns false.
			byte[] remarkBytes = remark.getBytes("gbk");
			if (remarkBytes != null && remarkBytes.length > remarkNum) {
				remark = subResultMsg(remark, remarkNum);
				edit_remark_msg.setText(remark);
				showMsgTip("备注信息不得超出" + remarkNum + "个字");
				rightFlag = false;
			}
			pageItem.setComment(remark);
			result = rightFlag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Packs the editor's label texts, the request code as "Type" and the length limit into the
	 * extras CardMsgDetailActivity reads, and starts it from this fragment so the result comes
	 * back to this fragment's onActivityResult.
	 */
	private void setIntent(String title, String notice, String tip, int requestCode, int msgLength) {
		Intent intent = new Intent(activity, CardMsgDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Type", requestCode);
		bundle.putInt("MsgLength", msgLength);
		bundle.putString("title", title);
		bundle.putString("notice", notice);
		bundle.putString("tip", tip);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes the views, so a cancelled edit keeps the previous text; an OK
		// result without "ResultMsg" clears the field.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CardMsgDetailActivity.PAGETITLE) {
				String resultMsg = data.getExtras().getString("ResultMsg");
				if (resultMsg == null) {
					resultMsg = "";

				}
				tv_title_value.setText(resultMsg);
			} else if (requestCode == CardMsgDetailActivity.PAGESECONDTITLE) {
				String resultMsg = data.getExtras().getString("ResultMsg");
				if (resultMsg == null) {
					resultMsg = "";

				}
				tv_second_title_value.setText(resultMsg);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传图片
	private void upLoadPageIcon(final String picUrl) {
		// The tip text depends on the mode, and the bar is hidden again by handler code 0 or 1.
		activity.loadingBar.setVisibility(View.VISIBLE);
		if ("AddPage".equals(From)) {
			activity.tv_load_tip.setText("数据导入中...");
		} else {
			activity.tv_load_tip.setText("上传图片中...");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (EquipmentManager == null) {
					EquipmentManager = new WeiXinEquipment();
				}
				try {
					// logoUrl is replaced only when the upload returns a non-empty address, so a
					// failed upload keeps the previous icon for display and validation. It is
					// assigned before code 0 is posted, so the handler shows the new address.
					String uploadedUrl = EquipmentManager.uploadIcon(picUrl);
					if (uploadedUrl != null && !"".equals(uploadedUrl)) {
						logoUrl = uploadedUrl;
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Fills the four fields from a card, trimming each to its byte limit with subResultMsg; any
	 * failure is rethrown as a new Exception that carries only the original message.
	 */
	private void setCardDataForView(NewCardItemMsg cardItem) throws Exception {
		try {
			String cardTitle = cardItem.getCardTitle();
			cardTitle = subResultMsg(cardTitle, CardMsgDetailActivity.titleNum);
			tv_title_value.setText(cardTitle);

			String cardSecondTitle = cardItem.getCardSecondTitle();
			cardSecondTitle = subResultMsg(cardSecondTitle, CardMsgDetailActivity.subTitleNum);
			tv_second_title_value.setText(cardSecondTitle);

			String url = getUrl(cardItem);
			edit_url_msg.setText(url);

			String remark = cardItem.getCardDetailMsg();
			remark = subResultMsg(remark, remarkNum);
			edit_remark_msg.setText(remark);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	private void showMsgTip(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the page path as base + "?EnpCode=" + enterprise ID + "::" + card ID + "::u" + user
	 * ID, falling back to a fixed base address when the enterprise share address is empty. For
	 * example, enterprise E1, card C9 and user 7 give base?EnpCode=E1::C9::u7. moduleURL is only
	 * assigned at the end, so any Exception returns "".
	 */
	private String getUrl(NewCardItemMsg cardItem) {
		String moduleURL = "";
		try {
			Enterprise enterprise = Enterprise.getEnterprise();
			String baseUrl = enterprise.getShareUrl();
			if (baseUrl == null || "".equals(baseUrl)) {
				baseUrl = "http://service.appvendor.example/HTML5_Dev/Application/WeChatCard/GetInfoPage/frmGetInfoPage.htm";
			}
			String enpCode = enterprise.getEnterpriseID();
			String cardId = cardItem.getCardID();
			User user = User.getUser(activity);
			String userCode = user.getUserID();
			moduleURL = baseUrl + "?EnpCode=" + enpCode + "::" + cardId + "::u" + userCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moduleURL;
	}

	/**
	 * Drops the last character repeatedly until the GBK encoding fits in bytesLength bytes; text
	 * already within the limit is returned unchanged. For example, "ab中文" is 6 bytes, and with a
	 * limit of 5 one removal gives "ab中" at 4 bytes. A null msg ends in an Exception.
	 */
	private String subResultMsg(String msg, int bytesLength) throws Exception {
		try {
			byte[] bytes = msg.getBytes("gbk");
			while (bytes.length > bytesLength) {
				msg = msg.substring(0, msg.length() - 1);
				bytes = msg.getBytes("gbk");
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return msg;
	}

	// 添加头像
	private void changeHeadImg() throws Exception {
		// 相机
		CamTakePhotoOption camTakePhoto = new CamTakePhotoOption();
		// Camera capture returns a single picture, cropped to logo_img_size and saved at quality
		// 80 under the "MDCardLogo" directory.
		camTakePhoto.setHbbImgDir("MDCardLogo").setSinglePixel(720).setToCut(true).setPictureSize(logo_img_size)
				.setQuality(80);
		// 相册
		CamTakePhotoOption albumPhoto = new CamTakePhotoOption();

		// The album allows up to 9 pictures to be picked, but the callback below uploads only the
		// first path.
		albumPhoto.setHbbImgDir("MDCardLogo").setToCut(true)
				.setPictureSize(logo_img_size).setQuality(80).setSinglePixel(720)
				.setMinSizeKb(500)
				// 开启多选功能
				.setMaxNum(9);
		CamDialogPlus.newDialog(activity).setOnCameraListener(new OnDialogPosClickListener(activity, camTakePhoto,
				new PhotoResultCallBack() {

					@Override
					public void urlsCallBack(final List<String> picPathList) {
						// An empty or null list does nothing; otherwise only the first path is
						// uploaded, as for the camera.
						if (picPathList != null && picPathList.size() > 0) {
							String imgPath = picPathList.get(0);
							upLoadPageIcon(imgPath);
						}
					}

					@Override
					public void bmpsCallBack(final List<Bitmap> picBmpList) {

					}
				})).setOnAlbumListener(new OnDialogNegClickListener(activity, albumPhoto, new PhotoResultCallBack() {
					@Override
					public void urlsCallBack(final List<String> picPathList) {
						if (picPathList != null && picPathList.size() > 0) {
							String imgPath = picPathList.get(0);
							upLoadPageIcon(imgPath);
						}
					}

					@Override
					public void bmpsCallBack(List<Bitmap> bmpList) {
					}
				})).setOnCancelListener(new OnDialogClickListener(activity, new OnDialogDismissListener() {

					@Override
					public void dismiss() {

					}
				}));
	}

}
