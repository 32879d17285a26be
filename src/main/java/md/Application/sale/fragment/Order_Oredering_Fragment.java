/*
 * Builds and submits a point-of-sale sales sheet from the items in the shopping cart, letting the
 * user pick a member, date, remark, source sheet code, member discount, score exchange, promotion
 * plan, card coupon and red or blue sheet type before paying, saving or printing. Nearly every
 * option change funnels into resetSheetAndItemsDiscount, which reloads items from the cart,
 * applies the combined discount and calls settleExSheet to recompute totals into the sheet and the
 * labels. Startup loads the cart, fetches a sign-in ID, then the promotion count and stacking
 * rule, in that order. Submitting runs the stock check when required, opens the payment screen,
 * then sends the sheet on a background thread that reports back through the handler. Most state
 * lives in the fragment's fields and is shared by the pricing methods, so the order of
 * recalculation matters.
 */
package md.Application.sale.fragment;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalin.okwebservice.listener.ResultCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.Application.Activity.ExperienceFillActivity;
import md.Application.Activity.Order_ExItem_Activity;
import md.Application.Activity.PromoteSelectActivity;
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
import md.Application.sale.entity.SettlementNetParam;
import md.Application.sale.util.OrderComDataUtil;
import md.Application.sale.util.OrderNetDataUtil;
import md.Application.sale.util.PromotePlanUtil;
import md.ControlView.NoTouchRelativeLayout;
import md.ControlView.SwitchButton;
import md.Dialog.MDDialog;
import md.FormActivity.MDkejiFragment;

import utils.EntityDataUtil;
import utils.ExSheet;
import utils.Goods;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.PosExItems;
import utils.ShoppingCart_Item;
import utils.SystemValueUtil;
import utils.Toastor;
import utils.Vip;

/**
 * 此类实现提交订单页面
 * @【functions】
 *  导入购物车中商品，选择会员，备注，填写日期，原始单号，微信卡券抵用，促销方案，会员折扣，积分兑换，红蓝字单据，结算，保存，打印
 */
