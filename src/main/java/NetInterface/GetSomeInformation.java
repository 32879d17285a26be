/*
 * Each public method builds a list of name/value conditions and passes it, with a web key, to
 * select. Select wraps the conditions with the enterprise ID and calls the service's selectData
 * method. The returned string is decoded by Json2String into the report type. The month and VIP
 * summaries share shopUserToday, which reads the signed-in user again on each call.
 */
package NetInterface;

import Entity.ParamsForWebSoap;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.EnumForWebKey;
import utils.Enterprise;
import utils.Json2String;
import utils.SalesSummaryMonthReport;
import utils.SalesSummaryReport;
import utils.User;
import utils.VipSalesSummary;

/**
 * The sales summaries (of a sign-in, of the user's month at the shop, of the VIP sales), read
 * from the data service; blocking, so called off the UI thread. Null when the service fails.
 */
public class GetSomeInformation {

	public static SalesSummaryReport getSalesSummary(String signInID) {
		try {
			return Json2String.decodeSalesSummary(select(EnumForWebKey.WebKeys.PosEx_SalesSummaryReportBySignInID_Select,
					param(new ArrayList<ParamsForWebSoap>(), "SignInID", signInID)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static SalesSummaryMonthReport getSalesSummaryMonth(Context context) {
		try {
			return Json2String.decodeSalesSummaryMonth(select(
					EnumForWebKey.WebKeys.PosEx_SalesSummaryReportByShopIDUserID_Select, shopUserToday(context)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static VipSalesSummary getVipSalesSummary(Context context) {
		try {
			return Json2String.decodeVipSalesSummaryMonth(select(
					EnumForWebKey.WebKeys.Vip_SalesSummaryReportByShopIDUserID_Select, shopUserToday(context)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Conditions ShopID (the user's base ID), UserID and SheetDate, in that order. SheetDate is
	 * today on the device clock, written yyyy-MM-dd with a zero-padded month and day.
	 */
	private static List<ParamsForWebSoap> shopUserToday(Context context) {
		User user = User.getUser(context);
		List<ParamsForWebSoap> list = param(new ArrayList<ParamsForWebSoap>(), "ShopID", user.getBaseID());
		param(list, "UserID", user.getUserID());
		return param(list, "SheetDate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
	}

	/**
	 * Appends in place and returns the same list, so calls can nest as they do in shopUserToday.
	 */
	private static List<ParamsForWebSoap> param(List<ParamsForWebSoap> list, String name, String value) {
		list.add(new ParamsForWebSoap(name, value));
		return list;
	}

	/**
	 * Any exception thrown here, from the network or from the enterprise lookup, reaches the
	 * caller's catch, which prints it and returns null.
	 */
	private static String select(EnumForWebKey.WebKeys key, List<ParamsForWebSoap> conditions) {
		return NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList(key.toString(),
				MakeConditions.setForSetData(conditions, null), Enterprise.getEnterprise().getEnterpriseID()),
				"selectData");
	}
}
