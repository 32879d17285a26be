/*
 * Turns a WeChatCardItem into the ordered name/value list that is sent to the web service.
 * setCardMsgParams walks card_content, base_info, sku and date_info and maps fields by card type.
 * It also pulls the user name from User and the enterprise ID from Enterprise. The constructor
 * runs the build once without keeping the result, so callers obtain the list by calling
 * setCardMsgParams themselves.
 */
package md.Application.WeChatCard.Entity;

import Entity.ParamsForWebSoap;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import md.Application.WeChatCard.util.DateUtil;

import utils.Enterprise;
import utils.User;

/*
 * 创建 发送到WebService 上的 接口参数  
 */
public class NewCardItemToParams {
	
	private WeChatCardItem cardObj ;
	/**
	 * Only used to look up the current User.
	 */
	private Activity activity ;  //注入页面的 Activity 
	
	public NewCardItemToParams(WeChatCardItem cardObj, Activity activity) {
		this.cardObj = cardObj ;
		this.activity = activity ;
		setCardMsgParams() ;
	}
	
	
	/*
	 * 构造保存 到 Webservice 的参数 
	 */
	@SuppressLint("DefaultLocale")
	public List<ParamsForWebSoap> setCardMsgParams(){
		// Fourteen parameters are added in a fixed order. Any exception, such as a null base_info
		// or date_info, makes the method return null instead of a partial list.
		List<ParamsForWebSoap> cardParams = null ;
		try {
			User user = User.getUser(activity);
			cardParams = new ArrayList<ParamsForWebSoap>();
			// The card type picks the values of RecSettleType, Value, ValidMoney and Remark below.
			String cardType = cardObj.getCard_type();
			WeChatCardContent card_content = cardObj.getCard_content();
			WeChatCardBaseInfo base_info = card_content.getBase_info();
			WeChatCardSKU sku = base_info.getSku();
			DateInfo date_info = base_info.getDate_info();
			
			// EID
			ParamsForWebSoap EIDParam = new ParamsForWebSoap();
			EIDParam.setName("EID");
			EIDParam.setValue(base_info.getId());
			cardParams.add(EIDParam);
			
			//UserName
			ParamsForWebSoap UserNameParam = new ParamsForWebSoap();
			UserNameParam.setName("UserName");
			UserNameParam.setValue(user.getUserName());
			cardParams.add(UserNameParam);
			
			//RecSettleType
			ParamsForWebSoap RecSettleTypeParam = new ParamsForWebSoap();
			RecSettleTypeParam.setName("RecSettleType");
			// CASH maps to "1", DISCOUNT to "0" and GENERAL_COUPON to "2". For any other type
			// setValue is never called, but the parameter is still added.
			if ("CASH".equals(cardType)) {
				RecSettleTypeParam.setValue("1");
			}
			else if ("DISCOUNT".equals(cardType)) {
				RecSettleTypeParam.setValue("0");
			}
			else if ("GENERAL_COUPON".equals(cardType)) {
				RecSettleTypeParam.setValue("2");
			}
			cardParams.add(RecSettleTypeParam);
			
			//ECouponsTitle
			ParamsForWebSoap ECouponsTitleParam = new ParamsForWebSoap();
			ECouponsTitleParam.setName("ECouponsTitle");
			ECouponsTitleParam.setValue(base_info.getTitle());
			cardParams.add(ECouponsTitleParam);
			
			//Value
			ParamsForWebSoap ValueParam = new ParamsForWebSoap();
			ValueParam.setName("Value");
			// CASH sends reduce_cost in fen without dividing by 100; DISCOUNT sends the double as
			// text, for example "8.5"; GENERAL_COUPON sends "0".
			if ("CASH".equals(cardType)) {
				ValueParam.setValue(String.valueOf(card_content.getReduce_cost()));
			}
			else if ("DISCOUNT".equals(cardType)) {
				ValueParam.setValue(String.valueOf(card_content.getCard_discount()));
			}
			else if ("GENERAL_COUPON".equals(cardType)) {
				ValueParam.setValue("0");
			}
			cardParams.add(ValueParam);
			
			//BeginTime
			String sBeginTime = DateUtil.timeStamp2Date(String.valueOf(date_info.getBegin_timestamp()),"yyyy-MM-dd HH:mm:ss");
			ParamsForWebSoap BeginTimeParam = new ParamsForWebSoap();
			BeginTimeParam.setName("BeginTime");
			BeginTimeParam.setValue(sBeginTime);
			cardParams.add(BeginTimeParam);
			
			// EndTime
			String sEndTime = DateUtil.timeStamp2Date(String.valueOf(date_info.getEnd_timestamp()),"yyyy-MM-dd HH:mm:ss");
			ParamsForWebSoap EndTimeParam = new ParamsForWebSoap();
			EndTimeParam.setName("EndTime");
			EndTimeParam.setValue(sEndTime);
			cardParams.add(EndTimeParam);
			
			//Count
			ParamsForWebSoap CountParam = new ParamsForWebSoap();
			CountParam.setName("Count");
			CountParam.setValue(String.valueOf(sku.getQuantity()));
			cardParams.add(CountParam);
			
			//ValidMoney
			ParamsForWebSoap ValidMoneyParam = new ParamsForWebSoap();
			ValidMoneyParam.setName("ValidMoney");
			// Only CASH cards carry a threshold, sent in fen; every other type sends "0".
			if ("CASH".equals(cardType)) {
				ValidMoneyParam.setValue(String.valueOf(card_content.getLeast_cost()));
			}
			else {
				ValidMoneyParam.setValue("0");
			}
			cardParams.add(ValidMoneyParam);
			
			//Remark
			ParamsForWebSoap RemarkParam = new ParamsForWebSoap();
			RemarkParam.setName("Remark");
			// General coupons have their description in default_detail; the other types use the
			// subtitle.
			if ("GENERAL_COUPON".equals(cardType)) {
				RemarkParam.setValue(card_content.getDefault_detail());
			}
			else {
				RemarkParam.setValue(base_info.getSub_title());
			}
			cardParams.add(RemarkParam);
				
			//PerCount
			ParamsForWebSoap PerCountParam = new ParamsForWebSoap();
			PerCountParam.setName("PerCount");
			// get_limit is sent as the per-person count.
			PerCountParam.setValue(String.valueOf(base_info.getGet_limit()));
			cardParams.add(PerCountParam);
			
			//PicUrl
			ParamsForWebSoap PicUrlParam = new ParamsForWebSoap();
			PicUrlParam.setName("PicUrl");
			PicUrlParam.setValue(base_info.getLogo_url());
			cardParams.add(PicUrlParam);
			
			//Description
			ParamsForWebSoap DescriptionParam = new ParamsForWebSoap();
			DescriptionParam.setName("Description");
			DescriptionParam.setValue(base_info.getDescription());
			cardParams.add(DescriptionParam);
			
			//BaseID
			ParamsForWebSoap BaseIDParam = new ParamsForWebSoap();
			BaseIDParam.setName("BaseID");
			// The enterprise ID comes from the shared Enterprise instance, not from the card.
			BaseIDParam.setValue(Enterprise.getEnterprise().getEnterpriseID());
			cardParams.add(BaseIDParam);

		} catch (Exception e) {
			cardParams = null ;
			e.printStackTrace() ;
		}		
		return cardParams ;
	}
	
}
