/*
 * Builds the data that the payment screens hand to the Alipay and WeChat Pay calls, and turns
 * their error replies into text. A payment-method list is parsed from server JSON, a sale sheet
 * becomes a generic PayContent, and that PayContent is then mapped to an AliPayContent or a
 * WeChatPayContent. The WeChat mapping also pulls in the amount in cents, the device's IPv4
 * address and the order times. Most builders catch any exception and rethrow a plain Exception
 * with only the message. The error-message helpers never throw and fall back to a fixed text.
 */
package md.Application.pay.util;

import Bussiness.DependentMethod;

import android.content.Context;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import md.Application.pay.alipay.entity.AliPayContent;
import md.Application.pay.alipay.protocol.response.AliPayCommonResponse;
import md.Application.pay.entity.PayContent;
import md.Application.pay.entity.PaymentEntity;
import md.Application.pay.wechatpay.entity.WeChatPayContent;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayResData;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.ExSheet;
import utils.GsonUtils;
import utils.User;

public class OrderPayBaseDataUtil {

	public static OrderPayBaseDataUtil orderPayBaseDataUtil;

	/**
	 * Lazily creates the shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static OrderPayBaseDataUtil getInstance() {
		if (orderPayBaseDataUtil == null) {
			orderPayBaseDataUtil = new OrderPayBaseDataUtil();
		}
		return orderPayBaseDataUtil;
	}

//------------------------------------------------------------------------------------------------------------------------------
	
	 /**
     * 作用:解析服务器返回的数据
     * @param str 解析用的字符串
     */
    public List<PaymentEntity> parserPayWayList(String str) throws Exception{
        JSONArray jsonArray;
        JSONObject jsonObject;
        List<PaymentEntity> list ;
        PaymentEntity paymentEntity ;
        try {
            jsonObject  = new JSONObject(str);
            jsonArray   = jsonObject.getJSONArray("table1");
            list = new ArrayList<PaymentEntity>();
            for(int i = 0; i < jsonArray.length(); i++){
            	paymentEntity = new PaymentEntity();
                jsonObject = jsonArray.getJSONObject(i);
                
            	paymentEntity = GsonUtils.fromJson(jsonObject.toString(),PaymentEntity.class);
            	// Only the first method is pre-checked, so the list opens with a default choice.
            	if(i == 0){
            		paymentEntity.setChecked(true);
            	}
            	list.add(paymentEntity);
            }
            return list;
        } catch (Exception e) {
        	// Rethrows a plain Exception that keeps only the message, so the original type and
        	// stack trace are lost to callers.
        	throw new Exception(e.getMessage());
        }
    }
    
    /**
     * 作用：从销售单生成一个支付内容的对象
     * @param exSheet
     * @param context
     * @return
     */
    public PayContent getPayContentFromSheet(ExSheet exSheet,Context context) throws Exception{
    	// Fills a PayContent from the sheet, the enterprise and the current user. The trade number
    	// is cut to at most 32 characters by getOutTradNo.
    	try{
    		PayContent payContent = new PayContent();
    		//销售单ID号
    		payContent.setOutTradeNo(getOutTradNo(exSheet.getSheetID()));
    		//销售单总金额
    		payContent.setTotalAmount(exSheet.getAmo());
    		//商品的标题
    		payContent.setSubject(Enterprise.getEnterprise(context).getEnterpriseName());
    		// 对交易或商品的描述
    		payContent.setBody(getpayBody(exSheet));
    		//操作员 ID
    		payContent.setOperatorId(User.getUser(context).getUserID());
    		
    		return payContent;
    	}catch(Exception e){
    		throw new Exception(e.getMessage());
    	}
    }
    
