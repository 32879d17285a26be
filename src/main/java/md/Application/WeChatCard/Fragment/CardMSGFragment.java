/*
 * Shows one card passed in through the arguments (logo, brand, titles, optional background,
 * validity period) and acts on it when the use button is pressed. When "From" is "Vip", a worker
 * thread calls WeiXinCardMethod.writeOffCard, then records the use through the web service, and
 * posts 0 or 1 to the handler. Any other value checks the card against the bill amount in "Acount"
 * and hands it back to the calling activity as its result. Views are bound in onCreateView before
 * onActivityCreated reads the arguments and fills them, and each onResume registers this fragment
 * as the activity's current one.
 */
package md.Application.WeChatCard.Fragment;

import Bussiness.FormatMoney;

import Entity.ParamsForWebSoap;

import NetInterface.ImageLoader;
import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.WeChatCard.Activity.WriteOffActivity;
import md.Application.WeChatCard.Entity.CardMsgEntity;
import md.Application.WeChatCard.WeChatCard.WeiXinCardMethod;

import utils.Enterprise;
import utils.EnumForWebKey;
import utils.Json2String;
import utils.User;

public class CardMSGFragment extends Fragment implements android.view.View.OnClickListener{

    /**
     * Assigned only in onActivityCreated, so the handler, showTipMsg and the worker thread all
     * depend on that step having run.
     */
    private WriteOffActivity activity;
    private RoundImageView card_logo;
    private TextView tv_brand_name;
    private TextView tv_card_title;
    private TextView tv_card_sub_title;
    private Button btn_use;
    private TextView tv_card_time;
    private ImageView img_card_bg;
    private CardMsgEntity cardItem;
    private ImageLoader imageLoader;
    private WeiXinCardMethod weiXinCard = null;
    /**
     * Bill amount as text from the arguments; it is parsed only on the CASH branch of
     * CheckWriteOffResult.
     */
    private String Acount;
    /**
     * Overwritten by arguments.getString, which yields null when the key is absent;
     * "Vip".equals(null) is false, so a missing value takes the check-and-return path.
     */
    private String From = "";
    /**
     * Set when the write-off succeeded while this screen was not resumed; the pop waits for onResume.
     */
    private boolean popOnResume;
    
