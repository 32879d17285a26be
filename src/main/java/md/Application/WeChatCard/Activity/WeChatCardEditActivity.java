/*
 * Loads an existing WeChat card by the ID in the launching intent and lets the user change its
 * logo, claim limit and validity dates, plus the fields held by an embedded extension fragment,
 * then submits the changes. Network work runs on background threads, which report back to the main
 * thread through the handler's message codes: 6 or 7 for loading, 0 or 1 for the logo upload, 8 or
 * 9 for submission. The loaded card object, updateCardItemMsg, is shared state: the loading thread
 * fills it, updateView displays it, and getUpDateCardMsg changes it in place before it is sent.
 * Submission validates first, then calls the remote update, and only if that succeeds makes a
 * second setData call; the screen closes only when both succeed.
 */
package md.Application.WeChatCard.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.common.CamFactory;
import com.galvotec.common.OnDialogClickListener;
import com.galvotec.common.OnDialogDismissListener;
import com.galvotec.common.OnDialogNegClickListener;
import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.dialogplus.CamDialogPlus;

import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Dialog.CustomerDatePickerDialog;
import md.Application.WeChatCard.Entity.DateInfo;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.Entity.NewCardItemToParams;
import md.Application.WeChatCard.Entity.WeChatCardAdvancedInfo;
import md.Application.WeChatCard.Entity.WeChatCardBaseInfo;
import md.Application.WeChatCard.Entity.WeChatCardContent;
import md.Application.WeChatCard.Entity.WeChatCardItem;
import md.Application.WeChatCard.Fragment.WeChatCardExtendFragment;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.WeChatCard.util.DataUtil;
import md.Application.WeChatCard.util.DateUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.Enterprise;
import utils.EntityDataUtil;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.Toastor;

/**
 * Handles clicks for its own views and receives expand events from the extension fragment, so that
 * newly shown fields can be scrolled into view.
 */
