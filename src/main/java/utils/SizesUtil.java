/*
 * Fetches the size list from the web service and returns it parsed into nested maps.
 */
package utils;

import NetInterface.MakeConditions;
import NetInterface.NetLayer;
import NetInterface.getWebDataMethods;

import java.util.HashMap;
import java.util.Map;

import md.Application.Entity.GoodSize;

/**
 * 从服务端获取尺码，按尺码组分组
 */
public class SizesUtil {
	/**
	 * Sends the Size_List_Select key with empty conditions and the current enterprise ID; any
	 * failure propagates.
	 */
	public static HashMap<String, Map<String,GoodSize>> getWebSizes() throws Exception{
		return Json2String.getSizeByGroupID(NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(EnumForWebKey.WebKeys.Size_List_Select.toString(),
				 MakeConditions.setForSetData(null, null), Enterprise.getEnterprise().getEnterpriseID()),"selectData"));
	}
}
