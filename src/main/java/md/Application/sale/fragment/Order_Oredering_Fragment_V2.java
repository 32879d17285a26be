/*
 * Builds, settles and submits a point-of-sale sale or return sheet from the shopping-cart lines,
 * inside an Android fragment. On creation it generates a temporary sheet ID, loads the cart lines
 * and settles the totals. It then asks the server for sign-in data, remark presets and the number
 * of usable promotion plans. Member choice, member discount, point exchange, a promotion plan, an
 * electronic card and a manual whole-sheet discount each trigger a resettlement: the cart lines
 * are reloaded, discounts and promotion lines are reapplied, and the shared total fields, the
 * sheet header and the screen are recomputed. Submission either hands the sheet up, or runs an
 * optional stock check, a payment screen and a background send whose outcome comes back through a
 * Handler to clear the cart, print, or offer retry and local save.
 */
package md.Application.sale.fragment;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForInsert;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.ExperienceFillActivity;
import md.Application.Activity.Order_ExItem_Activity;
import md.Application.Activity.PromoteSelectActivity_V2;
import md.Application.Activity.RemarkDetailActivity;
import md.Application.Cart.Acticity.CartMainActivity;
import md.Application.Entity.PromotePlanEntity;
import md.Application.Fragment.DatePickerFragment;
import md.Application.PopWindow.ItemsCheckResultPop;
import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.pop.ReceiptsPrintPop;
import md.Application.Print.utils.PrintConstants;
import md.Application.Print.utils.PrintDataUtil;
import md.Application.R;
import md.Application.Vip.Entity.VipExchangeRule;
import md.Application.WeChatCard.Activity.WriteOffActivity;
import md.Application.WeChatCard.Entity.CardMsgEntity;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;
import md.Application.pay.activity.OrderPayWaySelectActivity;
import md.Application.pay.entity.PaymentEntity;
import md.Application.pay.util.OrderPayBaseDataUtil;
import md.Application.sale.entity.ExSheetInitData;
import md.Application.sale.entity.ExSheetRemark;
import md.Application.sale.entity.SettlementNetParam;
import md.Application.sale.util.OrderComDataUtil;
import md.Application.sale.util.OrderNetDataUtil;
import md.Application.sale.util.PromotePlanUtil;
import md.Application.signIn.entity.SignIn;
import md.ControlView.SwitchButton;
import md.Dialog.MDDialog;
import md.FormActivity.BaseFragment;

import utils.EntityDataUtil;
import utils.ExSheet;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.PosExItems;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.Vip;

/**
 * The fragment is itself the click, radio, switch and print-popup listener, so each callback
 * switches on a view ID or a result code to find its branch.
 */