    /**
     * Posts from the write-off thread land here on the thread that created the fragment. 0 means
     * the write-off succeeded and pops the back stack to return to the scan screen, at once while
     * this screen is resumed, else on its next resume; 1 leaves this screen open.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {   
            switch(msg.what)
            {
            case 0: 
                showTipMsg("卡券核销成功");
                
                if(isResumed()) {
                    activity.getSupportFragmentManager().popBackStack();
                }
                else popOnResume = true;
                
                break;
                
            case 1:
                showTipMsg("卡券核销失败，请稍后重试");
                
                break;
            }
        }
    };
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        // Inflating with a null parent leaves the root's layout params unresolved against the
        // container, which is what the InflateParams suppression covers.
        View rootView = inflater.inflate(R.layout.card_msg_fragment, null);
        
        initView(rootView);
        
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        
        // The host must be a WriteOffActivity, or this cast throws ClassCastException.
        activity = (WriteOffActivity) getActivity();
        
        Bundle arguments = getArguments();
        
        // Keys "Acount", "From" and "cardItem" are the ones CardScanFragment puts in the bundle
        // before showing this fragment. A null bundle throws here.
        Acount =arguments.getString("Acount");
        
        From =arguments.getString("From");
        
        cardItem = (CardMsgEntity) arguments.getSerializable("cardItem");
        
        // A failure while filling the views is only printed, so the screen keeps whatever fields
        // were set before the failing step.
        try {
            
            initData();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from the back stack, so the activity always
        // points at the visible screen.
        activity.currentFragment = activity.cardMsgFragment;
        if(popOnResume) {
            popOnResume = false;
            activity.getSupportFragmentManager().popBackStack();
        }
        super.onResume();
    }

    private void initData() throws Exception {
        
        try {
            
            // Created once per fragment and reused for both images.
            if(imageLoader == null) imageLoader = new ImageLoader(activity);
            
            String url = cardItem.getLogoUrl();
            
            // The logo is requested whatever its URL is; only the background below is skipped when
            // its URL is null or empty.
            imageLoader.DisplayImage(url, activity, card_logo);
            
            tv_brand_name.setText(cardItem.getBrandName());
            
            tv_card_title.setText(cardItem.getCard_title());
            
            tv_card_sub_title.setText(cardItem.getSubTitle());
            
            String cardBgUrl = cardItem.getCardBgUrl();
            
            if(cardBgUrl != null && !"".equals(cardBgUrl))
                imageLoader.DisplayImage(cardBgUrl, activity, img_card_bg);
            
            // The label, start time, separator and end time are joined exactly as the entity
            // returns them, with no date formatting.
            String strTime = "有效期：" + cardItem.getStartTime() + "至" + cardItem.getEndTime();
            
            tv_card_time.setText(strTime);
            
        } catch (Exception e) {
            // Only the message survives the rethrow; the original exception type and its stack
            // trace are dropped.
            throw new Exception(e.getMessage());
        }
    }

    private void initView(View rootView) {
        card_logo = (RoundImageView) rootView.findViewById(R.id.card_logo);
        
        // The minimum size is in pixels, 100 by 100.
        card_logo.setMinimumWidth(100);
        
        card_logo.setMinimumHeight(100);
        
        card_logo.setType(0);
        
        tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
        
        tv_card_title = (TextView) rootView.findViewById(R.id.tv_card_title);
        
        btn_use = (Button) rootView.findViewById(R.id.btn_use);
        
        btn_use.setOnClickListener(this);
        
        tv_card_sub_title = (TextView) rootView.findViewById(R.id.tv_card_sub_title);
        
        tv_card_time = (TextView) rootView.findViewById(R.id.tv_card_time);
        
        img_card_bg = (ImageView) rootView.findViewById(R.id.img_card_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_use:
        
            // Only the "Vip" caller writes the card off on this screen; every other caller only
            // gets the card back.
            if("Vip".equals(From)) {
                startWriteCard(cardItem);
            }
            else CheckWriteOffResult(cardItem);
            
            break;
        }
    }
    
    /**
     * The network calls run off the UI thread, and the results return through handler, so the
     * toasts and the back-stack pop run on the thread that created the fragment.
     */
    private void startWriteCard(final CardMsgEntity cardItem) {   
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    
                    // Created lazily on the worker thread, then kept in the field for later
                    // presses.
                    if(weiXinCard == null) weiXinCard = new WeiXinCardMethod();
                    
                    // The card code is placed into the JSON by plain concatenation, without
                    // escaping.
                    String CardCode_json = "{\"code\":\""+ cardItem.getCard_code() + "\"}";
                    
                    // The history record is written only after writeOffCard returns true. Its
                    // boolean result is not checked, so message 0 follows whenever the call
                    // returns. If it throws, control goes to the catch, which posts 1.
                    if(weiXinCard.writeOffCard(CardCode_json)){//核销微信接口
                        
                        addCardUsedHistory(cardItem);
                        
                        handler.sendEmptyMessage(0);
                    }
                    else handler.sendEmptyMessage(1);
                    
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }
            
