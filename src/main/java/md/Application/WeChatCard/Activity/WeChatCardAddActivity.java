/*
 * Edits a new card coupon before it is submitted. The title, subtitle, stock and claim-limit rows
 * open CardMsgDetailActivity and read the text it returns in onActivityResult; the dates come from
 * a picker, and the logo is uploaded on a worker thread that stores logoUrl. On submit,
 * isValideCard checks the fields, then getCardMsg builds a WeChatCardItem with help from the
 * type-specific fragment and the extension fragment. addCard sends that item through
 * WeiXinCardMethod.AddCard and keeps the returned id in strCardID, and upLoadCardMsgToServer then
 * posts it to the backend. Worker threads report back to the UI only through the handler messages
 * 0 to 3.
 */
package md.Application.WeChatCard.Activity;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ellalin.okwebservice.listener.ResultCallback;
import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.common.CamFactory;
import com.galvotec.common.OnDialogClickListener;
import com.galvotec.common.OnDialogDismissListener;
import com.galvotec.common.OnDialogNegClickListener;
import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;
import com.galvotec.view.dialogplus.CamDialogPlus;

import java.io.IOException;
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
import md.Application.WeChatCard.Entity.WeChatCardSKU;
import md.Application.WeChatCard.Fragment.WeChatCardBaseFragment;
import md.Application.WeChatCard.Fragment.WeChatCardExtendFragment;
import md.Application.WeChatCard.Fragment.WeChatCashCardFragment;
import md.Application.WeChatCard.Fragment.WeChatCommCardFragment;
import md.Application.WeChatCard.Fragment.WeChatDiscountCardFragment;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.WeChatCard.util.CardJsonUtil;
import md.Application.WeChatCard.util.DataUtil;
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
 * 卡券编辑
 */
@SuppressLint("DefaultLocale")
public class WeChatCardAddActivity extends MDkejiActivity implements View.OnClickListener, WeChatCardExtendFragment.OnCardExtendMsgExpand{

    /**
     * Content child of scroll_card_msg; its measured height against the scroll view's height gives
     * the offset used to scroll to the bottom.
     */
    private LinearLayout scroll_inner;
    private Button btn_add_card;
    private ImageButton imgBtn_back;
    private ScrollView scroll_card_msg;
    private RoundImageView img_logo;

    private RelativeLayout layout_title,layout_second_title,layout_balance,layout_card_num_limit;
    private TextView tv_title_value, tv_second_title_value, tv_balance_value, tv_card_limit_num;
    private TextView tv_time_value,tv_title,tv_start_time, tv_end_time;
    /**
     * strCardType comes from the "CardType" Intent extra and picks the fragment and default title.
     * strCardID stays empty until AddCard returns an id, and after that later submits reuse it
     * instead of creating another card.
     */
    private String strCardType,strCardID;

    /**
     * Built on the first back press and kept, so later back presses reuse the same title, message
     * and buttons.
     */
    private MDDialog.Builder builder;
    /**
     * Pixel limit passed to CamFactory.getReviseBitmap when the uploaded logo is shown as a
     * preview.
     */
    private final int singlePixel = 1920;
    private CustomerDatePickerDialog DateDialog;
    private NoTouchRelativeLayout layout_loading;
    /**
     * One of these two constants is stored in selectDateType, so that getYear_Month_Day and
     * myDateSetListener know which date field the picker edits.
     */
    private final int START_DATE_SELECT = 1;
    private final int END_DATE_SELECT = 2;
    /**
     * Square logo size in pixels, filled by initImgScale and given to both photo options as the
     * picture size.
     */
    private int[] logo_img_size = new int[2];

    /**
     * Text of the date being edited, seeded from its TextView or from the current date, and split
     * on "-" by getYear_Month_Day.
     */
    private String endDate = "", startDate = "";
    /**
     * -1 until a date field is tapped. After that it holds START_DATE_SELECT or END_DATE_SELECT.
     */
    private int selectDateType = - 1;
    /**
     * Written by the upload worker thread. It is empty or null until an upload succeeds, and
     * isValideCard refuses to submit while it is empty.
     */
    private String logoUrl = "";

