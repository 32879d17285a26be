/*
 * Collects, validates and submits the details of a WeChat coupon card (cash or discount type),
 * either creating a new card or editing an existing one. The launching intent's "From" extra picks
 * the mode: "AddCard" shows an empty form at once, while any other value loads the card given as
 * "CardItem" in a worker thread and fills the form through updateView. Each field is edited in
 * CardMsgDetailActivity and written back in onActivityResult; dates come from a picker; the logo
 * and background images are chosen through CamDialogPlus and uploaded at once. Network calls run
 * on plain threads that write shared fields (logoUrl, cardBgUrl, cardItem, updateCardItemMsg,
 * cardMethod) and report back through handler message codes. All view changes happen in
 * handleMessage on the main thread.
 */
package md.Application.WeChatCard.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.WeChatCard.util.DateUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiActivity;

import utils.DensityUtils;
import utils.EntityDataUtil;

/**
 * 填写微信卡卷信息
 */
public class FillCardMsgActivity extends MDkejiActivity implements View.OnClickListener {

	private Context context;
	/**
	 * Passed to CamFactory.getReviseBitmap when decoding a picked local image for preview in the
	 * logo or background view.
	 */
	private final int singlePixel = 1920;// 剪切像素大小
	private final int START_DATE_SELECT = 1;// 开始时间
	private final int END_DATE_SELECT = 2;// 结束时间
	private RelativeLayout layout_title;
	private RelativeLayout layout_second_title;
	private RelativeLayout layout_discount;
	private RelativeLayout layout_balance;
	private RelativeLayout layout_card_num_limit;
	private RelativeLayout layout_pro_detail;
	private RelativeLayout layout_reduce_cost;
	private RelativeLayout layout_least_cost;
	private RelativeLayout layout_card_bg;
	private ImageButton imgBtn_back;
	private RoundImageView img_logo;
	private ImageView img_card_bg;
	private TextView tv_title;
	private Button btn_add_card;
	private ImageButton imgBtn_detail;
	private TextView tv_title_value;
	private TextView tv_second_title_value;
	private TextView tv_discount_value;
	private TextView tv_card_limit_num;
	private TextView tv_balance_value;
	private TextView tv_time_value;
	private TextView tv_reduce_value;
	private TextView tv_least_cost_value;
	private EditText edit_simple_msg;
	private EditText edit_user_notice;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private LinearLayout linear_detail;
	private ScrollView scroll_card_msg;
	private LinearLayout scroll_inner;
	private NoTouchRelativeLayout layout_loading;
	private View view_title_line;
	private String strCardType = "";// 卡卷类型：代金券和折扣券
	/**
	 * Width and height in pixels, set by initImgScale in add mode and passed to the picker as the
	 * crop size when which is 0.
	 */
	private int[] logo_img_size = new int[2];// Logo剪切尺寸
	/**
	 * Width and height in pixels for the background crop, used by choseImg when which is not 0.
	 */
	private int[] card_bg_img_size = new int[2];// wxCard背景剪切尺寸
	private String endDate = "";// 结束时间，用于日期选择
	private String startDate = "";// 起始时间，用于日期选择
	/**
	 * Set by onClick just before the picker opens, so onDateSet and getYear_Month_Day know which
	 * text view and which seed date to use.
	 */
	private int selectDateType = -1;// 开始时间-1，结束时间-2
	/**
	 * Only assigned in edit mode; updateCardMsg sends it with the update JSON.
	 */
	private String cardID;
	private MDDialog.Builder builder;
	private ImageLoader imageLoader;
	private CustomerDatePickerDialog DateDialog;
	private String logoUrl = "";// Logo图片地址
	private String cardBgUrl = "";// 背景图片地址
	/**
	 * Holds the item built for the add flow; addCard's worker thread reads its ID and stores the
	 * ID returned by the server into it.
	 */
	private NewCardItemMsg cardItem = null;
	private WeiXinCardMethod cardMethod;
	/**
	 * Written by the getCardMsgByCardID worker thread and read on the main thread once
	 * ON_UPDATE_SUCCEED arrives.
	 */
	private NewCardItemMsg updateCardItemMsg;
	/**
	 * "AddCard" selects add mode in onCreate, and "UpdateCardMsg" selects the update path on
	 * submit; any other value loads an existing card but submits as an add.
	 */
	private String From = "";

