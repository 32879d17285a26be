/*
 * Static entry point for the WeChat Pay operations. The two initSDKConfiguration overloads write
 * the key, app, merchant and sub-merchant IDs to the static setters on Configure. The six-argument
 * form also stores the certificate path and password and sets the web-service flag to true, while
 * the four-argument form sets it to false. The most recent init call therefore decides that flag.
 * Each do method creates a new business object per call and passes the request data and listener
 * to its run method.
 */
package md.Application.pay.wechatpay;

import md.Application.pay.wechatpay.business.DownloadBillBusiness;
import md.Application.pay.wechatpay.business.RefundBusiness;
import md.Application.pay.wechatpay.business.RefundQueryBusiness;
import md.Application.pay.wechatpay.business.ScanPayBusiness;
import md.Application.pay.wechatpay.business.UniformOrderBusiness;
import md.Application.pay.wechatpay.common.Configure;
import md.Application.pay.wechatpay.protocol.downloadbill_protocol.DownloadBillReqData;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayReqData;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundReqData;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryReqData;
import md.Application.pay.wechatpay.protocol.uniform_order_protocol.UniformOrderReqDate;

public class WXPay {
	
	/**
	 * 作用：初始化 SDK 信息（含证书，使用Web服务）
	 */
	public static void initSDKConfiguration(String key,
			String appID,
			String mchID,
            String subMchID,
            String certLocalPath,
            String certPassword) {
		
		 // api密钥
		 Configure.setKey(key);
		 // 微信分配的公众账号ID
		 Configure.setAppID(appID);
		 // 微信支付分配的商户号
		 Configure.setMchID(mchID);
		 // 微信支付分配的子商户号
		 Configure.setSubMchID(subMchID);
		 // 证书文件路径
		 Configure.setCertLocalPath(certLocalPath);
		 // 证书密码
		 Configure.setCertPassword(certPassword);
		 //使用Web服务---作用 判断请求的网络
		 Configure.setIsWebService(true);
	}
	
	/**
	 * 作用：初始化 SDK config 信息
	 */
	public static void  initSDKConfiguration(String key,
			String appID,
			String mchID,
            String subMchID){
		
		 // api密钥
		 Configure.setKey(key);
		 // 微信分配的公众账号ID
		 Configure.setAppID(appID);
		 // 微信支付分配的商户号
		 Configure.setMchID(mchID);
		 // 微信支付分配的子商户号
		 Configure.setSubMchID(subMchID);
		 //不使用Web服务
		 Configure.setIsWebService(false);
	 
	}
	
	/** 作用：执行刷卡支付业务
	 */	
	public static void doScanPayBusiness(ScanPayReqData scanPayReqData,ScanPayBusiness.ResultListener resultListener) throws Exception{
		// A new ScanPayBusiness is created for every call, so no business object is shared between
		// payments.
		new ScanPayBusiness().run(scanPayReqData, resultListener);
	}
	
	/** 作用：执行退款申请业务
	 */
	public static void doRefundBusiness(RefundReqData refundReqData,RefundBusiness.ResultListener resultListener)throws Exception{
		new RefundBusiness().run(refundReqData, resultListener);
	}

	/** 作用：执行退款查询业务
	*/	
	public static void doRefundQueryBusiness(RefundQueryReqData refundQueryReqData,RefundQueryBusiness.ResultListener resultListener)throws Exception{
		new RefundQueryBusiness().run(refundQueryReqData, resultListener);
	}

	/** 作用：执行下载对账单业务
	 */	
	public static void doDownloadBillBusiness(DownloadBillReqData downloadBillReqData,DownloadBillBusiness.ResultListener resultListener)throws Exception{
		new DownloadBillBusiness().run(downloadBillReqData, resultListener);
	}
	
	/**
	 * 作用 ：二维码 统一下单
	 * @param uniformOrderReqDate 统一下单 请求数据 
	 * @param resultListener 回调接口
	 */
	public static void doUniformOrderBusiness(UniformOrderReqDate uniformOrderReqDate,UniformOrderBusiness.ResultListener resultListener) throws Exception{
		// Errors from run propagate to the caller through the declared Exception instead of being
		// caught here.
		new UniformOrderBusiness().run(uniformOrderReqDate, resultListener);
	}
}