@SuppressLint("DefaultLocale")
public class WeChatCardEditActivity extends MDkejiActivity implements
		View.OnClickListener, WeChatCardExtendFragment.OnCardExtendMsgExpand {
	// =================控件声明========================
	private RoundImageView img_logo;// 卡券Logo
	private Button btn_add_card;// 提交
	private RelativeLayout layout_card_num_limit;// 卡券领取上限布局
	private TextView tv_title, tv_start_time, tv_end_time;
	private TextView tv_card_limit_num, tv_time_value;// 领取上限
	private ImageButton imgBtn_back;
	private WeChatCardExtendFragment cardExtendFragment;// 卡券扩展界面
	private ScrollView scroll_card_msg;// 卡券详细信息布局
	private LinearLayout scroll_inner;// ScrollView的子View，用于计算高度
	private MDDialog.Builder builder;

	/** 图片缩放时的单边长度限制 */
	private final int singlePixel = 1920;
	
	/**
	 * One of these two values is stored in selectDateType so that getYear_Month_Day and the shared
	 * date listener know which date field the current pick belongs to.
	 */
	private final int START_DATE_SELECT = 1;
	private final int END_DATE_SELECT = 2;
	private CustomerDatePickerDialog DateDialog;// 自定义日期选择控件
	// =======================变量===========================
	private WeiXinCardMethod cardMethod;
	/**
	 * Empty until message 6 copies the loaded card's type; getUpDateCardMsg writes it back
	 * unchanged.
	 */
	private String strCardType = "";
	/**
	 * Assigned on the loading thread and read on the main thread only after message 6;
	 * getUpDateCardMsg edits and returns this same object.
	 */
	private WeChatCardItem updateCardItemMsg;// 卡券更新信息对象
	private Context context;
	/**
	 * Pixel sizes filled in by initImgScale and passed as the picture size to both the camera and
	 * the album photo options.
	 */
	private int[] logo_img_size = new int[2];
	private int[] card_bg_img_size = new int[2];
	/**
	 * Hold the tapped field's text, or today's date when the field shows a placeholder, so that
	 * getYear_Month_Day can seed the picker.
	 */
	private String endDate = "", startDate = "";
	/**
	 * Stays -1 until a date field is first tapped.
	 */
	private int selectDateType = -1;
	private ImageLoader imageLoader;
	private String cardID;
	/**
	 * Starts as the logo URL carried by the intent's item, so an unchanged logo still passes
	 * validation; the upload thread overwrites it, and a null or empty result makes validation ask
	 * for a logo again.
	 */
	private String logoUrl = "";
	private NoTouchRelativeLayout layout_loading;// 添加提示,不能点击触摸事件

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity; the
	 * worker threads post their result codes here.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// Each handled case hides the loading bar first, because every background task shows
			// it before starting.
			switch (msg.what) {
			case 0:
				layout_loading.setVisibility(View.GONE);
				try {
					// Decodes the local file path carried in the message, not the uploaded URL,
					// scaled by singlePixel, so the picked image is previewed at once; a decode
					// failure is only printed.
					Bitmap bmp = CamFactory.getReviseBitmap((String) msg.obj,
							singlePixel);
					img_logo.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				layout_loading.setVisibility(View.GONE);
				Toastor.showShort(mContext, "图片上传失败，请重试！");
				break;
			case 4:
				layout_loading.setVisibility(View.GONE);
				String filePath = (String) msg.obj;
				try {
					Bitmap imgBmp = CamFactory.getReviseBitmap(filePath,
							singlePixel);
					img_logo.setImageBitmap(imgBmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("图片上传失败，请重试！");
				break;
			case 6:
				layout_loading.setVisibility(View.GONE);
				// The type is copied before updateView so that the assembled update keeps the
				// card's original type.
				strCardType = updateCardItemMsg.getCard_type();
				updateView();
				break;
			case 7:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("卡券信息加载失败，请稍后重试！");
				// A failed load closes the screen, since there is no card to edit.
				finishMD();
				break;
			case 8:
				layout_loading.setVisibility(View.GONE);
				// Code 8 is sent only after both the remote update and the setData save have
				// succeeded.
				finishMD();
				break;
			case 9:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("卡券信息更新失败，请稍后重试！");
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_card_edit);
		context = this;
		// initView must run first: the loading thread started by initData shows layout_loading,
		// and updateView later needs the fragment that initView adds.
		initView();
		initData();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		img_logo = (RoundImageView) findViewById(R.id.img_logo);
		img_logo.setType(1);
		layout_card_num_limit = (RelativeLayout) findViewById(R.id.layout_card_num_limit);
		tv_card_limit_num = (TextView) findViewById(R.id.tv_card_limit_num);
		btn_add_card = (Button) findViewById(R.id.btn_add_card);
		btn_add_card.setText("提交");
		btn_add_card.setVisibility(View.VISIBLE);
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		tv_title.setVisibility(View.VISIBLE);

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_time_value = (TextView) findViewById(R.id.tv_time_value);
		scroll_card_msg = (ScrollView) findViewById(R.id.scroll_card_msg);


		// 加载条
		layout_loading = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		// Kept hidden until a background task starts.
		layout_loading.setVisibility(View.GONE);

		scroll_inner = (LinearLayout) findViewById(R.id.scroll_inner);
		// 优惠劵详情点击事件
		layout_card_num_limit.setOnClickListener(this);
		btn_add_card.setOnClickListener(this);
		imgBtn_back.setOnClickListener(this);
		img_logo.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		// The fragment has to exist before message 6 calls setCardItem on it.
		initCardExtendFragment();
	}

	/**
	 * 添加显示卡券扩展信息的Fragment
	 */
	private void initCardExtendFragment() {
		// The listener and loading bar are wired up only when the instance is created, so a
		// repeated call reuses them.
		if (cardExtendFragment == null) {
			cardExtendFragment = new WeChatCardExtendFragment();
			cardExtendFragment.setCardExtendMsgExpandListener(this);
			cardExtendFragment.setLoadingBar(layout_loading);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Shows an already added fragment instead of adding it again, because FragmentManager
		// throws when the same fragment is added twice.
		if (cardExtendFragment.isAdded()) {
			transaction.show(cardExtendFragment);
		} else {
			transaction.add(R.id.fram_card_extend_content, cardExtendFragment);
		}
		transaction.commit();
	}

	private void initData() {
		// 初始化图片缩放尺寸大小
		initImgScale();
		// Precondition: the launching intent carries a NewCardItemMsg under "CardItem"; its ID
		// selects the card to load.
		NewCardItemMsg cardItem = (NewCardItemMsg) getIntent()
				.getSerializableExtra("CardItem");
		cardID = cardItem.getCardID();
		logoUrl = cardItem.getCardLogoUrl();
		// 通过ID查询
		getCardMsgByCardID(cardID);
	}

	/**
	 * 初始化图片缩放尺寸
	 */
	private void initImgScale() {
		try {
			// The sizes are fixed in dp and converted to pixels for the current screen; the logo
			// size is square, width and height both 300 dp.
			int logoScale = DensityUtils.dip2px(context, 300f);
			int cardScaleWidth = DensityUtils.dip2px(context, 850f);
			int cardScaleHeigh = DensityUtils.dip2px(context, 350f);
			logo_img_size[0] = logoScale;
			logo_img_size[1] = logoScale;
			card_bg_img_size[0] = cardScaleWidth;
			card_bg_img_size[1] = cardScaleHeigh;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 图片选择，默认为LOGO图片
		case R.id.img_logo:
			try {
				choseImg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 优惠券详情点击事件
		case R.id.layout_card_num_limit:
			// The request code is the same LIMITNUM value that onActivityResult matches when the
			// reply comes back.
			setIntent(CardMsgDetailActivity.LIMITNUM, CardMsgDetailActivity.LIMITNUMLENGTH);
			break;
		case R.id.btn_add_card:
			try {
				// 进行信息验证
				if (isValideCardMsg()) {
					// 更新
					 updateCardMsg(getUpDateCardMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.imgBtn_back:
			showTipDialog();
			break;
		case R.id.tv_start_time:
			selectDateType = START_DATE_SELECT;
			// The field's current text seeds the picker; empty text or the placeholder is replaced
			// by today's date from DependentMethod.getCurrentDate.
			startDate = tv_start_time.getText().toString();
			if (startDate == null || "".equals(startDate)
					|| startDate.contains("起始时间")) {
				startDate = DependentMethod.getCurrentDate();
			}
			// 弹出选择器
			showDatePickerFragemnt(tv_start_time);

			break;
		case R.id.tv_end_time:
			selectDateType = END_DATE_SELECT;
			endDate = tv_end_time.getText().toString();
			if (endDate == null || "".equals(endDate)
					|| endDate.contains("结束时间")) {
				endDate = DependentMethod.getCurrentDate();
			}
			// 弹出选择器
			showDatePickerFragemnt(tv_end_time);
			break;
		default:
			break;
		}
	}

	/**
	 * 滚动到底部,将展开的扩展信息展现出来
	 */
	private void scrollToBottom(final View scroll, final View inner) {
		// Posting runs the scroll on a later turn of the main message queue rather than inside
		// onExpand itself.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				if (scroll == null || inner == null) {
					return;
				}
				// 内层高度超过外层
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				// 滚动到最底部，使扩展信息可见
				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * 卡券信息填充
	 */
	private void updateView() {
		// Created once and reused if the card is displayed again.
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
		}
		// 卡券Logo地址
		WeChatCardContent card_content = updateCardItemMsg.getCard_content();
		WeChatCardBaseInfo base_info = card_content.getBase_info();
		DateInfo date_info = base_info.getDate_info();
		String imgUrl = base_info.getLogo_url();

		imageLoader.DisplayImage(imgUrl, this, img_logo);

		tv_card_limit_num.setText(String.valueOf(base_info.getGet_limit()));

		// 卡券有效时间
		tv_start_time.setText(DateUtil.timeStamp2Date(
				String.valueOf(date_info.getBegin_timestamp()), "yyyy-MM-dd"));
		tv_end_time.setText(DateUtil.timeStamp2Date(
				String.valueOf(date_info.getEnd_timestamp()), "yyyy-MM-dd"));

		scroll_card_msg.setVisibility(View.VISIBLE);
		// Hands the loaded card to the fragment so it can fill in the extension fields.
		cardExtendFragment.setCardItem(updateCardItemMsg);
	}

	private void showTipDialog() {
		try {
			// The builder is kept after its first use; every call creates and shows a new dialog
			// from it.
			if (builder == null) {
				builder = new MDDialog.Builder(this);
				builder.setTitle("温馨提示");
				builder.setContentMsg("是否退出编辑？");
				builder.setNegativeBtnClickListener("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveBtnClickListener("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming closes the screen without saving anything.
								finishMD();
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				builder.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证卡券信息是否完善
	 * 
	 * @return
	 */
	private boolean isValideCardMsg() {
		// Each later check runs only while the flag is still true, so only the first failing check
		// shows a toast.
		boolean IsValide = false;
		try {
			NewCardItemMsg cardItem = new NewCardItemMsg();
			// 验证Logo
			IsValide = true;
			if (TextUtils.isEmpty(logoUrl)) {
				Toastor.showShort(mContext, "请上传卡券Logo");
				IsValide = false;
			}
			// 验证领取上限
			if (IsValide
					&& TextUtils.isEmpty(tv_card_limit_num.getText().toString())) {
				Toastor.showShort(mContext, "请填写卡券领取上限数量");
				IsValide = false;
			}
			// 验证开始时间
			int start_timestamp = 14300000;
			if (IsValide) {
				String startTime = tv_start_time.getText().toString();
				if (!TextUtils.isEmpty(startTime)
						&& !startTime.contains("起始时间")) {
					// The start date is taken at the start of the day and the end date at
					// 23:59:59, so the whole end day is included, and a start and end on the same
					// day passes the order check.
					start_timestamp = DataUtil.getTimeStamp(startTime
							+ " 00:00:00");
					cardItem.setCardStartTime(start_timestamp);
				} else {
					Toastor.showShort(mContext, "请选择起始时间");
					IsValide = false;
				}
			}
			// 验证结束时间
			int end_timestamp = 15300000;
			if (IsValide) {
				String endTime = tv_end_time.getText().toString();
				if (!TextUtils.isEmpty(endTime)
						&& !endTime.contains("结束时间")) {
					end_timestamp = DataUtil.getTimeStamp(endTime
							+ " 23:59:59");
					cardItem.setCardEndTime(end_timestamp);
				} else {
					Toastor.showShort(mContext, "请填选择结束时间");
					IsValide = false;
				}
			}
			// 验证扩展字段信息
			if (IsValide) {
				// The extension fragment is checked only after the logo, limit and both dates have
				// passed.
				IsValide = cardExtendFragment.isValideMsg();
			}
			// The order of the dates is checked last, once both timestamps have been parsed.
			if (IsValide && start_timestamp > end_timestamp) {
				IsValide = false;
				Toastor.showShort(mContext, "无效的日期段，结束日期小于开始日期");
			}
		} catch (Exception e) {
			// Any exception, including one from parsing a date, counts as invalid input.
			IsValide = false;
			e.printStackTrace();
		}
		return IsValide;
	}

	/**
	 * 获取需要更新的卡券参数,根据输入信息重新组装卡券信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private WeChatCardItem getUpDateCardMsg() throws Exception {
		try {
			// ================设置卡券类型============================================
			updateCardItemMsg.setCard_type(strCardType);
			WeChatCardContent card_content = updateCardItemMsg
					.getCard_content();
			// ===============设置卡券基本信息===========================================
			WeChatCardBaseInfo base_info = card_content.getBase_info();
			// ================设置Logo地址===========================================
			base_info.setLogo_url(logoUrl);
			// ===============设置领取限制
			base_info.setGet_limit(EntityDataUtil.changeStrToInt(tv_card_limit_num
					.getText().toString()));
			// 设置日期类型
			DateInfo dateInfo = new DateInfo();
			dateInfo.setBegin_timestamp(DataUtil.getTimeStamp(tv_start_time
					.getText().toString() + " 00:00:00"));
			dateInfo.setEnd_timestamp(DataUtil.getTimeStamp(tv_end_time
					.getText().toString() + " 23:59:59"));
			base_info.setDate_info(dateInfo);
			// =====================扩展功能====================
			base_info = cardExtendFragment.addCardExtendParam(base_info);
			card_content.setBase_info(base_info);
			// ======================设置默认摘要===================================
			WeChatCardAdvancedInfo advanceInfo = new WeChatCardAdvancedInfo();
			// 获取文件的URl
			advanceInfo.setAbstractMsg(cardExtendFragment.getUrlList());
			card_content.setAdvanced_info(advanceInfo);
			updateCardItemMsg.setCard_content(card_content);
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception that keeps only the message; onClick
			// catches it.
			throw new Exception(e.getMessage());
		}
		return updateCardItemMsg;
	}

	private void showMsgTip(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave the limit text unchanged. An empty or null reply clears the
		// field, and validation will then reject it.
		if (resultCode == RESULT_OK) {
			String msg;
			switch (requestCode) {
			case CardMsgDetailActivity.LIMITNUM:
				// With RESULT_OK, the reply is expected to carry extras with "ResultMsg".
				Bundle bundle = data.getExtras();
				msg = bundle.getString("ResultMsg");
				if (msg != null && !"".equals(msg)) {
					tv_card_limit_num.setText(msg);
				} else {
					tv_card_limit_num.setText("");
				}
				break;
			default:
				break;
			}
		}
	}

	private void setIntent(int type, int length) {
		// The type doubles as the request code, and the length limit is passed along with it.
		Intent intent = new Intent(this, CardMsgDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Type", type);
		bundle.putInt("MsgLength", length);
		intent.putExtras(bundle);
		startActivityForResult(intent, type);
	}

	private void showDatePickerFragemnt(TextView tv) {
		// Drops any earlier dialog and builds a new one from the start or end date chosen by
		// selectDateType.
		if (DateDialog != null) {
			DateDialog = null;
		}
		int year = getYear_Month_Day(0, selectDateType);
		int month = getYear_Month_Day(1, selectDateType);
		int day = getYear_Month_Day(2, selectDateType);
		// Any part that failed to parse comes back as 0; DatePickerDialog months start at zero,
		// hence month - 1.
		if (year > 0 && month > 0 && day > 0) {
			DateDialog = new CustomerDatePickerDialog(this,
					new myDateSetListener(), year, month - 1, day);
		} else {
			Toast.makeText(mContext, "单据日期异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index 0, 1 and 2 select year, month and day from the date text split on "-"; a bad index,
	 * unparsable text or an unknown whichDate (leaving datas null) falls into the catch and
	 * returns 0.
	 */
	private int getYear_Month_Day(int index, int whichDate) {
		String[] datas = null;
		try {
			if (whichDate == START_DATE_SELECT) {
				datas = startDate.split("-");
			} else if (whichDate == END_DATE_SELECT) {
				datas = endDate.split("-");
			}
			// 将转出来的小数去除
			return EntityDataUtil.changeStrToInt(FormatMoney.setCount(datas[index]));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Writes the picked date without zero padding into the chosen field and rebuilds the summary
	 * from both fields.
	 */
	public class myDateSetListener implements DatePickerDialog.OnDateSetListener {
		private String startTime = "", endTime = "";

		public void onDateSet(DatePicker view, int year, int month_of_year,
				int day_of_month) {
			if (selectDateType == START_DATE_SELECT) {
				endTime = tv_end_time.getText().toString();
				if (endTime == null || "".equals(endTime)
						|| endTime.contains("结束时间")) {
					endTime = "";
				}
				// The picker's month is zero-based, so 1 is added before it is written.
				startTime = year + "-" + (month_of_year + 1) + "-"
						+ day_of_month;
				tv_start_time.setText(startTime);
			} else if (selectDateType == END_DATE_SELECT) {
				startTime = tv_start_time.getText().toString();
				if (startTime == null || "".equals(startTime)
						|| startTime.contains("起始时间")) {
					startTime = "";
				}
				endTime = year + "-" + (month_of_year + 1) + "-"
						+ day_of_month;
				tv_end_time.setText(endTime);
			}
			// A placeholder in the other field is shown as an empty side of the summary.
			tv_time_value.setText(startTime + "至" + endTime);
		}
	}

	/**
	 * 选择图片
	 * 
	 * @throws Exception
	 */
	private void choseImg() throws Exception {
		/** ------------相机参数------------------------------------------------- */
		// 相机配置参数

		CamTakePhotoOption cameraParams_logo = new CamTakePhotoOption();
		// Both the camera and album options crop to a square at the logo size; the album allows
		// several picks, but only the first returned path is used.
		cameraParams_logo.setHbbImgDir("MDCardLogo")
				.setSinglePixel(720).setToCut(true)
				.setQuality(100);
		// 相册配置参数
		CamTakePhotoOption albumParams_logo = new CamTakePhotoOption();
		albumParams_logo.setHbbImgDir("MDCardLogo").setToCut(true)
				.setQuality(100).setSinglePixel(720)
				.setMinSizeKb(500).setMaxNum(9);

		cameraParams_logo.setRatio(1.0);
		cameraParams_logo.setPictureSize(logo_img_size);
		albumParams_logo.setRatio(1.0);
		albumParams_logo.setPictureSize(logo_img_size);
		// 打开Dialog
		CamDialogPlus.newDialog(mContext)
				.setOnCameraListener(
						new OnDialogPosClickListener(mContext,
								cameraParams_logo, new PhotoResultCallBack() {

									@Override
									public void urlsCallBack(List<String> urls) {
										// Only the first returned path is uploaded; an empty or
										// null list does nothing.
										if (urls != null && urls.size() > 0) {
											String picUri = urls.get(0);
											upLoadCardLogo(picUri);
										}
									}

									@Override
									public void bmpsCallBack(List<Bitmap> bmps) {
									}
								}))
				.setOnAlbumListener(
						new OnDialogNegClickListener(mContext, albumParams_logo,
								new PhotoResultCallBack() {

									@Override
									public void urlsCallBack(List<String> urls) {
										if (urls != null && urls.size() > 0) {
											String picUri = urls.get(0);
											upLoadCardLogo(picUri);
										}
									}

									@Override
									public void bmpsCallBack(List<Bitmap> bmps) {
									}
								}))
				.setOnCancelListener(new OnDialogClickListener(mContext,
						new OnDialogDismissListener() {

							// Cancelling the dialog does nothing.
							@Override
							public void dismiss() {

							}
						}));
	}

	/**
	 * logo图片上传
	 * 
	 * @param picUri
	 */
	private void upLoadCardLogo(final String picUri) {
		// Shown on the main thread before the worker starts; handler messages 0 and 1 hide it
		// again.
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (cardMethod == null) {
					cardMethod = new WeiXinCardMethod();
				}
				try {

					// Written from the worker thread; validation reads it later on the main
					// thread.
					logoUrl = cardMethod.uploadLogo(picUri);
					if (logoUrl == null || "".equals(logoUrl)) {
						handler.sendEmptyMessage(1);
					} else {
						// The local path is sent, not the URL, so that case 0 can preview the file
						// the user picked.
						handler.obtainMessage(0, picUri).sendToTarget();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 通过CardID从服务器获取卡券信息
	 */
	private void getCardMsgByCardID(final String cardID) {
		// Shown before the worker starts; message 6 or 7 hides it again.
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (cardMethod == null) {
						cardMethod = new WeiXinCardMethod();
					}
					// The request JSON is built from the card ID; a null parsed card is treated as
					// a failure, the same as an exception.
					String getCardMsgJson = CardJsonUtil.getCardMsgJson(cardID);
					updateCardItemMsg = cardMethod.getCardMsgByCardID(
							getCardMsgJson, context);
					if (updateCardItemMsg != null) {
						handler.sendEmptyMessage(6);
					} else {
						handler.sendEmptyMessage(7);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(7);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared card reference before the activity is torn down.
		updateCardItemMsg = null;
		super.onDestroy();
	}

	/**
	 * Scrolls whatever the status is, so collapsing also scrolls the view to its bottom.
	 */
	@Override
	public void onExpand(boolean status) {
		// 将扩展部分滚动至可见
		scrollToBottom(scroll_card_msg, scroll_inner);
	}

	/**
	 * 更新卡券信息
	 * @param updateCardObj
	 */
	private void updateCardMsg(final WeChatCardItem updateCardObj) {
		// Shown before the worker starts; message 8 or 9 hides it again.
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean isSuccess = false;
				try {
					if (cardMethod == null) {
						cardMethod = new WeiXinCardMethod();
					}
					String updateCardParams = CardJsonUtil
							.getUpdateJson(updateCardObj);
					// The remote update must succeed before the local record is saved; message 8
					// follows a successful save and closes the screen, otherwise 9 is reported.
					isSuccess = cardMethod.UpdateCard(updateCardParams);
					if (isSuccess) {
						// 保存卡券信息
						if (updateCardMsgOnServer(updateCardObj)) {
							handler.sendEmptyMessage(8);
						} else {
							handler.sendEmptyMessage(9);
						}
					} else {
						handler.sendEmptyMessage(9);
					}
				} catch (Exception e) {
					// The failure message is sent for any exception, so the loading bar is hidden
					// and the user is told the card was not saved.
					handler.sendEmptyMessage(9);
					e.printStackTrace();
				}
			}

			/**
			 * 更新卡券信息到服务器
			 * 
			 * @param cardItemMsg
			 * @throws Exception
			 */
			private boolean updateCardMsgOnServer(
					final WeChatCardItem cardItemMsg) throws Exception {
				try {
					// Converts the card to request parameters and sends them through setData under
					// the ECoupons_Add key and the current enterprise ID, then reads the "EID"
					// field from the reply.
					NewCardItemToParams cardItemToParams = new NewCardItemToParams(
							cardItemMsg, WeChatCardEditActivity.this);
					String eid = Json2String.getResultstrValue(NetLayer
							.get_Service_ReturnStr(getWebDataMethods
									.addToSetDate(EnumForWebKey.WebKeys.ECoupons_Add.toString(),
											MakeConditions.setForSetData(
													cardItemToParams.setCardMsgParams(),
													null), Enterprise.getEnterprise()
													.getEnterpriseID()), "setData"), "EID");
					// A non-empty EID counts as a successful save; an exception is rethrown and
					// reported as message 9 by run.
					return eid != null && !"".equals(eid);
				} catch (Exception e) {
					throw new Exception(e.getMessage());
				}
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same exit confirmation as the back button.
		showTipDialog();
	}
}