@SuppressLint("ClickableViewAccessibility")
public class Order_Oredering_Fragment extends MDkejiFragment
        implements ReceiptsPrintPop.OnPrintResultListener,View.OnClickListener, RadioGroup.OnCheckedChangeListener,
         View.OnTouchListener, ReceiptsPrintPop.OnPrinterTestBtnClickListener,
        CompoundButton.OnCheckedChangeListener, TextWatcher {

    /**
     * 全局静态变量
     */
	public static  boolean isDisChange = false; //是否修改了单据折扣
    /**
     * Static, so the value is shared by every instance and readable from other classes; set by the
     * print callbacks and OnPrintCancel, left false after a successful print.
     */
    public static  boolean isPrintError = false; //是否打印出错
    
    /**
     * 常量数据成员
     */
	private final int RequestCode = 1; //选择会员
	/**
	 * Each request code must stay distinct, because activityResultCallBack picks its branch purely
	 * by this number when a launched screen returns RESULT_OK.
	 */
	private final int RequsetCodeForRemark = 2; //备注
    private final int RequsetCodeForSheetID = 3; //原始单号
    private final int RequsetCodeForDiscount = 4; //总折扣改变
    private final int RequsetCodeForPromote =5; //优惠方案
    private final int TEST_REQUESTCODE = 6; //测试连接返回
    private final int CARD_WRITEOFF = 7; //卡券核销
    private final int PayRequestCode = 8; //结算界面
	
    /**
     * layoutVipDiscount:会员折扣;
     * layoutScore:积分使用;
     * layoutScoreSum:使用积分后 抵用的值;
     * linear_card:微信卡券控制;
     */
    private LinearLayout layoutVipDiscount,layoutScore,layoutScoreSum,linear_card;
	private RelativeLayout layoutUser, layout_promote,layoutDetail,
        layoutdanhao,layoutRemark,layout_card,layoutCommitTime,layoutDiscount;
    private  LinearLayout layout_card_order;
	private RadioGroup mMainrg;
	private SwitchButton sbtnScore,sbtnVipDiscount,sbtn_card_order;
	private ImageButton sendOrder,saveOrder;
	private TextView vipName, vipPhone,vipAddress, AllCount, AllCount2,text_promote,tv_promote_change,
			actually, itemsCount, remark,tv_promote_amo,tv_discount_reduce,
            commitTime, yuanSheetID,tvDiscount,tv_change,tv_card_title,card_dicount_reduce,
            tvDiscountAmo,tvScoreUseful,tvScoreMoney,tvScoreMoney2,tvScoreSum,tvVipDiscount, tv_load_tip;
	private EditText edUseScore;
	private ImageButton imChange6;
	private NoTouchRelativeLayout loadingBar;
	private ExSheet sheet;
    private LinearLayout linear_content;
	private List<PosExItems> items;
	
	/**
	 * Guards sendOrderBtnClicked against double submission: cleared when a send starts and set
	 * back to true by netErr, a failed or cancelled payment, the stock-shortage popup and the
	 * finally block of sendOrder's worker thread.
	 */
	private boolean buttonFlag;//防止重复提交
	/**
	 * ExSheetIdTemp is the locally generated sheet ID stamped on every item, ResultSheetID is the
	 * ID returned by the server after submission and used for printing, and Acount is the order
	 * amount passed in through the fragment arguments.
	 */
	private String sheetDate,OpTime,ExSheetIdTemp,signInID,ResultSheetID,Acount;
	/**
	 * Boxed totals that stay null until settleExSheet first runs during initData; isBeyondAmo and
	 * setUpScoreModel unbox them, so they rely on that first settlement having happened.
	 */
	private Double Amo,DiscountAmo, RealAmo,RefAmoSum,SalesAmo;
	private double Qua;
	private Vip vip;
	private VipExchangeRule vipRule;
	/**
	 * Rebuilt from zero on every settleExSheet call: gift item values from settleExItems plus cash
	 * coupon and cash promotion deductions are added to it.
	 */
	private double dblPromotionAmo = 0;//本次优惠金额(赠品，卡券代金券，促销方案代金券)
    /**
     * Replaced with the server's answer in initPromotePlanMsg; when false, turning on the member
     * discount clears the promotion plan and choosing a promotion is refused while the member
     * discount is on.
     */
    private boolean canMultiDiscount = true;//是否允许会员折扣和优惠方案叠加
	private int promoteCount = 0;/** 可用的优惠方案*/
	private PromotePlanEntity selectPromoteItem = null;/**选择使用的优惠方案*/
    private ReceiptsPrintPop printPop = null;/**打印的工具*/
    private List<ItemsCheckBalQuaResult> itemscheckResult = null;//库存检测结果
    /**
     * Once a stock check finds shortages this popup is kept, and toSend shows it again instead of
     * resubmitting, so later send taps do not start another check or payment.
     */
    private ItemsCheckResultPop resultPop = null;//库存检测结果弹出框

    //卡券模块
    private CardMsgEntity cardItem = null;//卡券信息
    /**
     * Remembers a successful coupon write-off across retries so that a resend after a failed
     * submission does not write off the same card again.
     */
    private boolean isWriteOffSuccess = false;//微信卡券是否核销
    private WeiXinCardMethod weiXinCard = null;//微信卡券功能方法类

    /**
     * Receives the result codes posted by sendOrder's worker thread: 0 for a returned sheet ID, 1
     * for no ID or an exception, and 2 for a failed card write-off.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
		/*UI线程消息处理*/
		@Override
		public void handleMessage(Message msg) {
			// Hidden first for every message, because sendOrder showed the loading overlay before
			// starting the thread.
			loadingBar.setVisibility(View.GONE);
			switch (msg.what) {
                case 0:
                    /**订单提交成功操作*/
                    try {
                        // After a successful submission the member is dropped and the cart screen
                        // is told to refresh before the cart records tied to this sheet are
                        // deleted.
                        vip = null;
                        CartMainActivity.isRefresh = true;
                        Toastor.showShort(getActivity(), "销售单提交成功");
                            /*清空商品*/
                        boolean clearCartSuccess = OrderComDataUtil.getInstance().deleteShoppingCartAndOrder(
                                mContext , sheet);
                        if(!clearCartSuccess){
                            Toastor.showShort(getActivity(), "清空购物车失败");
                        }
                        // Printing is optional per the "ExPosSheet" setting; when printing the
                        // page stays open until ReceiptsPrintResult or OnPrintCancel calls
                        // setFinish.
                        if(PrintDataUtil.getInstance().isPrintSheet(mContext,"ExPosSheet")){
                            printSheet();
                        }else {
                            setFinish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Any failure during the success path still closes the screen, since the
                        // sheet has already been accepted by the server.
                        getActivity().finish();
                    }
                    break;
                case 1:
                    sendOrder.setClickable(true);
                    // On failure the sheet and items are first written locally with updateOrder,
                    // and the outcome is passed to the dialog so the "save" button can skip a
                    // second write when this one succeeded.
                    boolean isSaveOrder = OrderComDataUtil.getInstance().updateOrder(mContext , sheet , items);
                    showErrDialog(isSaveOrder);
                    break;
                case 2:
                    sendOrder.setClickable(true);
                    Toastor.showShort(getActivity(), "卡券核销失败，销售单不可提交，请确认后重试");
                    break;
                default:
                    break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // mContext must be set before initView and initData, since both call helpers that take the
        // context.
        mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_order_ordering,
				container, false);
		/** 控件加载*/
		initView(view);
		/** 数据加载*/
		initData();
		return view;
	}

	/**
	 * Dispatches every registered row and bottom button by view ID; the discount row only reaches
	 * this switch when initView registered it because discount editing is allowed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_vipChose_order://跳转到填写信息界面并选择会员
                vipChoseBtnClick();
                break;
			case R.id.layout_danhao_order://跳转到备注界面，修改原始单号
                // The same RemarkDetailActivity serves remark, source sheet code and discount
                // entry; the "From" extra selects the mode and the request code selects where the
                // returned "Remark" string goes.
                Intent intent = new Intent(getActivity(),RemarkDetailActivity.class);
                intent.putExtra("From", "yuanSheetID");
                startActivityForResult(intent, RequsetCodeForSheetID);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break ;
			case R.id.layout_remark_order://备注
                orderRemarkBtnClicked();
				break;
			case R.id.layout_detail_order://查看详情
                orderDetailBtnClicked();
				break;
			case R.id.im_order_save://保存单据
                saveOrderBtnClicked();
				break;
			case R.id.im_order_send://提交单据
                sendOrderBtnClicked();
				break;
			case R.id.layout_commitTime_order:
                showDatePickerFragemnt();
				break;
			case R.id.layout_discount://总折扣
                discountEditClicked();
				break;
			case R.id.layout_promote://选择优惠方案
                promoteSelectClicked();
				break;
			case R.id.layout_card://微信卡券
                cardUsedClicked();
				break;
            default:
                break;
		}
	}

	/**
	 * Switches between sheet type "0" and "1"; the toasts elsewhere treat "1" as a return sheet,
	 * which can use neither score exchange nor card coupons.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		/**控制红蓝字单据切换*/
		switch (checkedId) {
			case R.id.radio0:
				// The type must be set before setUpScoreModel, because that method reads
				// sheet.getRedBlue() to decide whether score exchange is allowed.
				sheet.setRedBlue("0");
                setUpScoreModel();
                if(vip != null){
                    layoutVipDiscount.setVisibility(View.VISIBLE);
                }else {
                    layoutVipDiscount.setVisibility(View.GONE);
                }
                // Recomputes the combined discount on a 0–1 scale and multiplies by 100, so for
                // example member discount 0.9 gives 90 and the items are re-priced at 90 percent.
                resetSheetAndItemsDiscount(reSettleSheetDiscount(),100);
                ableCardMsg(true);
				break;
			case R.id.radio1:
				// Unchecking the member discount switch goes through onCheckedChanged for the
				// switch, which itself recalculates the totals, so no explicit recalculation
				// follows here.
				sheet.setRedBlue("1");
                setUpScoreModel();
                if(vip != null){
                    layoutVipDiscount.setVisibility(View.VISIBLE);
                }else {
                    layoutVipDiscount.setVisibility(View.GONE);
                }
                if(sbtnVipDiscount.isChecked()){
                    sbtnVipDiscount.setChecked(false);
                }
                ableCardMsg(false);
				break;
            default:
                break;
		}
	}

    /**
     * Handles the three switches that change pricing; each path ends in resetSheetAndItemsDiscount
     * so totals always reflect the current switch states.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sbtn_score_order:
                /**积分使用开关事件*/
                vipScoreUsedChange(isChecked);
                break;
            case R.id.sbtn_vipDiscount_order:
                /**会员折扣使用开关事件*/
                showVipDiscount();
                // When the server forbids stacking, enabling the member discount drops any
                // selected promotion plan before the totals are recomputed.
                if(isChecked&&!canMultiDiscount){
                    resetPromoteMsg();
                }
                resetSheetAndItemsDiscount(reSettleSheetDiscount(), 100);
                // Setting the score field to its own text fires afterTextChanged, which re-checks
                // the entered score against the new order amount and refreshes the score
                // deduction.
                edUseScore.setText(edUseScore.getText().toString());
                break;
            case R.id.sbtn_card_order:
                /**微信卡券核销使用开关*/
                if(cardItem != null){
                    // The used flag on the card entity is what isUsedCart reads, so it decides
                    // whether the coupon discount or deduction enters the next settlement.
                    if(isChecked){
                        cardItem.setUsed(true);
                    }else{
                        cardItem.setUsed(false);
                    }
                    resetSheetAndItemsDiscount(reSettleSheetDiscount(),100);
                }
                break;
            default:
                break;
        }
    }


    /**
     *     activityResult回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens are ignored entirely, so for example a cancelled payment
        // screen does not reset buttonFlag through activityResultCallBack.
        if (Activity.RESULT_OK == resultCode) {
            activityResultCallBack(requestCode,data);
        }
    }

    /**
     *   停止单据处理操作
     */
    private void stopOrdering(){
        // Only greys out the two bottom buttons through a color filter; it does not change their
        // clickable state.
        sendOrder.setColorFilter(getResources().getColor(R.color.grey_dark));
        saveOrder.setColorFilter(getResources().getColor(R.color.grey_dark));
    }

    /**
     * Shows the date picker bound to the commitTime label and reacts only when the chosen date
     * differs from the current sheetDate.
     */
    private  void showDatePickerFragemnt(){
        //1.弹出时间选择框
        DatePickerFragment date = new DatePickerFragment();
        date.setTvDate(commitTime);
        date.show(getChildFragmentManager(), "datePicker");
        //2. 时间选择回调
        date.setResultListener(new DatePickerFragment.DateSelectCallBackListener() {
            @Override
            public void DateSelectCallBack(String result) {
                if(!result.equals(sheetDate)){
                    boolean removeSucc = true;
                    // A selected promotion is tied to the old date, so it is removed first; the
                    // date is changed only if that removal succeeds.
                    if(PromotePlanUtil.getInstance().isUsedPromotePlan(selectPromoteItem)){
                        removeSucc = removePromote();
                    }
                    if(removeSucc){
                        sheetDate =  result;
                        commitTime.setText(sheetDate);
                        // Re-fetches how many promotion plans are available for the new date,
                        // since the available plans depend on the sheet date.
                        getPromotePlanCount();
                        Toastor.showShort(mContext,"单据日期变化，请重新选择优惠方案");
                    }else{
                        Toastor.showShort(mContext,"修改单据日期失败，请稍候重试");
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the per-order selections so nothing carries into a new view; canMultiDiscount
        // becomes false until initPromotePlanMsg sets it again from the server.
        if(vip !=null){
            vip = null;
        }
        selectPromoteItem = null;
        canMultiDiscount = false;
        itemscheckResult = null;
        resultPop = null;
        cardItem = null;
        isWriteOffSuccess = false;
    }

    /**
     * 微信卡券核销点击事件处理
     */
    private void cardUsedClicked(){
        //微信卡券核销操作
        if("0".equals(sheet.getRedBlue())){
            // Only sheet type "0" can use a card coupon; the order amount is passed so the
            // write-off screen can work with it, and the chosen card returns through
            // CARD_WRITEOFF.
            Intent intent = new Intent(getActivity(), WriteOffActivity.class);
            intent.putExtra("Acount",Acount);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent,CARD_WRITEOFF);
        }else {
           Toastor.showShort(mContext,"退货单不可以使用电子券");
        }
    }

    /**
     *     优惠方案选择点击事件处理
     */
    private void promoteSelectClicked(){
        // When stacking is forbidden a promotion cannot be picked while the member discount is
        // active; the user must turn the discount off first.
        if(!canMultiDiscount&&isUsedVipDiscount()){
            Toastor.showShort(mContext,"已使用会员折扣的订单不可以使用促销方案");
        }else{
            // promoteCount comes from the server in initPromotePlanMsg or getPromotePlanCount;
            // with zero plans the selection screen is never opened.
            if(promoteCount>0){
                /** 1.传销售日期，销售金额，商品*/
                Intent mIntent = new Intent(getActivity(), PromoteSelectActivity.class);
                //1.1 传销售日期
                String mDate = commitTime.getText().toString();
                // The sheet date, order amount and item list are passed so the selection screen
                // can filter applicable plans; the chosen plan returns as "PromoteItem".
                Bundle bundle = new Bundle();
                bundle.putString("SheetDate",mDate);
                //1.2 传销售金额
                bundle.putString("SheetAmo",Acount);
                //1.3传商品
                bundle.putSerializable("ExItems",(Serializable)items);
                mIntent.putExtras(bundle);
                /** 2.startActivityForResult*/
                startActivityForResult(mIntent, RequsetCodeForPromote);
                /** 3.过度动画*/
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }else{
                Toastor.showShort(mContext,"没有可选促销方案");
            }
        }
    }

    /**
     *     总折扣编辑点击事件处理
     */
    private void discountEditClicked(){
        // Manual discount editing is blocked while a promotion plan is in use, because the plan's
        // own discount would be overwritten.
        if(PromotePlanUtil.getInstance().isUsedPromotePlan(selectPromoteItem)){
            Toastor.showShort(mContext,"使用了促销方案的订单无法修改折扣");
        }else {
            /** 1.跳转到折扣编辑界面*/
            Intent intent = new Intent(getActivity(), RemarkDetailActivity.class);
            // The returned string is a percentage, so activityResultCallBack applies it with a
            // multiplier of 1, e.g. "85" becomes 85 and then 0.85.
            intent.putExtra("From", "Discount");
            /** 2.startActivityForResult*/
            startActivityForResult(intent, RequsetCodeForDiscount);
            /** 3.过度动画*/
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 底部保存单据按钮事件处理
     */
    private void saveOrderBtnClicked(){
        /**保存单据事件*/
        if(sbtnScore.isChecked()){
            // Saving locally is refused whenever score exchange, a promotion plan or a card coupon
            // is in use.
            Toastor.showShort(getActivity(),"使用会员积分的单据无法保存");
        }else if(PromotePlanUtil.getInstance().isUsedPromotePlan(selectPromoteItem)){
            Toastor.showShort(getActivity(),"使用促销方案的单据无法保存");
        }else if(isUsedCart()){
            Toastor.showShort(getActivity(),"使用电子券的单据无法保存");
        }else{
            // Sending is disabled during the save and re-enabled only when the save fails, because
            // success closes the screen.
            sendOrder.setClickable(false);
            boolean result = saveOrder();
            if(result){
                Toastor.showShort(mContext, "已保存到未提交销售单中，可前往查看");
                setFinish();
            }else{
                sendOrder.setClickable(true);
                Toastor.showShort(mContext, "订单保存失败，请稍后重试");
            }
        }
    }

    /**
     * 底部提交单据按钮事件处理
     */
    private void sendOrderBtnClicked(){
        // Exceptions from building or checking the sheet are caught here and shown as a toast;
        // buttonFlag may already be false at that point.
        try {
            /**提交订单事件*/
            if (buttonFlag) {
                // The payable amount shown on screen is what the score rule is checked against,
                // together with the member's exchange rule and the switch state.
                String scoreSum = actually.getText().toString();//实付金额
                boolean isScoreUsed = sbtnScore.isChecked();//积分使用情况
                String commitTime = this.commitTime.getText().toString();//当前单据的日期;
                if(!OrderComDataUtil.getInstance().isValideDate(commitTime)){
                    Toastor.showShort(getActivity(),  "单据日期无效");
                    buttonFlag = true;
                }else if(!OrderComDataUtil.getInstance().isUsefulVipScore(mContext,scoreSum,vipRule,isScoreUsed)){
                    Toastor.showShort(getActivity(),  "请根据订单金额输入积分");
                    buttonFlag = true;
                }else{
                    // From here buttonFlag stays false until a failure path or sendOrder's worker
                    // thread sets it back.
                    buttonFlag = false;
                    sendOrder.setClickable(false);
                    toSend();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toastor.showShort(getActivity(),  "提交失败，请稍候重试");
        }
	}

    /**
     *     备注按钮事件处理
     */
    private void orderRemarkBtnClicked(){
        // The current remark text is handed over so the editor opens with it; the edited text
        // returns under "Remark".
        Intent intent = new Intent(getActivity(), RemarkDetailActivity.class);
        intent.putExtra("Remark", remark.getText().toString());
        startActivityForResult(intent, RequsetCodeForRemark);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 明细按钮事件处理
     */
    private void orderDetailBtnClicked(){
        // Read-only detail view; "From" 2 and the sheet's amount and quantity are passed along
        // with the current item list, and no result is expected.
        Intent intent = new Intent(getActivity(), Order_ExItem_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Items", (Serializable) items);
        intent.putExtra("From",2);
        intent.putExtra("Account",sheet.getAmo());
        intent.putExtra("Count",sheet.getQua());
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 会员信息点击事件处理
     */
    private void vipChoseBtnClick(){
        // ExperienceFillActivity returns "getVip" plus the member and exchange rule; a false flag
        // clears both.
        Intent intent = new Intent(getActivity(),ExperienceFillActivity.class);
        intent.putExtra("From", 0);
        startActivityForResult(intent, RequestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 全局activity返回回调方法
     *@param data 返回的意图
     *@param requestCode 请求码
     */
    private void activityResultCallBack(int requestCode , Intent data){
        // Only RESULT_OK results arrive here.
        switch (requestCode) {
            // A false "getVip" flag clears both the member and the rule, and vipSelectChange then
            // shows the not-found toast.
            case  RequestCode:
                boolean mState = data.getBooleanExtra("getVip", false);
                if(mState){
                    vip = (Vip) data.getExtras().getParcelable( "Vip");
                    vipRule = (VipExchangeRule) data.getExtras().get("VipRude");
                }else{
                    vip = null;
                    vipRule = null;
                }
                vipSelectChange();
                break;
            // The returned text goes into the label as is; setExSheet later turns the hint text
            // into "NULL" when nothing was entered.
            case RequsetCodeForSheetID:
                String sheetID = data.getExtras().getString("Remark");
                yuanSheetID.setText(sheetID);
                break;
            case RequsetCodeForRemark:
                String Remarks = data.getExtras().getString("Remark");
                remark.setText(Remarks);
                break;
            case RequsetCodeForDiscount:
                String discountStr = data.getExtras().getString("Remark");
                // Multiplier 1 because the discount editor returns a 0–100 value, unlike
                // reSettleSheetDiscount which returns a 0–1 factor.
                resetSheetAndItemsDiscount(discountStr,1);
                break;
            case RequsetCodeForPromote:
                // Cash-reduce plans need their designated goods fetched first; getPdGoods applies
                // the plan only after that item is attached.
                selectPromoteItem = (PromotePlanEntity) data.getExtras().getSerializable("PromoteItem");
                if(PromotePlanUtil.getInstance().isCashReducePromote(selectPromoteItem)){
                    getPdGoods();
                }else {
                    promoteSelectChange(selectPromoteItem);
                }
                break;
            case TEST_REQUESTCODE:
                // Returning from the printer test screen re-enables the print and test buttons in
                // the existing print popup.
                if(printPop != null){
                    printPop.togglePrintAndTestBtn(true);
                }
                break;
            case CARD_WRITEOFF:
                // A null card result leaves the previous card, if any, untouched.
                cardItem = (CardMsgEntity) data.getSerializableExtra("CardItem");
                if(cardItem != null){
                    initCardMsg();
                }
                break;
            case PayRequestCode:
                // Only a successful payment with a payment entity leads to sending; an
                // unsuccessful result re-enables the send button so the user can try again.
                boolean paySucc = data.getExtras().getBoolean("PayResult");
                if(paySucc){
                    PaymentEntity payWay = (PaymentEntity) data.getExtras().getSerializable("PayWay");
                    if(payWay != null){
                        addPayMsgIntoSheet(payWay);
                        sendOrder();
                    }
                }else{
                    buttonFlag = true;
                    sendOrder.setClickable(true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 将支付信息添加进销售单中
     * @param payMode 支付信息实体
     */
    private void addPayMsgIntoSheet(PaymentEntity payMode){
        // Passing null, as saveOrder does, leaves empty settlement ID and name while still marking
        // the sheet as paid with the full amount received.
        String payModeID = "";
        String payModeName = "";
        if(payMode != null){
            payModeID = payMode.getSettleID();
            payModeName = payMode.getSettleName();
        }
        sheet.setSettleID(payModeID);
        sheet.setSettleName(payModeName);
        // Original and received amounts both equal the settled total and change is zero;
        // settlement goes through a single payment method, recorded as item count "1".
        sheet.setOriAmo(sheet.getAmo());
        sheet.setRecAmo(sheet.getAmo());
        sheet.setChgAmo("0");
        sheet.setIsPaid("1");
        sheet.setItemsNo("1");
    }

    /**
     * 组装销售单，需要时先检测库存，再跳转结算
     */
    private void toSend() throws Exception{
        // A kept stock-shortage popup short-circuits the send: the button is re-enabled and the
        // shortages are shown again.
        try{
            if(resultPop != null){
                buttonFlag = true;
                sendOrder.setClickable(true);
                resultPop.showAtLocation(sendOrder, Gravity.BOTTOM, 0, 0);
            }else{
                // The sheet must be assembled and every item stamped with the temporary sheet ID
                // before the stock check or payment reads them.
                setExSheet();
                setItemsSheetID(items, ExSheetIdTemp);
                // Only type "0" sheets are stock-checked, and only when negative inventory is not
                // allowed and the setting checked by IsAcc_ByPosExSheet is on; type "1" goes
                // straight to payment.
                if ("0".equals(sheet.getRedBlue())) {
                    if(!SystemValueUtil.IsAllowNegativeInventory(mContext)
                            &&SystemValueUtil.IsAcc_ByPosExSheet(mContext) ){
                        sendToCheckGoodsBalQua(items);
                    }else {
                        toPay();
                    }
                }else{
                    toPay();
                }
            }
        }catch (Exception e){
            // Rethrows with only the message, so sendOrderBtnClicked catches it and shows the
            // failure toast.
            throw  new Exception(e.getMessage());
        }
    }

    /**
     * 跳转{@link md.Application.pay.activity.OrderPayWaySelectActivity}
     */
    private void toPay() {
        try{
            /** 2.跳转至付款方式选择界面*/
            Intent intent = new Intent(getActivity(),OrderPayWaySelectActivity.class );
            Bundle mBundle = new Bundle();
            // The payment screen gets a payload built from the already assembled sheet; its result
            // returns through PayRequestCode.
            Serializable payContent = OrderPayBaseDataUtil.getInstance().getPayContentFromSheet(sheet,mContext);
            mBundle.putSerializable("PayContent",payContent);
            intent.putExtras(mBundle);

            /** 3.startActivityForResult*/
            startActivityForResult(intent, PayRequestCode);
        }catch (Exception e){
            e.printStackTrace();
            Toastor.showShort(mContext,"结算失败，请稍候重试");
        }
    }

    /**
     * 为明细填写销售单号
     * @param items 明细集合
     * @param sheetID 销售单号
     */
    private void  setItemsSheetID(List<PosExItems> items,String sheetID){
        // Every item, including any promotion gift item already in the list, gets the same sheet
        // ID.
        for (PosExItems item : items){
            item.setSheetID(sheetID);
        }
    }

    /**
     * 销售单保存
     * @return
     */
    private boolean saveOrder(){
        // Returns false on any exception while assembling or writing, so the caller shows the
        // failure toast.
        boolean success = false;
        try{
            setExSheet();
            // Saved sheets carry no payment method but are still marked paid at the full amount.
            addPayMsgIntoSheet(null);
            success = OrderComDataUtil.getInstance().saveOrder(mContext , sheet , items);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  success;
    }

    /**
     * 组装销售单实体
     */
    private void setExSheet(){
        // Copies the on-screen selections into the sheet; it must run before saving, checking
        // stock or paying, since those read the sheet.
        sheet.setVipID(DependentMethod.VipIDSetForSheet(vip , ""));
        sheet.setVipName(DependentMethod.VipNameSetForSheet(vip, ""));
        sheet.setSheetDate(DependentMethod.setValueIfNull(commitTime.getText().toString(), ""));
        String remarkStr = remark.getText().toString();
        // The remark label still holding its default hint text means nothing was entered, so "暂无"
        // is stored instead.
        if(remarkStr.equals("点击填写备注信息")){
            sheet.setRemark("暂无");
        }else{
            sheet.setRemark(remark.getText().toString());
        }
        /** 设置积分信息*/
        if(sbtnScore.isChecked()){
            // vipRule is not null here in practice, because setUpScoreModel only enables the score
            // switch when both member and rule exist.
            sheet.setExchangeScore(edUseScore.getText().toString());
            sheet.setExchangeAmo(tvScoreMoney2.getText().toString());
            sheet.setRuleID(vipRule.getRuleID());
        }else {
            sheet.setExchangeScore("0");
            sheet.setExchangeAmo("0");
            sheet.setRuleID("NULL");
        }

        String sheetId = yuanSheetID.getText().toString();
        // The hint text in the source-code label means no code was entered, so the literal "NULL"
        // is stored.
        if(sheetId.equals("可选择是否录入")){
            sheetId = "NULL";
        }
        sheet.setSheetCode(DependentMethod.setValueIfNull(sheetId, ""));
    }

    /**
     * 网络故障提示
     */
    private void netErr(){
        // Undoes the sending state after a network or parse failure so the user can tap send
        // again.
        loadingBar.setVisibility(View.GONE);
        buttonFlag = true;
        sendOrder.setClickable(true);
        Toastor.showShort(getActivity(), R.string.Net_Fail);
    }

    /**
     * 给订单总金额添加微信卡券信息
     * @param allAmo 订单总金额
     */
    private double addCardDiscount(double allAmo){
        // Only a used "DISCOUNT" card changes the factor; cash cards are applied later in
        // addCardReduceCost.
        if(isUsedCart()){
            String type = cardItem.getCard_type();
            // The card discount is the amount taken off, so a value of 20 leaves 80 percent: a
            // factor of 0.9 becomes 0.9 × 0.8 = 0.72.
            double disCount = 100.0-cardItem.getDiscount();
            if("DISCOUNT".equals(type)){
                allAmo = allAmo * (disCount/100.0);
            }
        }
        return allAmo;
    }

    /**
     *  给订单总金额添加代金券金额
     * @param allAmo 订单总金额
     * @return 添加代金券后的订单总金额
     */
    private Double addCardReduceCost(Double allAmo){
        // Applied to the total after item discounts; the deducted amount is also added to the
        // promotion amount shown on screen.
        if(isUsedCart()){
            String type = cardItem.getCard_type();
            if("CASH".equals(type)){
                // The card's reduce cost is divided by 100 to get currency units, e.g. 500 becomes
                // 5.
                double disCountAmo = cardItem.getReduce_cost()/100;
                allAmo = allAmo - disCountAmo;
                dblPromotionAmo = dblPromotionAmo + disCountAmo;
                // The total is floored at zero when the coupon is worth more than the order.
                if(allAmo < 0){
                    allAmo = 0.0;
                }
            }
        }
        return allAmo;
    }

    /**
     * 初始化微信卡券信息
     */
    private void initCardMsg(){
        // Fills the card row from the chosen card: discount and cash cards show a computed value,
        // any other type shows the name from getCardTypeName.
        tv_card_title.setText(cardItem.getCard_title());
        String type = cardItem.getCard_type();
        if("DISCOUNT".equals(type)){
            card_dicount_reduce.setText("折扣券");
            // A discount of 20 displays as 0.8, matching the factor addCardDiscount applies.
            double disCount = (100.0-cardItem.getDiscount())/100.0;
            tv_discount_reduce.setText(disCount+"折折扣卷");
        }else if("CASH".equals(type)){
            card_dicount_reduce.setText("代金券");
            double disCountAmo = cardItem.getReduce_cost()/100;
            tv_discount_reduce.setText(disCountAmo+"元代金券");
        }else{
            // The card helper is created lazily and reused, also by sendOrder for the write-off.
            if(weiXinCard == null){
                weiXinCard = new WeiXinCardMethod();
            }
            String value = weiXinCard.getCardTypeName(type);
            card_dicount_reduce.setText(value);
            tv_discount_reduce.setText(value);
        }
        // Unchecking first forces a real change, so setting it checked always runs
        // onCheckedChanged, which marks the card used and recomputes totals.
        sbtn_card_order.setChecked(false);
        sbtn_card_order.setChecked(true);
    }

    /**
     *  设置显示微信卡券信息
     * @param active 激活
     */
    private void ableCardMsg(boolean active){
        // Called with true for sheet type "0" and false for "1"; hiding the card row also unchecks
        // the switch so the coupon leaves the totals.
        if(active){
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
     * 判断是否使用微信卡券
     * @return true : 卡券不为空且使用卡券， false : 没有使用卡券或卡券为空
     */
    private boolean isUsedCart(){
        // Both conditions are needed: a card can be selected but switched off, in which case it
        // has no effect on price or submission.
        return cardItem != null && cardItem.isUsed();
    }

    /**
     * 会员选择变化执行操作
     * 1.设置会员信息，显示会员ID、姓名、手机号和会员类型
     * 2. 设置积分兑换信息，如果可用积分大于积分转换门槛显示积分信息
     * 3. 显示会员折扣，如果会员实体的会员折扣不为空，显示会员折扣开关
     */
    private void vipSelectChange(){
        // The score section is rebuilt first since its availability depends on the new member and
        // rule.
        setUpScoreModel();
        if(vip != null){
            /**会员姓名和ID*/
            vipName.setText(vip.getVipID() + "("+vip.getVipName() + ")");
            vipPhone.setText(vip.getHandPhone());
            vipAddress.setText(vip.getVipTypeName());
            //显示会员折扣，如果是可以进行会员折扣
            if(!TextUtils.isEmpty(vip.getDiscount())){
                layoutVipDiscount.setVisibility(View.VISIBLE);
            }else{
                layoutVipDiscount.setVisibility(View.GONE);
            }
        }else {
            // Reached both when the chosen member was not found and when the user returned without
            // selecting one; the labels are cleared in both cases.
            vipName.setText("");
            vipPhone.setText("");
            vipAddress.setText("");
            Toast.makeText(getActivity(), "系统找不到该会员", Toast.LENGTH_LONG).show();
        }
        // A newly chosen member starts with the discount off; unchecking fires the switch handler,
        // which recomputes totals without the old member's discount.
        if(sbtnVipDiscount.isChecked()){
            sbtnVipDiscount.setChecked(false);
        }
    }

    /**
     * 判断是否可以使用会员折扣
     * @return  true : 会员不为空并且设置开关打开，false ：1.会员为空， 2：会员开关为关闭状态
     */
    private boolean isUsedVipDiscount( ){
        // Both conditions matter: the switch may stay checked after the member is cleared, but
        // then no member discount is applied.
        return vip != null && sbtnVipDiscount.isChecked();
    }

    /**
     * 显示会员折扣
     *会员折扣启用时显示折扣数，折扣未启用时显示 未启用折扣
     */
    private void showVipDiscount(){
        if(isUsedVipDiscount()){
            // The member discount is stored as a factor, so "0.9" is shown as 90 after multiplying
            // by 100 and formatting.
            String disCount = FormatMoney.formateDiscountBySysValue(FormatMoney.multiply("100", vip.getDiscount()),mContext);
            tvVipDiscount.setText(disCount);
        }else {
            tvVipDiscount.setText("未启用会员折扣");
        }
    }

    /**
     * 优惠方案选择变化
     * @param item 优惠方案选择后返回的优惠方案对象
     */
    private void promoteSelectChange(PromotePlanEntity item){
        // Marks the plan as used and stores it before recalculating, because reSettleSheetDiscount
        // and settleExSheet read selectPromoteItem.
        selectPromoteItem = item;
        selectPromoteItem.setUsed(true);
        String content = selectPromoteItem.getProName();
        text_promote.setText(content);
        tv_promote_change.setText("");
        resetSheetAndItemsDiscount(reSettleSheetDiscount(),100);
        // Re-fires afterTextChanged so any entered score is re-validated against the reduced order
        // amount.
        edUseScore.setText(edUseScore.getText().toString());
    }

    /**
     * 移除优惠方案
     * @return true:移除成功，false：移除失败
     */
    private boolean removePromote(){
        // Returns false only if the recalculation throws, which makes the date picker keep the old
        // date.
        boolean result = true;
        try {
            selectPromoteItem =null;
            resetSheetAndItemsDiscount(reSettleSheetDiscount(),100);
        }catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 给订单总金额减去代金券抵用金额
     * @return 添加代金券后的订单总金额
     */
    private Double addPromoteReduceCost(Double allAmo)throws Exception{
        try{
            // Only a used cash-reduce plan takes its gift amount off the total, e.g. total 90 with
            // a gift amount of 10 gives 80 and adds 10 to the promotion amount.
            if(PromotePlanUtil.getInstance().isUsedCashReducePromotePlan(selectPromoteItem)){
                double disCountAmo = EntityDataUtil.changeStrToDouble(selectPromoteItem.getPd_GiftAmo());
                allAmo = allAmo - disCountAmo;
                dblPromotionAmo = dblPromotionAmo + disCountAmo;
                if(allAmo < 0){
                    allAmo = 0.0;
                }
            }
            return allAmo;
        }catch (Exception e){
            throw  new Exception(e.getMessage());
        }
    }

    /**
     * 获取代金券指定商品
     */
    private void getPdGoods(){
        // Shows the overlay while the plan's designated goods are fetched; the plan is applied
        // only after the goods are attached.
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("促销信息加载中...");
        try{
            OrderNetDataUtil.getInstance().getPromotePdGoods(mContext,selectPromoteItem,new ResultCallback(){

                @Override
                public void onResponse(String s) {
                    try{
                        // Parses "table1" of the response into Goods; an empty result means the
                        // plan has no applicable item and the plan is not applied.
                        List<Object> items = Json2String.getGeneralItem(s,Goods.class.getName(),false,"table1",mContext);
                        boolean result = addPdGoodItem(items);
                        if(result){
                            promoteSelectChange(selectPromoteItem);
                        }else{
                            Toastor.showShort(mContext,"此促销方案尚无优惠信息");
                        }
                        loadingBar.setVisibility(View.GONE);
                    }catch (Exception e){
                        loadingBar.setVisibility(View.GONE);
                        Toastor.showShort(mContext,"无法使用促销方案，请重试。");
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(String errorMessage, IOException e) {
                    loadingBar.setVisibility(View.GONE);
                    Toastor.showShort(mContext,"无法获取促销方案优惠信息，请重试。");
                }
            });
        }catch (Exception e){
            loadingBar.setVisibility(View.GONE);
            Toastor.showShort(mContext,"无法获取促销方案优惠信息，请重试。");
            e.printStackTrace();
        }
    }

    /**
     * 为优惠方案增加赠送的商品信息
     * @param items 商品实体
     * @return true：添加成功，false:添加失败
     */
    private boolean addPdGoodItem(List<Object> items){
        // Only the first returned good is used; it is converted into a sheet item and stored on
        // the plan, not yet in the item list.
        boolean result = false;
        if(items != null){
            try{
                if(items.size()>0){
                    Goods good = (Goods) items.get(0);
                    ShoppingCart_Item selectGoodItem = new ShoppingCart_Item(good, mContext);
                    PosExItems item = OrderComDataUtil.getInstance().changeShoppingCartItemToPosExItem(mContext,selectGoodItem);
                    // The flag makes settleExItems skip this item, so the plan's gift does not add
                    // to the paid totals.
                    item.setProPdItem(true);
                    selectPromoteItem.setPdGoodItem(item);
                    result = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return  result;
    }

    /**
     * 重置优惠方案信息
     */
    private void resetPromoteMsg(){
        // Clears the chosen plan and restores the "N 个可用" count text; totals are not recomputed
        // here, and the caller does that.
        selectPromoteItem = null;
        text_promote.setText("");
        tv_promote_change.setText(promoteCount+ " 个可用");
    }

    /**
     * 优惠方案计数成功回调
     * @param json 返回数据
     */
    private void getPromotePlanCountSucc(String json){
        try{
            // The available plan count is read from the "PromoteSheetIDCount" value of "table2"; a
            // parse failure falls back to getPromotePlanErr and a count of zero.
            String countStr= Json2String.getResultstrValue(json,"PromoteSheetIDCount","table2");
            promoteCount = EntityDataUtil.changeStrToInt(countStr);
            text_promote.setText("");
            tv_promote_change.setText(promoteCount+ " 个可用");
            loadingBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
            getPromotePlanErr();
        }
    }

    /**
     * 获取促销方案出错
     */
    private void getPromotePlanErr(){
        // Sets the count to zero so promoteSelectClicked refuses to open the plan list until a
        // later fetch succeeds.
        loadingBar.setVisibility(View.GONE);
        promoteCount = 0;
        text_promote.setText("");
        tv_promote_change.setText(promoteCount+ " 个可用");
        Toastor.showShort(getActivity(), "无法获取促销方案，请检查您的网络状态");
    }

    /**
     * 积分兑换开关状态变化
     * @param check 积分兑换状态
     */
    private void vipScoreUsedChange(boolean check){
        /**积分使用开关事件*/
        try {
            // Turning the switch on shows the score input and deduction rows and records the rule
            // on the sheet; turning it off stores "NULL" as the rule.
            if (check) {
                //开启积分兑换的时候
                layoutScore.setVisibility(View.VISIBLE);
                layoutScoreSum.setVisibility(View.VISIBLE);
                tvScoreSum.setText("-" + tvScoreMoney2.getText().toString());
                sheet.setRuleID(vipRule.getRuleID());
            } else {
                sheet.setRuleID("NULL");
                layoutScore.setVisibility(View.GONE);
                layoutScoreSum.setVisibility(View.GONE);
            }
            // Recalculating also re-runs the score deduction inside settleExSheet, so the payable
            // amount follows the switch.
            resetSheetAndItemsDiscount(reSettleSheetDiscount(),100);
        } catch (Exception e) {
            e.printStackTrace();
            Toastor.showShort(mContext,"积分兑换出现异常，请重试");
            // Any failure while toggling closes the screen rather than leaving an inconsistent
            // order.
            getActivity().finish();
        }
    }

    ///----------TexWatch
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only reacts while a member exists and the score switch is on; otherwise typed values are
        // ignored.
        if (isUsedVipScore()) {
            //输入值大于可用积分
            String usedScore = FormatMoney.setPrice(s.toString());
            String usefulScore = FormatMoney.setPrice(vip.getScore());
            // If the entered score exceeds the member's available score, the last digit is
            // removed; since that edits the Editable, this method runs again until the value fits.
            if (Integer.parseInt(usedScore) > Integer.parseInt(usefulScore)) {
                subUsedScore(s);
                if(sbtnScore.isChecked()){
                    Toastor.showShort(mContext,"会员积分不足");
                }
            }else if(isBeyondAmo(usedScore)){
                subUsedScore(s);
                if(sbtnScore.isChecked()){
                    Toastor.showShort(mContext,"积分大于订单金额");
                }
            }else {
                // A valid entry updates the deduction labels and resettles the sheet totals.
                vipScoreExChange(usedScore);
            }
        }
    }

    /**
     * 减少使用积分值
     */
    private void subUsedScore(Editable s ){
        // Removes one trailing character per call; a single remaining character is replaced by
        // "0", e.g. "7" becomes "0" instead of an empty field.
        int start =s.length() -1;
        int end = s.length();
        if(s.length()>1){
            s.delete(start, end);
        }else {
            edUseScore.setText("0");
        }
    }

    /**
     * 积分兑换金额改变
     */
    private void vipScoreExChange(String usedScore){
        /**实时刷新积分抵消的金额*/
        try {
            // The deduction is score times the rule's exchange rate, e.g. 500 × 0.01 = 5.00,
            // formatted by the system amount setting.
            String useScoreRate = vipRule.getExchangeRate();
            String useScoreMoney2 = FormatMoney.formateAmoBySysValue(EntityDataUtil.changeStrToInt(usedScore)*EntityDataUtil.changeStrToDouble(useScoreRate),mContext);
            tvScoreMoney2.setText(useScoreMoney2);
            tvScoreSum.setText("-" + useScoreMoney2);
            /**重新计算单据总额*/
            settleExSheet();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 判断使用的积分抵用金额是否已超过(金额*折扣)
     * @param usedScore
     * @return
     */
    private boolean isBeyondAmo( String usedScore){
        // Starts as true, so a parse failure on the rule or score counts as over the limit and the
        // input gets trimmed.
        boolean result = true;
        try{
            double exchangeRate = Double.parseDouble(vipRule.getExchangeRate());
            double scoreRmb = Double.parseDouble(usedScore)*exchangeRate;
            // The payable base is the original total minus the item discount and promotion
            // amounts, e.g. 100 − 10 − 0 = 90.
            double beyond = scoreRmb - (RefAmoSum-DiscountAmo - dblPromotionAmo);

            // A tolerance of one score's value is allowed: at rate 0.01, a value up to 0.01 over
            // the base is still accepted.
            if(beyond>exchangeRate){
                result = true;
            }else {
                result = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 设置积分兑换模块
     * 1.蓝字单 ： 显示可用积分，根据积分门槛和兑换方式判断能否使用积分兑换
     * 2.红字单 ： 不能使用积分兑换
     * 3.会员或积分兑换规则为空： 不能使用积分兑换
     */
    private void setUpScoreModel(){
        // Score exchange needs both a member and an exchange rule; otherwise the switch is
        // unchecked and disabled.
        if(vip != null && vipRule != null){
            String useScore = FormatMoney.setCount(vip.getScore()); // 可用的积分
            // 积分兑换门槛
            String useScoreL = FormatMoney.setCount(vipRule.getScoreMiniLimit());
            // 积分兑换率
            String useScoreRate = FormatMoney.setPrice(vipRule.getExchangeRate());
            //判断是红字还是蓝字
            if("0".equals(sheet.getRedBlue())){
                // 积分兑换模块
                tvScoreUseful.setText(useScore);
                // 可用积分可抵消的金额
                String exchangeScoreMoney = FormatMoney.setPrice(Double.valueOf(Double.parseDouble(useScore) * Double.parseDouble(useScoreRate)));
                // Members below the rule's minimum score cannot exchange at all, e.g. 80 points
                // against a limit of 100.
                if (Integer.parseInt(useScore) < Integer.parseInt(useScoreL)) {
                    //当可使用积分小于积分兑换门槛时
                    sbtnScore.setChecked(false);
                    sbtnScore.setEnabled(false);
                    tvScoreMoney.setText("积分低于" + useScoreL + "无法兑换");
                } else {
                    //当可使用积分不小于积分兑换门槛时
                    if(vipRule.getAccType().equals("0")){
                        tvScoreMoney.setText("可抵￥" + exchangeScoreMoney);
                        sbtnScore.setEnabled(true);
                    }else if(vipRule.getAccType().equals("1")){
                        //订单应收金额
                        double sheetAmo = RefAmoSum-(DiscountAmo)-dblPromotionAmo;
                        if (Double.parseDouble(useScore) * Double.parseDouble(useScoreRate) >= sheetAmo) {
                            //当可用积分可抵消的金额不小于订单总金额
                            tvScoreMoney.setText("可抵￥" + exchangeScoreMoney);
                            sbtnScore.setEnabled(true);
                        }else{
                            //当可用积分可抵消的金额小于订单总金额 
                            sbtnScore.setChecked(false);
                            sbtnScore.setEnabled(false);
                            tvScoreMoney.setText("积分不足无法兑换");
                        }
                    }
                }
            }else{
                /**红字单不可以积分兑换*/
                layoutScore.setVisibility(View.GONE);
                layoutScoreSum.setVisibility(View.GONE);
                sbtnScore.setChecked(false);
                sbtnScore.setEnabled(false);
                tvScoreMoney.setText("");
                tvScoreUseful.setText("");
                tvScoreUseful.setText(useScore);
                tvScoreMoney.setText("退货单不允许积分兑换");
            }
        }else {
            //当会员信息为空 或者没有设置积分兑换模块时 积分兑换不可以使用 积分兑换模块信息显示为空
            sbtnScore.setChecked(false);
            sbtnScore.setEnabled(false);
            tvScoreMoney.setText("");
            tvScoreUseful.setText("");
        }
    }

    /**
     * 设置每条商品实收金额
     */
    private void setItemRealAmo(){
        // Spreads the score deduction over the items in proportion to each item's share of the
        // order total.
        String scoreSum =  tvScoreMoney2.getText().toString();
        //积分抵用的金额，以元为单位
        double scoreSumMoney = Double.parseDouble(FormatMoney.setPrice(scoreSum));
        double alreadyReducePro = 0;/** 已经分摊过积分的金额 */
        for (int i=0;i< items.size();i++){
            PosExItems item = items.get(i);
            /**首先，求出每条商品（分摊折扣之后的实收金额）占总金额的比率*/
            float per = Float.parseFloat(FormatMoney.setPrice(item.getRealAmo()))/Float.parseFloat(Amo+"");
            if(i != items.size()-1){
                // With rule type "1" the whole order is paid by score, so each item's amount
                // becomes zero.
                if(vipRule.getAccType().equals("1")){
                    item.setAmo("0");
                }else{
                    /** 抵用后的金额 = 实收金额 - 实收金额比率 * 积分抵用金额 */
                    String afterReducAmo = Double.parseDouble(FormatMoney.setPrice(item.getRealAmo()))-per * scoreSumMoney + "";
                    item.setAmo(afterReducAmo);
                }
                alreadyReducePro = alreadyReducePro + per * scoreSumMoney;
            }else {
                /**最后一条商品分摊剩余的积分抵用金额*/
                if(vipRule.getAccType().equals("1")){
                    item.setAmo("0");
                }else{
                    String afterReducAmo =  Double.parseDouble(FormatMoney.setPrice(item.getRealAmo())) - (scoreSumMoney - alreadyReducePro) + "";
                    item.setAmo(afterReducAmo);
                }
            }

        }
    }

    /**
     * 判断是否使用了积分兑换
     * @return
     */
    private boolean isUsedVipScore( ){
        // Both member and checked switch are required; the switch alone is not enough once the
        // member is gone.
        return vip != null && sbtnScore.isChecked();
    }

    /**
     * 结算单据折扣
     * @return  单据折扣
     */
    private String reSettleSheetDiscount( ){
        // Multiplies the active discounts into one factor: member 0.9 times an all-order plan of
        // 80 percent gives 0.72, and a card taking 10 off gives 0.648.
        double discount = 1;
        if(isUsedVipDiscount()){
            discount *= Double.parseDouble(vip.getDiscount());
        }
        /**如果是全单折扣叠加活动*/
        boolean isAllDiscountPromote = PromotePlanUtil.getInstance().isAllDiscountPromotion(selectPromoteItem);
        if(isAllDiscountPromote){
            discount *= (selectPromoteItem.getPd_Discount()/100.0);
        }
        /** 如果当前微信卡券是折扣券*/
        discount = addCardDiscount(discount);
        // Returned as a formatted string on the 0–1 scale, which callers pass with a multiplier of
        // 100.
        return FormatMoney.formateDiscountBySysValue(discount,mContext);
    }
    /**
     *根据折扣的大小遍历每条Item,将Item的折扣变为折扣的大小，以及打折金额
     * @param discount 单据折扣字符串
     * @param multiPlanVale 乘数因子
     */
    private void  resetSheetAndItemsDiscount(String discount,int multiPlanVale){
        // Every recalculation starts from freshly loaded cart items, so discounts are never
        // applied twice to already discounted items.
        try{
            double disCountDou = Double.parseDouble(discount) * multiPlanVale;
            boolean isApartDiscountPro = PromotePlanUtil.getInstance().isApartDiscountPromotion(selectPromoteItem);
            // Values outside 0–100 are rejected with a toast but totals are still resettled from
            // the current items.
            if(disCountDou<0||disCountDou >100){
                Toastor.showShort(mContext,"输入折扣率不合法，请检查后重新输入");
            }else if(disCountDou == 100){
                initExItems();
                if(isApartDiscountPro){
                    items = OrderComDataUtil.getInstance().exItemsAddApartDiscountPro(mContext,items,selectPromoteItem);
                }
            }else {
                // Converts back to a factor, e.g. 85 becomes 0.85, stores it on the sheet and
                // marks the shared flag that the discount changed.
                discount = FormatMoney.formateDiscountBySysValue(disCountDou/100.0,mContext);
                sheet.setDiscount(discount);
                isDisChange = true;
                initExItems();
                /**重新设置明细（按照订单单据）*/
                items = OrderComDataUtil.getInstance().exItemsDiscountChange(mContext,discount, items);
                if(isApartDiscountPro){
                    items = OrderComDataUtil.getInstance().exItemsAddApartDiscountPro(mContext,items,selectPromoteItem);
                }
            }
            // Totals are recomputed for every accepted discount, and the score input is refreshed
            // afterwards to re-validate it.
            settleExSheet();
            if(sbtnScore.isChecked()){
                String usedScore = edUseScore.getText().toString();
                edUseScore.setText(usedScore);
            }
        }catch (Exception e){
            Toastor.showShort(mContext,"输入折扣率不合法，请检查后重新输入");
            e.printStackTrace();
        }
    }

    /**
     * 根据商品（可能会搞折扣）计算总金额
     */
    private void settleExSheet() throws Exception{
        // All accumulators are reset because settleExItems adds to them; without this, every
        // recalculation would double the totals.
        try{
            Qua = 0;
            Amo = 0.0;
            SalesAmo = 0.0;
            dblPromotionAmo = 0.0;
            RefAmoSum = 0.0;
            //添加代金券指定商品
            if(PromotePlanUtil.getInstance().isUsedCashReducePromotePlan(selectPromoteItem)){
                //如果代金券指定商品不为空且尚未加入，加入明细
                if(!selectPromoteItem.isPdItemAdded()&&selectPromoteItem.getPdGoodItem()!=null){
                    // The plan's designated item is appended only once per item reload;
                    // initExItems clears the added flag whenever the list is rebuilt.
                    items.add(selectPromoteItem.getPdGoodItem());
                    selectPromoteItem.setPdItemAdded(true);
                }
            }
            // Accumulates Amo, Qua, RefAmoSum, SalesAmo and the gift part of dblPromotionAmo from
            // the current items.
            settleExItems();
            //获取整单的折扣价格 售价金额 - Amo（实收金额）
            DiscountAmo = SalesAmo - Amo;
            /** 对Amo等按系统设置进行格式化*/
            RefAmoSum = Double.parseDouble(FormatMoney.formateAmoBySysValue(RefAmoSum,mContext));
            Amo = Double.parseDouble(FormatMoney.formateAmoBySysValue(Amo,mContext));
            Qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(Qua,mContext));
            SalesAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(SalesAmo,mContext));
            dblPromotionAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(dblPromotionAmo,mContext));
            DiscountAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(DiscountAmo,mContext));

            // The whole-sheet discount compares the discounted amount with the sales amount before
            // any coupon, promotion or score deduction is taken off.
            String sheetDis = OrderComDataUtil.getInstance().settleSheetDiscount(mContext, Amo, SalesAmo);//整单折扣
            // Cash card and cash plan deductions come after item discounts, and both add to
            // dblPromotionAmo.
            Amo = addCardReduceCost(Amo);
            Amo = addPromoteReduceCost(Amo);
            // RealAmo is captured before the score deduction, so the sheet keeps the amount owed
            // before points were used.
            RealAmo = EntityDataUtil.changeStrToDouble(FormatMoney.formateAmoBySysValue(Amo,mContext));

            // Takes the score money off Amo when the score switch is on; must follow the coupon
            // steps since the score is validated against that reduced amount.
            vipScoreExChange();//减去积分抵用金额
            Amo = EntityDataUtil.changeStrToDouble(FormatMoney.formateAmoBySysValue(Amo,mContext)); //整单的实收金额
            dblPromotionAmo = EntityDataUtil.changeStrToDouble(FormatMoney.formateAmoBySysValue(dblPromotionAmo,mContext));//整单优惠金额
            // The sheet is updated before the labels, both from the same formatted values.
            reFreshExSheet(Qua + "", sheetDis);
            refreshSettleMsg(Qua + "",sheetDis);
        }catch (Exception e){
            throw  new Exception(e.getMessage());
        }
    }

    /**
     * 根据订单明细对订单单据进行结算
     * @throws Exception
     */
    private void settleExItems()throws Exception{
        // Items flagged as promotion goods are skipped, so they affect neither totals nor
        // quantity.
        try {
            for (PosExItems item : items) {
                //跳过促销方案指定的商品
                if(!item.isProPdItem()){
                    //折扣后售价金额 => 实收
                    double price = EntityDataUtil.changeStrToDouble(item.getPrice());
                    //原售价金额价
                    double refPrice = EntityDataUtil.changeStrToDouble(item.getRefPrice());
                    //数量
                    double qua = Double.parseDouble(FormatMoney.formateQuaBySysValue(item.getQua(),mContext));
                    // Each line's paid amount is price times quantity, formatted; the reference
                    // amount uses the original price, e.g. price 8, ref 10, qty 2 gives 16 and 20.
                    double realTotalAmo = Double.parseDouble(FormatMoney.formateAmoBySysValue(price * qua,mContext));
                    double realRefAmo = refPrice * qua;
                    //实收总金额 = 实收金额 + 商品实收
                    Amo = Amo + realTotalAmo;
                    Qua = Qua + qua;
                    //原售价金额 = 原售价金额 + 商品原价
                    RefAmoSum = RefAmoSum + realRefAmo;
                    //销售商品原价金额
                    if(item.getItemsType().equals("0")){
                        // Items of type "0" count towards the sales amount; other types add their
                        // reference value to the promotion amount instead.
                        SalesAmo =  SalesAmo+ realRefAmo;
                    }else{
                        //赠品，优惠方案中的商品可能折扣减免
                        //明细优惠金额
                        dblPromotionAmo = dblPromotionAmo + realRefAmo;
                    }
                }
            }
        }catch (Exception e){
            throw  new Exception(e.getMessage());
        }
    }

    /**
     * 刷新单据折扣
     * @param realAmo 实收金额（操作后）
     * @param selAmo 应收金额(折扣金额)
     */
    public String settleSheetDiscount(Double realAmo , Double selAmo){
        // Falls back to "1" if formatting throws; e.g. 72 paid of 90 gives 0.8.
        String discount = "1";
        try {
            /** 折扣率 = 实收金额 / 售价金额*/
             double disRate = realAmo/selAmo;
            discount = FormatMoney.formateDiscountBySysValue(disRate,mContext);
        }catch (Exception e){
            e.printStackTrace();
        }
        return discount;
    }



    /**
     * 积分兑换抵用金额进行实时刷新
     */
    private  void vipScoreExChange(){
        // Only runs with the score switch on; the per-item amounts are split first, then the score
        // money is taken from the order total.
        if(sbtnScore.isChecked()){
            setItemRealAmo();
            Amo = Double.parseDouble(FormatMoney.setPrice(Amo)) - Double.parseDouble(FormatMoney.setPrice(tvScoreMoney2.getText().toString()));
            Amo = Double.parseDouble(FormatMoney.formateAmoBySysValue(Amo,mContext));
            // Small negative totals between −0.1 and 0 are set to zero so a rounding overshoot
            // does not show a negative payable.
            if(-0.1<= Amo && Amo <0){
                // 当整单金额在-0.1到0之间时让它等于0
                Amo =0.0;
            }
        }
    }

    /**
     * 刷新订单内容
     * @param quaCount 总数量
     * @param disCount 总折扣
     */
    private void reFreshExSheet(String quaCount , String disCount){
        // RealAmo is the amount before the score deduction and Amo the amount after it.
        sheet.setRealAmo(String.valueOf(RealAmo));
        sheet.setAmo(String.valueOf(Amo));
        sheet.setQua(quaCount);
        /**总折扣金额*/
        String discountAmo = FormatMoney.formateAmoBySysValue(dblPromotionAmo + DiscountAmo,mContext);
        // The sheet's discount amount combines the item discount with all promotion and coupon
        // amounts.
        sheet.setDiscountAmo(discountAmo);
        sheet.setDiscount(disCount);
    }
    /**
      * 刷新结算信息
     */
    private void refreshSettleMsg(String quaCount , String discount){
        // AllCount shows the original total, while actually and AllCount2 both show the final
        // payable amount.
        String amo = String.valueOf(Amo);//实收金额
        String sumAmo = String.valueOf(RefAmoSum); //商品总原价格
        String discountAmo = String.valueOf(DiscountAmo);//折扣金额
        String promoteAmo = String.valueOf(dblPromotionAmo);
        actually.setText(amo);
        AllCount.setText(sumAmo);
        AllCount2.setText(amo);
        itemsCount.setText(quaCount);
        tvDiscountAmo.setText(discountAmo);
        // The discount factor is shown as a percentage, e.g. 0.85 as 85.
        discount = FormatMoney.multiply("100", discount)+"";
        tvDiscount.setText(discount);
        tv_promote_amo.setText(promoteAmo);
    }


    /**
     * 打印·
     */
   private void printSheet()throws Exception{
       // The print popup is created once and reused, so the printer test result can reach it
       // later.
       if(printPop == null){
           printPop = new ReceiptsPrintPop(getActivity());
       }
       printPop.setPrintType("ExPosSheet");
       printPop.setPrinterTestBtnClickListener(this);
       printPop.setPrintResultListener(this);
       printPop.printSheet(ResultSheetID);
       // The popup is anchored at the on-screen position of the content layout.
       int[] p = new int[2];
       linear_content.getLocationOnScreen(p);
       printPop.showAtLocation(linear_content, Gravity.BOTTOM, p[0], p[1]);
   }
    /**
     * 测试按钮点击事件
     * @param entity 打印机设置实体
     */
    @Override
    public void OnPrinterTestBtnClick(PrinterSetEntity entity) {
        // Opens the printer test screen; its RESULT_OK comes back as TEST_REQUESTCODE and
        // re-enables the popup buttons.
        try{
            Intent intent = new Intent(getActivity() , PrinterTestConnectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Item" , entity);
            intent.putExtras(bundle);
            intent.putExtra("From" , "PrinterTest");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent , TEST_REQUESTCODE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 小票打印取消事件
     */
    @Override
    public void OnPrintCancel(){
        // Cancelling printing still finishes the screen, but records the print as failed.
        isPrintError = true;
        setFinish();
    }
    /**
     * 小票打印结果回调
     *
     * @param code 打印结果码
     */
    @Override
    public void ReceiptsPrintResult(int code) {
        // Success and the two "printing not enabled" codes close the screen; network and print
        // errors leave it open.
        switch (code) {
            case PrintConstants.ErrCode.PRINT_SUCCESS:
                isPrintError = false;
                setFinish();
                break;
            case PrintConstants.ErrCode.SYS_PRINT_NOT_OPEN:
                setFinish();
                break;
            case PrintConstants.ErrCode.SALE_BILL_PRINT_NOT_OPEN:
                setFinish();
                break;
            // On a network or print error the page stays open so printing can be retried from the
            // popup.
            case PrintConstants.ErrCode.Net_ERROR:
                isPrintError = true;
                Toastor.showShort(getActivity(), R.string.Net_Fail);
                break;
            case PrintConstants.ErrCode.PRINT_ERROR:
                isPrintError = true;
                Toastor.showShort(getActivity(), "打印异常");
                break;
            default:
                isPrintError = true;
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on any view this listener is attached to.
        return true;
    }


    /**
     * 初始化单据需要的参数
     * 签到
     */
    private void initNetParams(){
        // The overlay stays visible through the sign-in and promotion fetches; any failure closes
        // the screen through initParamErr.
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("单据内容初始化中...");
        try{
            DependentMethod.getSignID(mContext, new ResultCallback(){
                @Override
                public void onResponse(String s) {
                    // The sign-in ID must be on the sheet before submission; the promotion fetch
                    // starts only after it arrives.
                    signInID = s;
                    sheet.setSignInID(signInID);
                    initPromotePlanMsg();
                }

                @Override
                public void onFailure(String s, IOException e) {
                    initParamErr();
                }
            });
        }catch (Exception e){
            initParamErr();
            e.printStackTrace();
        }
    }

    /**
     * 加载促销方案信息
     */
    private void initPromotePlanMsg(){
        // Sends the date, order amount and items to get the number of usable plans and whether
        // discounts may stack.
        try{
            OrderNetDataUtil.getInstance().getPromotePlanMsg(getActivity(), sheetDate, Acount, items, new ResultCallback(){

                @Override
                public void onResponse(String s) {
                    try{
                        SettlementNetParam promotePlanMsg  = Json2String.parseSettlementNetParam(s);
                        promoteCount = promotePlanMsg.getPromoteNum();
                        // A single-discount answer turns stacking off, which then blocks combining
                        // member discount and promotion plan.
                        canMultiDiscount = !promotePlanMsg.isSingleDiscount();
                        text_promote.setText("");
                        tv_promote_change.setText(promoteCount+ " 个可用");
                        loadingBar.setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                        initParamErr();
                    }
                }
                @Override
                public void onFailure(String s, IOException e) {
                    initParamErr();
                }
            });
        } catch (IOException e) {
            initParamErr();
            e.printStackTrace();
        }catch (Exception e){
            initParamErr();
            e.printStackTrace();
        }
    }

    /**
     * 获取可用促销方案数量
     * 单据日期变化后重新获取
     */
    private void getPromotePlanCount(){
        // Same request as initPromotePlanMsg but a failure only zeroes the count instead of
        // closing the screen.
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("加载中...");
        try{
            OrderNetDataUtil.getInstance().getPromotePlanMsg(mContext, sheetDate, Acount, items, new ResultCallback(){
                @Override
                public void onResponse(String s) {
                    getPromotePlanCountSucc(s);
                }
                @Override
                public void onFailure(String s, IOException e) {
                    getPromotePlanErr();
                }
            });
        }catch (Exception e){
            getPromotePlanErr();
            e.printStackTrace();
        }
    }


    /**
     * 提交订单操作
     */
    private synchronized  void sendOrder(){
        // Synchronized so two callers on the same fragment cannot start overlapping submissions;
        // without a network it stops and greys out the buttons.
        if (!DependentMethod.isNetworkConnected(getActivity())) {
            loadingBar.setVisibility(View.GONE);
            Toastor.showShort(getActivity(), R.string.Net_Fail);
            stopOrdering();
        }else if(items == null || items.size()==0 ){
            Toastor.showShort(getActivity(), "当前订单内容出错，请确认后再提交");
        }else{
            loadingBar.setVisibility(View.VISIBLE);
            tv_load_tip.setText("订单提交中...");
            // Network calls run on a worker thread; all UI changes go back through the handler.
            new Thread(){
                @Override
                public void run(){
                    try{
                        // With a card in use, the card is written off before the sheet is sent; a
                        // failed write-off stops the send with message 2.
                        if(isUsedCart()&&!isWriteOffSuccess){
                            String authCodeJson = new JSONObject().put("code", cardItem.getCard_code()).toString();
                            if(weiXinCard == null){
                                weiXinCard = new WeiXinCardMethod();
                            }
                            isWriteOffSuccess = weiXinCard.writeOffCard(authCodeJson);
                            // Card usage history is recorded with the returned sheet ID after a
                            // successful write-off.
                            if(isWriteOffSuccess){
                                ResultSheetID = OrderNetDataUtil.getInstance().sendSheetData(mContext, sheet,
                                        items,selectPromoteItem,isUsedCart(),cardItem);
                                OrderNetDataUtil.getInstance().addCardUsedHistory(mContext,cardItem,ResultSheetID);
                            }else{
                                handler.sendEmptyMessage(2);
                                return;
                            }
                        }else{
                            // Reached without a card or after an earlier successful write-off;
                            // history is added only when a sheet ID came back.
                            ResultSheetID = OrderNetDataUtil.getInstance().sendSheetData(mContext, sheet,
                                    items,selectPromoteItem,isUsedCart(),cardItem);
                            if(isUsedCart() && !TextUtils.isEmpty(ResultSheetID)){
                                OrderNetDataUtil.getInstance().addCardUsedHistory(mContext,cardItem,ResultSheetID);
                            }
                        }
                        // An empty or missing sheet ID counts as a failure and leads to the
                        // save-or-retry dialog.
                        if(!TextUtils.isEmpty(ResultSheetID)){
                            handler.sendEmptyMessage(0);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }finally{
                        // Re-arms the send button flag whatever the outcome, including after the
                        // card failure return.
                        buttonFlag = true;
                    }
                }
            }.start();
        }
    }

    /**
     * 销售单库存检测
     * @param items 明细
     */
    private synchronized  void sendToCheckGoodsBalQua(List<PosExItems> items){
        // Synchronized on the fragment; the check result decides between payment and showing the
        // shortages.
        loadingBar.setVisibility(View.VISIBLE);
        tv_load_tip.setText("库存检测中...");
        try{
            OrderNetDataUtil.getInstance().CheckGoodsBalQua(mContext, sheet, items, new ResultCallback(){

                @Override
                public void onResponse(String s) {
                    // A null result means the response could not be parsed and is treated as a
                    // network failure.
                    itemscheckResult = OrderComDataUtil.getInstance().parserBalQuaCheckResult(mContext,s,sheet);
                    if(itemscheckResult == null){
                        netErr();
                    }else if(itemscheckResult.size() == 0){
                        // No shortages: the overlay closes and payment opens, with the send button
                        // still disabled.
                        loadingBar.setVisibility(View.GONE);
                        sendOrder.setClickable(false);
                        toPay();
                    }else {
                        loadingBar.setVisibility(View.GONE);
                        buttonFlag = true;
                        sendOrder.setClickable(true);
                        // Shortages are shown and the popup is kept, so later sends show it again
                        // without checking stock anew.
                        resultPop = new ItemsCheckResultPop(getActivity(),itemscheckResult);
                        resultPop.showAtLocation(sendOrder, Gravity.BOTTOM, 0 ,0);
                    }
                }
                @Override
                public void onFailure(String s, IOException e) {
                    netErr();
                }
            });
        }catch (Exception e){
            netErr();
            e.printStackTrace();
        }
    }

    /**
     * 数据加载
     */
    private void initData() {
        // Any failure during setup shows a toast and closes the screen.
        try {
            // The order amount arrives in the "ACount" argument; it is later sent with promotion
            // requests and to the card write-off screen.
            Acount = getArguments().getString("ACount");
            buttonFlag = true;
            isDisChange = false;
            // Generates time, temporary sheet ID and date first, because the sheet and item
            // loading use them.
            setSheetIdTemp();
            commitTime.setText(sheetDate);
            sheet = OrderComDataUtil.getInstance().initExSheet(mContext, ExSheetIdTemp, OpTime);
            refreshView();
            initNetParams();
        }catch (Exception e){
            initParamErr();
            e.printStackTrace();
        }
    }


    /**
     * 重置页面操作
     */
    private void refreshView() throws Exception{
        // Loads the items and computes the first totals, which the pricing fields depend on,
        // before enabling the buttons.
        try {
            resetExItems();
            sendOrder.setClickable(true);
            saveOrder.setClickable(true);
            sendOrder.setClickable(true);
            saveOrder.setClickable(true);
        }catch (Exception e){
            throw  new Exception(e.getMessage());
        }
    }

    /**
     * 初始化订单明细，重置折扣，重置金额等。
     */
    private void resetExItems() {
        // Errors are only logged, so the screen can open with totals left at their reset values.
        try {
            initExItems();
            settleExSheet();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 初始化商品明细
     */
    private void initExItems()throws Exception{
        // Reloads the items from the cart for this sheet ID, discarding all earlier discounts
        // applied to the list.
        items = null;
        items = new ArrayList<>();
        items = OrderComDataUtil.getInstance().getExItemsFromCart(mContext,ExSheetIdTemp);
        // The fresh list no longer holds the promotion item, so the flag is cleared to let
        // settleExSheet add it again.
        if(selectPromoteItem != null){
            selectPromoteItem.setPdItemAdded(false);
        }
    }

    /**
     * 获取日期时间和订单流水号
     */
    private void setSheetIdTemp() throws Exception{
        // Captures time, a random sheet ID and the current date together; a failure propagates to
        // initData, which closes the screen.
        try{
            OpTime = DependentMethod.getCurrentTime();
            ExSheetIdTemp = DependentMethod.randomSheetId(mContext);
            sheetDate = DependentMethod.getCurrentDate();
        }catch (Exception e){
            throw new Exception(e.getMessage());
        }
    }


    /**
     * 无法初始化参数
     */
    private void initParamErr(){
        // Used for startup failures; the screen cannot work without the sign-in ID and promotion
        // settings.
        Toastor.showShort(getActivity(), "系统参数初始化失败");
        getActivity().finish();
    }

    /**
     * 显示保存或者重试对话框
     * @param isSaveSucc 保存结果
     */
    private void showErrDialog(boolean isSaveSucc){
        // Offers saving the failed sheet locally or retrying the submission.
        MDDialog.Builder builder = new MDDialog.Builder(mContext);
        builder.setTitle("系统提示");
        builder.setContentMsg("销售单提交失败");
        builder.setNegativeBtnClickListener("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skips writing again if the handler's updateOrder already succeeded, otherwise
                // attempts it now.
                boolean result = isSaveSucc;
                if(!result){
                    result = OrderComDataUtil.getInstance().updateOrder(mContext ,sheet , items);
                }
                if(result){
                    Toastor.showShort(mContext,"已保存到未提交销售单中，可前往查看");
                    setFinish();
                }else {
                    Toastor.showShort(mContext,"保存失败");
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveBtnClickListener("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retrying calls sendOrder directly with the same sheet; isWriteOffSuccess keeps
                // an already used card from being written off twice.
                sendOrder();
            }
        });
        builder.create().show();
    }

    /**
     * 结束界面并返回结果
     */
    private void setFinish() {
        // Returns RESULT_OK with "isFinish" = 1 to the host activity's caller, then closes it.
        Intent intent = new Intent(getActivity(), getActivity().getIntent().getClass());
        intent.putExtra("isFinish", 1);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    /**
     * 初始化控件
     */
	private void initView(View view) {
        // Binds the views, registers listeners and sets the default state; sheetDate is still null
        // here, so initData sets the date label again.
        linear_content = (LinearLayout) view.findViewById(R.id.linear_content);
		/** "主页面控件*/
		mMainrg = (RadioGroup) view.findViewById(R.id.radioGroup1);//单据类型
		sbtnScore = (SwitchButton) view.findViewById(R.id.sbtn_score_order);//积分兑换
        sbtnVipDiscount = (SwitchButton) view.findViewById(R.id.sbtn_vipDiscount_order);//会员优惠
		AllCount = (TextView) view.findViewById(R.id.text_amount_order);//总金额
		AllCount2 = (TextView) view.findViewById(R.id.text_amount_order2);//实收
		vipName = (TextView) view.findViewById(R.id.text_user_order);//会员姓名
		vipPhone = (TextView) view.findViewById(R.id.text_phone_product);//会员电话
        vipAddress = (TextView) view.findViewById(R.id.text_address_order);//会员类型
		actually = (TextView) view.findViewById(R.id.text_actually);//实付
		itemsCount = (TextView) view.findViewById(R.id.TextView01);//总数量
		remark = (TextView) view.findViewById(R.id.text_detail_remark);//备注
		commitTime = (TextView) view.findViewById(R.id.text_CommitTime);//选择日期
        // At this point sheetDate has not been set yet, so the label gets its final value in
        // initData.
        commitTime.setText(sheetDate);
		yuanSheetID = (TextView) view.findViewById(R.id.yuanshidanhao);//原始单号
        tvDiscount = (TextView) view.findViewById(R.id.text_Discount);//总折扣
        tvDiscountAmo = (TextView) view.findViewById(R.id.text_discount_order);//总折扣金额
		tvScoreUseful = (TextView) view.findViewById(R.id.text_usefulScore_order);//可用积分
        tvScoreMoney = (TextView) view.findViewById(R.id.text_scoreMoney_order);//会员兑换积分
        tvScoreMoney2 = (TextView) view.findViewById(R.id.text_scoreMoney2_order);//抵用积分金额
        tvScoreSum = (TextView) view.findViewById(R.id.text_scoreSum_order);//使用积分
        tvVipDiscount = (TextView) view.findViewById(R.id.text_vipDiscount_order);//会员折扣
		edUseScore = (EditText) view.findViewById(R.id.ed_score_order);//使用积分输入框
        imChange6 = (ImageButton) view.findViewById(R.id.imChange6);//折扣修改图片
        tv_change = (TextView) view.findViewById(R.id.tv_change);//总折扣
        text_promote = (TextView) view.findViewById(R.id.text_promote);//已选促销方案
        tv_promote_amo = (TextView) view.findViewById(R.id.tv_promote_amo);//促销方案总金额
        tv_promote_change = (TextView) view.findViewById(R.id.tv_promote_change);//促销方案个数个可用
		loadingBar = (NoTouchRelativeLayout)view.findViewById(R.id.loading_bar);
        tv_load_tip = (TextView) view.findViewById(R.id.tv_load_tip);
		tv_load_tip.setVisibility(View.VISIBLE);
        layout_card = (RelativeLayout) view.findViewById(R.id.layout_card);//微信卡券
        layout_card_order = (LinearLayout) view.findViewById(R.id.layout_card_order);//微信卡券容器
        layout_card_order.setVisibility(View.GONE);
        linear_card = (LinearLayout) view.findViewById(R.id.linear_card);//微信卡券
        tv_card_title = (TextView) view.findViewById(R.id.tv_card_title);//微信卡券标题
        card_dicount_reduce = (TextView) view.findViewById(R.id.card_dicount_reduce);//微信卡券折扣或代金券信息
        tv_discount_reduce = (TextView) view.findViewById(R.id.tv_discount_reduce);//微信卡券折扣或代金券金额信息
        sbtn_card_order = (SwitchButton) view.findViewById(R.id.sbtn_card_order);//微信卡券使用开关

		layoutRemark = (RelativeLayout) view.findViewById(R.id.layout_remark_order);//备注
		layoutDetail = (RelativeLayout) view.findViewById(R.id.layout_detail_order);//明细
		layoutUser = (RelativeLayout) view.findViewById(R.id.layout_vipChose_order);//会员选择
		layoutdanhao = (RelativeLayout) view.findViewById(R.id.layout_danhao_order);//原始单号
        layoutCommitTime = (RelativeLayout) view.findViewById(R.id.layout_commitTime_order);//销售日期
        layoutDiscount = (RelativeLayout) view.findViewById(R.id.layout_discount);//总折扣
        layoutScore = (LinearLayout) view.findViewById(R.id.layout_scoreUse_order);//积分使用模块
        layoutScoreSum = (LinearLayout) view.findViewById(R.id.layout_scoreSum_order);//积分使用抵消的金额
        layoutVipDiscount = (LinearLayout) view.findViewById(R.id.layout_vipDiscount_order);//会员折扣
        layout_promote = (RelativeLayout)view.findViewById(R.id.layout_promote);//优惠方案


		/** 底部按钮*/
		sendOrder = (ImageButton) view.findViewById(R.id.im_order_send);//提交
		saveOrder = (ImageButton) view.findViewById(R.id.im_order_save);//保存

		/** 监听器*/
		mMainrg.setOnCheckedChangeListener(this);
		// The fragment is the single listener for the three switches, the radio group and the
		// score text, so switch changes made in code also reach onCheckedChanged.
		sbtnScore.setOnCheckedChangeListener(this);
        sbtnVipDiscount.setOnCheckedChangeListener(this);
        sbtn_card_order.setOnCheckedChangeListener(this);
        edUseScore.addTextChangedListener(this);
        /** 父类布局点击*/
        layout_card.setOnClickListener(this);
        layout_promote.setOnClickListener(this);
		layoutdanhao.setOnClickListener(this);
		layoutUser.setOnClickListener(this);
        layoutCommitTime.setOnClickListener(this);
		layoutRemark.setOnClickListener(this);
		layoutDetail.setOnClickListener(this);
		/** 监听*/
		sendOrder.setOnClickListener(this);
		saveOrder.setOnClickListener(this);

		// Both buttons start unclickable and are enabled by refreshView once the items and totals
		// are loaded.
		sendOrder.setClickable(false);
		saveOrder.setClickable(false);

		/** 默认控件的初始内容和状态*/
		sendOrder.setClickable(false);
		saveOrder.setClickable(false);
		/** 积分默认不开启*/
		sbtnScore.setChecked(false);
		/** 积分默认不可使用*/
        sbtnScore.setEnabled(false);
        sbtnScore.setChecked(false);
        /** 积分模块默认隐藏*/
        layoutScore.setVisibility(View.GONE);
        layoutScoreSum.setVisibility(View.GONE);
        /** 会员折扣默认隐藏*/
        layoutVipDiscount.setVisibility(View.GONE);
        /** 未选择会员时积分不可使用*/
        if(vip == null){
			sbtnScore.setEnabled(false);
                }
        /**是否允许修改折扣*/
        try {
            // The discount row gets its click listener only when the system setting allows
            // discount editing; otherwise it and its edit controls are disabled and hidden.
            boolean isEdit = SystemValueUtil.isEditDiscount(getActivity());
            if (isEdit) {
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

}