    /**
     * 获取payBody
     */
    private String getpayBody(ExSheet exSheet) throws Exception{
    	try{
            // Builds the description from the sheet's quantity and amount, for example 3 items and
            // 45.5 become "购买3件商品，共45.5元".
            return "购买"+exSheet.getQua()+"件商品，共"+exSheet.getAmo()+"元" ;
    	}catch(Exception e){
    		throw new Exception(e.getMessage());
    	}
         
    }
    /**
   * 获取销售单ID的后32位
   */
    private String getOutTradNo(String sheetID) throws Exception {
    	try{
    		String temp ="" ;
        	
        	// A null or empty sheet ID leaves the result "", and the ID is never padded. A
        	// 40-character ID keeps substring(8, 40), its last 32 characters.
        	if(!TextUtils.isEmpty(sheetID)){
        		int lenght = sheetID.length();
        		if(lenght > 32){
        			temp = sheetID.substring(lenght - 32, lenght);
        		}else{
        			temp = sheetID ;
        		}
        	}
    		return temp ;
    	}catch(Exception e){
    		throw new Exception(e.getMessage());
    	}
	}
	
    
    /**
     * 组装支付宝支付内容
     */
    public  AliPayContent setUpAliPayContent(Context context,PayContent payContent) throws Exception{

    	try{
    		AliPayContent aliPayContent = null ;
        	
        	// A null payContent returns null instead of throwing, so callers must check the
        	// result.
        	if(payContent != null){
        		aliPayContent = new AliPayContent();
        		// The token, auth code and store ID start blank. The auth code is the customer's
        		// payment code and has to be set later, before the request is sent.
        		aliPayContent .setAppAuthToken("");
        		//扫码枪扫码获取，此变量为付款码
        		aliPayContent.setAuthCode("");
        		aliPayContent.setBody(payContent.getBody());
        		aliPayContent.setDiscountableAmount("0");
        		aliPayContent.setOperatorId(payContent.getOperatorId());
        		aliPayContent.setOutTradeNo(payContent.getOutTradeNo());
        		aliPayContent.setStoreId("");
        		aliPayContent.setSubject(payContent.getSubject());
        		// The order expires after five minutes. Both discount amounts are "0", so no part
        		// of the total is set apart as discountable.
        		aliPayContent.setTimeoutExpress("5m");
        		aliPayContent.setTotalAmount(payContent.getTotalAmount());
        		aliPayContent.setUndiscountableAmount("0");
        		//设置商户签约的支付宝卖家ID
        		aliPayContent.setSellerId(Enterprise.getEnterprise(context).getAliPaySellerID());
        	}
    		return aliPayContent;
    	}catch(Exception e){
    		throw new Exception(e.getMessage());
    	}
    }
	
//------------------------------------------------------------------------------------------------------------------------------	
    //获取手机ip
    public String getPhoneIp() {  
        try {  
            // Walks every interface and every address on it, and returns the first non-loopback
            // IPv4 address found. Interface order therefore decides which address wins when there
            // are several.
            for (Enumeration<NetworkInterface> en = NetworkInterface  
                    .getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf  
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    if (!inetAddress.isLoopbackAddress()) {  
                        if (inetAddress instanceof Inet4Address) {  
                            return inetAddress.getHostAddress().toString();  
                        }  
                    }  
                }  
            }  
        } catch (Exception ex) {  
        	ex.printStackTrace();
        	// A failure returns this marker text, while finding no address returns "". Callers get
        	// a String in both cases, never null.
        	return "can not get ip";
        }  
        return "";  
    }  
    
    /**
     * 获取微信SDK 需要的类型数据
     */
    public int getWeChatPayAmount(String value)throws Exception{
    	try{
    		// Converts a yuan string to cents by multiplying by 100, for example "2.5" becomes
    		// 250.0. The double is then passed on as text such as "250.0" and converted to an int
    		// by EntityDataUtil.
    		double mVal = EntityDataUtil.changeStrToDouble(value) * 100 ;
    		
    		String mvalStr = String.valueOf(mVal);
    		
    		return EntityDataUtil.changeStrToInt(mvalStr) ;
    	}catch(Exception e){
    		throw new Exception(e.getMessage());
    	}
    }
    
    /**
     * 组装微信支付内容
     */
    public  WeChatPayContent setUpWeChatPayContent(Context context,PayContent payContent) throws Exception{
    	try {
    		// A null payContent fails on the first getter, and the error is rethrown as an
    		// Exception. Unlike the Alipay builder, this method does not return null.
    		WeChatPayContent weChatPayContent = new WeChatPayContent();
    		//扫码枪扫码获取，此变量为付款码
    		weChatPayContent.setAuthCode("");
    		weChatPayContent.setBody(payContent.getBody());
    		weChatPayContent.setOperatorId(payContent.getOperatorId());
    		weChatPayContent.setOutTradeNo(payContent.getOutTradeNo());
    		weChatPayContent.setSubject(payContent.getSubject());
    		weChatPayContent.setTimeoutExpress("5m");
    		weChatPayContent.setTotalAmount(payContent.getTotalAmount());
    		
    		String totalAmount = payContent.getTotalAmount();
    		// The total is sent twice: once as the original string and once as an integer fee in
    		// cents from getWeChatPayAmount.
    		weChatPayContent.setTotalFee(getInstance().getWeChatPayAmount(totalAmount));//以分为单位
    		weChatPayContent.setDeviceInfo(User.getUser(context).getBaseName());//终端设备号
    		weChatPayContent.setSpBillCreateIP(getInstance().getPhoneIp());
    		weChatPayContent.setTimeStart(DependentMethod.getTimeNum());//订单生成时间
    		weChatPayContent.setTimeExpire(DependentMethod.getTimeByMinute(5));//订单超时时间  5 分钟
    		
    		return weChatPayContent;
    	}catch(Exception e){
    		throw new Exception(e.getMessage());
    	}
    }
    
    /**
     * 获取微信支付失败的信息消息
     */
    public String getWeChatPayErrMsg(ScanPayResData scanPayResData){
    	// A null response returns just the prefix "支付失败：".
    	String mErrMsg = "支付失败：";
    	try{
    		if(scanPayResData != null){
    			String mReturnMsgErrCode = scanPayResData.getReturn_code();
        		// A non-empty return_code other than SUCCESS adds return_msg and the code, for
        		// example "支付失败：X(FAIL)". Otherwise only the bare prefix is kept.
        		if(!"SUCCESS".equals(mReturnMsgErrCode) && !TextUtils.isEmpty(mReturnMsgErrCode)){
        			mErrMsg = mErrMsg + scanPayResData.getReturn_msg() + "(" +mReturnMsgErrCode +")" ;
        		}else{
        			mErrMsg = "支付失败：";
        		}
        		
        		String mErr_code = scanPayResData.getErr_code();
        		if(!"SUCCESS".equals(mErr_code) && !TextUtils.isEmpty(mErr_code)){
        			// Comparing with the bare prefix tells whether anything was added already. An
        			// err_code alone gives "支付失败：D(E)", and after a return-code part it is joined
        			// with ";".
        			if("支付失败：".equals(mErrMsg)){
    					mErrMsg =  mErrMsg+ scanPayResData.getErr_code_des() + "(" +mErr_code +")" ;
    				}else{
    					mErrMsg =  mErrMsg + ";" + scanPayResData.getErr_code_des() + "(" +mErr_code +")" ;
    				}
        			
        		}
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    		// Any exception, such as from a getter, replaces the whole text with "支付失败", which has
    		// no colon.
    		mErrMsg = "支付失败";
    	}
    	return mErrMsg;
    }
    
    
    /**
     * 获取支付宝支付失败的信息消息
     */
    public String getAliPayErrMsg(AliPayCommonResponse aliPayCommonResponse){
    	String mErrMsg = "支付失败：";
    	try{
    		if(aliPayCommonResponse != null){
    		
        		// Here "10000" counts as success. If the response bean is null, this call throws,
        		// and the catch below returns "支付失败".
        		String mReturnMsgErrCode = aliPayCommonResponse.getAli_pay_common_response_bean().getCode();
        		if(!"10000".equals(mReturnMsgErrCode) && !TextUtils.isEmpty(mReturnMsgErrCode)){
        			mErrMsg = mErrMsg + aliPayCommonResponse.getAli_pay_common_response_bean().getMsg() + "(" +mReturnMsgErrCode +")" ;
        		}else{
        			mErrMsg = "支付失败：";
        		}
        		
        		String mErr_code = aliPayCommonResponse.getAli_pay_common_response_bean().getSub_code();
        		if(!"10000".equals(mErr_code) && !TextUtils.isEmpty(mErr_code)){
        			// Same joining rule as the WeChat version: sub_msg and sub_code are joined
        			// with ";" only when a code message was added before them.
        			if("支付失败：".equals(mErrMsg)){
    					mErrMsg =  mErrMsg+ aliPayCommonResponse.getAli_pay_common_response_bean().getSub_msg() + "(" +mErr_code +")" ;
    				}else{
    					mErrMsg =  mErrMsg + ";" + aliPayCommonResponse.getAli_pay_common_response_bean().getSub_msg() + "(" +mErr_code +")" ;
    				}
        			
        		}
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    		mErrMsg = "支付失败";
    	}
    	return mErrMsg;
    }
    
    
    /**
     * 生成订单的 outTradeNo（最多32位）
     */
    public String generateOutTradeNo(Context context){
    	String outTradeNo = "";
    	
    	try{
    		// Trims the generated ID to at most its last 32 characters, like getOutTradNo. An
    		// empty ID or any exception leaves the result "".
    		String randomSheetId = DependentMethod.randomSheetId(context);
    		if(!TextUtils.isEmpty(randomSheetId)){
        		int lenght = randomSheetId.length();
        		if(lenght > 32){
        			outTradeNo = randomSheetId.substring(lenght - 32, lenght);
        		}else{
        			outTradeNo = randomSheetId ;
        		}
        		
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return outTradeNo ;
    }
    
}