public class Order_Oredering_Fragment_V2 extends BaseFragment implements
        ReceiptsPrintPop.OnPrintResultListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        ReceiptsPrintPop.OnPrinterTestBtnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes for startActivityForResult; each value is distinct so activityResultCallBack
     * can tell which child screen returned, and reusing a value would route one screen's result
     * into another's branch.
     */
    private final int RequestCode = 1;
    private final int RequsetCodeForRemark = 2;
    private final int RequsetCodeForSheetID = 3;
    private final int RequsetCodeForDiscount = 4;
    private final int RequsetCodeForPromote = 5;
    private final int TEST_REQUESTCODE = 6;
    private final int CARD_WRITEOFF = 7;
    private final int PayRequestCode = 8;

    private static final int VIP_CHANGED = 0x01;
    private static final int SHEET_DATE_CHANGED = 0x02;
    private static final int Pro_Clear = 0x03;

    private LinearLayout linear_content;
    private RadioGroup mMainrg;
    private List<PosExItems> items;
    private RelativeLayout layoutDanhao, layoutScore, layoutDetail, layoutRemark,
            layout_promote, layoutCommitTime, layoutUser, layoutDiscount;
    private TextView yuanSheetID, AllCount, AllCount2, actually, itemsCount,
            remark, commitTime, vipName, vipPhone, vipAddress, tvScoreUseful,
            tvScoreMoney, tvScoreMoney2, tvScoreSum, card_dicount_reduce,
            tvVipDiscount, tvUsedScore, tvDiscount, tvDiscountAmo,
            text_promote, tv_promote_amo, tv_promote_change, tv_load_tip,
            tv_card_title, tv_discount_reduce, tv_change;
    private ImageButton imChange6, sendOrder, saveOrder;
    private SwitchButton sbtnScore, sbtnVipDiscount, sbtn_card_order;
    private LinearLayout llScore, layoutVipDiscount, ll_card, ll_vip, ll_pro,layoutScoreSum;
    private RelativeLayout layout_card;
    private LinearLayout layout_card_order, linear_card;
    /**
     * Guards sendOrderBtnClicked against a second submission: it is cleared only when a submission
     * actually starts and is set back to true on the failure paths, on the stock-shortage path and
     * in the send thread's finally block.
     */
    private boolean buttonFlag;
    /**
     * Running total of fee (non-goods) line amounts gathered by settleExItems; settleExSheet adds
     * its absolute value to the shown promotion amount and reFreshExSheet subtracts it again from
     * the sheet's discount amount.
     */
    private double dblPdAmo = 0;
    private double Qua;
    /**
     * Settlement results rewritten by every settleExSheet run: Amo is the amount due after cash
     * card and points, SalesAmo the reference value of sale lines, RefAmoSum the reference total,
     * DiscountAmo the derived discount and RealAmo the amount before points.
     */
    private Double Amo, SalesAmo, DiscountAmo, RefAmoSum, RealAmo;
    /**
     * Acount comes from the "ACount" fragment argument and is sent as the sheet amount in
     * promotion queries and to the card screen; ExSheetIdTemp, OpTime and sheetDate are generated
     * in setSheetIdTemp; ResultMsg and ResultSheetID hold the last server reply and the sheet ID
     * parsed from it.
     */
    private String Acount, ExSheetIdTemp, OpTime, signInID, sheetDate, ResultMsg, ResultSheetID;
    private Vip vip;
    private VipExchangeRule vipRule;
    private ExSheet sheet;
    private RelativeLayout rl_promote, rl_cancel;

    private Button btnAllow;

    /**
     * initView must run first because initData writes into the views it binds, and refreshView
     * re-enables the send and save buttons that initView leaves unclickable.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void stopOrdering() {
        sendOrder.setColorFilter(R.color.grey_dark);
        saveOrder.setColorFilter(R.color.grey_dark);
    }

    /**
     * The picker writes into commitTime itself; the callback also stores the date in sheetDate and
     * re-queries the promotion count, because getPromotePlanMsg_V2 is given sheetDate and the
     * usable plans depend on it.
     */
    private void showDatePickerFragemnt() {
        DatePickerFragment dp = new DatePickerFragment();
        dp.setTvDate(commitTime);
        dp.show(getChildFragmentManager(), "datePicker");
        dp.setResultListener(new DatePickerFragment.DateSelectCallBackListener() {
            @Override
            public void DateSelectCallBack(String date) {
                sheetDate = date;
                commitTime.setText(sheetDate);
                getPromotePlanCount();
            }
        });
    }

    /**
     * Drops per-sheet state kept in fields so a recreated view does not inherit a previous member,
     * stock-check popup, card or write-off result; canMultiDiscount becomes false until
     * initPromotePlanMsg assigns it from a server reply.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vip != null) {
            vip = null;
        }
        canMultiDiscount = false;
        itemscheckResult = null;
        resultPop = null;
        cardItem = null;
        isWriteOffSuccess = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_ordering_v2;
    }

    @Override
    protected void initView() {
        linear_content = (LinearLayout) contentView
                .findViewById(R.id.linear_content);
        mMainrg = (RadioGroup) contentView.findViewById(R.id.radioGroup1);

        llScore = (LinearLayout) contentView.findViewById(R.id.layout_score_order);
        sbtnScore = (SwitchButton) contentView.findViewById(R.id.sbtn_score_order);
        sbtnVipDiscount = (SwitchButton) contentView.findViewById(R.id.sbtn_vipDiscount_order);

        AllCount = (TextView) contentView.findViewById(R.id.text_amount_order);
        AllCount2 = (TextView) contentView.findViewById(R.id.text_amount_order2);
        vipName = (TextView) contentView.findViewById(R.id.text_user_order);
        vipPhone = (TextView) contentView.findViewById(R.id.text_phone_product);
        vipAddress = (TextView) contentView.findViewById(R.id.text_address_order);

        actually = (TextView) contentView.findViewById(R.id.text_actually);
        itemsCount = (TextView) contentView.findViewById(R.id.TextView01);
        remark = (TextView) contentView.findViewById(R.id.text_detail_remark);
        commitTime = (TextView) contentView.findViewById(R.id.text_CommitTime);
        commitTime.setText(sheetDate);
        yuanSheetID = (TextView) contentView.findViewById(R.id.yuanshidanhao);
        tvDiscount = (TextView) contentView.findViewById(R.id.text_Discount);
        tvDiscountAmo = (TextView) contentView
                .findViewById(R.id.text_discount_order);
        tvScoreUseful = (TextView) contentView
                .findViewById(R.id.text_usefulScore_order);
        tvScoreMoney = (TextView) contentView
                .findViewById(R.id.text_scoreMoney_order);
        tvScoreMoney2 = (TextView) contentView
                .findViewById(R.id.text_scoreMoney2_order);
        tvScoreSum = (TextView) contentView
                .findViewById(R.id.text_scoreSum_order);
        tvVipDiscount = (TextView) contentView
                .findViewById(R.id.text_vipDiscount_order);
        tvUsedScore = (TextView) contentView.findViewById(R.id.tv_score);
        imChange6 = (ImageButton) contentView.findViewById(R.id.imChange6);
        tv_change = (TextView) contentView.findViewById(R.id.tv_change);
        text_promote = (TextView) contentView.findViewById(R.id.text_promote);
        tv_promote_amo = (TextView) contentView
                .findViewById(R.id.tv_promote_amo);
        tv_promote_change = (TextView) contentView
                .findViewById(R.id.tv_promote_change);
        tv_load_tip = (TextView) contentView.findViewById(R.id.tv_load_tip);
        tv_load_tip.setVisibility(View.VISIBLE);

        layout_card = (RelativeLayout) contentView
                .findViewById(R.id.layout_card);
        layout_card_order = (LinearLayout) contentView
                .findViewById(R.id.layout_card_order);
        layout_card_order.setVisibility(View.GONE);
        linear_card = (LinearLayout) contentView.findViewById(R.id.linear_card);
        tv_card_title = (TextView) contentView.findViewById(R.id.tv_card_title);
        card_dicount_reduce = (TextView) contentView
                .findViewById(R.id.card_dicount_reduce);
        tv_discount_reduce = (TextView) contentView
                .findViewById(R.id.tv_discount_reduce);
        sbtn_card_order = (SwitchButton) contentView
                .findViewById(R.id.sbtn_card_order);

        layoutRemark = (RelativeLayout) contentView
                .findViewById(R.id.layout_remark_order);
        layoutDetail = (RelativeLayout) contentView
                .findViewById(R.id.layout_detail_order);
        layoutUser = (RelativeLayout) contentView
                .findViewById(R.id.layout_vipChose_order);
        layoutDanhao = (RelativeLayout) contentView
                .findViewById(R.id.layout_danhao_order);
        layoutCommitTime = (RelativeLayout) contentView
                .findViewById(R.id.layout_commitTime_order);
        layoutDiscount = (RelativeLayout) contentView
                .findViewById(R.id.layout_discount);
        layoutScore = (RelativeLayout) contentView.findViewById(R.id.rl_score_use_order);
        layoutScoreSum = (LinearLayout)contentView.findViewById(R.id.layout_scoreSum_order);
        layoutVipDiscount = (LinearLayout) contentView
                .findViewById(R.id.layout_vipDiscount_order);

        ll_vip = (LinearLayout) contentView.findViewById(R.id.ll_vip);
        ll_pro = (LinearLayout) contentView.findViewById(R.id.ll_pro);
        ll_card = (LinearLayout) contentView.findViewById(R.id.linear_card);
        layout_promote = (RelativeLayout) contentView
                .findViewById(R.id.layout_promote);
        sendOrder = (ImageButton) contentView.findViewById(R.id.im_order_send);
        saveOrder = (ImageButton) contentView.findViewById(R.id.im_order_save);
        rl_promote = (RelativeLayout) contentView.findViewById(R.id.rl_promote);
        rl_cancel = (RelativeLayout) contentView.findViewById(R.id.rl_cancel);
        btnAllow = (Button)contentView.findViewById(R.id.btn_allow);

        // The member, score, promotion and card sections are shown only when the system value
        // reports receivables mode; the same flag later chooses between payment-and-send and
        // hand-up in sendOrderBtnClicked and in the retry dialog.
        if (SystemValueUtil.getSystemValue(mContext).isReceivables()) {
            ll_vip.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.VISIBLE);
            ll_pro.setVisibility(View.VISIBLE);
            ll_card.setVisibility(View.VISIBLE);
        } else {
            ll_vip.setVisibility(View.GONE);
            llScore.setVisibility(View.GONE);
            ll_pro.setVisibility(View.GONE);
            ll_card.setVisibility(View.GONE);
        }

        mMainrg.setOnCheckedChangeListener(this);
        sbtnScore.setOnCheckedChangeListener(this);
        sbtnVipDiscount.setOnCheckedChangeListener(this);
        sbtn_card_order.setOnCheckedChangeListener(this);
        layout_card.setOnClickListener(this);
        layout_promote.setOnClickListener(this);
        layoutDanhao.setOnClickListener(this);
        layoutUser.setOnClickListener(this);
        layoutCommitTime.setOnClickListener(this);
        layoutRemark.setOnClickListener(this);
        layoutDetail.setOnClickListener(this);
        sendOrder.setOnClickListener(this);
        saveOrder.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
        btnAllow.setOnClickListener(this);

        // Send and save stay unclickable and the score switch disabled until refreshView has
        // loaded and settled the lines; the score switch is only enabled later by setUpScoreModel
        // or vipScoreExChange once a member and exchange rule are present.
        sendOrder.setClickable(false);
        saveOrder.setClickable(false);
        sendOrder.setClickable(false);
        saveOrder.setClickable(false);
        sbtnScore.setChecked(false);
        sbtnScore.setEnabled(false);
        sbtnScore.setChecked(false);
        layoutScore.setVisibility(View.GONE);
        layoutScoreSum.setVisibility(View.GONE);
        layoutVipDiscount.setVisibility(View.GONE);
        if (vip == null)
            sbtnScore.setEnabled(false);
        // The whole-sheet discount row gets a click listener only when the user may edit
        // discounts; otherwise the row is disabled and its edit label and button are made
        // INVISIBLE, so they still take up layout space.
        try {
            if (SystemValueUtil.isEditDiscount(getActivity())) {
                layoutDiscount.setOnClickListener(this);
                layoutDiscount.setEnabled(true);
                tv_change.setEnabled(true);
                tv_change.setVisibility(View.VISIBLE);
                imChange6.setEnabled(true);
                imChange6.setVisibility(View.VISIBLE);
            } else {
                layoutDiscount.setEnabled(false);
                tv_change.setEnabled(false);
                tv_change.setVisibility(View.INVISIBLE);
                imChange6.setEnabled(false);
                imChange6.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Order matters: the temporary ID and time must exist before initExSheet uses them, and
        // the sheet must exist before refreshView settles into it. Any exception here, including a
        // missing arguments bundle, ends in the initialization-failed dialog.
        try {
            Acount = getArguments().getString("ACount");
            buttonFlag = true;
            setSheetIdTemp();
            commitTime.setText(sheetDate);
            sheet = OrderComDataUtil.getInstance().initExSheet(mContext,
                    ExSheetIdTemp, OpTime);
            refreshView();
            // 请求销售数据初始化参数
            initNetParams();
        } catch (Exception e) {
            initParamErr();
            e.printStackTrace();
        }
    }

    /**
     * Refresh this view
     *
     * @throws Exception
     */
    private void refreshView() throws Exception {
        // Failures are rethrown as a plain Exception carrying only the message so initData's catch
        // shows the initialization error; resetExItems prints its own exceptions, so control
        // reaches the button-enabling steps once it returns.
        try {
            // Reset ExItems
            resetExItems();
            // allow the order optition
            sendOrder.setClickable(true);
            saveOrder.setClickable(true);
            sendOrder.setClickable(true);
            saveOrder.setClickable(true);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Reset ExItems
     */
    private void resetExItems() {
        // Loads the cart lines before settling because settleExSheet iterates items; an error is
        // only printed, leaving the totals already on screen unchanged.
        try {
            initExItems();
            settleExSheet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化单据明细
     *
     * @throws Exception
     */
    private void initExItems() throws Exception {
        // Replaces items with the lines read from the cart for ExSheetIdTemp; resettlement paths
        // reload through here before applying discounts and promotion lines again.
        items = null;
        items = new ArrayList<PosExItems>();
        items = OrderComDataUtil.getInstance().getExItemsFromCart(mContext,
                ExSheetIdTemp);
    }

    /**
     * 记录单据ID生成时间与生成临时单据ID
     *
     * @throws Exception
     */
    private void setSheetIdTemp() throws Exception {
        try {
            // Captures the time, a random temporary sheet ID and today's date; the ID ties the
            // cart lines, the sheet header and each line's SheetID together until the server reply
            // supplies the real sheet ID.
            OpTime = DependentMethod.getCurrentTime();
            ExSheetIdTemp = DependentMethod.randomSheetId(mContext);
            sheetDate = DependentMethod.getCurrentDate();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 初始化异常
     */
    private void initParamErr() {
        showTipDialog("系统参数初始化失败", true);
    }

    /**
     * Gives the host activity RESULT_OK with isFinish=1 before finishing it, so the caller can
     * tell the order flow ended; used after a draft save, a successful submit and the end of
     * printing.
     */
    private void setFinish() {
        Intent data = new Intent(getActivity(), getActivity().getIntent()
                .getClass());
        data.putExtra("isFinish", 1);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        Intent intent;
        // Routes clicks from the rows registered in initView; the member and date rows go through
        // showProResetTip first when a promotion plan is in effect, because changing either
        // cancels the plan.
        switch (v.getId()) {
            case R.id.im_order_send:// 提交订单
                sendOrderBtnClicked();
                break;
            case R.id.im_order_save:// 暂存单据
                saveOrderBtnClicked();
                break;
            case R.id.layout_remark_order:// 点击此处填写单据备注信息
                orderRemarkBtnClicked();
                break;
            case R.id.layout_detail_order:// 已点商品
                orderDetailBtnClicked();
                break;
            case R.id.layout_vipChose_order:// 选择会员按钮
                if (isUseProPlan()) {
                    showProResetTip(1);
                } else {
                    vipChoseBtnClick();
                }
                break;
            case R.id.layout_promote:// 促销方案
                promoteSelectClicked();
                break;
            case R.id.layout_danhao_order:// 原始单号
                intent = new Intent(getActivity(), RemarkDetailActivity.class);
                intent.putExtra("From", "yuanSheetID");
                startActivityForResult(intent, RequsetCodeForSheetID);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            case R.id.layout_commitTime_order:// 销售日期
                if (isUseProPlan()) {
                    showProResetTip(2);
                } else {
                    showDatePickerFragemnt();
                }
                break;
            case R.id.layout_discount:// 整单折扣
                discountEditClicked();
                break;
            case R.id.rl_cancel:// 取消使用的促销方案
                showProResetTip(3);
                break;
            case R.id.layout_card://使用电子券
                cardUsedClicked();
                break;
            case R.id.btn_allow://积分兑换授权
                sendScoreExchangeAllowRequest();
                break;
            default:
                break;
        }
    }

    /**
     * 使用电子券
     */
    private void cardUsedClicked() {
        // Cards are accepted only on sales sheets (RedBlue "0"), the radio group sets "1" for
        // returns; the chosen card comes back under CARD_WRITEOFF.
        if ("0".equals(sheet.getRedBlue())) {
            Intent intent = new Intent(getActivity(), WriteOffActivity.class);
            intent.putExtra("Acount", Acount);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, CARD_WRITEOFF);
        } else {
            Toastor.showShort(mContext, "退货单不可以使用电子券");
        }
    }

    /**
     * 选择促销方案
     */
    private void promoteSelectClicked() {
        // Member discount and promotion plans exclude each other unless the server allowed stacked
        // discounts. The selector receives the date from commitTime, Acount as the amount, the
        // member ID or an empty string, and the current settled lines.
        if (!canMultiDiscount && isUsedVipDiscount()) {
            Toastor.showShort(mContext, "已使用会员折扣的订单不可以使用促销方案");
        } else if (promoteCount > 0) {
            Intent intent = new Intent(getActivity(),
                    PromoteSelectActivity_V2.class);
            String strDate = commitTime.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("SheetDate", strDate);
            bundle.putString("SheetAmo", Acount);
            String vipID = vip != null ? vip.getVipID() : "";
            bundle.putString("VipID", vipID);
            bundle.putSerializable("ExItems", (Serializable) items);
            intent.putExtras(bundle);
            startActivityForResult(intent, RequsetCodeForPromote);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        } else {
            Toastor.showShort(mContext, "没有可选促销方案");
        }
    }

    /**
     * 整单折扣点击编辑
     */
    private void discountEditClicked() {
        // Manual discount is refused once a promotion plan has been applied, judged through
        // promoteItem; an entered value returns under RequsetCodeForDiscount.
        if (PromotePlanUtil.getInstance().isUsedPromotePlan(promoteItem)) {
            Toastor.showShort(mContext, "使用了促销方案的订单无法修改折扣");
        } else {
            Intent intent = new Intent(getActivity(),
                    RemarkDetailActivity.class);
            intent.putExtra("From", "Discount");
            startActivityForResult(intent, RequsetCodeForDiscount);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    /**
     * 暂存单据点击事件处理
     */
    private void saveOrderBtnClicked() {
        // Saving as a draft is refused while points, a promotion plan or an electronic card are in
        // use; only a sheet without them reaches saveOrder.
        if (sbtnScore.isChecked()) {
            Toastor.showShort(getActivity(), "使用会员积分的单据无法保存");
        } else if (isUseProPlan()) {
            Toastor.showShort(getActivity(), "使用促销方案的单据无法保存");
        }else if(isUsedCart()){
            Toastor.showShort(getActivity(), "使用电子券的单据无法保存");
        }
        else {
            // Send is made unclickable during the save and made clickable again only if the save
            // fails; on success the activity finishes.
            sendOrder.setClickable(false);
            if (saveOrder()) {
                Toastor.showShort(mContext, "已保存到未提交销售单中，可前往查看");
                setFinish();
            } else {
                sendOrder.setClickable(true);
                Toastor.showShort(mContext, "订单保存失败，请稍后重试");
            }
        }
    }

    /**
     * 提交订单
     */
    private void sendOrderBtnClicked() {
        try {
            // buttonFlag is cleared only when date, score amount and score authorization checks
            // all pass, so a tap while a submission runs is ignored; each failing check leaves it
            // true so the user can correct and tap again.
            if (buttonFlag) {
                String strAmo = actually.getText().toString();
                boolean isUseScoreExchange = sbtnScore.isChecked();
                String sheetDate = commitTime.getText().toString();
                if (!OrderComDataUtil.getInstance().isValideDate(sheetDate)) {
                    Toastor.showShort(getActivity(), "单据日期无效");
                    buttonFlag = true;
                } else if (!OrderComDataUtil.getInstance().isUsefulVipScore(
                        mContext, strAmo, vipRule, isUseScoreExchange)) {
                    Toastor.showShort(getActivity(), "请根据订单金额输入积分");
                    buttonFlag = true;
                }
                else if(isUseScoreExchange && TextUtils.isEmpty(sheet.getAllowID())){
                    Toastor.showShort(getActivity(), "积分兑换尚未授权");
                    buttonFlag = true;
                }else {
                    // From here send stays unclickable until a failure path re-enables it;
                    // receivables mode goes on to stock check and payment, otherwise the sheet is
                    // handed up without payment.
                    buttonFlag = false;
                    sendOrder.setClickable(false);
                    if (SystemValueUtil.getSystemValue(mContext).isReceivables()) {
                        // 支付
                        toSend();
                    } else
                        // 挂单
                        toHandUp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toastor.showShort(getActivity(), "提交失败，请稍候重试");
        }
    }

    /**
     * 订单备注点击事件
     */
    private void orderRemarkBtnClicked() {
        // Passes the current remark text and the remark presets loaded by initNetParams;
        // remarkList is still null if that request has not returned.
        Intent intent = new Intent(getActivity(), RemarkDetailActivity.class);
        intent.putExtra("Remark", remark.getText().toString());
        intent.putParcelableArrayListExtra("RemarkList", remarkList);
        startActivityForResult(intent, RequsetCodeForRemark);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * 订单明细按钮点击事件
     */
    private void orderDetailBtnClicked() {
        // Started without a request code, so nothing comes back; it lists the current, possibly
        // discounted, lines with the sheet's amount and quantity.
        Intent intent = new Intent(getActivity(), Order_ExItem_Activity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("Items", (Serializable) items);
        intent.putExtra("From", 2);
        intent.putExtra("Account", sheet.getAmo());
        intent.putExtra("Count", sheet.getQua());
        intent.putExtras(mBundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * 选择会员点击事件
     */
    private void vipChoseBtnClick() {
        // The result arrives under RequestCode and is handled in activityResultCallBack, which
        // replaces both vip and vipRule.
        Intent intent = new Intent(getActivity(), ExperienceFillActivity.class);
        intent.putExtra("From", 0);
        startActivityForResult(intent, RequestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed; any other result code leaves all fields as they were.
        if (resultCode == Activity.RESULT_OK) {
            activityResultCallBack(requestCode, data);
        }
    }

    /**
     * activity回调
     *
     * @param requestCode
     * @param data
     */
    @SuppressWarnings("deprecation")
    private void activityResultCallBack(int requestCode, Intent data) {
        switch (requestCode) {
            case RequestCode:// 选择会员
                // 是否查找到会员
                boolean getVip = data.getBooleanExtra("getVip", false);
                // The member and exchange rule are read from the extras "Vip" and "VipRude"; when
                // no member was found both are cleared. The promotion count is then re-queried
                // because the usable plans depend on the member ID.
                if (getVip) {
                    vip = (Vip) data.getExtras().get("Vip");
                    vipRule = (VipExchangeRule)data.getExtras().get("VipRude");
                } else {
                    vip = null;
                    vipRule = null;
                }
                vipSelectChange();
                getPromotePlanCount();
                break;
            case RequsetCodeForRemark: {// 备注
                String strRemark = data.getExtras().getString("Remark");
                remark.setText(strRemark);
                break;
            }
            case RequsetCodeForSheetID: {// 原始单据
                String strRemark = data.getExtras().getString("Remark");
                yuanSheetID.setText(strRemark);
                break;
            }
            case RequsetCodeForDiscount:// 折扣
                // The entered value is a percentage, so from=1 keeps it as is: entering 85 gives
                // 85, which resetSheetAndItemsDiscount turns into the factor 0.85 for the sheet
                // and lines.
                try {
                    String strRemark = data.getExtras().getString("Remark");
                    resetSheetAndItemsDiscount(strRemark, 1);
                    settleExSheet();
                } catch (Exception e) {
                    showTipDialog("单据结算异常，请退出后重新结算", true);
                    e.printStackTrace();
                }
                break;
            case RequsetCodeForPromote:// 促销方案
                // A returned plan is applied at once; a null extra leaves promoteItem null and the
                // current promotion lines untouched.
                promoteItem = (PromotePlanEntity) data.getExtras().getSerializable("PromoteItem");
                if (promoteItem != null) {
                    usePromotePlan(promoteItem);
                }
                break;
            case TEST_REQUESTCODE:// 打印测试事件返回
                if (printPop != null) {
                    printPop.togglePrintAndTestBtn(true);
                }
                break;
            case CARD_WRITEOFF://卡券核销
                // The card comes back with its used flag off; initCardMsg then toggles the card
                // switch, whose branch in onCheckedChanged marks it used and re-settles.
                cardItem = (CardMsgEntity) data.getSerializableExtra("CardItem");
                if (cardItem != null) {
                    initCardMsg();
                }
                break;
            case PayRequestCode:// 支付
                // On payment success the chosen settle method is written into the sheet before the
                // background send; a failed payment re-enables submission. A success without a
                // PayWay entity does neither.
                boolean paySucc = data.getExtras().getBoolean("PayResult");
                if (paySucc) {
                    PaymentEntity entity = (PaymentEntity) data.getExtras().getSerializable("PayWay");
                    if(entity !=null){
                        addPayMsgIntoSheet(entity);
                        sendOrder();
                    }
                } else {
                    buttonFlag = true;
                    sendOrder.setClickable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置一些支付方式信息到订单
     * @param entity
     */
    private void addPayMsgIntoSheet(PaymentEntity entity){
        // saveOrder passes null, giving empty settle fields and leaving IsPaid untouched; in both
        // cases the original and received amounts are set to the settled Amo with zero change.
        String SettleID = "";
        String SettleName = "";
        if(entity !=null){
            SettleID = entity.getSettleID();
            SettleName = entity.getSettleName();
            sheet.setIsPaid("1");
        }
        sheet.setSettleID(SettleID);
        sheet.setSettleName(SettleName);
        sheet.setOriAmo(sheet.getAmo());
        sheet.setRecAmo(sheet.getAmo());
        sheet.setChgAmo("0");
        sheet.setItemsNo("1");
    }

    /**
     * 营业员结算，提交订单
     */
    private void toSend() throws Exception {
        try {
            // resultPop is set when a stock check reports shortages and cleared only in
            // onDestroyView, so later taps re-show that result instead of checking stock again.
            if (resultPop != null) {
                buttonFlag = true;
                sendOrder.setClickable(true);
                resultPop.showAtLocation(sendOrder, Gravity.BOTTOM, 0, 0);
            } else {
                // 初始化ExSheet
                setExSheet();
                // 设置明细单据ID为订单临时ID
                setItemsSheetID(items, ExSheetIdTemp);
                // 销售单且不允许负库存并按销售单记账时，先发送库存检测请求
                if ("0".equals(sheet.getRedBlue())
                        && !SystemValueUtil.IsAllowNegativeInventory(mContext)
                        && SystemValueUtil.IsAcc_ByPosExSheet(mContext)) {
                    // Stock is checked first only for a sales sheet when negative stock is not
                    // allowed and stock is accounted by POS sheet; otherwise the payment screen
                    // opens directly.
                    sendToCheckGoodsBalQua(items);
                } else {
                    toPay();
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 营业员挂单
     */
    private void toHandUp() {
        // Hand-up path for non-receivables mode: the header and line sheet IDs are filled as in
        // toSend, but there is no payment or stock check, and the reply is handled in this
        // callback instead of through the Handler.
        setExSheet();
        setItemsSheetID(items, ExSheetIdTemp);
        OrderNetDataUtil.getInstance().HandUpSheet(mContext, sheet, items, new ResultCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    ResultMsg = response;
                    // 获取ResultSheetID
                    ResultSheetID = Json2String.getResultstrValue(ResultMsg,
                            "SheetID");
                    // An empty SheetID in the reply is a failure: as on the paid path (message 1), send
                    // is re-enabled, the order is saved locally and the retry/save dialog is shown.
                    if (!TextUtils.isEmpty(ResultSheetID)) {
                        // 清空会员信息
                        vip = null;
                        // 提醒此单据已提交并将已结算的订单信息从购物车中清除
                        CartMainActivity.isRefresh = true;
                        Toastor.showShort(getActivity(), "销售单提交成功");
                        boolean isDele = OrderComDataUtil.getInstance().deleteShoppingCartAndOrder(
                                mContext, sheet);
                        if (!isDele) {
                            Toastor.showShort(getActivity(), "清空购物车失败");
                        }
                        // 判断是否打印
                        if (PrintDataUtil.getInstance().isPrintSheet(mContext,
                                "ExPosSheet")) {
                            printSheet();
                        } else {
                            setFinish();
                        }
                    } else {
                        buttonFlag = true;
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().finish();
                } finally {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(String strMsg, IOException exception) {
                // On transport failure the sheet is saved locally first so showErrDialog knows
                // whether a save already happened; its retry button calls toHandUp again in this
                // mode.
                Toastor.showShort(mContext, exception.getMessage());
                buttonFlag = true;
                sendOrder.setClickable(true);
                boolean hasSaved = OrderComDataUtil.getInstance().updateOrder(
                        mContext, sheet, items);
                hideLoadingDialog();
                showErrDialog(hasSaved);
            }
        });
    }

    /**
     * 营业员结算
     */
    private void toPay() {
        try {
            // Builds the payment content from the settled sheet; the chosen method and outcome
            // return under PayRequestCode. An exception here only shows a toast.
            Intent intent = new Intent(getActivity(), OrderPayWaySelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayContent", OrderPayBaseDataUtil.getInstance().getPayContentFromSheet(sheet,mContext));
            intent.putExtras(bundle);
            startActivityForResult(intent, PayRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
            Toastor.showShort(mContext, "结算失败，请稍候重试");
        }
    }

    /**
     * 设置明细单据编码
     *
     * @param items
     * @param sheetID
     */
    private void setItemsSheetID(List<PosExItems> items, String sheetID) {
        // Stamps the temporary sheet ID on each line so the lines sent or saved match the header.
        for (PosExItems eItems : items) {
            eItems.setSheetID(sheetID);
        }
    }

    /**
     * 暂存单据
     */
    private boolean saveOrder() {
        // Returns false both when the local save reports failure and when any step throws, so the
        // caller gets a plain yes/no.
        boolean isSave = false;
        try {
            // 初始化ExSheet
            setExSheet();
            // null marks the sheet as unpaid with empty settle-method fields.
            addPayMsgIntoSheet(null);
            // 保存订单
            isSave = OrderComDataUtil.getInstance().saveOrder(mContext, sheet,
                    items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * 处理单据头数据
     */
    private void setExSheet() {
        // Copies the on-screen state into the sheet header just before it is sent or saved;
        // display placeholder texts are replaced with the values the sheet stores instead.
        sheet.setVipID(DependentMethod.VipIDSetForSheet(vip, ""));
        sheet.setVipName(DependentMethod.VipNameSetForSheet(vip, ""));
        sheet.setSheetDate(DependentMethod.setValueIfNull(commitTime.getText()
                .toString(), ""));
        if (remark.getText().toString().equals("点击填写备注信息")) {
            sheet.setRemark("暂无");
        } else {
            sheet.setRemark(remark.getText().toString());
        }
        // With points in use the used score and covered amount are read back from the text views
        // that vipScoreExChange filled; the score switch is only enabled inside checks that
        // require both a member and an exchange rule.
        if (sbtnScore.isChecked()) {
            sheet.setExchangeScore(tvUsedScore.getText().toString());
            sheet.setExchangeAmo(tvScoreMoney2.getText().toString());
            sheet.setRuleID(vipRule.getRuleID());
        } else {
            sheet.setExchangeScore("0");
            sheet.setExchangeAmo("0");
            sheet.setRuleID("NULL");
        }
        // The sheet-code placeholder maps to the literal "NULL", as RuleID does when no points are
        // used.
        String mSheetCode = yuanSheetID.getText().toString();
        if (mSheetCode.equals("可选择是否录入")) {
            mSheetCode = "NULL";
        }
        sheet.setSheetCode(DependentMethod
                .setValueIfNull(mSheetCode, ""));
    }

    /**
     * 网络异常
     */
    private void netErr() {
        // Shared recovery for failures of the stock check and score-authorization requests: hides
        // loading, restores both submit guards and shows the network-failure toast.
        hideLoadingDialog();
        buttonFlag = true;
        sendOrder.setClickable(true);
        Toastor.showShort(getActivity(), R.string.Net_Fail);
    }

    /**
     * 使用折扣电子券时，将券的折扣计入折扣
     *
     * @param dblAmout
     * @return
     */
    private double addCardDiscount(double dblAmout) {
        // Applies a DISCOUNT card as a multiplier: the card's discount value is taken as percent
        // off, so 20 gives (100 - 20) / 100 = 0.8, and a running factor of 0.9 becomes 0.72. Other
        // card types, or no card in use, return the input unchanged.
        String cardType = "";
        double dblDiscount = 0.00d;
        if (isUsedCart()) {
            cardType = cardItem.getCard_type();
            dblDiscount = 100 - cardItem.getDiscount();
        }
        if ("DISCOUNT".equals(cardType)) {
            dblAmout *= dblDiscount / 100;
        }
        return dblAmout;
    }

    /**
     * 使用代金券时，从金额中减去券额，并计入优惠金额
     *
     * @param dblPrice
     * @return
     */
    private Double addCardReduceCost(Double dblPrice) {
        // For a CASH card in use, reduce_cost divided by 100 (500 gives 5) is subtracted from the
        // amount and added to dblPromotionAmo; the amount is clamped at zero. Example: 11 due
        // minus 5 leaves 6.
        if (isUsedCart() && "CASH".equals(cardItem.getCard_type())) {
            double dblReduceAmo = cardItem.getReduce_cost() / 100;
            dblPrice = dblPrice - dblReduceAmo;
            dblPromotionAmo += dblReduceAmo;
            if (dblPrice < 0) {
                dblPrice = 0.00d;
            }
        }
        return dblPrice;
    }

    /**
     * 使用电子券成功后显示相关信息
     */
    private void initCardMsg() {
        // Shows the card title and a type description: DISCOUNT and CASH values are derived the
        // same way as in addCardDiscount and addCardReduceCost, other types get a name from
        // WeiXinCardMethod, which is created lazily and shared with sendOrder.
        tv_card_title.setText(cardItem.getCard_title());
        String cardType = cardItem.getCard_type();
        double dblDisCount = 0.00d;//折扣
        double dblReduceCost = 0.00d;//减价
        if ("DISCOUNT".equals(cardType)) {
            card_dicount_reduce.setText("折扣券");
            dblDisCount = 100 - cardItem.getDiscount();
            dblDisCount = dblDisCount / 100;
            tv_discount_reduce.setText(dblDisCount + "折折扣卷");
        } else if ("CASH".equals(cardType)) {
            card_dicount_reduce.setText("代金券");
            dblReduceCost = cardItem.getReduce_cost() / 100;
            tv_discount_reduce.setText(dblReduceCost + "元代金券");
        } else {
            if(weiXinCard == null){
                weiXinCard = new WeiXinCardMethod();
            }
            String strType = weiXinCard .getCardTypeName(cardType);
            card_dicount_reduce.setText(strType);
            tv_discount_reduce.setText(strType);
        }
        // Unchecking first makes the following setChecked(true) a state change even when the
        // switch was already on, so the card switch branch runs for the newly chosen card.
        sbtn_card_order.setChecked(false);//先清空
        sbtn_card_order.setChecked(true);//再设置
    }

    /**
     * 显示或隐藏电子券相关信息
     * @param visible
     */
    private void ableCardMsg(boolean visible){
        // Called from the sale/return radio: showing restores the switch when a card was chosen;
        // hiding first unchecks a used card so its discount or reduction stops applying, then
        // hides the section.
        if(visible){
            linear_card.setVisibility(View.VISIBLE);
            tv_card_title.setVisibility(View.VISIBLE);
            if(cardItem != null){
                sbtn_card_order.setChecked(true);
            }

        }else{
            if(isUsedCart()){
                sbtn_card_order.setChecked(false);
            }
            linear_card.setVisibility(View.GONE);
            tv_card_title.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Set once the card has been written off in sendOrder; while true, a retried send skips the
     * write-off and only resends the sheet. Reset in onDestroyView.
     */
    private boolean isWriteOffSuccess = false;
    /**
     * A card counts only when one was returned and its switch has marked it used; the settlement,
     * save and send steps for cards all check this.
     */
    private boolean isUsedCart() {
        if (cardItem != null && cardItem.isUsed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选中会员更新界面
     */
    private void vipSelectChange() {
        // Score mode is recomputed for the new member first; the discount row appears only if the
        // member has a discount value, and the member-discount switch is turned off so a previous
        // member's discount is not kept.
        setUpScoreModel();
        if (vip != null) {
            vipName.setText(vip.getVipID() + "(" + vip.getVipName() + ")");
            vipPhone.setText(vip.getHandPhone());
            vipAddress.setText(vip.getVipTypeName());
            if (!TextUtils.isEmpty(vip.getDiscount())) {
                layoutVipDiscount.setVisibility(View.VISIBLE);
            } else {
                layoutVipDiscount.setVisibility(View.GONE);
            }
        } else {
            vipName.setText("");
            vipPhone.setText("");
            vipAddress.setText("");
            Toast.makeText(getActivity(), "系统找不到该会员",
                    Toast.LENGTH_LONG).show();
        }
        if (sbtnVipDiscount.isChecked())
            sbtnVipDiscount.setChecked(false);
    }

    /**
     * 判断是否使用了会员折扣
     *
     * @return
     */
    private boolean isUsedVipDiscount() {
        // True only with a selected member and the discount switch on, so a switch left on without
        // a member does not count.
        boolean isUsedVipDiscount = false;
        if (vip != null) {
            isUsedVipDiscount = sbtnVipDiscount.isChecked();
        }
        return isUsedVipDiscount;
    }

    /**
     * 显示会员折扣值
     */
    private void showVipDiscount() {
        if (isUsedVipDiscount()) {
            // Shows the member factor as a percentage, e.g. "0.9" times 100 gives 90, formatted by
            // the system value.
            String discount = FormatMoney.formateDiscountBySysValue(
                    FormatMoney.multiply("100", vip.getDiscount()), mContext);
            tvVipDiscount.setText(discount);
        } else {
            tvVipDiscount.setText("未启用会员折扣");
        }
    }

    /**
     * 使用选中促销方案
     *
     * @param promoteItem
     */
    private void usePromotePlan(final PromotePlanEntity promoteItem) {
        // A new plan first drops any previous plan and re-settles so the server receives lines
        // without old promotion lines; the plan ID is sent with the member-discount flag, member,
        // card and stacking flag.
        if (promoteItem != null) {
            try {
                showLoadingDialog(R.string.sale_settle);
                // 取消之前已使用的促销方案
                clearProPlan();
                // 重新结算单据
                reSettleExSheet();
                String proId = promoteItem.getSheetID();

                OrderNetDataUtil.getInstance().usePromotePlan(mContext, proId, items, isUsedVipDiscount(),
                        vip, cardItem, canMultiDiscount, new ResultCallback() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    List<Object> objList = Json2String.getGeneralItem(response, PosExItems.class.getName(), false,
                                            "table1", mContext);
                                    // Promotion lines come from table1 of the reply; an empty or
                                    // missing table leaves proExItems null, since clearProPlan
                                    // just cleared it, and that counts as failure.
                                    if (objList != null && objList.size() > 0) {
                                        proExItems = new ArrayList<PosExItems>();
                                        for (Object obj : objList) {
                                            proExItems.add((PosExItems) obj);
                                        }
                                    }
                                    if (proExItems != null && proExItems.size() > 0) {
                                        toggleShowProName(true);
                                        //促销方案使用成功后
                                        proPlanUsedSucc();
                                    } else {
                                        proPlanUsedFailure();
                                    }
                                    hideLoadingDialog();
                                } catch (Exception e) {
                                    // A parsing or settling error is routed to onFailure so the
                                    // failure dialog also hides the loading indicator.
                                    onFailure(e.getMessage(), null);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String call, IOException exception) {
                                proPlanUsedFailure();
                            }
                        });
            } catch (Exception e) {
                proPlanUsedFailure();
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消之前已使用的促销方案
     */
    private void clearProPlan() {
        // Only the promotion lines are dropped and promoteItem stays set; callers re-settle
        // afterwards so items no longer include the plan.
        proExItems = null;
        toggleShowProName(false);
    }

    /**
     * @param isShow true：显示促销方案及相关提示；false：隐藏促销方案及相关提示
     */
    private void toggleShowProName(boolean isShow) {
        // The shown state needs promoteItem for the plan name; the hidden state shows how many
        // plans promoteCount says are usable.
        if (isShow) {
            rl_promote.setVisibility(View.VISIBLE);
            text_promote.setText(promoteItem.getProName());
            tv_promote_change.setText("");
            tv_promote_change.setVisibility(View.GONE);
        } else {
            rl_promote.setVisibility(View.GONE);
            text_promote.setText("");
            tv_promote_change.setText(promoteCount + " 个可用");
            tv_promote_change.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 使用促销方案成功后商品处理
     *
     * @throws Exception
     */
    private void proPlanUsedSucc() throws Exception {
        // Merges the server's promotion lines into items and re-settles; errors propagate to the
        // reply callback, which turns them into the failure dialog.
        try {
            items = OrderComDataUtil.getInstance().exItemsAddPro(items, proExItems, mContext);
            settleExSheet();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 使用促销方案失败处理
     */
    private void proPlanUsedFailure() {
        hideLoadingDialog();
        showTipDialog("促销方案使用失败，请稍后重试", false);
    }

    /**
     * 是否使用了促销方案
     *
     * @return true：是；false：否
     */
    private boolean isUseProPlan() {
        // Presence of promotion lines, not promoteItem, decides whether a plan is in effect; this
        // blocks draft saving and routes member and date changes through a confirmation.
        boolean isUsePro = false;
        if (proExItems != null && proExItems.size() > 0) {
            isUsePro = true;
        }
        return isUsePro;
    }

    /**
     * 显示取消已使用的促销方案的提示
     *
     * @param from 1：重选会员；2：修改销售日期；3：取消使用的促销方案
     */
    private void showProResetTip(final int from) {
        // On confirm each variant cancels the plan and re-settles; from 1 and 2 then continue into
        // member selection or the date picker, from 3 stops there. The cancel button only closes
        // the dialog.
        final MDDialog.Builder builder = new MDDialog.Builder(mContext);
        builder.setNegativeBtnClickListener("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (1 == from) {
            builder.setContentMsg("已使用促销方案将被取消，是否继续？");
            builder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearProPlan();
                    reSettleExSheet();
                    vipChoseBtnClick();
                    dialog.dismiss();
                }
            });
        } else if (2 == from) {
            builder.setContentMsg("已使用促销方案将被取消，是否继续？");
            builder.setPositiveBtnClickListener("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearProPlan();
                    reSettleExSheet();
                    showDatePickerFragemnt();
                    dialog.dismiss();
                }
            });
        } else if (3 == from) {
            builder.setContentMsg("是否取消使用促销方案？");
            builder.setPositiveBtnClickListener("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            clearProPlan();
                            reSettleExSheet();
                            dialog.dismiss();
                        }
                    });
        }
        builder.create().show();
    }

    /**
     * 获得可用促销方案数量
     *
     * @param strMsg
     */
    private void getPromotePlanCountSucc(String strMsg) {
        // The count is read from PromoteSheetIDCount in table2; a parse failure sets it to zero
        // through getPromotePlanErr, which blocks plan selection because promoteSelectClicked
        // requires a positive count.
        try {
            promoteCount = EntityDataUtil.changeStrToInt(
                    Json2String.getResultstrValue(strMsg,
                            "PromoteSheetIDCount", "table2"));
            toggleShowProName(false);
            hideLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
            getPromotePlanErr();
        }
    }

    /**
     * 获得可用促销方案数量失败处理
     */
    private void getPromotePlanErr() {
        hideLoadingDialog();
        promoteCount = 0;
        toggleShowProName(false);
        Toastor.showShort(getActivity(), "无法获取促销方案，请检查您的网络状态");
    }

    /**
     * 使用积分，或结束使用积分后，刷新界面显示
     */
    private void vipScoreUsedChange(boolean isChecked) {
        try {
            // Turning points on re-enables and relabels the authorization button, shows the score
            // rows and sets the rule ID; both directions re-settle so vipScoreExChange can zero or
            // restore the amount.
            if (isChecked) {
                btnAllow.setEnabled(true);
                btnAllow.setText(R.string.vip_score_exchange_allow);
                // 设置界面为使用积分后模式
                layoutScore.setVisibility(View.VISIBLE);
                layoutScoreSum.setVisibility(View.VISIBLE);
                sheet.setRuleID(vipRule.getRuleID());
            } else {
                sheet.setRuleID("NULL");
                // 解除积分模式
                layoutScore.setVisibility(View.GONE);
                layoutScoreSum.setVisibility(View.GONE);
            }
            reSettleExSheet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置会员积分模式
     */
    private void setUpScoreModel() {
        SystemValueUtil.getSystemValue(mContext).isReceivables();
        // Prepares the score section for the selected member: points, minimum threshold and
        // exchange rate are formatted first, and the switch is enabled only when the threshold and
        // account-type rules allow it.
        if (vip != null && vipRule != null) {
            // 会员可用积分
            String vipAmount = FormatMoney.setCount(vip.getScore());
            // 积分兑换门槛
            String MiniLimit = FormatMoney.setCount(vipRule.getScoreMiniLimit());
            // 兑换比率
            String xishu = FormatMoney.setPrice(vipRule.getExchangeRate());
            // Sales sheets only. The deductible value is points times rate: 2000 points at 0.01
            // give 20; with a minimum limit of 3000 the switch is disabled instead.
            if ("0".equals(sheet.getRedBlue())) {
                // 可用积分
                tvScoreUseful.setText(vipAmount);
                // 显示可抵扣金额
                String exchangeScoreMoney = FormatMoney.setPrice(Double
                        .parseDouble(vipAmount) * Double.parseDouble(xishu));
                // 积分值 小于MiniLimit
                if (Integer.parseInt(vipAmount) < Integer.parseInt(MiniLimit)) {
                    enabledScoreBtn(false);
                    tvScoreMoney.setText("积分低于" + MiniLimit + "无法兑换");
                } else {
                    // AccType "0" allows points on every line. AccType "1" requires the points'
                    // value to cover the reference total less discount and promotion: reference
                    // 20, discount 4, promotion 0 need 16, which 2000 points at 0.01 (20) cover.
                    // Other AccType values leave the switch as it was.
                    if (vipRule.getAccType().equals("0")) {
                        // 可用于全部商品
                        tvScoreMoney.setText("可抵￥" + exchangeScoreMoney);
                        enabledScoreBtn(true);
                    } else if (vipRule.getAccType().equals("1")) {
                        // 可用于非特值商品
                        double dbRefAmount = RefAmoSum - DiscountAmo
                                - dblPromotionAmo;
                        if (Double.parseDouble(vipAmount)
                                * Double.parseDouble(xishu) >= dbRefAmount) {
                            tvScoreMoney.setText("可抵￥" + exchangeScoreMoney);
                            enabledScoreBtn(true);
                        } else {
                            enabledScoreBtn(false);
                            tvScoreMoney.setText("积分不足无法兑换");
                        }
                    }
                }

            } else {
                // Return sheets show the member's points but keep exchange disabled.
                layoutScore.setVisibility(View.GONE);
                layoutScoreSum.setVisibility(View.GONE);
                enabledScoreBtn(false);
                tvScoreMoney.setText("");
                tvScoreUseful.setText("");
                tvScoreUseful.setText(vipAmount);
                tvScoreMoney.setText("退货单不允许积分兑换");

            }

        } else {
            enabledScoreBtn(false);
            tvScoreMoney.setText("");
            tvScoreUseful.setText("");
        }
    }

    // 设置积分开关是否可用
    private void enabledScoreBtn(boolean enable) {
        // Enabling also requires receivables mode, otherwise a no-permission text is shown;
        // disabling unchecks the switch before disabling it.
        if (enable) {
            if (SystemValueUtil.getSystemValue(mContext).isReceivables()) {
                sbtnScore.setEnabled(true);
            } else {
                tvScoreMoney.setText("您尚无积分使用权限");
                sbtnScore.setChecked(false);
                sbtnScore.setEnabled(false);
            }
        } else {
            sbtnScore.setChecked(false);
            sbtnScore.setEnabled(false);
        }
    }

    /**
     * 设置使用会员积分后实销金额
     */
    private void setItemRealAmo() {
        // When points cover the whole amount, each line's amount is set to "0", matching a sheet
        // Amo of zero.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setAmo("0");
        }
    }

    /**
     * 重新结算单据
     */
    private void reSettleExSheet() {
        // Common resettlement after any discount-affecting change: derives the combined member and
        // card factor, reloads and discounts the lines and recomputes totals; failures show a
        // dialog asking to leave and settle again.
        try {
            String disCount = reSettleSheetDiscount();
            resetSheetAndItemsDiscount(disCount, 100);
            settleExSheet();
        } catch (Exception e) {
            showTipDialog("单据结算异常，请退出后重新结算", true);
            e.printStackTrace();
        }
    }

    private String reSettleSheetDiscount() throws Exception {
        // The combined factor starts at 1, is multiplied by the member discount when used and then
        // by the card factor: member "0.9" with a 20 percent card gives 0.72; no member discount
        // and no card keep 1.
        String disCount = "1";
        try {
            double dblDiscount = 1.00d;
            // 单据是否使用会员折扣
            if (isUsedVipDiscount()) {
                dblDiscount = dblDiscount * Double.parseDouble(vip.getDiscount());
            }
            // 计入电子券折扣
            dblDiscount = addCardDiscount(dblDiscount);
            disCount = FormatMoney.formateDiscountBySysValue(dblDiscount, mContext);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
        return disCount;
    }

    /**
     * 清除或重置折扣
     *
     * @param discount
     * @throws Exception
     */
    private void resetSheetAndItemsDiscount(String discount, int from) throws Exception {
        try {
            // from scales the input into percent: reSettleExSheet passes a factor with 100 (0.72
            // becomes 72), the manual discount screen passes a percentage with 1. Valid values lie
            // from 0 to 100.
            double dblDiscount = Double.parseDouble(discount);
            dblDiscount *= from;
            // Out-of-range input shows a toast; in range, lines are reloaded from the cart before
            // promotion lines and discount are applied again.
            if (dblDiscount < 0 || dblDiscount > 100) {
                Toastor.showShort(mContext, "折扣不合法，请检查后重新输入");
            } else {
                // 重新获取单据明细
                initExItems();
            }
            // A plan still in effect has its lines merged back after the reload; otherwise the
            // plan display is reset.
            if(proExItems !=null && proExItems.size() >0){
                items = OrderComDataUtil.getInstance().exItemsAddPro(items, proExItems,mContext);
            }else{
                clearProPlan();
            }

            // 100 means no discount, so the lines stay as reloaded and the sheet discount is not
            // set here; otherwise 72 becomes 0.72, is formatted, stored on the sheet and applied
            // to each line.
            if (dblDiscount != 100) {
                discount = dblDiscount / 100 + "";
                discount = FormatMoney.formateDiscountBySysValue(Double
                        .parseDouble(discount), mContext);
                sheet.setDiscount(discount);
                // 商品处理
                items = OrderComDataUtil.getInstance().exItemsDiscountChange(
                        mContext, discount, items);
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 结算单据
     *
     * @throws Exception
     */
    private void settleExSheet() throws Exception {
        try {
            // Every accumulator is zeroed before the line pass because settleExItems only adds to
            // them; leftover totals would grow on each resettlement.
            Qua = 0.00d; // 总数量
            Amo = 0.00d; // 实销金额
            SalesAmo = 0.00d; // 销售金额
            dblPromotionAmo = 0.00d; // 优惠金额
            dblPdAmo = 0.00d;
            RefAmoSum = 0.00d; // 参考总金额

            // 结算明细
            settleExItems();
            // 格式化
            RefAmoSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(RefAmoSum, mContext));
            Amo = Double.parseDouble(FormatMoney.formateAmoBySysValue(Amo, mContext));
            Qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(Qua, mContext));
            SalesAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(SalesAmo, mContext));
            // The cash card is subtracted after formatting and before DiscountAmo, so it counts as
            // promotion rather than discount. Example: reference 20, line amount 16, no promotion,
            // card 5 gives Amo 11, promotion 5 and DiscountAmo 20 - 11 - 5 = 4.
            dblPromotionAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(dblPromotionAmo, mContext));
            //使用电子券后的处理
            //Amo - 代金券额度
            Amo = addCardReduceCost(Amo);
            // 折扣金额
            DiscountAmo = RefAmoSum - Amo - dblPromotionAmo;
            DiscountAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(DiscountAmo, mContext));
            // 整单折扣
            String settleDiscount = OrderComDataUtil.getInstance().settleSheetDiscount(mContext, Amo, SalesAmo);
            // RealAmo keeps the amount before points; vipScoreExChange may then set Amo to zero,
            // and reFreshExSheet writes both to the sheet.
            RealAmo = EntityDataUtil.changeStrToDouble(FormatMoney.formateAmoBySysValue(Amo, mContext));
            // 积分处理
            vipScoreExChange();
            Amo = EntityDataUtil.changeStrToDouble(FormatMoney.formateAmoBySysValue(Amo, mContext));
            // 优惠金额
            dblPromotionAmo = dblPromotionAmo + Math.abs(dblPdAmo);
            // Fee amounts are added to the shown promotion amount here and subtracted again in
            // reFreshExSheet, so the sheet discount amount excludes them.
            dblPromotionAmo = EntityDataUtil.changeStrToDouble(FormatMoney.formateAmoBySysValue(dblPromotionAmo, mContext));
            // The sheet is updated before the display; both read the same fields.
            reFreshExSheet(String.valueOf(Qua), settleDiscount);
            refreshSettleMsg(String.valueOf(Qua), settleDiscount);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 结算物品
     *
     * @throws Exception
     */
    private void settleExItems() throws Exception {
        try {
            // Each line adds its amount, quantity and reference amount to the totals; fee lines
            // add their quantity too.
            for (PosExItems item : this.items) {
                double mPrice = EntityDataUtil.changeStrToDouble(item
                        .getPrice()); // 销售单价
                double mRefPrice = EntityDataUtil.changeStrToDouble(item
                        .getRefPrice());// 参考单价
                double mQua = Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(), mContext));

                double dblAmo = 0d;
                double dblRefAmo = 0d;
                // 是商品情况
                if (item.isGoods()) {
                    // Goods: the amount is price times quantity, formatted, and the reference is
                    // reference price times quantity; price 8, reference 10 and quantity 2 give 16
                    // and 20.
                    dblAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(mPrice * mQua, mContext));
                    dblRefAmo = mRefPrice * mQua;
                } else {// 费用项按明细金额计算
                    // Fee lines use their stored amount for both values, so they add nothing to
                    // the discount, and are also totalled in dblPdAmo.
                    dblAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(item.getAmo(), mContext));
                    dblPdAmo += dblAmo;
                    dblRefAmo = dblAmo;
                }
                Amo += dblAmo;
                Qua += mQua;
                RefAmoSum = RefAmoSum + dblRefAmo;
                // 销售商品
                if (item.isSaleItem()) {
                    // Sale lines count their reference value in SalesAmo; for promotion-priced
                    // lines the gap is promotion, e.g. reference 20 sold at 16 adds 4.
                    SalesAmo += dblRefAmo;
                    // 是使用促销方案的商品
                    if (item.isProPrItem()) {
                        dblPromotionAmo += dblRefAmo - dblAmo;
                    }
                } else {
                    // Non-sale lines count their whole reference value as promotion while their
                    // amount still goes into Amo.
                    dblPromotionAmo += dblRefAmo;
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 积分处理
     *
     * @throws Exception
     */
    private void vipScoreExChange() throws Exception {
        try {
            // Runs only with a member and rule. Required points are ceil(Amo / rate): Amo 16 at
            // rate 0.01 needs 1600. With fewer points the switch is disabled; otherwise the value
            // of all available points is shown.
            if (vip != null && vipRule != null) {
                int useableVipAmount = EntityDataUtil
                        .changeStrToInt(vip.getScore());
                // 获取兑换公式
                double dbRefAmount = Double.parseDouble(vipRule.getExchangeRate());
                // 计算应扣积分
                int intMustScore = Double.valueOf(Math.ceil(Amo / dbRefAmount)).intValue();
                // 验证可用积分
                if (useableVipAmount < intMustScore) {
                    sbtnScore.setEnabled(false);
                    tvScoreMoney.setText("积分不足无法兑换");
                } else {
                    // 设置可抵金额
                    String exchangeScoreMoney = FormatMoney.formateAmoBySysValue(useableVipAmount * dbRefAmount, mContext);
                    tvScoreMoney.setText("可抵￥" + exchangeScoreMoney);
                    sbtnScore.setEnabled(true);
                }
                // 如果标示为 使用积分兑现
                if (sbtnScore.isChecked()) {
                    // If points are in use but no longer enough, the switch is turned off;
                    // otherwise the lines and Amo are zeroed, and the used score and covered
                    // amount are shown for setExSheet to read.
                    if (useableVipAmount < intMustScore) {
                        sbtnScore.setChecked(false);
                    } else {
                        // 明细金额清零
                        setItemRealAmo();
                        // 已使用积分
                        tvUsedScore.setText(String.valueOf(intMustScore));
                        // 实际抵用金额
                        tvScoreMoney2.setText(String.valueOf(Amo));
                        tvScoreSum.setText(String.valueOf(Amo));
                        // 清空实销金额
                        Amo = 0d;
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 刷新单据
     */
    private void reFreshExSheet(String strQua, String strDiscount) {
        // RealAmo and Amo differ only when points cover the sheet. The sheet discount amount is
        // promotion plus discount minus fees: promotion 5 plus fee 2 gives 7, and with discount 4
        // the result is 7 + 4 - 2 = 9.
        sheet.setRealAmo(String.valueOf(RealAmo));
        sheet.setAmo(String.valueOf(Amo));
        sheet.setQua(strQua);
        //整单优惠金额=使用促销方案或使用代金券优惠金额 + 整单折扣金额 - 因使用折扣金额选项导致费用优惠金额
        String disPrice = FormatMoney.formateAmoBySysValue((dblPromotionAmo + DiscountAmo - Math.abs(dblPdAmo)), mContext);
        sheet.setDiscountAmo(disPrice);
        sheet.setDiscount(strDiscount);
    }

    /**
     * 更新信息栏信息
     */
    private void refreshSettleMsg(String strQua, String strDisCount) {
        // Shows the reference total and the amount due; the discount factor is shown as a
        // percentage, e.g. "0.72" times 100 gives 72.
        String strAmo = String.valueOf(Amo);
        String strRefAmo = String.valueOf(RefAmoSum);
        String strDdAmo = String.valueOf(DiscountAmo);
        String strPmAmo = String.valueOf(dblPromotionAmo);
        actually.setText(strAmo);
        AllCount.setText(strRefAmo);
        AllCount2.setText(strAmo);
        itemsCount.setText(strQua);
        tvDiscountAmo.setText(strDdAmo);
        strDisCount = String.valueOf(FormatMoney.multiply("100", strDisCount));
        tvDiscount.setText(strDisCount);
        tv_promote_amo.setText(strPmAmo);
    }

    /**
     * Created lazily by printSheet and reused; a RESULT_OK return under TEST_REQUESTCODE
     * re-enables its print and test buttons.
     */
    private ReceiptsPrintPop printPop = null;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch event delivered to this listener by returning true.
        return true;
    }

    /**
     * 打印销售单据
     *
     * @throws Exception
     */
    private void printSheet() throws Exception {
        // Prints the sheet the server just created, by ResultSheetID, anchored at the bottom of
        // the content area; the outcome arrives through ReceiptsPrintResult or OnPrintCancel.
        if (printPop == null)
            printPop = new ReceiptsPrintPop(getActivity());
        printPop.setPrintType("ExPosSheet");
        printPop.setPrinterTestBtnClickListener(this);
        printPop.setPrintResultListener(this);
        printPop.printSheet(ResultSheetID);
        int[] location = new int[2];
        linear_content.getLocationOnScreen(location);
        printPop.showAtLocation(linear_content, Gravity.BOTTOM, location[0],
                location[1]);
    }

    /**
     * 打印是否失败
     */
    public static boolean isPrintError = false;

    @Override
    public void OnPrintCancel() {
        // isPrintError is static and public, so its value outlives this fragment and can be read
        // elsewhere; a cancel counts as a print error yet still finishes the flow.
        isPrintError = true;
        setFinish();
    }

    @Override
    public void ReceiptsPrintResult(int result) {
        // Success and print-disabled codes finish the order flow; print and network errors only
        // show a toast and do not finish, leaving the user on the popup.
        switch (result) {
            case PrintConstants.ErrCode.PRINT_SUCCESS:
                isPrintError = false;
                setFinish();
                break;
            case PrintConstants.ErrCode.PRINT_ERROR:
                isPrintError = true;
                Toastor.showShort(getActivity(), "打印异常");
                break;
            case PrintConstants.ErrCode.Net_ERROR:
                isPrintError = true;
                Toastor.showShort(getActivity(), R.string.Net_Fail);
                break;
            case PrintConstants.ErrCode.SYS_PRINT_NOT_OPEN:
                setFinish();
                break;
            case PrintConstants.ErrCode.SALE_BILL_PRINT_NOT_OPEN:
                setFinish();
                break;
            default:
                isPrintError = true;
                break;
        }
    }

    @Override
    public void OnPrinterTestBtnClick(PrinterSetEntity item) {
        // The test screen returns under TEST_REQUESTCODE, and only a RESULT_OK return re-enables
        // the popup's buttons.
        try {
            Intent intent = new Intent(getActivity(),
                    PrinterTestConnectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Item", item);
            intent.putExtras(bundle);
            intent.putExtra("From", "PrinterTest");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, TEST_REQUESTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First server step after settlement: fetches sign-in and remark presets, then chains into
     * initPromotePlanMsg, whose finally block hides the loading dialog.
     */
    private void initNetParams() {
        // 请求网络
        showLoadingDialog("单据内容初始化中...");
        try {
            OrderNetDataUtil.getInstance().getPosExSheetInitData(mContext, new ResultCallback() {
                @Override
                public void onResponse(String response) {
                    ExSheetInitData exSheetInit = Json2String
                            .getExSheetInitData(response);
                    if (exSheetInit != null) {
                        // 获取签到ID
                        SignIn signIn = exSheetInit.getSignIn();
                        remarkList = exSheetInit.getRemarkList();
                        if (signIn != null) {
                            signInID = signIn.getSignInID();
                        }
                        signInID = TextUtils.isEmpty(signInID) ? "" : signInID;
                        // A non-empty sign-in ID is also stored in the local SignIn table; the
                        // sheet gets the ID or an empty string.
                        if (!TextUtils.isEmpty(signInID)) {
                            // 成功后保存签到信息到SignIn表
                            ParamsForInsert insertEntity = new ParamsForInsert();
                            insertEntity.setInsertTable("SignIn");
                            insertEntity.setInsertValues(signIn.ToContentValues());
                            insertEntity.setNullColumnHack(null);
                            DataOperation.dataInsert(insertEntity, mContext);

                        }
                        sheet.setSignInID(signInID);
                        initPromotePlanMsg();
                    } else {
                        initParamErr();
                    }
                }

                @Override
                public void onFailure(String call, IOException exception) {
                    initParamErr();
                }
            });
        } catch (Exception e) {
            initParamErr();
            e.printStackTrace();
        }
    }

    /**
     * 获取可使用的促销方案数量
     */
    private void initPromotePlanMsg() {
        // Besides the plan count, this reply sets canMultiDiscount to the inverse of the server's
        // single-discount flag, which decides whether member discount and plans may combine.
        try {
            String vipid = vip != null ? vip.getVipID() : "";
            OrderNetDataUtil.getInstance().getPromotePlanMsg_V2(getActivity(),
                    sheetDate, Acount, vipid, items, new ResultCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                SettlementNetParam params = Json2String.parseSettlementNetParam(response);
                                promoteCount = params.getPromoteNum();
                                canMultiDiscount = !params.isSingleDiscount();
                                toggleShowProName(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                initParamErr();
                            } finally {
                                hideLoadingDialog();
                            }
                        }

                        @Override
                        public void onFailure(String call, IOException exception) {
                            initParamErr();
                        }
                    });
        } catch (IOException e) {
            initParamErr();
            e.printStackTrace();
        } catch (Exception e) {
            initParamErr();
            e.printStackTrace();
        }
    }

    /**
     * 获取可使用的促销方案数量
     */
    private void getPromotePlanCount() {
        // Re-queried after member or date changes; unlike initPromotePlanMsg it reads only the
        // count and leaves canMultiDiscount unchanged.
        showLoadingDialog(R.string.loading);
        try {
            String vipid = vip != null ? vip.getVipID() : "";
            OrderNetDataUtil.getInstance().getPromotePlanMsg_V2(mContext,
                    sheetDate, Acount, vipid, items, new ResultCallback() {
                        @Override
                        public void onResponse(String response) {
                            getPromotePlanCountSucc(response);
                        }

                        @Override
                        public void onFailure(String call, IOException exception) {
                            getPromotePlanErr();
                        }
                    });
        } catch (Exception e) {
            getPromotePlanErr();
            e.printStackTrace();
        }
    }

    // 派遣提交订单
    private synchronized void sendOrder() {
        // Final send after payment or from retry. Without a network it takes the same path as a
        // server failure (message 1), saving locally and offering retry.
        if (!DependentMethod.isNetworkConnected(getActivity())) {
            hideLoadingDialog();
            Toastor.showShort(getActivity(), R.string.Net_Fail);
            handler.sendEmptyMessage(1);
        } else {
            // An empty line list stops here with a toast and no request.
            if (items == null || items.size() == 0) {
                Toastor.showShort(getActivity(), "当前订单内容出错，请确认后再提交");
            } else {
                showLoadingDialog("订单提交中...");
                // Network work runs on a worker thread; outcomes go back as handler messages 0
                // (created), 1 (failed) and 2 (card write-off failed) so the UI work runs on the
                // handler's thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // A used card is written off before the sheet is sent, and if
                            // write-off fails the sheet is not sent. After a successful write-off
                            // the flag stays true, so a retry takes the else branch and only
                            // resends the sheet.
                            if (isUsedCart() && !isWriteOffSuccess) {
                                String writeOff = "{\"code\":\"" + cardItem.getCard_code() + "\"}";
                                if (weiXinCard == null) {
                                    weiXinCard = new WeiXinCardMethod();
                                }
                                isWriteOffSuccess = weiXinCard.writeOffCard(writeOff);
                                if (isWriteOffSuccess) {
                                    ResultMsg = OrderNetDataUtil.getInstance().sendSheetDataV2(
                                            mContext, sheet, items, isUsedCart(),
                                            cardItem);
                                    ResultSheetID = Json2String.getResultstrValue(
                                            ResultMsg, "SheetID");
                                    //保存会员卡核销记录
                                    OrderNetDataUtil.getInstance().addCardUsedHistory(
                                            mContext, cardItem, ResultSheetID);
                                } else {
                                    handler.sendEmptyMessage(2);
                                    return;
                                }
                            } else {
                                // 发送订单，获取回复信息
                                ResultMsg = OrderNetDataUtil.getInstance().sendSheetDataV2(
                                        mContext, sheet, items, isUsedCart(),
                                        cardItem);
                                // 获取ResultSheetID
                                ResultSheetID = Json2String.getResultstrValue(
                                        ResultMsg, "SheetID");
                                if (isUsedCart() && !TextUtils.isEmpty(ResultSheetID)) {
                                    OrderNetDataUtil.getInstance().addCardUsedHistory(
                                            mContext, cardItem, ResultSheetID);
                                }
                            }
                            // The returned SheetID decides success; any exception is handled the
                            // same as an empty ID.
                            if (!TextUtils.isEmpty(ResultSheetID)) {
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        } finally {
                            // buttonFlag is restored on every outcome here; message 0 prints or
                            // finishes, so the restored flag matters on the failure paths.
                            buttonFlag = true;
                        }
                    }
                }.start();
            }
        }
    }

    // 库存检测返回List
    private List<ItemsCheckBalQuaResult> itemscheckResult = null;
    /**
     * Set only when the stock check reports shortages, and kept until onDestroyView.
     */
    private ItemsCheckResultPop resultPop = null;

    /**
     * 库存检测
     *
     * @param items
     */
    private synchronized void sendToCheckGoodsBalQua(List<PosExItems> items) {
        // The parsed result decides the path: null is handled like a network failure, an empty
        // list means stock suffices and payment starts, and a non-empty list is shown as a popup
        // and kept in resultPop while submission is re-enabled.
        showLoadingDialog("库存检测中...");
        // 发送请求
        try {
            OrderNetDataUtil.getInstance().CheckGoodsBalQua(mContext, sheet,
                    items, new ResultCallback() {
                        @Override
                        public void onResponse(String response) {
                            // 返回库存检测
                            itemscheckResult = OrderComDataUtil.getInstance()
                                    .parserBalQuaCheckResult(mContext, response,
                                            sheet);
                            if (itemscheckResult == null) {
                                netErr();
                            } else if (itemscheckResult.size() == 0) {
                                hideLoadingDialog();
                                sendOrder.setClickable(false);
                                toPay();
                            } else {
                                hideLoadingDialog();
                                buttonFlag = true;
                                sendOrder.setClickable(true);
                                resultPop = new ItemsCheckResultPop(getActivity(), itemscheckResult);
                                resultPop.showAtLocation(sendOrder, Gravity.BOTTOM, 0, 0);
                            }
                        }

                        @Override
                        public void onFailure(String call, IOException exception) {
                            netErr();
                        }
                    });
        } catch (Exception e) {
            netErr();
            e.printStackTrace();
        }
    }

    /**
     * A Handler built with the no-argument constructor is bound to the Looper of the thread that
     * creates the fragment, so these branches run there rather than on sendOrder's worker thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Success: the member is cleared, the cart screen is flagged to refresh, cart and
                // stored order are deleted, then the receipt is printed or the flow finished; an
                // exception closes the activity without setting a result.
                case 0:
                    try {
                        // 清空会员信息
                        vip = null;
                        // 提醒此单据已提交并将已结算的订单信息从购物车中清除
                        CartMainActivity.isRefresh = true;
                        Toastor.showShort(getActivity(), "销售单提交成功");
                        boolean isDele = OrderComDataUtil.getInstance()
                                .deleteShoppingCartAndOrder(mContext, sheet);
                        if (!isDele) {
                            Toastor.showShort(getActivity(), "清空购物车失败");
                        }
                        // 判断是否打印
                        if (PrintDataUtil.getInstance().isPrintSheet(mContext,
                                "ExPosSheet")) {
                            printSheet();
                        } else {
                            setFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getActivity().finish();
                    } finally {
                        hideLoadingDialog();
                    }
                    break;
                // Failure: saves the sheet locally first so showErrDialog can tell whether a save
                // already happened.
                case 1:
                    sendOrder.setClickable(true);
                    boolean hasSaved = OrderComDataUtil.getInstance()
                            .updateOrder(mContext, sheet, items);
                    hideLoadingDialog();
                    showErrDialog(hasSaved);
                    break;
                case 2:
                    sendOrder.setClickable(true);
                    hideLoadingDialog();
                    Toastor.showShort(getActivity(), "卡券核销失败，销售单不可提交，请确认后重试");
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Shows the server reply as the message when there is one. Save repeats the local save only if
     * the earlier one failed; retry resends in receivables mode or hands up otherwise, matching
     * the path that failed.
     */
    private void showErrDialog(final boolean isSaved) {
        MDDialog.Builder builder = new MDDialog.Builder(mContext);
        builder.setTitle("系统提示");
        String msg = TextUtils.isEmpty(ResultMsg) ? "销售单提交失败" : ResultMsg;
        builder.setContentMsg(msg);
        builder.setNegativeBtnClickListener("保存",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isSucc = isSaved;
                        if (!isSucc) {
                            isSucc = OrderComDataUtil.getInstance()
                                    .updateOrder(mContext, sheet, items);
                        }
                        if (isSucc) {
                            Toastor.showShort(mContext, "已保存到未提交销售单中，可前往查看");
                            setFinish();
                        } else {
                            Toastor.showShort(mContext, "保存失败");
                        }
                        dialog.dismiss();
                    }
                });
        builder.setPositiveBtnClickListener("重试",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (SystemValueUtil.getSystemValue(mContext)
                                .isReceivables()) {
                            sendOrder();
                        } else {
                            toHandUp();
                        }
                    }
                });
        builder.create().show();
    }
    private WeiXinCardMethod weiXinCard = null;
    private CardMsgEntity cardItem = null;


    /**
     * 发送积分兑换授权请求
     */
    private void sendScoreExchangeAllowRequest() {
        // Requests authorization to exchange the score shown in tvUsedScore, or "0" when empty;
        // the returned allow ID is stored on the sheet and checked by sendOrderBtnClicked before a
        // score sheet can be sent. Without a member nothing happens.
        if (vip != null) {
            showLoadingDialog("正在发送授权请求...");
            try {
                String vipId = vip.getVipID();
                String useScore = tvUsedScore.getText().toString();
                useScore = TextUtils.isEmpty(useScore)?"0":useScore;
                OrderNetDataUtil.getInstance().sendVipScoreExchangeAllowRequest(mContext, vipId, useScore, new ResultCallback() {
                    @Override
                    public void onResponse(String response) {
                        hideLoadingDialog();
                        String allowID = Json2String.getAllowID(response);
                        sheet.setAllowID(allowID);
                        btnAllow.setEnabled(false);
                        btnAllow.setText(R.string.vip_score_exchange_allow_sent);
                    }

                    @Override
                    public void onFailure(String call, IOException exception) {
                        hideLoadingDialog();
                        Toastor.showErrorMsg(mContext, exception.getMessage());
                    }
                });
            } catch (Exception e) {
                hideLoadingDialog();
                netErr();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sale ("0") and return ("1") set the sheet direction and rebuild the score section, since
        // exchange is offered only on sales. The sale branch re-settles and shows the card
        // section; the return branch turns off member discount and hides the card section.
        switch (checkedId) {
            case R.id.radio0:
                sheet.setRedBlue("0");
                setUpScoreModel();
                if (vip != null) {
                    layoutVipDiscount.setVisibility(View.VISIBLE);
                } else {
                    layoutVipDiscount.setVisibility(View.GONE);
                }
                reSettleExSheet();
                ableCardMsg(true);
                break;
            case R.id.radio1:
                sheet.setRedBlue("1");
                setUpScoreModel();
                if (vip != null) {
                    layoutVipDiscount.setVisibility(View.VISIBLE);
                } else {
                    layoutVipDiscount.setVisibility(View.GONE);
                }
                if (sbtnVipDiscount.isChecked())
                    sbtnVipDiscount.setChecked(false);
                ableCardMsg(false);
                break;
        }
    }

    // 优惠金额
    private double dblPromotionAmo = 0d;
    /**
     * Initialized true, set from the server in initPromotePlanMsg and set to false in
     * onDestroyView; when false, turning on member discount drops any promotion plan and plan
     * selection is refused while member discount is on.
     */
    private boolean canMultiDiscount = true;// 是否允许叠加折扣计算
    private int promoteCount = 0;// 记录选中会员或更改交易日期后，App端可使用的促销方案数量

    //---促销方案提醒使用相关 开始--------------------------------------------------------------------
    private PromotePlanEntity promoteItem = null;// 已选中的促销方案
    private List<PosExItems> proExItems = null;// 符合条件的促销方案商品明细

    //---促销方案提醒使用相关 结束--------------------------------------------------------------------

    private ArrayList<ExSheetRemark> remarkList = null;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch change re-settles so the totals reflect points, member discount or card; the
        // card switch is ignored until a card has been returned.
        switch (buttonView.getId()) {
            case R.id.sbtn_score_order:// 使用 积分
                vipScoreUsedChange(isChecked);
                break;
            case R.id.sbtn_vipDiscount_order:// 使用 折扣
                // 初始化数据
                showVipDiscount();
                // 折扣
                if (isChecked) {
                    // 不允许叠加折扣时取消已使用的促销方案
                    if(!canMultiDiscount){
                        // Without stacking allowed, turning member discount on removes the plan's
                        // lines before the resettlement.
                        clearProPlan();
                    }
                }
                reSettleExSheet();
                break;
            case R.id.sbtn_card_order:// 使用 电子券
                if (cardItem != null) {
                    if (isChecked) {
                        cardItem.setUsed(true);
                    } else {
                        cardItem.setUsed(false);
                    }
                    reSettleExSheet();
                }
                break;
            default:
                break;
        }
    }
}