    /**
     * Created lazily by whichever worker thread first needs it, either the logo upload or addCard.
     */
    private WeiXinCardMethod cardMethod;
    private WeChatCardExtendFragment cardExtendFragment;
    /**
     * Stays null when CardType is none of CASH, DISCOUNT or GENERAL_COUPON, yet isValideCard and
     * getCardMsg call methods on it.
     */
    private WeChatCardBaseFragment specifiedCardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_card_add);
        mContext = this;
        strCardType = getIntent().getStringExtra("CardType");
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title:
                /*卡券标题*/
                setIntent(CardMsgDetailActivity.CARDTITLE, CardMsgDetailActivity.CARDLENGTH);
                break;
            case R.id.layout_second_title:
                /*卡券副标题*/
                setIntent(CardMsgDetailActivity.CARDSECONDTITLE, CardMsgDetailActivity.CARDSECONDLENGTH);
                break;
            case R.id.layout_balance:
                /*卡券库存*/
                setIntent(CardMsgDetailActivity.BALANCE, CardMsgDetailActivity.BALANCELENGTH);
                break;
            case R.id.layout_card_num_limit:
                /*卡券领取上限*/
                setIntent(CardMsgDetailActivity.LIMITNUM, CardMsgDetailActivity.LIMITNUMLENGTH);
                break;
            // If the field is empty or still shows its placeholder, the picker is seeded with the
            // current date, so getYear_Month_Day always has a year-month-day string to parse.
            case R.id.tv_start_time:
                selectDateType = START_DATE_SELECT;
                startDate = tv_start_time.getText().toString();
                if (null == startDate || "".equals(startDate) || startDate.contains("起始时间")) {
                    startDate = DependentMethod.getCurrentDate();
                }
                showDatePickerFragemnt(tv_start_time);
                break;

            case R.id.tv_end_time:
                selectDateType = END_DATE_SELECT;
                endDate = tv_end_time.getText().toString();
                if (null == endDate || "".equals(endDate) || endDate.contains("结束时间")) {
                    endDate = DependentMethod.getCurrentDate();
                }
                showDatePickerFragemnt(tv_end_time);
                break;

            case R.id.img_logo:
                try {
                    choseImg();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toastor.showShort(mContext, "图片选择失败，请稍候重试");
                }
                break;

            // getCardMsg and addCard run only after every check passes; any exception thrown while
            // building the item ends in the failure toast.
            case R.id.btn_add_card:     //添加卡劵
                try {
                    if (isValideCard()) {
                        addCard(getCardMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toastor.showShort(mContext, "卡券添加失败");
                }
                break;
            case R.id.imgBtn_back:
                showTipDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CardMsgDetailActivity.CARDTITLE) { // 标题
                String strTitle = data.getExtras().getString("ResultMsg");
                if (null != strTitle && !"".equals(strTitle)) {
                    tv_title_value.setText(strTitle);
                } else {
                    tv_title_value.setText("");
                    tv_title_value.setHint("请输入卡券标题");
                }
            } else if (requestCode == CardMsgDetailActivity.CARDSECONDTITLE) {  // 副标题
                String strTitle = data.getExtras().getString("ResultMsg");
                if (null != strTitle && !"".equals(strTitle)) {
                    tv_second_title_value.setText(strTitle);
                } else {
                    tv_second_title_value.setText("");
                    tv_second_title_value.setHint("（选填）");
                }
            } else if (requestCode == CardMsgDetailActivity.BALANCE) {   // 库存数量
                String strTitle = data.getExtras().getString("ResultMsg");
                if (null != strTitle && !"".equals(strTitle)) {
                    tv_balance_value.setText(strTitle);
                } else {
                    tv_balance_value.setText("");
                }
            } else if (requestCode == CardMsgDetailActivity.LIMITNUM) {   // 卡劵领取上限
                String strTitle = data.getExtras().getString("ResultMsg");
                if (null != strTitle && !"".equals(strTitle)) {
                    tv_card_limit_num.setText(strTitle);
                } else {
                    tv_card_limit_num.setText("");
                }
            }
        }
    }

    /**
     * Looks up the views, registers this activity as the click listener, and then applies the
     * card-type-specific layout and fragments. It relies on strCardType already being set.
     */
    private void initView() {
        img_logo = (RoundImageView) findViewById(R.id.img_logo);
        img_logo.setType(1);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_second_title = (RelativeLayout) findViewById(R.id.layout_second_title);
        tv_title_value = (TextView) findViewById(R.id.tv_title_value);
        tv_second_title_value = (TextView) findViewById(R.id.tv_second_title_value);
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
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_time_value = (TextView) findViewById(R.id.tv_time_value);
        scroll_card_msg = (ScrollView) findViewById(R.id.scroll_card_msg);
        layout_loading = (NoTouchRelativeLayout) findViewById(R.id.loading_bar);
        layout_loading.setVisibility(View.GONE);
        scroll_inner = (LinearLayout) findViewById(R.id.scroll_inner);

        layout_title.setOnClickListener(this);
        layout_second_title.setOnClickListener(this);
        layout_balance.setOnClickListener(this);
        layout_card_num_limit.setOnClickListener(this);
        btn_add_card.setOnClickListener(this);
        imgBtn_back.setOnClickListener(this);
        img_logo.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        // The specific fragment is added before the extension fragment. Both are needed later by
        // isValideCard and getCardMsg.
        controlViewByCardType(strCardType);
        initSpecifiedFragmentByCardType(strCardType);
        initCardExtendFragment();
    }

    /*根据卡券类型进行控制显示*/
    private void controlViewByCardType(String CardType) {
        if ("GENERAL_COUPON".equals(CardType)) { //通用券
            layout_second_title.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the three known card types to their fragments and adds the chosen one to
     * fram_card_specified_content, or shows it if it is already added. For any other type no
     * fragment is attached.
     */
    private void initSpecifiedFragmentByCardType(String CardType) {
        switch (CardType) {
            case "CASH":    //代金券
                specifiedCardFragment = new WeChatCashCardFragment();
                break;
            case "DISCOUNT":    //折扣券
                specifiedCardFragment = new WeChatDiscountCardFragment();
                break;
            case "GENERAL_COUPON":    //通用券
                specifiedCardFragment = new WeChatCommCardFragment();
                break;
        }

        if (specifiedCardFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!specifiedCardFragment.isAdded()) {
                transaction.add(R.id.fram_card_specified_content, specifiedCardFragment);
            } else {
                transaction.show(specifiedCardFragment);
            }
            transaction.commit();
        }
    }

    /*初始化卡券附加信息Fragment*/
    private void initCardExtendFragment() {
        if (null == cardExtendFragment) {
            cardExtendFragment = new WeChatCardExtendFragment();
            cardExtendFragment.setLoadingBar(layout_loading);
            cardExtendFragment.setCardExtendMsgExpandListener(this);
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (cardExtendFragment.isAdded()) {
            transaction.show(cardExtendFragment);
        } else {
            transaction.add(R.id.fram_card_extend_content, cardExtendFragment);
        }
        transaction.commit();
    }

    /**
     * CASH and DISCOUNT start with a sample title. GENERAL_COUPON starts with an empty title,
     * which isValideCard requires the user to fill in.
     */
    private void initData() {
        initImgScale();

        if ("CASH".equals(strCardType)) {
            tv_title_value.setText("10元代金券");
        } else if ("DISCOUNT".equals(strCardType)) {
            tv_title_value.setText("9折折扣券");
        }
    }

    /**
     * Turns 300 dp into pixels with DensityUtils.dip2px and uses the result for both sides, giving
     * a square logo that matches the 1.0 crop ratio in choseImg.
     */
    private void initImgScale() {
        try {
            int logoWidth = DensityUtils.dip2px(mContext, 300.0F);
            logo_img_size[0] = logoWidth;
            logo_img_size[1] = logoWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 券附加信息展开回调(控制滚动条置底)
     * @param expand    控制状态
     */
    @Override
    public void onExpand(boolean expand) {
        scrollToBottom(scroll_card_msg, scroll_inner);
    }

    /**
     * Posting to a Handler delays the scroll until after the pending layout pass, so the measured
     * heights include the newly shown content. The offset is the inner height minus the scroll
     * view height, clamped at 0. For example, inner 2400 and scroll 1600 scroll to 800, while
     * inner 1200 scrolls to 0.
     */
    private void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null && inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * 显示  DatePickerDialog
     *
     * @param mView
     */
    private void showDatePickerFragemnt(TextView mView) {
        if (null != DateDialog) {            //避免 DateDialog 重复  show
            DateDialog = null;
        }
        int mYear = getYear_Month_Day(0, selectDateType);
        int mMonth = getYear_Month_Day(1, selectDateType);
        int mDay = getYear_Month_Day(2, selectDateType);
        if (mYear > 0 && mMonth > 0 && mDay > 0) {
            DateDialog = new CustomerDatePickerDialog(this, new myDateSetListener(), mYear, mMonth - 1, mDay);
        } else {
            Toast.makeText(mContext, "单据日期异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the picked date into the active field as year-month-day without zero padding, adding
     * 1 to the zero-based month, so month index 2 becomes 3. It then shows both dates joined by
     * "至" in tv_time_value, leaving either side blank while that field still shows its
     * placeholder.
     */
    public class myDateSetListener implements DatePickerDialog.OnDateSetListener {
        private String startTime = "", endTime = "";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            if (selectDateType == START_DATE_SELECT) {
                endTime = tv_end_time.getText().toString();
                if (null == endTime || "".equals(endTime) || endTime.contains("结束时间")) {
                    endTime = "";
                }
                startTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                tv_start_time.setText(startTime);
            } else if (selectDateType == END_DATE_SELECT) {
                startTime = tv_start_time.getText().toString();
                if (null == startTime || "".equals(startTime) || startTime.contains("起始时间")) {
                    startTime = "";
                }

                endTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                tv_end_time.setText(endTime);
            }
            tv_time_value.setText(startTime + "至" + endTime);
        }
    }

    /**
     * Splits the stored date on "-" and takes part mType (0 year, 1 month, 2 day), normalised
     * through FormatMoney.setCount and parsed to int. Any exception, for example an index past the
     * parts or a null array when timeConsult is neither constant, leaves the result at 0, which
     * the caller treats as invalid.
     */
    private int getYear_Month_Day(int mType, int timeConsult) {
        int mNum = 0;
        try {
            String[] timeStr = null;
            if (timeConsult == START_DATE_SELECT) {// 用开始日期查询
                timeStr = startDate.split("-");
            } else if (timeConsult == END_DATE_SELECT) {
                timeStr = endDate.split("-");
            }
            String _time = FormatMoney.setCount(timeStr[mType]);
            mNum = EntityDataUtil.changeStrToInt(_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNum;
    }

    /**
     * Builds the request from the UI. The base info holds the logo URL, the enterprise brand name,
     * the title and subtitle, the claim limit and the stock quantity parsed to ints. The date info
     * covers the start day from 00:00:00 to the end day at 23:59:59. The extension fragment adds
     * its base-info fields and abstract URL list, and the type-specific fragment adds its
     * parameters last. A failure is rethrown as a new Exception that keeps only the message.
     */
    private WeChatCardItem getCardMsg() throws Exception {
        try {
            WeChatCardItem cardItem = new WeChatCardItem();
            cardItem.setCard_type(strCardType);

            WeChatCardContent cardContent = new WeChatCardContent();
            WeChatCardBaseInfo baseInfo = new WeChatCardBaseInfo();
            baseInfo.setLogo_url(logoUrl);
            baseInfo.setBrand_name(Enterprise.getEnterprise(mContext).getEnterpriseName());
            baseInfo.setTitle(tv_title_value.getText().toString());
            baseInfo.setSub_title(tv_second_title_value.getText().toString());
            baseInfo.setGet_limit(EntityDataUtil.changeStrToInt(tv_card_limit_num.getText().toString()));

            WeChatCardSKU sku = new WeChatCardSKU();
            sku.setQuantity(EntityDataUtil.changeStrToInt(tv_balance_value.getText().toString()));
            baseInfo.setSku(sku);

            DateInfo dateInfo = new DateInfo();
            int start_stamp = DataUtil.getTimeStamp(tv_start_time.getText().toString() + " 00:00:00");
            dateInfo.setBegin_timestamp(start_stamp);
            int end_stamp = DataUtil.getTimeStamp(tv_end_time.getText().toString() + " 23:59:59");
            dateInfo.setEnd_timestamp(end_stamp);
            baseInfo.setDate_info(dateInfo);

            // The extension fragment returns the base info it filled in, and that returned object
            // is the one stored in the card content.
            baseInfo = cardExtendFragment.addCardExtendParam(baseInfo);

            cardContent.setBase_info(baseInfo);

            WeChatCardAdvancedInfo advanceInfo = new WeChatCardAdvancedInfo();
            advanceInfo.setAbstractMsg(cardExtendFragment.getUrlList());
            cardContent.setAdvanced_info(advanceInfo);
            cardItem.setCard_content(cardContent);
            return specifiedCardFragment.addCardSpecifiedParams(cardItem);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 验证卡券信息是否合法
     *
     * @return 是否合法
     */
    private boolean isValideCard() {
        boolean isValid = false;
        try {
            isValid = true;
            NewCardItemMsg cardItemMsg = new NewCardItemMsg();
            if (TextUtils.isEmpty(logoUrl)) {
                isValid = false;
                Toastor.showShort(mContext, "请上传卡券Logo");
            }
            if (isValid && TextUtils.isEmpty(tv_title_value.getText().toString())) {
                isValid = false;
                Toastor.showShort(mContext, "请填写卡券标题信息");
            }
            if (isValid) {
                isValid = specifiedCardFragment.isValideCardSpecifiedParams();
            }
            if (isValid && TextUtils.isEmpty(tv_balance_value.getText().toString())) {
                isValid = false;
                Toastor.showShort(mContext, "请填写卡券库存数量");
            }
            if (isValid && TextUtils.isEmpty(tv_card_limit_num.getText().toString())) {
                isValid = false;
                Toastor.showShort(mContext, "请填写卡券领取上限数量");
            }
            // This initial value and the matching end-date value are compared only when both dates
            // parsed, because a missing date sets isValid to false before the range check.
            int startTimeStamp = 14300000;
            if (isValid) {
                String startTime = tv_start_time.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.contains("起始时间")) {
                    isValid = false;
                    Toastor.showShort(mContext, "请选择起始时间");
                } else {
                    startTimeStamp = DataUtil.getTimeStamp(startTime + " 00:00:00");
                    cardItemMsg.setCardStartTime(startTimeStamp);
                }
            }

            int endTimeStamp = 15300000;
            if (isValid) {
                String endTime = tv_end_time.getText().toString();
                if (TextUtils.isEmpty(endTime) || endTime.contains("结束时间")) {
                    isValid = false;
                    Toastor.showShort(mContext, "请填选择结束时间");
                } else {
                    endTimeStamp = DataUtil.getTimeStamp(endTime + " 23:59:59");
                    cardItemMsg.setCardEndTime(endTimeStamp);
                }
            }
            //验证卡券附加信息
            if (isValid) {
                isValid = cardExtendFragment.isValideMsg();
            }
            // The start is taken at 00:00:00 and the end at 23:59:59, so a range that starts and
            // ends on the same day passes this check.
            if (isValid && startTimeStamp > endTimeStamp) {
                Toastor.showShort(mContext, "无效的日期段，结束日期小于开始日期");
                isValid = false;
            }
        } catch (Exception e) {
            isValid = false;
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * @param implement : 对应不同的标签
     * @param msgLength : EditView 中 内容的最大长度
     *                  1 卡劵标题 ;     2 卡劵副标题
     */
    private void setIntent(int implement, int msgLength) {
        Intent intent = new Intent(this, CardMsgDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("Type", implement);
        mBundle.putInt("MsgLength", msgLength);
        intent.putExtras(mBundle);
        startActivityForResult(intent, implement);
    }

    /**
     * 显示提示框
     */
    private void showTipDialog() {
        try {
            if (null == this.builder) {
                builder = new MDDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setContentMsg("是否退出编辑？");
                builder.setNegativeBtnClickListener("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
     * 上传 logo
     * <p>
     * 拍照或从本地相册获取图片
     */
    private void choseImg() throws Exception {
        CamTakePhotoOption cameraOption = new CamTakePhotoOption();
        cameraOption.setHbbImgDir("MDCardLogo")
                .setSinglePixel(720)
                .setToCut(true)
                .setQuality(100);

        CamTakePhotoOption albumOption = new CamTakePhotoOption();
        albumOption.setHbbImgDir("MDCardLogo")
                .setToCut(true)
                .setQuality(100)
                .setSinglePixel(720)
                .setMinSizeKb(500)
                .setMaxNum(9);
        cameraOption.setRatio(1.0);
        cameraOption.setPictureSize(logo_img_size);

        albumOption.setRatio(1.0);
        albumOption.setPictureSize(logo_img_size);

        CamDialogPlus.newDialog(mContext)
                .setOnCameraListener(new OnDialogPosClickListener(mContext, cameraOption, new PhotoResultCallBack() {
                    @Override
                    public void urlsCallBack(List<String> list) {
                        if (list != null && list.size() > 0) {
                            String picUri = list.get(0);
                            upLoadCardLogo(picUri);
                        }
                    }
                    @Override
                    public void bmpsCallBack(List<Bitmap> list) {}
                }))
                .setOnAlbumListener(new OnDialogNegClickListener(mContext, albumOption, new PhotoResultCallBack() {
                    @Override
                    public void urlsCallBack(List<String> list) {
                        if (list != null && list.size() > 0) {
                            String picUri = list.get(0);
                            upLoadCardLogo(picUri);
                        }
                    }
                    @Override
                    public void bmpsCallBack(List<Bitmap> list) {}
                }))
                .setOnCancelListener(new OnDialogClickListener(mContext, new OnDialogDismissListener() {
                    @Override
                    public void dismiss() {
                    }
                }));
    }

    /**
     * Shows the loading overlay and uploads on a new thread. The upload result is always assigned
     * to logoUrl, so a failed upload also clears an earlier logo until the next success. The
     * handler gets message 0 with the local URI for the preview on success, or message 1 when the
     * result is empty or an exception is thrown.
     */
    private void upLoadCardLogo(final String picUri) {
        layout_loading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null == cardMethod) {
                    cardMethod = new WeiXinCardMethod();
                }
                try {
                    logoUrl = cardMethod.uploadLogo(picUri);
                    if (logoUrl == null || "".equals(logoUrl)) {
                        handler.sendEmptyMessage(1);
                    } else {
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
     * When strCardID is already set from an earlier successful AddCard, it skips the remote create
     * and goes straight to message 2 with that id on the base info. Otherwise it serialises the
     * item with CardJsonUtil, calls AddCard, stores a non-empty result as the card id, and posts
     * message 2. An empty result or an exception posts message 3.
     */
    private void addCard(final WeChatCardItem cardItem) {
        layout_loading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WeChatCardBaseInfo baseInfo = cardItem.getCard_content().getBase_info();
                    if (!TextUtils.isEmpty(strCardID)) {
                        baseInfo.setId(strCardID);
                        cardItem.getCard_content().setBase_info(baseInfo);
                        handler.obtainMessage(2, cardItem).sendToTarget();
                    } else {
                        if (null == cardMethod) {
                            cardMethod = new WeiXinCardMethod();
                        }
                        String jsonStr = CardJsonUtil.getAddCardJson(cardItem);
                        String result = cardMethod.AddCard(jsonStr);
                        if (result == null || "".equals(result)) {
                            handler.sendEmptyMessage(3);
                        } else {
                            strCardID = result;
                            baseInfo.setId(strCardID);
                            cardItem.getCard_content().setBase_info(baseInfo);
                            handler.obtainMessage(2, cardItem).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Receives the results from the worker threads. The activity is created on the main thread, so
     * this no-argument Handler runs handleMessage there, where the views can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    layout_loading.setVisibility(View.GONE);
                    try {
                        String strUri = (String) msg.obj;
                        // Decodes the local image file again, limited by singlePixel, to show it
                        // in the round logo view. If decoding fails, the preview stays unchanged.
                        Bitmap bitmap = CamFactory.getReviseBitmap(strUri, singlePixel);
                        img_logo.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    layout_loading.setVisibility(View.GONE);
                    Toastor.showShort(mContext, "图片上传失败，请重试！");
                    break;
                // The loading overlay is left visible here because upLoadCardMsgToServer shows it
                // again and hides it only when the backend responds. The success toast is shown
                // before that response arrives.
                case 2: //提交后台
                    WeChatCardItem item = (WeChatCardItem) msg.obj;
                    upLoadCardMsgToServer(item);
                    Toastor.showShort(mContext, "卡券添加成功！");
                    break;
                case 3:
                    layout_loading.setVisibility(View.GONE);
                    Toastor.showShort(mContext, "卡券添加失败，请稍候重试！");
                    break;
                case 4:
                    layout_loading.setVisibility(View.GONE);
                    finishMD();
                    break;
                case 5:
                    layout_loading.setVisibility(View.GONE);
                    Toastor.showShort(mContext,"提交卡券信息失败，请稍后重试");
                    break;
            }
        }
    };

    /**
     * Turns the item into backend parameters with NewCardItemToParams and sends them through
     * NetLayer using the ECoupons_Add web key and the enterprise ID. A response with a non-empty
     * "EID" hides the overlay and closes the screen. Any other outcome shows a toast and keeps the
     * screen open; because strCardID is kept, pressing submit again resends to the backend without
     * creating another card.
     */
    private void upLoadCardMsgToServer(final WeChatCardItem cardItem) {
        layout_loading.setVisibility(View.VISIBLE);
        NewCardItemToParams toParams = new NewCardItemToParams(cardItem, this);
        String webKey = EnumForWebKey.WebKeys.ECoupons_Add.toString();
        NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(webKey,
                MakeConditions.setForSetData(toParams.setCardMsgParams(), null),
                Enterprise.getEnterprise().getEnterpriseID()), "setData", new ResultCallback() {
            @Override
            public void onResponse(String value) {
                String eid = Json2String.getResultstrValue(value, "EID");
                if (eid != null && !"".equals(eid)) {
                    layout_loading.setVisibility(View.GONE);
                    finishMD();
                } else {
                    layout_loading.setVisibility(View.GONE);
                    Toastor.showShort(mContext,"提交卡券信息失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                layout_loading.setVisibility(View.GONE);
                Toastor.showShort(mContext,"提交卡券信息失败，请稍后重试");
            }
        });
    }
}