            private boolean addCardUsedHistory(CardMsgEntity cardMsgEntity) throws Exception {
                
                try {
                    // Name of the web-service entry that adds a coupon-usage row; it is passed to
                    // addToSetDate as its uri argument.
                    String uri = EnumForWebKey.WebKeys.VipECouponsItems_Add.toString();
                    
                    List<ParamsForWebSoap> listParams = setCardMsgParams(cardMsgEntity);
                    
                    // Sends the parameter list through the "setData" call for the current
                    // enterprise, then reads the VipECouponsID field from the returned string.
                    String VipECouponsID = Json2String.getResultstrValue(NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate(uri,
                            MakeConditions.setForSetData(listParams, null),
                            Enterprise.getEnterprise().getEnterpriseID()), "setData"), "VipECouponsID");
                    
                    // True only when the service returned a non-null, non-empty VipECouponsID.
                    return !(VipECouponsID == null || "".equals(VipECouponsID));
                } catch (Exception e) {
                    throw new Exception(e.getMessage());
                }
            }
            
            // Builds the name/value pairs for the usage record in a fixed order: user, item type,
            // coupon id, sheet, base, amount, balance and card id.
            private List<ParamsForWebSoap> setCardMsgParams(CardMsgEntity cardMsgEntity) throws Exception {
                try {
                    
                    List<ParamsForWebSoap> list = new ArrayList<ParamsForWebSoap>();
                    
                    ParamsForWebSoap Op_User = new ParamsForWebSoap();
                    
                    Op_User.setName("UserName");
                    
                    // The operator name comes from the user stored for this activity.
                    Op_User.setValue(User.getUser(activity).getUserName());
                    
                    list.add(Op_User);
                    
                    ParamsForWebSoap param_VipECouponsItemsType = new ParamsForWebSoap();
                    
                    param_VipECouponsItemsType.setName("VipECouponsItemsType");
                    
                    param_VipECouponsItemsType.setValue("1");
                    
                    list.add(param_VipECouponsItemsType);
                    
                    ParamsForWebSoap param_VipECouponsID = new ParamsForWebSoap();
                    
                    param_VipECouponsID.setName("VipECouponsID");
                    
                    // The card code, not a stored coupon id, is sent as VipECouponsID.
                    param_VipECouponsID.setValue(cardMsgEntity.getCard_code());
                    
                    list.add(param_VipECouponsID);
                    
                    ParamsForWebSoap param_SheetID = new ParamsForWebSoap();
                    
                    param_SheetID.setName("SheetID");
                    
                    param_SheetID.setValue("");
                    
                    list.add(param_SheetID);
                    
                    ParamsForWebSoap param_BaseID = new ParamsForWebSoap();
                    
                    param_BaseID.setName("BaseID");
                    
                    param_BaseID.setValue(Enterprise.getEnterprise(activity).getEnterpriseID());
                    
                    list.add(param_BaseID);
                    
                    ParamsForWebSoap param_Amo = new ParamsForWebSoap();
                    
                    param_Amo.setName("Amo");
                    
                    // Only CASH cards carry an amount: reduce_cost (fen) in yuan, so a reduce_cost
                    // of 1250 gives 12.5. Every other type sends "0".
                    if("CASH".equals(cardMsgEntity.getCard_type()))
                        param_Amo.setValue((cardMsgEntity.getReduce_cost() /100.0) + "");
                    else
                        param_Amo.setValue("0");
                    
                    list.add(param_Amo);
                    
                    ParamsForWebSoap param_BalAmo = new ParamsForWebSoap();
                    
                    param_BalAmo.setName("BalAmo");
                    
                    // The balance is always sent as "0", whatever the card type.
                    param_BalAmo.setValue("0");
                    
                    list.add(param_BalAmo);
                    
                    ParamsForWebSoap param_EID= new ParamsForWebSoap();
                    
                    param_EID.setName("EID");
                    
                    // EID carries the card id, while VipECouponsID above carries the code.
                    param_EID.setValue(cardMsgEntity.getCard_id());
                    
                    list.add(param_EID);
                    
                    return list;
                    
                } catch (Exception e) {
                    throw new Exception(e.getMessage());
                }
            };
        }).start();
    }
    
    private void showTipMsg(String strMsg) {
        Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Null card: error toast. DISCOUNT and any type other than CASH are returned at once. CASH is
     * returned only when the bill amount reaches least_cost in yuan; otherwise a toast shows the
     * minimum and the screen stays open.
     */
    private void CheckWriteOffResult(CardMsgEntity cardItem){
        
        if(cardItem != null){
            
            String cardType = cardItem.getCard_type();
            
            if("DISCOUNT".equals(cardType)){//折扣卡券
                
                backWithCardMsg(cardItem);
                
                return;
            }
                
            else if("CASH".equals(cardType)){//代金券
                
                double acount = FormatMoney.Double(Acount);
                
                // least_cost is in fen. For example, 5000 gives 50.0, so an Acount of "45.5" is
                // refused and "50" is accepted.
                double least_cost = cardItem.getLeast_cost() / 100.0;//起用金额
                
                if(acount < least_cost)
                {
                    showTipMsg("您的单据金额未满" + least_cost + "元，不可以使用该代金券");
                    
                    return;
                }else{
                    backWithCardMsg(cardItem);
                }
                
                return;
            }
            else{
                backWithCardMsg(cardItem);
                return;
            }
        }else
            showTipMsg("获取卡券信息失败，请稍后重试");
    }
    
    private void backWithCardMsg(CardMsgEntity cardItem) {
        // The result carries the card in its extras under "CardItem" (capital C, unlike the
        // "cardItem" argument key).
        Intent mIntent = new Intent(activity,getActivity().getIntent().getClass());  
        
        Bundle bundle=new Bundle();
        
        bundle.putSerializable("CardItem", cardItem);
        
        mIntent.putExtras(bundle);  
        
        // The result is set before finishMD so that the caller receives RESULT_OK with the card.
        activity.setResult(Activity.RESULT_OK, mIntent);  
        
        activity.finishMD();
    }

}