	private final static int ON_HTTP_ADD_CARD_SUCCEED = 0;
	private final static int ON_HTTP_ADD_CARD_FAILURE = 1;
	private final static int ON_FINSH_MD = 2;// MD调用onFinish
	private final static int ON_HTTP_SAVE_CARD_MSG_FAILURE = 3;// 保存卡卷信息到服务器失败
	private final static int ON_LOAD_CARD_LOGO_SUCCEED = 4;// 加载LOGO信息
	private final static int ON_UPLOAD_IMG_FAILURE = 5;// 上传图片失败
	private final static int ON_UPDATE_SUCCEED = 6;// 加载卡卷信息成功
	private final static int ON_UPDATE_FAILURE = 7;// 加载卡卷信息失败
	private final static int ON_UPDATE_CARD_MSG_SUCCEED = 8;// 更新卡卷信息成功
	private final static int ON_UPDATE_CARD_MSG_FAILURE = 9;// 更新卡卷信息失败
	private final static int ON_LOAD_CARD_BG_LOGO_SUCCEED = 10;// 加载卡卷信息背景图片
	/**
	 * Created during activity construction, so it is bound to the main thread's looper and worker
	 * threads can reach the views only by sending these codes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After the card is added remotely, a second server step starts; its own thread keeps
			// the loading overlay visible.
			case ON_HTTP_ADD_CARD_SUCCEED:
				upLoadCardMsgToServer();
				showMsgTip("卡券添加成功！");
				break;

			case ON_HTTP_ADD_CARD_FAILURE:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("卡券添加失败，请稍候重试！");
				break;
			// msg.obj is the local path of the image just uploaded, so the preview is decoded from
			// the file on the device and not downloaded again.
			case ON_LOAD_CARD_LOGO_SUCCEED:
				layout_loading.setVisibility(View.GONE);
				try {
					Bitmap bit = CamFactory.getReviseBitmap((String) msg.obj,
							singlePixel);
					img_logo.setImageBitmap(bit);
				} catch (Exception e) {

					e.printStackTrace();
				}
				break;

			case ON_LOAD_CARD_BG_LOGO_SUCCEED:
				try {
					layout_loading.setVisibility(View.GONE);
					Bitmap bit = CamFactory.getReviseBitmap((String) msg.obj,
							singlePixel);
					img_card_bg.setImageBitmap(bit);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ON_HTTP_SAVE_CARD_MSG_FAILURE:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("提交卡券信息失败，请稍后重试");
				break;
			case ON_UPLOAD_IMG_FAILURE:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("图片上传失败，请重试！");
				break;
			// Card type is taken from the loaded card before updateView, because the submit path
			// later sends strCardType, which stayed empty in edit mode.
			case ON_UPDATE_SUCCEED:
				layout_loading.setVisibility(View.GONE);
				strCardType = updateCardItemMsg.getCardType();
				updateView();
				break;
			case ON_UPDATE_CARD_MSG_SUCCEED:
				layout_loading.setVisibility(View.GONE);
				finishMD();
				break;
			case ON_UPDATE_FAILURE:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("卡券信息加载失败，请稍后重试！");
				finishMD();
				break;
			case ON_UPDATE_CARD_MSG_FAILURE:
				layout_loading.setVisibility(View.GONE);
				showMsgTip("卡券信息更新失败，请稍后重试！");
				break;
			case ON_FINSH_MD:
				layout_loading.setVisibility(View.GONE);
				finishMD();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_card_msg);
		context = this;
		From = getIntent().getStringExtra("From"); // 判断是更新还是添加信息
		if ("AddCard".equals(From)) {
			// The card type must be read before initView, because initView uses strCardType to
			// choose the default title and which rows to show.
			strCardType = getIntent().getStringExtra("CardType");
		}
		initView();
		if ("AddCard".equals(From)) {
			initImgScale();
			scroll_card_msg.setVisibility(View.VISIBLE);
		} else {
			// The form stays hidden until the card is loaded; updateView makes it visible again.
			scroll_card_msg.setVisibility(View.GONE);
			NewCardItemMsg cardItemMsg = (NewCardItemMsg) getIntent()
					.getSerializableExtra("CardItem");
			cardID = cardItemMsg.getCardID();
			logoUrl = cardItemMsg.getCardLogoUrl();
			// A failed load shows a toast and closes the screen through the ON_UPDATE_FAILURE
			// branch.
			getCardMsgByCardID(cardID);
		}
	}

	/**
	 * 计算上传图片大小
	 */
	private void initImgScale() {
		try {
			int logo_width = DensityUtils.dip2px(context, 300);
			int background_width = DensityUtils.dip2px(context, 850);
			int background_height = DensityUtils.dip2px(context, 350);
			logo_img_size[0] = logo_width;
			logo_img_size[1] = logo_width;
			card_bg_img_size[0] = background_width;
			card_bg_img_size[1] = background_height;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		updateCardItemMsg = null;
		super.onDestroy();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		img_logo = (RoundImageView) findViewById(R.id.img_logo);
		img_logo.setType(1);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		layout_second_title = (RelativeLayout) findViewById(R.id.layout_second_title);
		tv_title_value = (TextView) findViewById(R.id.tv_title_value);
		tv_second_title_value = (TextView) findViewById(R.id.tv_second_title_value);
		layout_discount = (RelativeLayout) findViewById(R.id.layout_discount);
		tv_discount_value = (TextView) findViewById(R.id.tv_discount_value);
		layout_balance = (RelativeLayout) findViewById(R.id.layout_balance);
		tv_balance_value = (TextView) findViewById(R.id.tv_balance_value);
		layout_card_num_limit = (RelativeLayout) findViewById(R.id.layout_card_num_limit);
		tv_card_limit_num = (TextView) findViewById(R.id.tv_card_limit_num);
		btn_add_card = (Button) findViewById(R.id.btn_add_card);
		btn_add_card.setText("提交");
		btn_add_card.setVisibility(View.VISIBLE);
		imgBtn_back = (ImageButton) findViewById(R.id.imgBtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		tv_title.setVisibility(View.VISIBLE);
		// In edit mode strCardType is still empty here, so neither branch runs; the title and row
		// visibility come from updateView instead.
		if ("CASH".equals(strCardType)) {
			tv_title_value.setText("10元代金券");
		} else if ("DISCOUNT".equals(strCardType)) {
			tv_title_value.setText("9折折扣券");
		}
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_time_value = (TextView) findViewById(R.id.tv_time_value);
		layout_pro_detail = (RelativeLayout) findViewById(R.id.layout_pro_detail);
		linear_detail = (LinearLayout) findViewById(R.id.linear_detail);
		scroll_card_msg = (ScrollView) findViewById(R.id.scroll_card_msg);
		edit_simple_msg = (EditText) findViewById(R.id.edit_simple_msg);
		edit_user_notice = (EditText) findViewById(R.id.edit_user_notice);
		layout_reduce_cost = (RelativeLayout) findViewById(R.id.layout_reduce_cost);
		tv_reduce_value = (TextView) findViewById(R.id.tv_reduce_value);
		layout_least_cost = (RelativeLayout) findViewById(R.id.layout_least_cost);
		tv_least_cost_value = (TextView) findViewById(R.id.tv_least_cost_value);
		view_title_line = (View) findViewById(R.id.view_title_line);
		imgBtn_detail = (ImageButton) findViewById(R.id.imgBtn_detail);
		layout_loading = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
		layout_loading.setVisibility(View.GONE);
		scroll_inner = (LinearLayout) findViewById(R.id.scroll_inner);
		layout_card_bg = (RelativeLayout) findViewById(R.id.layout_card_bg);
		img_card_bg = (ImageView) findViewById(R.id.img_card_bg);
		// Cash cards need a reduce amount and a minimum spend and have no discount row; discount
		// cards need only the discount value.
		if ("CASH".equals(strCardType)) {
			layout_discount.setVisibility(View.GONE);
			layout_reduce_cost.setVisibility(View.VISIBLE);
			layout_least_cost.setVisibility(View.VISIBLE);
		} else if ("DISCOUNT".equals(strCardType)) {
			layout_discount.setVisibility(View.VISIBLE);
			layout_reduce_cost.setVisibility(View.GONE);
			layout_least_cost.setVisibility(View.GONE);
		}
		layout_title.setOnClickListener(this);
		layout_second_title.setOnClickListener(this);
		layout_discount.setOnClickListener(this);
		layout_balance.setOnClickListener(this);
		layout_card_num_limit.setOnClickListener(this);
		btn_add_card.setOnClickListener(this);
		imgBtn_back.setOnClickListener(this);
		img_logo.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		layout_pro_detail.setOnClickListener(this);
		layout_reduce_cost.setOnClickListener(this);
		layout_least_cost.setOnClickListener(this);
		layout_card_bg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_card:
			try {
				// Validation problems return null from getCardMsgItem after a toast; parse
				// failures throw and fall into the catch, which shows the generic error message.
				if ("UpdateCardMsg".equals(From)) {
					updateCardMsg(getCardMsgItem());// 更新卡卷信息
				} else {
					cardItem = getCardMsgItem();// 添加卡卷信息
					if (cardItem != null) {
						addCard(CardJsonUtil.getAddCardJson(cardItem,
								strCardType, logoUrl, cardBgUrl));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showMsgTip("卡券信息填写有误，请检查后重试");
			}
			break;
		case R.id.imgBtn_back:
			showTipDialog();
			break;
		case R.id.img_logo:
			try {
				choseImg(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_start_time:
			selectDateType = START_DATE_SELECT;
			// The picker is seeded from the date already shown; when the field holds only its
			// placeholder text, the current date is used instead.
			startDate = tv_start_time.getText().toString();
			if (startDate == null || "".equals(startDate)
					|| startDate.contains("起始时间")) {
				startDate = DependentMethod.getCurrentDate();
			}
			showDatePickerFragemnt(tv_start_time);

			break;
		case R.id.layout_discount:
			// Each row opens the editor with a type code, which is also the request code that
			// onActivityResult matches, and a maximum input length.
			setIntent(CardMsgDetailActivity.DISCOUNT, CardMsgDetailActivity.DISCOUNTLENGTH);

			break;
		case R.id.layout_title:
			setIntent(CardMsgDetailActivity.CARDTITLE, CardMsgDetailActivity.CARDLENGTH);
			break;
		case R.id.layout_second_title:
			setIntent(CardMsgDetailActivity.CARDSECONDTITLE, CardMsgDetailActivity.CARDSECONDLENGTH);
			break;
		case R.id.tv_end_time:
			selectDateType = END_DATE_SELECT;
			endDate = tv_end_time.getText().toString();
			if (endDate == null || "".equals(endDate)
					|| endDate.contains("结束时间")) {
				endDate = DependentMethod.getCurrentDate();
			}
			showDatePickerFragemnt(tv_end_time);

			break;
		case R.id.layout_balance:
			setIntent(CardMsgDetailActivity.BALANCE, CardMsgDetailActivity.BALANCELENGTH);

			break;
		case R.id.layout_card_num_limit:
			setIntent(CardMsgDetailActivity.LIMITNUM, CardMsgDetailActivity.LIMITNUMLENGTH);

			break;
		case R.id.layout_pro_detail:
			// Toggles the details section and its arrow icon; opening it also scrolls so the newly
			// shown content comes into view.
			if (linear_detail.getVisibility() == View.VISIBLE) {
				linear_detail.setVisibility(View.GONE);
				imgBtn_detail
						.setImageResource(R.drawable.order_ic_arrow_down);
			} else {
				imgBtn_detail.setImageResource(R.drawable.order_ic_arrow_up);
				linear_detail.setVisibility(View.VISIBLE);
				scrollToBottom(scroll_card_msg, scroll_inner);// 滑动到底部
			}

			break;
		case R.id.layout_reduce_cost:
			setIntent(CardMsgDetailActivity.REDUCECOST, CardMsgDetailActivity.REDUCECOSTLENGTH);

			break;
		case R.id.layout_least_cost:
			setIntent(CardMsgDetailActivity.LEASTCOST, CardMsgDetailActivity.LeastCOSTLENGTH);

			break;
		case R.id.layout_card_bg:
			try {
				choseImg(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @方法功能说明：退出编辑提示
	 */
	private void showTipDialog() {
		try {
			// The builder is made once and kept, and create() builds a new dialog from it on each
			// later call.
			if (builder == null) {
				builder = new MDDialog.Builder(FillCardMsgActivity.this);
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
	 * 
	 * @方法功能说明：获取填写的卡卷信息，校验不通过时返回null
	 * @return:NewCardItemMsg
	 */
	private NewCardItemMsg getCardMsgItem() throws Exception {
		NewCardItemMsg cardMsgItem = null;
		boolean flag = true;
		try {
			cardMsgItem = new NewCardItemMsg();
			cardMsgItem.setCardType(strCardType);// 卡券类型
			if (logoUrl == null || "".equals(logoUrl)) {
				showMsgTip("请上传卡券Logo");
				flag = false;
			} else {
				cardMsgItem.setCardLogoUrl(logoUrl);
			}
			// 设置代金券，折扣券标题
			if (flag) {
				String strTitle = tv_title_value.getText().toString();

				if (strTitle == null || "".equals(strTitle)) {
					showMsgTip("请填写卡券标题信息");
					flag = false;
				} else {
					cardMsgItem.setCardTitle(strTitle);
				}
			}

			if (flag) {
				String strSecondTitle = tv_second_title_value.getText()
						.toString();
				// The second title is optional; an empty value is stored as an empty string
				// instead of failing validation.
				if (strSecondTitle == null || "".equals(strSecondTitle)) {
					cardMsgItem.setCardSecondTitle("");
				} else {
					cardMsgItem.setCardSecondTitle(strSecondTitle);
				}
			}
			// 设置折扣类型信息
			if (flag) {
				if ("DISCOUNT".equals(strCardType)) {
					String strDiscount = tv_discount_value.getText().toString();
					if (strDiscount == null || "".equals(strDiscount)) {
						showMsgTip("请填写卡券标折扣额度");
						flag = false;
					} else {
						// The discount is formatted to one decimal place through FormatMoney and
						// parsed back, so the stored value keeps one decimal digit.
						cardMsgItem.setCardDiscount(Double
								.parseDouble(FormatMoney.formatePrice(
										Double.parseDouble(strDiscount), 1)));
					}
				}
			}
			// 设置代金券类型信息
			if (flag) {
				if ("CASH".equals(strCardType)) {
					String strReduceCost = tv_reduce_value.getText()
							.toString();
					if (strReduceCost == null || "".equals(strReduceCost)) {
						showMsgTip("请填写代金券减免额度");
						flag = false;
					} else {
						// 元转换为分
						float reduce_value = Float
								.parseFloat(strReduceCost) * 100;
						cardMsgItem.setCardReduceCost(EntityDataUtil
								.changeStrToInt(String.valueOf(reduce_value)));
					}

				}
			}
			if (flag) {
				if ("CASH".equals(strCardType)) {
					String strLeastCost = tv_least_cost_value.getText()
							.toString();
					if (strLeastCost == null || "".equals(strLeastCost)) {
						showMsgTip("请填写代金券起用额度");
						flag = false;
					} else {
						// The minimum spend is parsed as a whole number of yuan first and then
						// scaled to fen, e.g. "50" becomes 5000.
						cardMsgItem
								.setCardLeastCost(EntityDataUtil
										.changeStrToInt(strLeastCost) * 100);
					}

				}
			}
			// 设置库存数量
			if (flag) {
				String strBalance = tv_balance_value.getText().toString();

				if (strBalance == null || "".equals(strBalance)) {
					showMsgTip("请填写卡券库存数量");
					flag = false;
				} else {
					cardMsgItem.setCardBalanceNum(EntityDataUtil
							.changeStrToInt(strBalance));
				}
			}
			// 设置领取上限
			if (flag) {
				String strLimitNum = tv_card_limit_num.getText().toString();

				if (strLimitNum == null || "".equals(strLimitNum)) {
					showMsgTip("请填写卡券领取上限数量");
					flag = false;
				} else {
					cardMsgItem.setCardLimitNum(EntityDataUtil
							.changeStrToInt(strLimitNum));
				}
			}
			// These starting values are replaced whenever both date blocks succeed, and the
			// comparison at the end runs only in that case.
			int startTimeInt = 14300000;
			// 卡卷起始时间
			if (flag) {
				String strStartTime = tv_start_time.getText().toString();
				if (strStartTime == null || "".equals(strStartTime)
						|| strStartTime.contains("起始时间")) {
					flag = false;// 起始时间
					showMsgTip("请选择起始时间");
				} else {
					// The start date is anchored at 00:00:00 and the end date at 23:59:59, so both
					// chosen days are fully inside the valid range.
					String start_time = DateUtil.date2TimeStamp(strStartTime
							+ " 00:00:00", "yyyy-MM-dd HH:mm:ss");
					startTimeInt = EntityDataUtil.changeStrToInt(start_time);
					cardMsgItem.setCardStartTime(startTimeInt);
				}
			}
			// 卡卷结束时间
			int endTimeInt = 15300000;
			if (flag) {
				String strEndTime = tv_end_time.getText().toString();
				if (strEndTime == null || "".equals(strEndTime)
						|| strEndTime.contains("结束时间")) {
					flag = false;// 结束时间
					showMsgTip("请填选择结束时间");
				} else {
					String end_time = DateUtil.date2TimeStamp(strEndTime
							+ " 23:59:59", "yyyy-MM-dd HH:mm:ss");
					endTimeInt = EntityDataUtil.changeStrToInt(end_time);
					cardMsgItem.setCardEndTime(endTimeInt);
				}
			}
			// 使用说明
			if (flag) {
				String simpleMsg = edit_simple_msg.getText().toString();
				if (simpleMsg == null || "".equals(simpleMsg)) {
					cardMsgItem.setCardDetailMsg("");
				} else {
					// Length is measured in GBK bytes, where a Chinese character takes 2 bytes and
					// an ASCII letter takes 1, so 600 bytes allows 300 Chinese characters or 600
					// letters.
					byte[] bt = simpleMsg.getBytes("gbk");
					if (bt.length > 600) {
						showMsgTip("使用须知不可超过300个汉字或600个字母");
						flag = false;
					} else {
						cardMsgItem.setCardDetailMsg(simpleMsg);
					}
				}
			}
			// 使用提示
			if (flag) {
				String userNotice = edit_user_notice.getText().toString();
				if (userNotice == null || "".equals(userNotice)) {
					cardMsgItem.setCardNoticeMsg("");
				} else {
					byte[] bt = userNotice.getBytes("gbk");
					if (bt.length > 32) {
						showMsgTip("操作提示不可超过16个汉字或32个字母");
						flag = false;
					} else {
						cardMsgItem.setCardNoticeMsg(userNotice);
					}
				}
			}

			if (flag) {
				// The timestamps are compared, not the text, so a start after the end is rejected
				// even when both dates are valid.
				if (startTimeInt > endTimeInt) {
					flag = false;
					showMsgTip("无效的日期段，结束日期小于开始日期");
				}
			}
		} catch (Exception e) {
			// Parse and encoding errors are rethrown as a plain Exception that keeps only the
			// message; onClick catches it and shows a toast for bad numeric input.
			throw new Exception(e.getMessage());
		}
		return flag ? cardMsgItem : null;
	}

	/**
	 * 
	 * @方法功能说明：提示信息
	 * @方法参数：@param info
	 * @return:void
	 */
	private void showMsgTip(String info) {
		Toast.makeText(FillCardMsgActivity.this, info, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == CardMsgDetailActivity.CARDTITLE) {// 卡券标题
				String strTitle = data.getExtras().getString("ResultMsg");
				if (strTitle == null || "".equals(strTitle)) {
					// An empty title result clears the title field and shows the prompt as a hint.
					tv_title_value.setText("");
					tv_title_value.setHint("请输入卡券标题");
				} else {
					tv_title_value.setText(strTitle);
				}
			} else if (requestCode == CardMsgDetailActivity.CARDSECONDTITLE) {// 副标题
				String strSecondTitle = data.getExtras().getString("ResultMsg");
				if (strSecondTitle == null || "".equals(strSecondTitle)) {
					tv_second_title_value.setText("");
					tv_second_title_value.setHint("（选填）");
				} else {
					tv_second_title_value.setText(strSecondTitle);
				}
			} else if (requestCode == CardMsgDetailActivity.DISCOUNT) {// 折扣
				String strDiscount = data.getExtras().getString("ResultMsg");
				if (strDiscount == null || "".equals(strDiscount)) {
					tv_discount_value.setText("");
				} else {
					tv_discount_value.setText(strDiscount);
				}
			} else if (requestCode == CardMsgDetailActivity.BALANCE) {// 库存数量
				String strBanlance = data.getExtras().getString("ResultMsg");
				if (strBanlance == null || "".equals(strBanlance)) {
					tv_balance_value.setText("");
				} else {
					tv_balance_value.setText(strBanlance);
				}
			} else if (requestCode == CardMsgDetailActivity.LIMITNUM) {// 领取上限
				String strLimitNum = data.getExtras().getString("ResultMsg");
				if (strLimitNum == null || "".equals(strLimitNum)) {
					tv_card_limit_num.setText("");
				} else {
					tv_card_limit_num.setText(strLimitNum);
				}
			} else if (requestCode == CardMsgDetailActivity.REDUCECOST) {// 代金券减免金额
				String strReducePrice = data.getExtras().getString("ResultMsg");
				if (strReducePrice == null || "".equals(strReducePrice)) {
					tv_reduce_value.setText("");
				} else {
					tv_reduce_value.setText(strReducePrice);
				}
			} else if (requestCode == CardMsgDetailActivity.LEASTCOST) {// 代金券起用金额
				String strLeastCost = data.getExtras().getString("ResultMsg");
				if (strLeastCost == null || "".equals(strLeastCost)) {
					tv_least_cost_value.setText("");
				} else {
					tv_least_cost_value.setText(strLeastCost);
				}
			}
		}
	}

	/**
	 * 
	 * @方法功能说明：跳转到信息填写页面
	 * @方法参数：@param type 信息类型，同时作为请求码
	 * @方法参数：@param msg_length 可输入长度
	 */
	private void setIntent(int type, int msg_length) {
		Intent intent = new Intent(FillCardMsgActivity.this,
				CardMsgDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Type", type);
		bundle.putInt("MsgLength", msg_length);
		intent.putExtras(bundle);
		startActivityForResult(intent, type);
	}

	/**
	 * 日期回调函数
	 */
	public class myDateSetListener implements DatePickerDialog.OnDateSetListener {
		private String startTime = "";
		private String endTime = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (selectDateType == START_DATE_SELECT) {// 起始日期
				endTime = tv_end_time.getText().toString();
				// When the other field still shows only its placeholder, that side of the range
				// summary is left blank.
				if (endTime == null || "".equals(endTime)
						|| endTime.contains("结束时间")) {
					endTime = "";
				}
				// monthOfYear from the picker starts at 0, so 1 is added; no leading zeros are
				// added, so month 0, day 5 gives "year-1-5".
				startTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				tv_start_time.setText(startTime);
			} else if (selectDateType == END_DATE_SELECT) {// 结束日期
				startTime = tv_start_time.getText().toString();
				if (startTime == null || "".equals(startTime)
						|| startTime.contains("起始时间")) {
					startTime = "";
				}
				endTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				tv_end_time.setText(endTime);
			}
			tv_time_value.setText(startTime + "至" + endTime);
		}
	}

	/**
	 * 日期选择弹窗
	 * 
	 * @param _textView
	 */
	private void showDatePickerFragemnt(TextView _textView) {
		if (DateDialog != null) {
			DateDialog = null;
		}
		int year = 0;
		int month = 0;
		int day = 0;
		year = getYear_Month_Day(0, selectDateType);
		month = getYear_Month_Day(1, selectDateType);
		day = getYear_Month_Day(2, selectDateType);
		// getYear_Month_Day returns 0 when it cannot parse a part, so a malformed seed date shows
		// the date error toast instead of building a picker.
		if (year > 0 && month > 0 && day > 0) {
			DateDialog = new CustomerDatePickerDialog(FillCardMsgActivity.this,
					new myDateSetListener(), year, month - 1, day);
		} else {
			Toast.makeText(mContext, "单据日期异常", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 分割日期位
	 * 
	 * @param type 0-年，1-月，2-日
	 * @param selectDateType 1-起始时间，2-结束时间
	 * @return 解析失败时返回0
	 */
	private int getYear_Month_Day(int type, int selectDateType) {
		int value = 0;
		String[] dateTime = null;
		try {
			if (selectDateType == START_DATE_SELECT) {
				dateTime = startDate.split("-");
			} else if (selectDateType == END_DATE_SELECT) {
				dateTime = endDate.split("-");
			}
			value = EntityDataUtil.changeStrToInt(FormatMoney
					.setCount(dateTime[type]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 
	 * @方法功能说明：添加卡卷到微信服务器
	 * @方法参数：@param strCardJsonMsg
	 * @return:void
	 */
	private void addCard(final String strCardJsonMsg) {
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When cardItem already carries an ID, the remote add is skipped and success is
				// reported directly.
				String cardID = cardItem.getCardID();
				if (cardID == null || "".equals(cardID)) {
					if (cardMethod == null) {
						cardMethod = new WeiXinCardMethod();
					}
					try {
						cardID = cardMethod.AddCard(strCardJsonMsg);
						if (cardID == null || "".equals(cardID)) {
							handler.sendEmptyMessage(ON_HTTP_ADD_CARD_FAILURE);
						} else {
							cardItem.setCardID(cardID);
							handler.sendEmptyMessage(ON_HTTP_ADD_CARD_SUCCEED);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(ON_HTTP_ADD_CARD_FAILURE);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(ON_HTTP_ADD_CARD_SUCCEED);
				}

			}
		}).start();

	}

	/**
	 * 
	 * @方法功能说明：上传卡卷信息到服务器
	 * @return:void
	 */
	private void upLoadCardMsgToServer() {
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	/**
	 * 
	 * @方法功能说明：上传LOGO或背景图片
	 * @方法参数：@param picUri
	 * @方法参数：@param which 0-Logo，其他-背景图片
	 * @return:void
	 */
	private void upLoadCardLogo(final String picUri, int which) {
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				if (cardMethod == null) {
					cardMethod = new WeiXinCardMethod();
				}
				try {
					if (which == 0) {
						logoUrl = cardMethod.uploadLogo(picUri);
						if (logoUrl == null || "".equals(logoUrl)) {
							handler.sendEmptyMessage(ON_UPLOAD_IMG_FAILURE);
						} else {
							// The local path is sent with the success message so the handler can
							// show a preview without downloading the image again.
							handler.obtainMessage(ON_LOAD_CARD_LOGO_SUCCEED,
									picUri).sendToTarget();
						}
					} else {
						cardBgUrl = cardMethod.uploadLogo(picUri);
						if (cardBgUrl == null || "".equals(cardBgUrl)) {
							handler.sendEmptyMessage(ON_UPLOAD_IMG_FAILURE);
						} else {
							handler.obtainMessage(
									ON_LOAD_CARD_BG_LOGO_SUCCEED, picUri)
									.sendToTarget();
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(ON_UPLOAD_IMG_FAILURE);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 
	 * @方法功能说明：获取卡卷信息
	 * @方法参数：@param card_id
	 * @return:void
	 */
	private void getCardMsgByCardID(final String card_id) {
		layout_loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				try {
					if (cardMethod == null) {
						cardMethod = new WeiXinCardMethod();
					}
					String cardMsgJson = CardJsonUtil.getCardMsgJson(card_id);
					updateCardItemMsg = cardMethod
							.getUpdateCardMsg(cardMsgJson);
					if (updateCardItemMsg == null) {
						handler.sendEmptyMessage(ON_UPDATE_FAILURE);
					} else {
						// 加载界面
						handler.sendEmptyMessage(ON_UPDATE_SUCCEED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ON_UPDATE_FAILURE);
				}
			}
		}).start();
	}

	/**
	 * 
	 * @方法功能说明：滑动到底部
	 * @方法参数：@param scroll 滑动组件
	 * @方法参数：@param inner 被滑动的view
	 * @return:void
	 */
	private void scrollToBottom(final View scroll, final View inner) {
		Handler mhandler = new Handler();
		mhandler.post(new Runnable() {
			public void run() {
				if (scroll == null && inner == null) {
					return;
				}
				// The scroll target is the content height minus the viewport height, clamped at 0:
				// content 2400px in a 1600px view gives 800, while shorter content stays at the
				// top.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);// scrollTo,选择从最开始显示，scrollBy，从当前位置开始滑动
			}
		});
	}

	/**
	 * 更新卡卷信息展示
	 */
	private void updateView() {
		if(imageLoader == null)
			imageLoader = new ImageLoader(context);
		//设置logo
		String card_logo_url = updateCardItemMsg.getCardLogoUrl();
		imageLoader.DisplayImage(card_logo_url,this,img_logo);
		String cardType = updateCardItemMsg.getCardType();
		if ("CASH".equals(cardType)) {
			String  leastCost = String.valueOf(FormatMoney.formatePrice(updateCardItemMsg.getCardLeastCost()/100));
			tv_least_cost_value.setText(leastCost);
			// 减免金额
			String reduceCost = String.valueOf(FormatMoney.formatePrice(updateCardItemMsg.getCardReduceCost()/100));
			tv_reduce_value.setText(reduceCost);
		} else if ("DISCOUNT".equals(cardType)) {
			double discount = updateCardItemMsg.getCardDiscount();
			// The loaded discount value is turned back into the form's one-decimal value as (100 -
			// discount) / 10; for example, 10 becomes 9.
			String dis_value = FormatMoney.formatePrice((100-discount)/10,1);
			tv_discount_value.setText(dis_value);
		} else {
			// For an unknown card type the screen is closed, but the rest of this method still
			// runs.
			showMsgTip("不支持的卡券类型");
			finishMD();
		}
		String title = updateCardItemMsg.getCardTitle();
		tv_title_value.setText(title);
		String secondTitle = updateCardItemMsg.getCardSecondTitle();
		tv_second_title_value.setText(secondTitle);
		tv_balance_value.setText(String.valueOf(updateCardItemMsg.getCardBalanceNum()));
		layout_discount.setVisibility(View.GONE);// 隐藏不可修改的选项
		tv_card_limit_num.setText(String.valueOf(updateCardItemMsg.getCardLimitNum()));
		// Timestamps are shown as yyyy-MM-dd, the same form that getCardMsgItem parses when the
		// card is submitted again.
		String start_time = DateUtil.timeStamp2Date(String.valueOf(updateCardItemMsg.getCardStartTime()), "yyyy-MM-dd");
		tv_start_time.setText(start_time);
		String endTime = DateUtil.timeStamp2Date(String.valueOf(updateCardItemMsg.getCardEndTime()), "yyyy-MM-dd");
		tv_end_time.setText(endTime);
		edit_simple_msg.setText(updateCardItemMsg.getCardDetailMsg());
		edit_user_notice.setText(updateCardItemMsg.getCardNoticeMsg());
		layout_balance.setVisibility(View.GONE);
		layout_title.setVisibility(View.GONE);
		layout_second_title.setVisibility(View.GONE);
		view_title_line.setVisibility(View.GONE);
		scroll_card_msg.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @方法功能说明：更新卡卷信息
	 * @方法参数：@param cardMsgItem
	 * @return:void
	 */
	private void updateCardMsg(final NewCardItemMsg cardMsgItem) {
		new Thread(new Runnable() {
			public void run() {
				boolean result = false;
				try {
					if (cardMethod == null) {
						cardMethod = new WeiXinCardMethod();
					}
					String cardMsgJson = CardJsonUtil.getUpdateJson(
							cardMsgItem, cardID, strCardType, logoUrl);
					result = cardMethod.UpdateCard(cardMsgJson);
					if (result) {
						updateCardMsgOnServer(cardMsgItem);
						handler.sendEmptyMessage(ON_UPDATE_CARD_MSG_SUCCEED);
					} else {
						handler.sendEmptyMessage(ON_UPDATE_CARD_MSG_FAILURE);
					}
				} catch (Exception e) {
					// Failure is reported only while result is still false, so an exception thrown
					// after a successful update does not also report failure.
					if (!result)// 更新卡卷信息失败
					{
						handler.sendEmptyMessage(ON_UPDATE_CARD_MSG_FAILURE);
					}
					e.printStackTrace();
				}
			}

			private boolean updateCardMsgOnServer(NewCardItemMsg cardMsgItem)
					throws Exception {
				return false;
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		showTipDialog();
	}

	/**
	 * Opens the camera-or-album chooser and sets crop options from which: 0 gives a square logo
	 * crop at logo_img_size, any other value gives a 0.41-ratio background crop at
	 * card_bg_img_size. The first returned path is uploaded, an empty list is ignored, and the
	 * bitmap callbacks and cancel do nothing.
	 */
	private void choseImg(final int which) throws Exception {
		final CamTakePhotoOption cameraOption = new CamTakePhotoOption();
		cameraOption.setHbbImgDir("MDCardLogo").setSinglePixel(720)
				.setToCut(true).setQuality(100);
		final CamTakePhotoOption albumOption = new CamTakePhotoOption();
		albumOption.setHbbImgDir("MDCardLogo").setToCut(true).setQuality(100)
				.setSinglePixel(720).setMinSizeKb(500).setMaxNum(9);
		if (which == 0) {
			cameraOption.setRatio(1.0);
			cameraOption.setPictureSize(logo_img_size);
			albumOption.setRatio(1.0);
			albumOption.setPictureSize(logo_img_size);
		} else {
			cameraOption.setRatio(0.41);
			cameraOption.setPictureSize(card_bg_img_size);
			albumOption.setRatio(0.41);
			albumOption.setPictureSize(card_bg_img_size);
		}
		CamDialogPlus.newDialog(context)
				.setOnCameraListener(
						new OnDialogPosClickListener(context, cameraOption,
								new PhotoResultCallBack() {

									@Override
									public void bmpsCallBack(List<Bitmap> bmp) {
									}

									@Override
									public void urlsCallBack(List<String> urls) {
										if (urls == null || urls.size() <= 0) {
										} else {
											String picUri = urls.get(0);
											upLoadCardLogo(picUri, which);
										}
									}
								}))
				.setOnAlbumListener(
						new OnDialogNegClickListener(context, albumOption,
								new PhotoResultCallBack() {

									@Override
									public void bmpsCallBack(List<Bitmap> bmp) {
									}

									@Override
									public void urlsCallBack(List<String> urls) {
										if (urls == null || urls.size() <= 0) {
										} else {
											String picUri = urls.get(0);
											upLoadCardLogo(picUri, which);
										}
									}
								}))
				.setOnCancelListener(
						new OnDialogClickListener(context,
								new OnDialogDismissListener() {

									@Override
									public void dismiss() {
									}
								}));
	}
}
