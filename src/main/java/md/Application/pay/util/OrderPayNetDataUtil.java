/*
 * Asks the server for the payment methods the current enterprise can use, and delivers the reply
 * or error through a ResultCallback. The request runs under the web key
 * PosEx_Sale_Pay_Type_List_Select with no conditions. An error raised while building the request
 * is passed to onFailure, not thrown.
 */
package md.Application.pay.util;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import android.content.Context;

import com.ellalin.okwebservice.listener.ResultCallback;

import utils.Enterprise;
import utils.EnumForWebKey;

/**
 * 作用 支付的网络请求
 */
public class OrderPayNetDataUtil {
	
	public static OrderPayNetDataUtil instance;

	public static OrderPayNetDataUtil getInstance() {
		if (instance == null) {
			instance = new OrderPayNetDataUtil();
		}
		return instance;
	}

//-------------------------------------------------------------------------------------------------------------
	
	/**
	 * 从服务器获取支付方式列表
	 */
	public void getPayWayList(Context context, ResultCallback responseCallback) {

		try {
			// The request carries the key, empty conditions and the enterprise ID, and is sent as
			// "selectData" with the reply going to the caller's callback.
			NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.PosEx_Sale_Pay_Type_List_Select.toString(),
					MakeConditions.setForSetData(null, null), Enterprise.getEnterprise().getEnterpriseID()),
					"selectData", responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
			responseCallback.onFailure(e.getMessage(), null);
		}
	}

}
