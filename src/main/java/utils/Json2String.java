/*
 * Converts server replies into app entities, lists, maps and strings. Each reply is
 * percent-escaped JSON whose result sets are arrays named "table1", "table2" and so on. Every
 * parser first runs unescape, parses the text with JSONTokener, picks the named table and copies
 * row values by key, either through setters or, in the reflective parsers, into String fields of
 * the same name. Many parsers also publish the row's AllCount or summary totals into static fields
 * of screens and other holders, so a screen sees a count only after the matching parse has run.
 * Quantities and amounts pass through FormatMoney with a Context; failures are mostly caught and
 * yield null, empty or partial results, while some methods rethrow.
 */
package utils;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import LanraVia.SystemFields;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import md.Application.Activity.AttendanceRecordActivity;
import md.Application.Activity.ReviewMonth_Activity;
import md.Application.Activity.StockCartSumbitActivity;
import md.Application.CallOut.Application.CalloutRecordInNet;
import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.Cart.Fragment.GoodsListFragment;
import md.Application.DepartManager.Entity.Shop;
import md.Application.Entity.GoodSize;
import md.Application.Entity.PromotePlanEntity;
import md.Application.GoodsReceipt.Activity.ReceiptNeedReceiptActivity;
import md.Application.GoodsReceipt.Activity.ReceiptRecordInNet;
import md.Application.GoodsReceipt.Entity.ReceiptItem;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.PanDian.Activity.Bill_Send_Fragment;
import md.Application.PanDian.Activity.Bill_Submited_PanDian_Activity;
import md.Application.PanDian.Entity.InvItems;
import md.Application.PanDian.Entity.InvSheet;
import md.Application.SmallPart.Activity.GoodStoreActivity;
import md.Application.SmallPart.Activity.GoodStoreSizeColorActivity;
import md.Application.SmallPart.Activity.GoodsSearchActivity;
import md.Application.SmallPart.Activity.SaleListActivity;
import md.Application.SmallPart.Entity.BaseInfo;
import md.Application.SmallPart.Entity.GoodStoreItem;
import md.Application.SmallPart.Entity.GoodsSearchItem;
import md.Application.SmallPart.Entity.SaleItem;
import md.Application.SmallPart.Entity.Size_Count;
import md.Application.TalentBank.Activity.HistoryInComeDetailActivity;
import md.Application.TalentBank.Activity.InComeDetailActivity;
import md.Application.TalentBank.Activity.TalentBankActivity;
import md.Application.TalentBank.Entity.DetailInCome;
import md.Application.TalentBank.Entity.MonthDetail;
import md.Application.TalentBank.Entity.UserInCome;
import md.Application.Vip.Activity.VipListActivity;
import md.Application.Vip.Entity.VipClass;
import md.Application.Vip.Fragment.VipListFragment;
import md.Application.WeChatCard.Activity.CardListActivity;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import md.Application.WeChatCard.util.DateUtil;
import md.Application.WechatShop.Entity.OrderSheetCounts;
import md.Application.common.entity.ComScreen;
import md.Application.goods.entity.GoodsSize;
import md.Application.sale.entity.ExSheetInitData;
import md.Application.sale.entity.ExSheetRemark;
import md.Application.sale.entity.SettlementNetParam;
import md.Application.signIn.entity.SignIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every member is static; apart from color_name the class keeps no state of its own and writes
 * only into static fields of other classes.
 */
public class Json2String {
	/**
	 * Reassigned to a fresh one-element list for each row in getGoodStoreItems, so after a call it
	 * holds only the last row's color name while each entity keeps its own list.
	 */
	private static List<String> color_name;

	/**
	 * Builds one instance of the class named className from the first row of the table named
	 * tableCount. As a side effect it stores that row's ReferenceID and ReferenceName in UserStore
	 * and clears ReferencePicUrl. The class needs a no-argument constructor for newInstance.
	 * Returns null if the reply or class cannot be loaded, and the bare instance if a later step
	 * throws.
	 */
	public static Object getUserInformation(String jsonStr,String className,String tableCount)
			throws Exception {
		Object t = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			// nextValue returns whatever value the text starts with, so a reply that is not a JSON
			// object fails this cast and falls into the catch.
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			// getJSONArray throws JSONException when the key is absent, so a missing table also
			// ends in the catch.
			JSONArray jsonObjs = reply.getJSONArray(tableCount);
			if (null != jsonObjs) {
				Class<?> cls = Class.forName(className);
				Field[] fields = cls.getDeclaredFields();
				t = cls.newInstance();
				// An empty table makes this throw after t was created, so the caller gets an
				// instance with every field unset.
				JSONObject jsonObj  = jsonObjs.getJSONObject(0);
				// Both keys are required: a missing ReferenceID or ReferenceName jumps to the
				// outer catch, possibly leaving UserStore partly updated and every field of t
				// unset.
				UserStore.ReferenceID = jsonObj.getString("ReferenceID");
				UserStore.ReferenceName = jsonObj.getString("ReferenceName");
				UserStore.ReferencePicUrl = "";
				for (int j = 0; j < fields.length; j++) {
					Field f = fields[j];
					f.setAccessible(true);
					try {
						// Only fields whose type name ends in String are filled, matched by exact
						// field name to the JSON key; fields of other types keep their defaults.
						if (f.getType().toString().endsWith("String")) {
							f.set(t, jsonObj.getString(f.getName()));
						}
					} catch (Exception e) {
						// A missing key gives the field an empty string instead of aborting, so
						// one absent column does not lose the rest of the row.
						f.set(t, "");
					}

				}
			}
		} catch (Exception e) {
			// Errors are only printed; the caller receives null or the partly built object and
			// must handle both.
			System.out.println(e.toString());
		}
		return t;
	}

	/**
	 * Reads the first row of table1 and returns "0" when its Code is "0"; for any other code it
	 * returns that row's Description, so callers can test for "0" and otherwise show the text.
	 * Example: Code "2" with Description "X" returns "X". Any parse failure, including a missing
	 * Description, returns a fixed failure message instead.
	 */
	public static String getVipAddResult(String jsonStr) throws Exception {
		String result = "";
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");
			JSONObject jsonObj = jsonObjs.getJSONObject(0);
			result = jsonObj.getString("Code");
			if (!result.equals("0")) {
				result = jsonObj.getString("Description");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "提交出错，请稍后再试";
		}
		return result;
	}



	/**
	 * Maps each table1 row to a Shop. The list is created before the loop, so a row missing any of
	 * the seven keys ends parsing there and returns the rows already added; null comes back only
	 * when the reply itself or table1 cannot be read.
	 */
	public static List<Shop> getShopList(String jsonStr) throws Exception {
		List<Shop> entitys = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			entitys = new ArrayList<Shop>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				Shop entity = new Shop();

				JSONObject jsonObj = jsonObjs.getJSONObject(i);
				entity.setAddress(jsonObj.getString("Address"));
				entity.setShopBeginHours(jsonObj.getString("ShopBeginHours"));
				entity.setShopCode(jsonObj.getString("ShopCode"));
				entity.setShopEndHours(jsonObj.getString("ShopEndHours"));
				
				entity.setShopID(jsonObj.getString("ShopID"));
				entity.setShopName(jsonObj.getString("ShopName"));
				entity.setLogID(jsonObj.getString("LogID"));

				entitys.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	/**
	 * Maps table1 rows to Goods and sets GoodsListFragment.allCount from the rows' AllCount, or to
	 * 0 when the table is empty. isMultiple decides whether ColorID and ColorName come from the
	 * row or default to "0" and an empty name. A missing required key ends parsing at that row and
	 * keeps earlier rows. The quantity group, size group, CountColor and UniqueCode are optional.
	 */
	public static List<Goods> getItemInformation(String jsonStr, boolean isMultiple,Context context)
			throws Exception {

		List<Goods> entitys = null;
		Enterprise enterprise = Enterprise.getEnterprise();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			entitys = new ArrayList<Goods>();

			if (null != jsonObjs && jsonObjs.length() > 0) {
				for (int i = 0; i < jsonObjs.length(); i++) {
					Goods entity = new Goods();

					JSONObject jsonObj = jsonObjs.getJSONObject(i);
					// Assigned on every row, so the value from the last parsed row is the one
					// kept.
					GoodsListFragment.allCount = EntityDataUtil
							.changeStrToInt(jsonObj.getString("AllCount"));
					entity.setItemsID(jsonObj.getString("ItemsID"));
					entity.setItemsName(jsonObj.getString("ItemsName"));
					entity.setRemark(jsonObj.getString("Remark"));
					// The row value is appended directly to the enterprise item picture base with
					// no separator added; an empty Pic1Url leaves just the base.
					entity.setPic1Url(enterprise.getItemsPictureURL()
							+ jsonObj.getString("Pic1Url"));
					entity.setBarCode(jsonObj.getString("BarCode"));
					entity.setItemsClassID(jsonObj.getString("ItemsClassID"));
					entity.setClassName(jsonObj.getString("ClassName"));
					entity.setUnit(jsonObj.getString("Unit"));
					entity.setSmallRef(jsonObj.getString("SmallRef"));
					entity.setSmallPUnit(jsonObj.getString("SmallPUnit"));
					entity.setRef(jsonObj.getString("Ref"));
					entity.setPUnit(jsonObj.getString("PUnit"));
					entity.setPrice(jsonObj.getString("Price"));
					entity.setSaleSPrice(jsonObj.getString("SaleSPrice"));
					entity.setPrice1(jsonObj.getString("Price1"));
					entity.setPrice2(jsonObj.getString("Price2"));
					entity.setPrice3(jsonObj.getString("Price3"));
					entity.setPrice4(jsonObj.getString("Price4"));
					
					// The discount amount is derived as SaleSPrice minus Price1 before formatting.
					// For example, values read as 120 and 99.5 give 20.5, which FormatMoney then
					// formats by the system amount setting.
					entity.setDiscountAmo(FormatMoney.formateAmoBySysValue(EntityDataUtil
							.changeStrToDouble(jsonObj.getString("SaleSPrice")) - EntityDataUtil
							.changeStrToDouble(jsonObj.getString("Price1")), context));

					entity.setMinSalePrice(jsonObj.getString("MinSalePrice"));
					entity.setBrandName(jsonObj.getString("BrandName"));
					entity.setPic2Url(enterprise.getItemsPictureURL()
							+ jsonObj.getString("Pic2Url"));
					entity.setIsBarPrice(jsonObj.getString("IsBarPrice"));
					entity.setOpTime(jsonObj.getString("OpTime"));
					entity.setLastUpdateTime(jsonObj
							.getString("LastUpdateTime"));
					entity.setFirstInDate(jsonObj.getString("FirstInDate"));
					entity.setLastInDate(jsonObj.getString("LastInDate"));
					entity.setFirstOutDate(jsonObj.getString("FirstOutDate"));
					entity.setLastOutDate(jsonObj.getString("LastOutDate"));

					// The twenty-six single-letter columns are copied as raw strings with no
					// formatting, and every one of them must be present.
					entity.setA(jsonObj.getString("A"));
					entity.setB(jsonObj.getString("B"));
					entity.setC(jsonObj.getString("C"));
					entity.setD(jsonObj.getString("D"));
					entity.setE(jsonObj.getString("E"));
					entity.setF(jsonObj.getString("F"));
					entity.setG(jsonObj.getString("G"));
					entity.setH(jsonObj.getString("H"));
					entity.setI(jsonObj.getString("I"));
					entity.setJ(jsonObj.getString("J"));
					entity.setK(jsonObj.getString("K"));
					entity.setL(jsonObj.getString("L"));
					entity.setM(jsonObj.getString("M"));
					entity.setN(jsonObj.getString("N"));
					entity.setO(jsonObj.getString("O"));
					entity.setP(jsonObj.getString("P"));
					entity.setQ(jsonObj.getString("Q"));
					entity.setR(jsonObj.getString("R"));
					entity.setS(jsonObj.getString("S"));
					entity.setT(jsonObj.getString("T"));
					entity.setU(jsonObj.getString("U"));
					entity.setV(jsonObj.getString("V"));
					entity.setW(jsonObj.getString("W"));
					entity.setX(jsonObj.getString("X"));
					entity.setY(jsonObj.getString("Y"));
					entity.setZ(jsonObj.getString("Z"));
					entity.setGroupID(jsonObj.getString("GroupID"));

					// When isMultiple is false the row's color keys are not read at all, so the
					// reply may omit them.
					if (isMultiple) {
						entity.setColorID(jsonObj.getString("ColorID"));
						entity.setColorName(jsonObj.getString("ColorName"));
					}else{
						entity.setColorID("0");
						entity.setColorName("");
					}
					// One try covers all four quantities, so a missing BalQua also leaves PQua,
					// MQua and sPQua unset. sPQua is filled from the same PQua key.
					try {
						entity.setBalQua(FormatMoney.formateQuaBySysValue(jsonObj.getString("BalQua"), context));
						entity.setPQua(FormatMoney.formateQuaBySysValue(jsonObj.getString("PQua"), context));
						entity.setMQua(FormatMoney.formateQuaBySysValue(jsonObj.getString("MQua"), context));
						entity.setsPQua(FormatMoney.formateQuaBySysValue(jsonObj.getString("PQua"), context));
					} catch (Exception e) {
					}
					// The size keys are optional as a group: a missing SizeID leaves all three
					// size fields unset but keeps the row.
					try {
						entity.setSizeID(jsonObj.getString("SizeID"));
						entity.setSizeName(jsonObj.getString("SizeName"));
						entity.setSizeFieldName(jsonObj
								.getString("SizeFieldName"));
					} catch (Exception e) {
					}
					
					try {
						entity.setCountColor(jsonObj.getString("CountColor"));
					} catch (Exception e) {
					}
					
					try {
						entity.setUniqueCode(jsonObj.getString("UniqueCode"));
					} catch (Exception e) {
					}

					entitys.add(entity);
				}
			} else {
				// An empty table resets the shared count to 0, so a total from an earlier call is
				// not kept.
				GoodsListFragment.allCount = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	/**
	 * Maps table1 rows to SaleItem, formatting Qua as a quantity and PTAmo as an amount, and
	 * writes AllCount to SaleListActivity.dataSize. AllCount goes through Integer.parseInt, so a
	 * value like "12.0" or an empty string throws NumberFormatException. That ends parsing and
	 * returns the rows read so far.
	 */
	public static List<SaleItem> getSaleListItem(String jsonStr,Context context) throws Exception {

		List<SaleItem> entitys = null;
		Enterprise enterprise = Enterprise.getEnterprise();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			entitys = new ArrayList<SaleItem>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				SaleItem entity = new SaleItem();

				JSONObject jsonObj = jsonObjs.getJSONObject(i);

				SaleListActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setAvgPrice(jsonObj.getString("AvgPrice"));
				entity.setPic1Url(enterprise.getItemsPictureURL()
						+ jsonObj.getString("Pic1Url"));
				entity.setBarCode(jsonObj.getString("BarCode"));

				entity.setClassName(jsonObj.getString("ClassName"));
				entity.setQua(FormatMoney.formateQuaBySysValue(jsonObj.getString("Qua"), context));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setRef(jsonObj.getString("Ref"));
				entity.setPrice(jsonObj.getString("Price"));
				entity.setSaleSPrice(jsonObj.getString("SaleSPrice"));
				entity.setPrice1(jsonObj.getString("Price1"));
				entity.setPTAmo(FormatMoney.formateAmoBySysValue(jsonObj.getString("PTAmo"), context));

				entitys.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	/**
	 * Like getSaleListItem but for stock rows. BalQua and sPQua are stored as raw text with no
	 * quantity formatting, which is why no Context is taken. AllCount feeds
	 * GoodStoreActivity.dataSize through Integer.parseInt.
	 */
	public static List<GoodStoreItem> getGoodStoreItem(String jsonStr)
			throws Exception {

		List<GoodStoreItem> entitys = null;
		Enterprise enterprise = Enterprise.getEnterprise();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			entitys = new ArrayList<GoodStoreItem>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				GoodStoreItem entity = new GoodStoreItem();

				JSONObject jsonObj = jsonObjs.getJSONObject(i);

				GoodStoreActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setPic1Url(enterprise.getItemsPictureURL()
						+ jsonObj.getString("Pic1Url"));
				entity.setBarCode(jsonObj.getString("BarCode"));

				entity.setClassName(jsonObj.getString("ClassName"));
				entity.setBalQua(jsonObj.getString("BalQua"));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setUnit(jsonObj.getString("Unit"));

				entity.setRef(jsonObj.getString("Ref"));
				entity.setsPQua(jsonObj.getString("sPQua"));
				entitys.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;

	}

	/**
	 * Returns an empty VersionInfo when table1 has no rows and a filled one from the first row
	 * otherwise. It returns null only if the reply or table1 cannot be read. A missing key leaves
	 * the fields after it unset.
	 */
	public static VersionInfo getVersionInfo(String jsonStr) throws Exception {
		VersionInfo info = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");
			info = new VersionInfo();
			if (jsonObjs.length() > 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject(0);
				info.setAppVersion(jsonObj.getString("AppVersion"));
				info.setAppVersionUrl(jsonObj.getString("AppVersionUrl"));
				info.setUpgradeNotes(jsonObj.getString("UpgradeNotes"));
				info.setApkName(jsonObj.getString("ApkName"));
				info.setUpgradeEndDate(jsonObj.getString("UpgradeEndDate"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Maps table1 rows to ItemClass. isChildClass true marks every entry with isParent 0, and
	 * false marks it with 1. Each row's AllCount is copied to the parentClassCount of four
	 * screens, so all of them see the total of the last class list parsed.
	 */
	public static List<ItemClass> getParentClass(String jsonStr,
			boolean isChildClass) throws Exception {
		List<ItemClass> entitys = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");
			entitys = new ArrayList<ItemClass>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				ItemClass entity = new ItemClass();
				JSONObject jsonObj = jsonObjs.getJSONObject(i);
				entity.setItemsClassID(jsonObj.getString("ItemsClassID"));
				entity.setItemsClassName(jsonObj.getString("ItemsClassName"));
				entity.setCode(jsonObj.getString("Code"));
				entity.setParentID(jsonObj.getString("ParentID"));
				if (isChildClass == true) {
					entity.setIsParent(0);
				} else {
					entity.setIsParent(1);
				}
				// Integer.parseInt here means a non-integer AllCount aborts the loop after the
				// current entity was built but before it is added.
				SaleListActivity.parentClassCount = Integer.parseInt(jsonObj
						.getString("AllCount"));
				GoodStoreActivity.parentClassCount = Integer.parseInt(jsonObj
						.getString("AllCount"));
				GoodStoreSizeColorActivity.parentClassCount = Integer
						.parseInt(jsonObj.getString("AllCount"));
				GoodsSearchActivity.parentClassCount = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entitys.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	/**
	 * Maps table1 rows to Vip and publishes AllCount to both VipListActivity.dataSize and
	 * VipListFragment.allCount. When the table is empty, or any step throws, both counters are
	 * reset to 0. If a step throws, the list returned holds the rows parsed before the failure, or
	 * is null if the list was never created.
	 */
	public static List<Vip> getVipList(String jsonStr) throws Exception {
		List<Vip> entitys = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");
			entitys = new ArrayList<Vip>();
			if (null != jsonObjs && jsonObjs.length() > 0) {
				for (int i = 0; i < jsonObjs.length(); i++) {
					Vip entity = new Vip();

					JSONObject jsonObj = jsonObjs.getJSONObject(i);
					String dataSize = jsonObj.getString("AllCount");
					// An empty total is treated as "0" so Integer.parseInt does not throw; a
					// decimal string such as "5.0" would still throw and reset both counters.
					if (TextUtils.isEmpty(dataSize)) {
						dataSize = "0";
					}
					VipListActivity.dataSize = Integer.parseInt(dataSize);
					VipListFragment.allCount = VipListActivity.dataSize;
					entity.setVipID(jsonObj.getString("VipID"));

					entity.setVipName(jsonObj.getString("VipName"));
					entity.setBirthday(jsonObj.getString("Birthday"));
					entity.setDeliveryAddress(jsonObj
							.getString("DeliveryAddress"));
					entity.setHandPhone(jsonObj.getString("HandPhone"));
					entity.setSex(jsonObj.getString("Sex"));
					entity.setVipTypeID(jsonObj.getString("VipTypeID"));
					entity.setVipTypeName(jsonObj.getString("VipTypeName"));
					entity.setOpenID(jsonObj.getString("OpenID"));
					entity.setCode(jsonObj.getString("Code"));
					entity.setCity(jsonObj.getString("City"));
					entity.setCountry(jsonObj.getString("Country"));
					entity.setPicturePath(jsonObj.getString("PicturePath"));
					entity.setFirstBuyDate(jsonObj.getString("FirstBuyDate"));
					entity.setLastBuyDate(jsonObj.getString("LastBuyDate"));
					entity.setScore(jsonObj.getString("Score"));
					entity.setTotalScore(jsonObj.getString("TotalScore"));
					entity.setTotalAmo(jsonObj.getString("TotalAmo"));
					entity.setTotalBuyTimes(jsonObj.getString("TotalBuyTimes"));
					entity.setLastBuyDay(jsonObj.getString("LastBuyDay"));
					entity.setDiscount(jsonObj.getString("Discount"));
					entity.setShopName(jsonObj.getString("ShopName"));

					entity.setOpUserName(jsonObj.getString("OpUserName"));
					entity.setUserID(jsonObj.getString("UserID"));
					entity.setUserName(jsonObj.getString("UserName"));
					entity.setCardStartDate(jsonObj.getString("CardStartDate"));
					entity.setCardEndDate(jsonObj.getString("CardEndDate"));

					entity.setProvince(jsonObj.getString("Province"));
					entity.setVipSource(jsonObj.getString("VipSource"));
					entitys.add(entity);
				}
			} else {
				VipListActivity.dataSize = 0;
				VipListFragment.allCount = 0;
			}
		} catch (Exception e) {
			VipListActivity.dataSize = 0;
			VipListFragment.allCount = 0;
			e.printStackTrace();
		}
		return entitys;
	}

	
	/**
	 * Same row mapping as getVipList without ShopName, and AllCount is never read. The two
	 * counters are only set to 0 on an empty table or a failure; otherwise they keep whatever an
	 * earlier call set.
	 */
	public static List<Vip> getVipList_V2(String jsonStr) throws Exception {
		List<Vip> entitys = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");
			entitys = new ArrayList<Vip>();
			if (null != jsonObjs && jsonObjs.length() > 0) {
				for (int i = 0; i < jsonObjs.length(); i++) {
					Vip entity = new Vip();

					JSONObject jsonObj = jsonObjs.getJSONObject(i);
					
					entity.setVipID(jsonObj.getString("VipID"));

					entity.setVipName(jsonObj.getString("VipName"));
					entity.setBirthday(jsonObj.getString("Birthday"));
					entity.setDeliveryAddress(jsonObj
							.getString("DeliveryAddress"));
					entity.setHandPhone(jsonObj.getString("HandPhone"));
					entity.setSex(jsonObj.getString("Sex"));
					entity.setVipTypeID(jsonObj.getString("VipTypeID"));
					entity.setVipTypeName(jsonObj.getString("VipTypeName"));
					entity.setOpenID(jsonObj.getString("OpenID"));
					entity.setCode(jsonObj.getString("Code"));
					entity.setCity(jsonObj.getString("City"));
					entity.setCountry(jsonObj.getString("Country"));
					entity.setPicturePath(jsonObj.getString("PicturePath"));
					entity.setFirstBuyDate(jsonObj.getString("FirstBuyDate"));
					entity.setLastBuyDate(jsonObj.getString("LastBuyDate"));
					entity.setScore(jsonObj.getString("Score"));
					entity.setTotalScore(jsonObj.getString("TotalScore"));
					entity.setTotalAmo(jsonObj.getString("TotalAmo"));
					entity.setTotalBuyTimes(jsonObj.getString("TotalBuyTimes"));
					entity.setLastBuyDay(jsonObj.getString("LastBuyDay"));
					entity.setDiscount(jsonObj.getString("Discount"));

					entity.setOpUserName(jsonObj.getString("OpUserName"));
					entity.setUserID(jsonObj.getString("UserID"));
					entity.setUserName(jsonObj.getString("UserName"));
					entity.setCardStartDate(jsonObj.getString("CardStartDate"));
					entity.setCardEndDate(jsonObj.getString("CardEndDate"));

					entity.setProvince(jsonObj.getString("Province"));
					entity.setVipSource(jsonObj.getString("VipSource"));
					entitys.add(entity);
				}
			} else {
				VipListActivity.dataSize = 0;
				VipListFragment.allCount = 0;
			}
		} catch (Exception e) {
			VipListActivity.dataSize = 0;
			VipListFragment.allCount = 0;
			e.printStackTrace();
		}
		return entitys;
	}

	
	
	/**
	 * Maps table1 rows to VipClass with raw values. A row missing any key ends parsing and returns
	 * the earlier rows.
	 */
	public static List<VipClass> getVipClassList(String jsonStr)
			throws Exception {
		List<VipClass> entitys = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");
			entitys = new ArrayList<VipClass>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				VipClass entity = new VipClass();
				JSONObject jsonObj = jsonObjs.getJSONObject(i);
				entity.setVipTypeID(jsonObj.getString("VipTypeID"));
				entity.setVipTypeName(jsonObj.getString("VipTypeName"));
				entity.setVipTypeDicount(jsonObj.getString("VipTypeDicount"));
				entity.setVipTypeScore(jsonObj.getString("VipTypeScore"));
				entity.setRemark(jsonObj.getString("Remark"));
				entitys.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	/**
	 * Returns the SheetID of the first table1 row, or the empty string if the reply has no rows or
	 * no such key.
	 */
	public static String getSheetID(String jsonStr) throws Exception {
		String sheetID = "";
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			sheetID = jsonObj.getString("SheetID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sheetID;
	}

	/**
	 * Fills StockSheet rows by reflection: every declared field except signCode, checked and BSN
	 * is looked up by its own name in the row. Qua is formatted as a quantity, Amo as an amount,
	 * and the rest copied raw. Each such field is set with a String, so it must accept one. A key
	 * missing for any of them ends the whole parse and returns the rows before it.
	 */
	public static List<StockSheet> getStockList(String jsonStr, Context context)
			throws Exception {
		List<StockSheet> stockList = null;
		List<Field> attrArr;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			stockList = new ArrayList<StockSheet>();
			for (int i = 0; i < jsonArray.length(); i++) {
				StockSheet entity = new StockSheet();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				// The total is read before the fields, so even a row that later fails has already
				// updated StockCartSumbitActivity.dataSize.
				StockCartSumbitActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				Field[] fields = entity.getClass().getDeclaredFields();
				attrArr = Arrays.asList(fields);
				
				for (Field attr : attrArr) {
					// These three fields are never read from the reply. Any other field added to
					// StockSheet needs either a matching key or an entry in this exclusion list.
					if (!"signCode".equals(attr.getName())
							&& !"checked".equals(attr.getName()) && !"BSN".equals(attr.getName())) {
						if (!attr.isAccessible()) {
							attr.setAccessible(true);
						}

						if ("Qua".equals(attr.getName())) {
							attr.set(entity, FormatMoney.formateQuaBySysValue(
									jsonObj.getString(attr.getName()),
									context));
						} else {
							if ("Amo".equals(attr.getName())) {
								attr.set(
										entity,
										FormatMoney.formateAmoBySysValue(
												jsonObj.getString(attr.getName()),
												context));
							} else {
								attr.set(entity, jsonObj.getString(attr
										.getName()));
							}
							
						}
						

					}
				}
				stockList.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stockList;
	}

	/**
	 * Reflective parser for StockItems rows that, unlike getStockList, tolerates missing keys:
	 * each field is set in its own try, so an absent key only prints a trace and leaves that field
	 * at its default. PQua, MQua and Qua get quantity formatting, Amo gets amount formatting, and
	 * Price stays raw. Any failure outside the field loop is rethrown as an unchecked
	 * RuntimeException, so callers get an exception rather than null.
	 */
	public static List<StockItems> getStockItemsList(String jsonStr, Context context)
			throws Exception {
		List<StockItems> stockList;
		try {
			String json = unescape(jsonStr);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray = reply.getJSONArray("table1");
			stockList = new ArrayList<StockItems>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				StockItems entity = new StockItems();
				Field[] fields;
				fields = entity.getClass().getDeclaredFields();
				List<Field> attrArr = Arrays.asList(fields);
				
				for (Field attr : attrArr) {
					// checked, Purl and AllCount are skipped and never read from the row.
					if (!"checked".equals(attr.getName())
							&& !"Purl".equals(attr.getName())
							&& !"AllCount".equals(attr.getName())) {
						if (!attr.isAccessible()) {
							attr.setAccessible(true);
						}
						try {
							if ("PQua".equals(attr.getName()) || "MQua".equals(attr.getName()) || "Qua".equals(attr.getName())) {
								attr.set(entity, FormatMoney.formateQuaBySysValue(
										jsonObj.getString(attr.getName()),
										context));
							}else{
							
									if ("Price".equals(attr.getName())) {
										attr.set(
												entity,
												jsonObj.getString(attr.getName()));
									} else if("Amo".equals(attr.getName())){
										attr.set(entity, 
												FormatMoney.formateAmoBySysValue(jsonObj.getString(attr.getName()),context));
									}else{
										attr.set(entity, jsonObj.getString(attr
												.getName()));
									}
								
								
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				stockList.add(entity);
				Log.i("item", entity.toString());
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return stockList;
	}

	/**
	 * Copies each table1 row into an ExSheet with every value raw and no Context formatting. A
	 * missing key stops parsing and returns the rows before it.
	 */
	public static List<ExSheet> getExSheetList(String jsonStr) throws Exception {
		List<ExSheet> exlist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			exlist = new ArrayList<ExSheet>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ExSheet entity = new ExSheet();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				entity.setEnterpriseID(jsonObj.getString("EnterpriseID"));
				entity.setSignInID(jsonObj.getString("SignInID"));
				entity.setUserID(jsonObj.getString("UserID"));
				entity.setUserName(jsonObj.getString("UserName"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setOpTime(jsonObj.getString("OpTime"));
				entity.setOpUserName(jsonObj.getString("OpUserName"));
				entity.setSheetDate(jsonObj.getString("SheetDate"));
				entity.setShopID(jsonObj.getString("ShopID"));
				entity.setShopName(jsonObj.getString("ShopName"));
				entity.setRedBlue(jsonObj.getString("RedBlue"));
				entity.setSalesManID(jsonObj.getString("SalesManID"));
				entity.setSalesManName(jsonObj.getString("SalesManName"));
				entity.setVipID(jsonObj.getString("VipID"));
				entity.setVipName(jsonObj.getString("VipName"));
				entity.setAccState(jsonObj.getString("AccState"));
				entity.setQua(jsonObj.getString("Qua"));
				entity.setAmo(jsonObj.getString("Amo"));
				entity.setDiscount(jsonObj.getString("Discount"));
				entity.setDiscountAmo(jsonObj.getString("DiscountAmo"));
				entity.setScore(jsonObj.getString("Score"));
				entity.setTotalScore(jsonObj.getString("TotalScore"));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setExchangeAmo(jsonObj.getString("ExchangeAmo"));
				entity.setExchangeScore(jsonObj.getString("ExchangeScore"));
				entity.setRealAmo(jsonObj.getString("RealAmo"));
				exlist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return exlist;
	}

	/**
	 * Maps table1 rows to CalloutSheet, formatting Qua and SaleAmo. AllCount is copied into the
	 * dataSize of three screens at once: CalloutRecordInNet, ReceiptRecordInNet and
	 * ReceiptNeedReceiptActivity. A call made for one of them therefore also changes the count the
	 * other two see.
	 */
	public static List<CalloutSheet> getCalloutSheetList(String jsonStr,
			Context context) throws Exception {
		List<CalloutSheet> calloutlist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			calloutlist = new ArrayList<CalloutSheet>();
			for (int i = 0; i < jsonArray.length(); i++) {
				CalloutSheet entity = new CalloutSheet();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				CalloutRecordInNet.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				ReceiptRecordInNet.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				ReceiptNeedReceiptActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entity.setEnterpriseID(jsonObj.getString("EnterpriseID"));
				entity.setUserID(jsonObj.getString("UserID"));
				entity.setUserName(jsonObj.getString("UserName"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setOpTime(jsonObj.getString("OpTime"));
				entity.setOpUserName(jsonObj.getString("OpUserName"));
				entity.setSheetDate(jsonObj.getString("SheetDate"));
				entity.setShopID(jsonObj.getString("ShopID"));
				entity.setShopName(jsonObj.getString("ShopName"));
				entity.setTShopID(jsonObj.getString("TShopID"));
				entity.setTShopName(jsonObj.getString("TShopName"));
				entity.setRedBlue(jsonObj.getString("RedBlue"));
				entity.setAccState(jsonObj.getString("AccState"));
				entity.setTAccState(jsonObj.getString("TAccState"));
				entity.setQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Qua"), context));
				entity.setSaleAmo(FormatMoney.formateAmoBySysValue(
						jsonObj.getString("SaleAmo"), context));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setSEmpolyeeName(jsonObj.getString("SEmpolyeeName"));
				entity.setDtbSheetID(jsonObj.getString("DtbSheetID"));
				calloutlist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return calloutlist;
	}

	/**
	 * Uses the same row mapping as getCalloutSheetList, but AllCount updates only
	 * ReceiptNeedReceiptActivity.dataSize and leaves the other two screens' counts alone.
	 */
	public static List<CalloutSheet> getCalloutSheetForReceipt(String jsonStr,
			Context context) throws Exception {
		List<CalloutSheet> calloutlist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			calloutlist = new ArrayList<CalloutSheet>();
			for (int i = 0; i < jsonArray.length(); i++) {
				CalloutSheet entity = new CalloutSheet();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ReceiptNeedReceiptActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entity.setEnterpriseID(jsonObj.getString("EnterpriseID"));
				entity.setUserID(jsonObj.getString("UserID"));
				entity.setUserName(jsonObj.getString("UserName"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setOpTime(jsonObj.getString("OpTime"));
				entity.setOpUserName(jsonObj.getString("OpUserName"));
				entity.setSheetDate(jsonObj.getString("SheetDate"));
				entity.setShopID(jsonObj.getString("ShopID"));
				entity.setShopName(jsonObj.getString("ShopName"));
				entity.setTShopID(jsonObj.getString("TShopID"));
				entity.setTShopName(jsonObj.getString("TShopName"));
				entity.setRedBlue(jsonObj.getString("RedBlue"));
				entity.setAccState(jsonObj.getString("AccState"));
				entity.setTAccState(jsonObj.getString("TAccState"));
				entity.setQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Qua"), context));
				entity.setSaleAmo(FormatMoney.formateAmoBySysValue(
						jsonObj.getString("SaleAmo"), context));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setSEmpolyeeName(jsonObj.getString("SEmpolyeeName"));
				entity.setDtbSheetID(jsonObj.getString("DtbSheetID"));
				calloutlist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return calloutlist;
	}

	/**
	 * Maps table1 rows to ReceiptSheet. It differs from the callout mapping by reading no
	 * TAccState and by updating only ReceiptRecordInNet.dataSize.
	 */
	public static List<ReceiptSheet> getReceiptSheetList(String jsonStr,
			Context context) throws Exception {
		List<ReceiptSheet> receiptlist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			receiptlist = new ArrayList<ReceiptSheet>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ReceiptSheet entity = new ReceiptSheet();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ReceiptRecordInNet.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entity.setEnterpriseID(jsonObj.getString("EnterpriseID"));
				entity.setUserID(jsonObj.getString("UserID"));
				entity.setUserName(jsonObj.getString("UserName"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setOpTime(jsonObj.getString("OpTime"));
				entity.setOpUserName(jsonObj.getString("OpUserName"));
				entity.setSheetDate(jsonObj.getString("SheetDate"));
				entity.setShopID(jsonObj.getString("ShopID"));
				entity.setShopName(jsonObj.getString("ShopName"));
				entity.setTShopID(jsonObj.getString("TShopID"));
				entity.setTShopName(jsonObj.getString("TShopName"));
				entity.setRedBlue(jsonObj.getString("RedBlue"));
				entity.setAccState(jsonObj.getString("AccState"));

				entity.setQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Qua"), context));
				entity.setSaleAmo(FormatMoney.formateAmoBySysValue(
						jsonObj.getString("SaleAmo"), context));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setSEmpolyeeName(jsonObj.getString("SEmpolyeeName"));
				entity.setDtbSheetID(jsonObj.getString("DtbSheetID"));
				receiptlist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return receiptlist;
	}

	/**
	 * Maps table1 rows to PosExItems. Price, PQua and MQua are passed to setters that take the
	 * Context, while Amo, Discount and DiscountAmo are stored raw. The row key SizeFieldName goes
	 * into setSizeFileName. No shared count is updated.
	 */
	public static List<PosExItems> getPosExItemsList(String jsonStr,
			Context context) throws Exception {
		List<PosExItems> exItemslist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			exItemslist = new ArrayList<PosExItems>();
			for (int i = 0; i < jsonArray.length(); i++) {
				PosExItems entity = new PosExItems();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				entity.setID(jsonObj.getString("ID"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setItemsNo(jsonObj.getString("ItemsNo"));
				entity.setItemsType(jsonObj.getString("ItemsType"));
				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setBarCode(jsonObj.getString("BarCode"));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setSmallRef(jsonObj.getString("SmallRef"));
				entity.setSmallPUnit(jsonObj.getString("SmallPUnit"));
				entity.setRef(jsonObj.getString("Ref"));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setRefPrice(jsonObj.getString("RefPrice"));
				entity.setPrice(jsonObj.getString("Price"), context);
				entity.setPQua(jsonObj.getString("PQua"), context);
				entity.setMQua(jsonObj.getString("MQua"), context);
				entity.setAmo(jsonObj.getString("Amo"));
				entity.setDiscount(jsonObj.getString("Discount"));
				entity.setDiscountAmo(jsonObj.getString("DiscountAmo"));
				entity.setSalesManID(jsonObj.getString("SalesManID"));
				entity.setSalesManName(jsonObj.getString("SalesManName"));
				entity.setIsPro(jsonObj.getString("IsPro"));
				entity.setProType(jsonObj.getString("ProType"));
				entity.setProCaseID(jsonObj.getString("ProCaseID"));
				entity.setProName(jsonObj.getString("ProName"));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setGroupID(jsonObj.getString("GroupID"));
				entity.setSizeID(jsonObj.getString("SizeID"));
				entity.setSizeName(jsonObj.getString("SizeName"));
				entity.setSizeFileName(jsonObj.getString("SizeFieldName"));
				entity.setColorID(jsonObj.getString("ColorID"));
				entity.setColorName(jsonObj.getString("ColorName"));
				exItemslist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return exItemslist;
	}

	/**
	 * Maps table1 rows to InvItems and writes AllCount to Bill_Submited_PanDian_Activity.dataSize.
	 * PQua and MQua are formatted here and then handed to setters that also take the Context,
	 * while Qua uses a plain setter.
	 */
	public static List<InvItems> getInvItemsList(String jsonStr, Context context)
			throws Exception {

		List<InvItems> invItemslist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			invItemslist = new ArrayList<InvItems>();
			for (int i = 0; i < jsonArray.length(); i++) {
				InvItems entity = new InvItems();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				Bill_Submited_PanDian_Activity.dataSize = Integer
						.parseInt(jsonObj.getString("AllCount"));
				entity.setID(jsonObj.getString("ID"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setBarCode(jsonObj.getString("BarCode"));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setSmallRef(jsonObj.getString("SmallRef"));
				entity.setSmallPUnit(jsonObj.getString("SmallPUnit"));
				entity.setRef(jsonObj.getString("Ref"));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setPQua(
						FormatMoney.formateQuaBySysValue(
								jsonObj.getString("PQua"), context), context);
				entity.setMQua(
						FormatMoney.formateQuaBySysValue(
								jsonObj.getString("MQua"), context), context);
				entity.setQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Qua"), context));
				entity.setRemark(jsonObj.getString("Remark"));
				invItemslist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return invItemslist;
	}

	/**
	 * Maps table1 rows to CalloutItems. The list is returned from inside the try, so unlike most
	 * parsers here any failing row makes the whole call return null rather than a partial list.
	 * Pic1Url is stored, prefixed with the item picture base, as PicUrl.
	 */
	public static List<CalloutItems> getCalloutItemsList(String jsonStr,
			Context context) throws Exception {
		Enterprise enterprise = Enterprise.getEnterprise();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			List<CalloutItems> calloutItemsList = new ArrayList<CalloutItems>();
			for (int i = 0; i < jsonArray.length(); i++) {
				CalloutItems entity = new CalloutItems();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				entity.setID(jsonObj.getString("ID"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setBarCode(jsonObj.getString("BarCode"));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setSalePrice(jsonObj.getString("SalePrice"), context);
				entity.setRef(jsonObj.getString("Ref"));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setPQua(
						FormatMoney.formateQuaBySysValue(
								jsonObj.getString("PQua"), context), context);
				entity.setMQua(
						FormatMoney.formateQuaBySysValue(
								jsonObj.getString("MQua"), context), context);
				entity.setQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Qua"), context), context);
				entity.setSPrice(jsonObj.getString("SPrice"), context);
				entity.setSAmo(FormatMoney.formateAmoBySysValue(
						jsonObj.getString("SAmo"), context));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setPicUrl(enterprise.getItemsPictureURL()
						+ jsonObj.getString("Pic1Url"));
				entity.setGroupID(jsonObj.getString("GroupID"));
				entity.setSizeID(jsonObj.getString("SizeID"));
				entity.setSizeFieldName(jsonObj.getString("SizeFieldName"));
				entity.setSizeName(jsonObj.getString("SizeName"));
				entity.setColorID(jsonObj.getString("ColorID"));
				entity.setColorName(jsonObj.getString("ColorName"));
				calloutItemsList.add(entity);
			}
			return calloutItemsList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps table1 rows to ReceiptItem. Quantities go through setters that take the Context, and
	 * SQua is kept raw alongside its two split parts. A failing row ends parsing and keeps the
	 * earlier rows.
	 */
	public static List<ReceiptItem> getReceiptItemsList(String jsonStr,
			Context context) throws Exception {
		Enterprise enterprise = Enterprise.getEnterprise();
		List<ReceiptItem> receiptItemsList = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			receiptItemsList = new ArrayList<ReceiptItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ReceiptItem entity = new ReceiptItem();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				entity.setID(jsonObj.getString("ID"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setBarCode(jsonObj.getString("BarCode"));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setSalePrice(jsonObj.getString("SalePrice"), context);
				entity.setRef(jsonObj.getString("Ref"));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setPQua(jsonObj.getString("PQua"), context);
				entity.setMQua(jsonObj.getString("MQua"), context);
				entity.setQua(jsonObj.getString("Qua"), context);
				// SQua is split using the row's Ref: the ISMQUA part is stored as SMQua and the
				// ISPQUA part as SPQua.
				String TMQua = EntityDataUtil.getMQua_PQua(EntityDataUtil.ISMQUA,
						jsonObj.getString("SQua"), jsonObj.getString("Ref"),
						context);
				String TPQua = EntityDataUtil.getMQua_PQua(EntityDataUtil.ISPQUA,
						jsonObj.getString("SQua"), jsonObj.getString("Ref"),
						context);
				entity.setSPQua(TPQua);
				entity.setSMQua(TMQua);
				entity.setSQua(jsonObj.getString("SQua"));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setPicUrl(enterprise.getItemsPictureURL()
						+ jsonObj.getString("Pic1Url"));
				entity.setGroupID(jsonObj.getString("GroupID"));
				entity.setSizeID(jsonObj.getString("SizeID"));
				entity.setSizeName(jsonObj.getString("SizeName"));
				entity.setSizeFieldName(jsonObj.getString("SizeFieldName"));
				entity.setColorID(jsonObj.getString("ColorID"));
				entity.setColorName(jsonObj.getString("ColorName"));
				receiptItemsList.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return receiptItemsList;
	}

	/**
	 * Maps table1 rows to InvSheet with raw values and writes AllCount to
	 * Bill_Send_Fragment.dataSize through Integer.parseInt.
	 */
	public static List<InvSheet> getInvSheetList(String jsonStr)
			throws Exception {
		List<InvSheet> invSheetlist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			invSheetlist = new ArrayList<InvSheet>();
			for (int i = 0; i < jsonArray.length(); i++) {
				InvSheet entity = new InvSheet();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				Bill_Send_Fragment.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));
				entity.setEnterpriseID(jsonObj.getString("EnterpriseID"));
				entity.setUserID(jsonObj.getString("UserID"));
				entity.setUserName(jsonObj.getString("UserName"));
				entity.setSheetID(jsonObj.getString("SheetID"));
				entity.setOpTime(jsonObj.getString("OpTime"));
				entity.setOpUserName(jsonObj.getString("OpUserName"));
				entity.setSheetDate(jsonObj.getString("SheetDate"));
				entity.setShopID(jsonObj.getString("ShopID"));
				entity.setShopName(jsonObj.getString("ShopName"));
				entity.setAccState(jsonObj.getString("AccState"));
				entity.setQua(jsonObj.getString("Qua"));
				entity.setRemark(jsonObj.getString("Remark"));
				entity.setEmpolyeeName(jsonObj.getString("EmpolyeeName"));
				invSheetlist.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return invSheetlist;
	}

	/**
	 * Returns the raw Code of the first table1 row and leaves its meaning to the caller. An
	 * unreadable reply gives the empty string, which the caller has to tell apart from a real
	 * code.
	 */
	public static String getPasswordChange(String jsonStr) throws Exception {
		String result = "";
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			result = jsonObj.getString("Code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Builds one SalesSummaryReport from two first rows. table1 supplies the quantities and
	 * amounts; table2 supplies the first and last order and sheet IDs plus SheetCount. The report
	 * exists before table2 is read, so a reply lacking table2 returns a report holding only the
	 * table1 values.
	 */
	public static SalesSummaryReport decodeSalesSummary(String jsonStr)
			throws Exception {
		SalesSummaryReport mo = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			mo = new SalesSummaryReport();

			JSONObject jsonObj = jsonArray.getJSONObject(0);
			
			mo.setQua(jsonObj.getString("Qua"));
			mo.setPTAmo(jsonObj.getString("PTAmo"));
			mo.setBackQua(jsonObj.getString("BackQua"));
			mo.setBackAmo(jsonObj.getString("BackAmo"));
			
			JSONArray jsonArray2 = reply.getJSONArray("table2");
			JSONObject jsonObj2 = jsonArray2.getJSONObject(0);
			
			mo.setBOrderID(jsonObj2.getString("BOrderID"));
			mo.setBSheetID(jsonObj2.getString("BSheetID"));
			mo.setLOrderID(jsonObj2.getString("LOrderID"));
			mo.setLSheetID(jsonObj2.getString("LSheetID"));
			mo.setSheetCount(jsonObj2.getString("SheetCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mo;
	}

	/**
	 * Reads tableCount from the reply and merges the rows of table1 through tableN into one
	 * key-value map, then copies named keys into a SalesSummaryMonthReport. Because the map is
	 * flat, it does not matter which table holds a key. A key missing from every table passes null
	 * to its setter.
	 */
	public static SalesSummaryMonthReport decodeSalesSummaryMonth(String jsonStr)
			throws Exception {
		SalesSummaryMonthReport mo = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			// tableCount may arrive as a decimal string, so it goes through double first: "4.0"
			// and "4" both give 4.
			int tableCount = Double.valueOf(Double.parseDouble(reply
					.getString("tableCount"))).intValue();
			JSONArray jsonArray = null;

			HashMap<String, String> map = new HashMap<String, String>();

			// Tables are merged in order, so if two tables carry the same key the later table's
			// value wins.
			for (int i = 1; i <= tableCount; i++) {
				jsonArray = reply.getJSONArray("table" + i);
				toHashMap(jsonArray, map);
			}
			mo = new SalesSummaryMonthReport();

			mo.setQuaByToday(map.get("QuaByToday"));
			mo.setPTAmoByToday(map.get("PTAmoByToday"));
			mo.setBackQuaByToday(map.get("BackQuaByToday"));
			mo.setBackAmoByToday(map.get("BackAmoByToday"));
			mo.setSheetCountByToday(map.get("SheetCountByToday"));
			mo.setQuaByMonth(map.get("QuaByMonth"));
			mo.setPTAmoByMonth(map.get("PTAmoByMonth"));
			mo.setBackQuaByMonth(map.get("BackQuaByMonth"));
			mo.setBackAmoByMonth(map.get("BackAmoByMonth"));
			mo.setSheetCountByMonth(map.get("SheetCountByMonth"));
			mo.setPTAmoByMonthTarget(map.get("PTAmoByMonthTarget"));
			
			mo.setDtbQuaByToday(map.get("DtbQuaByToday"));
			mo.setDtbAmoByToday(map.get("DtbAmoByToday"));
			mo.setDtbSheetCountByToday(map.get("DtbSheetCountByToday"));
			
			mo.setDtbQuaByMonth(map.get("DtbQuaByMonth"));
			mo.setDtbSheetCountByMonth(map.get("DtbSheetCountByMonth"));
			
			mo.setUserRankingPercentByMonth(map.get("UserRankingPercentByMonth"));
			
			// Today's receipt and callout counts are filled from the MovIm and MovEx sheet-count
			// keys.
			mo.setReceiptToday(map.get("MovImSheetCountByToday"));
			mo.setCalloutToday(map.get("MovExSheetCountByToday"));
			
			mo.setMovExSheetNoImCountByMonth(map.get("MovExSheetNoImCountByMonth"));
									
			// Yesterday's amount and the yearly total come from the Reference-prefixed keys.
			mo.setAmoByYesterday(map.get("ReferenceAmoByYesterday"));
			mo.setTotalAmoByyear(map.get("ReferenceTotalAmoByYear"));
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mo;
	}

	/**
	 * Reads the first row of each of table1 to table8 in turn into one VipSalesSummary. The object
	 * is created only after table1's first row is fetched, so a reply with no rows there returns
	 * null. A later missing table or key stops the filling and returns the object with only the
	 * earlier values set.
	 */
	public static VipSalesSummary decodeVipSalesSummaryMonth(String jsonStr)
			throws Exception {
		VipSalesSummary mo = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			// 来todayInfo
			JSONObject jsonObj = jsonArray.getJSONObject(0);

			mo = new VipSalesSummary();

			mo.setVip_QuaByToday(jsonObj.getString("Vip_QuaByToday"));
			mo.setVip_PTAmoByToday(jsonObj.getString("Vip_PTAmoByToday"));
			mo.setVip_BackQuaByToday(jsonObj.getString("Vip_BackQuaByToday"));
			mo.setVip_BackAmoByToday(jsonObj.getString("Vip_BackAmoByToday"));

			//来monthInfo
			jsonArray = reply.getJSONArray("table2");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setVip_QuaByMonth(jsonObj.getString("Vip_QuaByMonth"));
			mo.setVip_PTAmoByMonth(jsonObj.getString("Vip_PTAmoByMonth"));
			mo.setVip_BackQuaByMonth(jsonObj.getString("Vip_BackQuaByMonth"));
			mo.setVip_BackAmoByMonth(jsonObj.getString("Vip_BackAmoByMonth"));

			// 来allInfo
			jsonArray = reply.getJSONArray("table3");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setQuaByMonth(jsonObj.getString("QuaByMonth"));
			mo.setPTAmoByMonth(jsonObj.getString("PTAmoByMonth"));
			mo.setBackQuaByMonth(jsonObj.getString("BackQuaByMonth"));
			mo.setBackAmoByMonth(jsonObj.getString("BackAmoByMonth"));

			// 来userRankingInfo
			jsonArray = reply.getJSONArray("table4");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setUserRankingByMonth(jsonObj.getString("UserRankingByMonth"));
			mo.setUserTotalCountByMonth(jsonObj
					.getString("UserTotalCountByMonth"));
			mo.setUserRankingPercentByMonth(jsonObj
					.getString("UserRankingPercentByMonth"));

			// 来vipCountNewInfo
			jsonArray = reply.getJSONArray("table5");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setVipCount_NewByMonth(jsonObj.getString("VipCount_NewByMonth"));

			// 来vipCountTotal
			jsonArray = reply.getJSONArray("table6");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setVipCount_NewTotal(jsonObj.getString("VipCount_NewTotal"));

			// 来vipCountTrans
			jsonArray = reply.getJSONArray("table7");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setVipCount_Trans(jsonObj.getString("VipCount_Trans"));

			jsonArray = reply.getJSONArray("table8");
			jsonObj = jsonArray.getJSONObject(0);

			mo.setVipCount_Public(jsonObj.getString("VipCount_Public"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mo;
	}

	/**
	 * Parses a month review reply. The first table1 row replaces the static
	 * ReviewMonth_Activity.moReport with fresh monthly totals, and each table2 row becomes a daily
	 * report. Because moReport is replaced before table2 is touched, the month totals change even
	 * when the daily part fails, and the returned list may then be null or partial.
	 */
	public static List<PosEx_SalesDailyReport> getPosEx_SalesDailyReport(
			String jsonStr) {
		List<PosEx_SalesDailyReport> dailyReports = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			// 来totalInfo
			JSONObject jsonObj = jsonArray.getJSONObject(0);

			// A new report object is assigned even if a key below is missing, so the screen may
			// see a report with only some fields set.
			ReviewMonth_Activity.moReport = new PosEx_SalesMonthReport();

			ReviewMonth_Activity.moReport.setQuaByMonth(jsonObj
					.getString("QuaByMonth"));
			ReviewMonth_Activity.moReport.setPTAmoByMonth(jsonObj
					.getString("PTAmoByMonth"));
			ReviewMonth_Activity.moReport.setBackQuaByMonth(jsonObj
					.getString("BackQuaByMonth"));
			ReviewMonth_Activity.moReport.setBackAmoByMonth(jsonObj
					.getString("BackAmoByMonth"));
			ReviewMonth_Activity.moReport.setSheetCountByMonth(jsonObj
					.getString("SheetCountByMonth"));
			ReviewMonth_Activity.moReport.setUExperienceSheetCountByMonth(jsonObj
							.getString("UExperienceSheetCountByMonth"));
			
			ReviewMonth_Activity.moReport.setUExperienceSheetCountNewByMonth(jsonObj
					.getString("UExperienceSheetCountNewByMonth"));
			ReviewMonth_Activity.moReport.setUExperienceSheetCountOldByMonth(jsonObj
					.getString("UExperienceSheetCountOldByMonth"));
			
			ReviewMonth_Activity.moReport.setAveragePrice(jsonObj
					.getString("AveragePrice"));
			ReviewMonth_Activity.moReport.setCustAveragePrice(jsonObj
					.getString("CustAveragePrice"));
			ReviewMonth_Activity.moReport.setTurnOverRate(jsonObj
					.getString("TurnOverRate"));

			jsonArray = reply.getJSONArray("table2");

			dailyReports = new ArrayList<PosEx_SalesDailyReport>();

			for (int i = 0; i < jsonArray.length(); i++) {
				PosEx_SalesDailyReport entity = new PosEx_SalesDailyReport();
				jsonObj = jsonArray.getJSONObject(i);

				entity.setSheetDate(jsonObj.getString("SheetDate"));
				entity.setDateWeek(jsonObj.getString("DateWeek"));

				entity.setQuaByToday(jsonObj.getString("QuaByToday"));
				entity.setPTAmoByToday(jsonObj.getString("PTAmoByToday"));
				entity.setBackQuaByToday(jsonObj.getString("BackQuaByToday"));
				entity.setBackAmoByToday(jsonObj.getString("BackAmoByToday"));
				entity.setSheetCountByToday(jsonObj
						.getString("SheetCountByToday"));
				entity.setUExperienceSheetCountByToday(jsonObj
						.getString("UExperienceSheetCountByToday"));
				
				entity.setUExperienceSheetCountNewByToday(jsonObj
						.getString("UExperienceSheetCountNewByToday"));
				entity.setUExperienceSheetCountOldByToday(jsonObj
						.getString("UExperienceSheetCountOldByToday"));
				
				entity.setAveragePrice(jsonObj.getString("AveragePrice"));
				entity.setCustAveragePrice(jsonObj.getString("CustAveragePrice"));
				entity.setTurnOverRate(jsonObj.getString("TurnOverRate"));

				// Each day after the first gets a rate from DependentMethod.getRate, using its own
				// PTAmoByToday and that of the previous list entry; the first day has no
				// predecessor and gets an empty string. A failing row ends the loop, so list index
				// i-1 is always the previous table2 row.
				if (i == 0) {
					entity.setImprovmentRate("");
				} else {
					String improvmentRate = DependentMethod.getRate(
							entity.getPTAmoByToday(),
							dailyReports.get(i - 1).getPTAmoByToday());
					entity.setImprovmentRate(improvmentRate);
				}
				dailyReports.add(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dailyReports;
	}

	/**
	 * Maps table1 rows to SignIn attendance records and writes AllCount to
	 * AttendanceRecordActivity.dataSize, or 0 for an empty table. Any failure, even in a late row,
	 * returns null rather than a partial list. dataSize then keeps whatever the last parsed row
	 * set.
	 */
	public static List<SignIn> getSignInList(String jsonStr) {
		List<SignIn> SignInlist = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray = reply.getJSONArray("table1");
			SignInlist = new ArrayList<SignIn>();
			if (null != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					SignIn entity = new SignIn();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					AttendanceRecordActivity.dataSize = Integer
							.parseInt(jsonObj.getString("AllCount"));
					entity.setBackAmo(jsonObj.getString("BackAmo"));
					entity.setBackQua(jsonObj.getString("BackQua"));
					entity.setBalAmo(jsonObj.getString("BalAmo"));
					entity.setBOrderID(jsonObj.getString("BOrderID"));
					entity.setBSheetID(jsonObj.getString("BSheetID"));
					entity.setCashAmo(jsonObj.getString("CashAmo"));
					entity.setChgAmo(jsonObj.getString("ChgAmo"));
					entity.setDiscountAmo(jsonObj.getString("DiscountAmo"));
					entity.setEnterpriseID(jsonObj.getString("EnterpriseID"));
					entity.setLoadAmo(jsonObj.getString("LoadAmo"));
					entity.setLOrderID(jsonObj.getString("LOrderID"));
					entity.setLSheetID(jsonObj.getString("LSheetID"));
					entity.setOtherAmo(jsonObj.getString("OtherAmo"));
					entity.setPBalAmo(jsonObj.getString("PBalAmo"));
					entity.setPTAmo(jsonObj.getString("PTAmo"));
					entity.setQua(jsonObj.getString("Qua"));
					entity.setRealAmo(jsonObj.getString("RealAmo"));
					entity.setRecAmo(jsonObj.getString("RecAmo"));
					entity.setSheetCount(jsonObj.getString("SheetCount"));
					entity.setShopID(jsonObj.getString("ShopID"));
					entity.setSignInDate(jsonObj.getString("SignInDate"));
					entity.setSignInGpsAddress(jsonObj
							.getString("SignInGpsAddress"));
					entity.setSignInID(jsonObj.getString("SignInID"));
					entity.setSignInLatitude(jsonObj
							.getString("SignInLatitude"));
					entity.setSignInLongitude(jsonObj
							.getString("SignInLongitude"));
					entity.setSignInRemark(jsonObj.getString("SignInRemark"));
					entity.setSignInState(jsonObj.getString("SignInState"));
					entity.setSignInState(jsonObj.getString("SignInState"));
					entity.setSignInTime(jsonObj.getString("SignInTime"));
					entity.setUserName(jsonObj.getString("UserName"));
					entity.setUserID(jsonObj.getString("UserID"));
					entity.setSignOutTime(jsonObj.getString("SignOutTime"));
					entity.setSignOutLongitude(jsonObj
							.getString("SignOutLongitude"));
					entity.setSignOutRemark(jsonObj.getString("SignOutRemark"));
					entity.setSignOutLatitude(jsonObj
							.getString("SignOutLatitude"));
					entity.setSignOutGpsAddress(jsonObj
							.getString("SignOutGpsAddress"));
					entity.setSignOutDate(jsonObj.getString("SignOutDate"));
					entity.setShopName(jsonObj.getString("ShopName"));
					SignInlist.add(entity);
				}
			} else {
				AttendanceRecordActivity.dataSize = 0;
			}
		} catch (Exception e) {
			return null;
		}
		return SignInlist;
	}
	
	/**
	 * Never returns null: the ExSheetInitData is created first and keeps whatever was parsed.
	 * table1 and table2 must both exist before anything is read. The first table1 row, if any,
	 * becomes the SignIn, and every table2 row becomes an ExSheetRemark. On failure the error is
	 * dropped silently and the object keeps only what was set before it.
	 */
	public static ExSheetInitData getExSheetInitData(String jsonStr){
		ExSheetInitData exSheetData = new ExSheetInitData();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray1 = reply.getJSONArray("table1");
			JSONArray jsonArray2 = reply.getJSONArray("table2");
			SignIn signIn = null;
			if (null != jsonArray1 && jsonArray1.length() > 0) {
					signIn = new SignIn();
					JSONObject jsonObj = jsonArray1.getJSONObject(0);
					signIn.setSignInID(jsonObj.getString("SignInID"));
					signIn.setBackAmo(jsonObj.getString("BackAmo"));
					signIn.setBackQua(jsonObj.getString("BackQua"));
					signIn.setBalAmo(jsonObj.getString("BalAmo"));
					signIn.setBOrderID(jsonObj.getString("BOrderID"));
					signIn.setBSheetID(jsonObj.getString("BSheetID"));
					signIn.setCashAmo(jsonObj.getString("CashAmo"));
					signIn.setChgAmo(jsonObj.getString("ChgAmo"));
					signIn.setDiscountAmo(jsonObj.getString("DiscountAmo"));
					signIn.setEnterpriseID(jsonObj.getString("EnterpriseID"));
					signIn.setLoadAmo(jsonObj.getString("LoadAmo"));
					signIn.setLOrderID(jsonObj.getString("LOrderID"));
					signIn.setLSheetID(jsonObj.getString("LSheetID"));
					signIn.setOtherAmo(jsonObj.getString("OtherAmo"));
					signIn.setPBalAmo(jsonObj.getString("PBalAmo"));
					signIn.setPTAmo(jsonObj.getString("PTAmo"));
					signIn.setQua(jsonObj.getString("Qua"));
					signIn.setRealAmo(jsonObj.getString("RealAmo"));
					signIn.setRecAmo(jsonObj.getString("RecAmo"));
					signIn.setSheetCount(jsonObj.getString("SheetCount"));
					signIn.setShopID(jsonObj.getString("ShopID"));
					signIn.setSignInDate(jsonObj.getString("SignInDate"));
					signIn.setSignInGpsAddress(jsonObj.getString("SignInGpsAddress"));
					signIn.setSignInLatitude(jsonObj.getString("SignInLatitude"));
					signIn.setSignInLongitude(jsonObj.getString("SignInLongitude"));
					signIn.setSignInRemark(jsonObj.getString("SignInRemark"));
					signIn.setSignInState(jsonObj.getString("SignInState"));
					signIn.setSignInState(jsonObj.getString("SignInState"));
					signIn.setSignInTime(jsonObj.getString("SignInTime"));
					signIn.setUserName(jsonObj.getString("UserName"));
					signIn.setUserID(jsonObj.getString("UserID"));
					signIn.setSignOutTime(jsonObj.getString("SignOutTime"));
					signIn.setSignOutLongitude(jsonObj
							.getString("SignOutLongitude"));
					signIn.setSignOutRemark(jsonObj.getString("SignOutRemark"));
					signIn.setSignOutLatitude(jsonObj
							.getString("SignOutLatitude"));
					signIn.setSignOutGpsAddress(jsonObj
							.getString("SignOutGpsAddress"));
					signIn.setSignOutDate(jsonObj.getString("SignOutDate"));
					signIn.setShopName(jsonObj.getString("ShopName"));
					exSheetData.setSignIn(signIn);
			    }
			List<ExSheetRemark> ExSheetRemarks = new ArrayList<ExSheetRemark>();
			if(null != jsonArray2 && jsonArray2.length() > 0){
				for(int i=0;i<jsonArray2.length();i++){
					JSONObject jsonObj = jsonArray2.getJSONObject(i);
					ExSheetRemark remark = new ExSheetRemark();
					remark.setRemarkCode(jsonObj.getString("RemarkCode"));
					remark.setRemark(jsonObj.getString("Remark"));
					ExSheetRemarks.add(remark);
				}
			}
			// Reassigns the same signIn, which is null when table1 has no rows, so the result
			// carries it whether or not the branch above ran.
			exSheetData.setSignIn(signIn);
			exSheetData.setRemarkList(ExSheetRemarks);
		} catch (Exception e) {
			
		}
		return exSheetData;
	}
	

	/**
	 * Reverses escape. %uXXXX becomes the char with those four hex digits, %XX becomes the char
	 * with those two, and all other text is copied unchanged. Example: "a%20b%u0100" becomes "a",
	 * a space, "b" and the char 0x0100. The input must be well formed: a % at the end, or followed
	 * by too few or non-hex digits, throws, and so does a null src.
	 */
	public static String unescape(String src) {
		StringBuffer tmp = new StringBuffer();
		tmp.ensureCapacity(src.length());
		int lastPos = 0, pos = 0;
		char ch;
		while (lastPos < src.length()) {
			// pos is the next % at or after lastPos. Equality means an escape starts here;
			// otherwise the plain text up to that %, or to the end when none is left, is copied in
			// one piece.
			pos = src.indexOf("%", lastPos);
			if (pos == lastPos) {
				// A % followed by u is always read as a four-digit escape. escape encodes % itself
				// as %25, so in its output every % starts an escape.
				if (src.charAt(pos + 1) == 'u') {
					ch = (char) Integer.parseInt(
							src.substring(pos + 2, pos + 6), 16);
					tmp.append(ch);
					lastPos = pos + 6;
				} else {
					ch = (char) Integer.parseInt(
							src.substring(pos + 1, pos + 3), 16);
					tmp.append(ch);
					lastPos = pos + 3;
				}
			} else {
				if (pos == -1) {
					tmp.append(src.substring(lastPos));
					lastPos = src.length();
				} else {
					tmp.append(src.substring(lastPos, pos));
					lastPos = pos;
				}
			}
		}
		return tmp.toString();
	}

	/**
	 * Encodes every char that is not a letter or digit. Chars below 256 become % plus two
	 * lowercase hex digits; others become %u plus four hex digits. Examples: a space (32) gives
	 * "%20", a newline (10) gives "%0a", and char 0x0100 gives "%u0100". Letters are tested by
	 * case, so non-ASCII letters that have a case, and non-ASCII digits, pass through unencoded.
	 */
	public static String escape(String src) {
		int i;
		char c;
		StringBuffer tmp = new StringBuffer();
		tmp.ensureCapacity(src.length() * 6);
		for (i = 0; i < src.length(); i++) {
			c = src.charAt(i);
			if (Character.isDigit(c) || Character.isLowerCase(c)
					|| Character.isUpperCase(c))
				tmp.append(c);
			else if (c < 256) {
				tmp.append("%");
				// Pads values below 16 to two digits, so 10 becomes "0a" rather than "a", matching
				// unescape's fixed two-digit read after %.
				if (c < 16)
					tmp.append("0");
				tmp.append(Integer.toString(c, 16));
			} else {
				tmp.append("%u");
				// Pads 256 to 4095 to four digits, so 0x0100 gives "0100" for unescape's fixed
				// four-digit read. Values from 4096 up already have four hex digits, since a char
				// never exceeds 0xFFFF.
				if (c < 4096)
					tmp.append("0");
				tmp.append(Integer.toString(c, 16));
			}
		}
		return tmp.toString();
	}

	/**
	 * Generic reflective parser. For each row of the table named tableCount it creates a className
	 * instance with its no-argument constructor and fills its String fields from keys of the same
	 * name. Qua is formatted as a quantity; Amo, DiscountAmo, RealAmo and ExchangeAmo as amounts;
	 * Discount by the discount setting. ShareUrl is never filled, and a missing key sets a field
	 * to empty. Any other failure returns null, not a partial list.
	 */
	public static List<Object> getGeneralItem(String jsonStr,
                                              String className, Boolean isSetSize, String tableCount,
                                              Context context) {
		List<Object> items;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray = reply.getJSONArray(tableCount);
			items = new ArrayList<Object>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Class<?> cls = Class.forName(className);
				Field[] fields = cls.getDeclaredFields();
				Object t = cls.newInstance();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				// When isSetSize is true the row's AllCount goes to SystemFields.dataSize.
				// isSetSize is unboxed here, so a null argument throws and the call returns null.
				if (isSetSize == true) {
					SystemFields.dataSize = Integer.parseInt(jsonObj
							.getString("AllCount"));
				}
				for (int j = 0; j < fields.length; j++) {
					Field f = fields[j];
					f.setAccessible(true);
					try {
						if (f.getType().toString().endsWith("String")
								&& !"ShareUrl".equals(f.getName())) {
							if ("Qua".equals(f.getName())) {
								f.set(t, FormatMoney
										.formateQuaBySysValue(
												jsonObj.getString(f.getName()),
												context));
							} else if ("Amo".equals(f.getName())
									|| "DiscountAmo".equals(f.getName())
									|| "RealAmo".equals(f.getName())
									|| "ExchangeAmo".equals(f.getName())) {
								f.set(t, FormatMoney
										.formateAmoBySysValue(
												jsonObj.getString(f.getName()),
												context));
							} else if ("Discount".equals(f.getName())) {
								f.set(t, FormatMoney.formateDiscountBySysValue(
										jsonObj.getString(f.getName()), context));
							} else {
								f.set(t, jsonObj.getString(f.getName()));
							}
						}
					} catch (Exception e) {
						// A missing or unformattable value only prints the field name and a fixed
						// message, then blanks the field; the row is still added.
						System.out.println(f.getName() + ": 解析出错");
						f.set(t, "");
					}

				}
				items.add(t);
			}

		} catch (Exception e) {
			items = null;
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Single-row form of the reflective parser. It fills the String fields of one new className
	 * instance from the first row of tableCount, raw and without formatting, and blanks fields
	 * whose key is missing. An empty table returns the instance with all fields at their defaults.
	 * A failure to read the reply or load the class returns null.
	 */
	public static Object getGeneralItemSignle(String jsonStr, String className,
                                              String tableCount) throws Exception {
		Object t = new Object();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray = reply.getJSONArray(tableCount);
			Class<?> cls = Class.forName(className);
			Field[] fields = cls.getDeclaredFields();
			t = cls.newInstance();
			if (null != jsonArray && jsonArray.length() > 0) {
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				for (int j = 0; j < fields.length; j++) {
					Field f = fields[j];
					f.setAccessible(true);
					try {
						if (f.getType().toString().endsWith("String")) {
							f.set(t, jsonObj.getString(f.getName()));
						}
					} catch (Exception e) {
						f.set(t, "");
					}

				}
			}
		} catch (Exception e) {
			t = null;
		}
		return t;
	}

	/**
	 * Parses the income reply. The first table1 row sets TalentBankActivity.AmoByYesterday as
	 * formatted text and inComeSum as formatted text parsed back to a double. Each table2 row
	 * becomes a UserInCome whose month is its position, 0 for the first row. Failures are rethrown
	 * as a plain Exception carrying only the message.
	 */
	public static List<UserInCome> getUserInCome(String jsonStr, Context context)
			throws Exception {
		List<UserInCome> userIns = new ArrayList<UserInCome>();
		// inComeSum is reset before parsing so a failed parse leaves 0 rather than an earlier
		// total.
		TalentBankActivity.inComeSum = 0.0d;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			// 来title
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			TalentBankActivity.AmoByYesterday = FormatMoney
					.formateAmoBySysValue(jsonObj.getString("ReferenceAmoByYesterday"), context);
			// Double.parseDouble is applied to FormatMoney's output, so that output must be a
			// plain number string or the whole call fails.
			TalentBankActivity.inComeSum = Double
					.parseDouble(FormatMoney
							.formateAmoBySysValue(jsonObj.getString("ReferenceTotalAmoByYear"),
									context));
			// 来列表开始
			JSONArray jsonArray2 = reply.getJSONArray("table2");
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObj2 = new JSONObject();
				jsonObj2 = jsonArray2.getJSONObject(i);
				UserInCome userIn = new UserInCome();
				userIn.setIncome(Double.parseDouble(FormatMoney
						.formateAmoBySysValue(
								jsonObj2.getString("ReferencePTAmoByMonth"),
								context)));
				// The month comes from the row index, not from the reply, so the row order in
				// table2 defines the month order.
				userIn.setMonth(i);
				userIns.add(userIn);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return userIns;
	}

	/**
	 * Returns the raw AmoByYesterday from the first row of the named table. It returns the empty
	 * string if the table is empty or anything fails, and errors are swallowed.
	 */
	public static String getYesterdayIncome(String jsonStr, String tableCount) {
		String data = "";
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray(tableCount);
			if (null != jsonArray && jsonArray.length() > 0) {
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				if (jsonObj != null) {
					data = jsonObj.getString("AmoByYesterday");
				}
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Groups table1 rows into a map from GroupID to a map from SizeFieldName to GoodSize, each
	 * size starting unchecked. Rows are grouped by runs: a group is stored when the GroupID
	 * changes, so one group's rows must be contiguous. Example: rows G1/A, G1/B, G2/A give G1 ->
	 * {A, B} and G2 -> {A}. If G1 appeared again after G2, its second run would replace the first.
	 * A duplicate SizeFieldName in one group keeps the later row. Failures rethrow with the
	 * message only.
	 */
	public static HashMap<String, Map<String, GoodSize>> getSizeByGroupID(
			String jsonStr) throws Exception {
		HashMap<String, Map<String, GoodSize>> map = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");

			map = new HashMap<String, Map<String, GoodSize>>();

			Map<String, GoodSize> tempMap = null;
			GoodSize goodSizes = null;
			JSONObject jsonObj = null;
			String groupID = "";
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObj = jsonArray.getJSONObject(i);

				String TgroupID = jsonObj.getString("GroupID");
				String sizeFieldName = jsonObj.getString("SizeFieldName");
				String sizeNum = jsonObj.getString("SizeName");
				String sizeID = jsonObj.getString("SizeID");

				// A GroupID change stores the finished group, then starts a new inner map with the
				// current row. The store is skipped while tempMap is still null, which is the case
				// for the first group.
				if (!TgroupID.equals(groupID)) {
					if (tempMap != null) {
						map.put(groupID, tempMap);
					}
					tempMap = new HashMap<String, GoodSize>();
					goodSizes = new GoodSize();
					goodSizes.setChecked(false);
					goodSizes.setSizeID(sizeID);
					goodSizes.setSizeFileName(sizeFieldName);
					goodSizes.setSizeNum(sizeNum);
					tempMap.put(sizeFieldName, goodSizes);
					groupID = TgroupID;
				} else {
					goodSizes = new GoodSize();
					goodSizes.setChecked(false);
					goodSizes.setSizeID(sizeID);
					goodSizes.setSizeFileName(sizeFieldName);
					goodSizes.setSizeNum(sizeNum);
					tempMap.put(sizeFieldName, goodSizes);
				}
			}

			// The last run is never closed inside the loop, so it is stored here. For an empty
			// table this stores a single entry whose value is null.
			map.put(groupID, tempMap);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return map;
	}

	/**
	 * Turns each table1 row into a list of count GoodSize entries read from the single-letter
	 * columns A, B, C and so on, one inner list per row. Values are parsed as doubles and
	 * truncated, so "3.0" gives 3 and "2.7" gives 2, and an empty value counts as 0. Only a row's
	 * first column can start checked, and only when its value is above 0.
	 */
	public static List<List<GoodSize>> getInventorByGoodsID(String jsonStr,
			int count) throws Exception {
		List<List<GoodSize>> colors = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");

			colors = new ArrayList<List<GoodSize>>();

			List<GoodSize> sizes = null;
			JSONObject jsonObj = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				sizes = new ArrayList<GoodSize>();
				jsonObj = jsonArray.getJSONObject(i);

				// size columns are named by letters starting at 'A'
				char startC = 'A';
				GoodSize goodSize = null;
				// startC is incremented as a char, so a count above 26 reads keys past 'Z',
				// starting with '['.
				for (int j = 0; j < count; j++) {
					goodSize = new GoodSize();
					goodSize.setSizeFileName(String.valueOf(startC));

					String n = jsonObj.getString(String.valueOf(startC));
					Integer value = 0;
					if (n != null && !"".equals(n)) {
						value = Double.valueOf(Double.parseDouble(n))
								.intValue();
					}
					goodSize.setSizeCount(value.toString());
					if (j == 0 && value > 0) {
						goodSize.setChecked(true);
					} else {
						goodSize.setChecked(false);
					}
					sizes.add(goodSize);
					startC++;
				}

				colors.add(sizes);
			}
		} catch (JSONException e) {
			throw new Exception(e.getMessage());
		}
		return colors;
	}

	/**
	 * Builds a flat list of Size_Count entries, one per row and size, row by row. With 2 rows and
	 * 3 sizes the list has 6 entries, and the first 3 carry firstColor true. Size keys come from
	 * the field names in screen's size list when that list is non-empty, otherwise from count
	 * letter columns starting at A. Each row also writes AllCount to
	 * GoodsSearchActivity.baseCount.
	 */
	public static List<Size_Count> getInventor_ByGoodsID(String jsonStr,
			int count, Context context, ComScreen screen) {
		List<Size_Count> sizes = null;
		// unescape runs outside the try, so a null or malformed reply throws to the caller instead
		// of returning null.
		String json = unescape(jsonStr);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject reply;
		JSONArray jsonArray;
		Size_Count size = null;
		try {
			reply = (JSONObject) jsonParser.nextValue();

			jsonArray = reply.getJSONArray("table1");
			sizes = new ArrayList<Size_Count>();
			JSONObject jsonObj = null;
			for (int i = 0; i < jsonArray.length(); i++) {

				jsonObj = jsonArray.getJSONObject(i);

				GoodsSearchActivity.baseCount = Integer.parseInt(jsonObj
						.getString("AllCount"));

				char startC = 'A';

				// A screen with a non-empty size list overrides count entirely; the row must then
				// hold a key for every listed size field name.
				if (screen != null && screen.getSizeList() != null
						&& screen.getSizeList().size() > 0) {
					List<GoodsSize> sizeList = screen.getSizeList();
					for (GoodsSize sizeEntity : sizeList) {
						size = new Size_Count();
						if (i == 0) {
							size.setFirstColor(true);
						} else {
							size.setFirstColor(false);
						}
						size.setSizes(sizeEntity.getSizeFieldName());

						String n = jsonObj.getString(sizeEntity
								.getSizeFieldName());

						size.setCounts(FormatMoney.formateQuaBySysValue(n,
								context));
						sizes.add(size);
					}
				} else {
					for (int j = 0; j < count; j++) {
						size = new Size_Count();
						if (i == 0) {
							size.setFirstColor(true);
						} else {
							size.setFirstColor(false);
						}
						size.setSizes(String.valueOf(startC));

						String n = jsonObj.getString(String.valueOf(startC));

						size.setCounts(FormatMoney.formateQuaBySysValue(n,
								context));
						sizes.add(size);
						startC++;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sizes;
	}

	/**
	 * Maps table1 rows to BaseInfo, with BalQua formatted as a quantity and parsed back to a
	 * double. The list is never null. unescape sits outside the try, and only JSONException is
	 * rethrown as a plain Exception; other errors propagate unchanged.
	 */
	public static List<BaseInfo> getBaseInfo(String jsonStr, Context context)
			throws Exception {
		List<BaseInfo> infos = new ArrayList<BaseInfo>();
		String json = unescape(jsonStr);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject reply = null;
		try {
			reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			JSONObject jsonObj = null;
			BaseInfo info = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObj = jsonArray.getJSONObject(i);
				info = new BaseInfo();
				info.setColorID(jsonObj.getString("ColorID"));
				info.setColorName(jsonObj.getString("ColorName"));
				info.setBaseID(jsonObj.getString("BaseID"));
				info.setBaseName(jsonObj.getString("BaseName"));
				info.setBalQua(Double.parseDouble(FormatMoney
						.formateQuaBySysValue(jsonObj.getString("BalQua"),
								context)));

				infos.add(info);
			}
		} catch (JSONException e) {
			throw new Exception(e.getMessage());
		}
		return infos;
	}

	/**
	 * Maps table1 rows to GoodsSearchItem. BalQua comes from the BQuaSum key, Ref is formatted as
	 * a quantity and Price1 as a price, and AllCount feeds GoodsSearchActivity.dataSize. Any
	 * failure discards all rows and rethrows with the message only.
	 */
	public static List<GoodsSearchItem> getGoodsSearchItem(String jsonStr,
			Context context) throws Exception {
		Enterprise enterprise = Enterprise.getEnterprise();
		List<GoodsSearchItem> entitys;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			entitys = new ArrayList<GoodsSearchItem>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				GoodsSearchItem entity = new GoodsSearchItem();

				JSONObject jsonObj = jsonObjs.getJSONObject(i);
				GoodsSearchActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));

				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setPic1Url(enterprise.getItemsPictureURL()
						+ jsonObj.getString("Pic1Url"));
				entity.setBarCode(jsonObj.getString("BarCode"));
				entity.setBalQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("BQuaSum"), context));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setRef(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Ref"), context));
				entity.setPrice1(FormatMoney.formatePriceBySysValue(
						jsonObj.getString("Price1"), context));
				entity.setGroup_id(jsonObj.getString("GroupID"));

				entitys.add(entity);
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return entitys;
	}

	/**
	 * Uses the same run-based grouping as getSizeByGroupID, but the inner map goes from
	 * SizeFieldName to the size name text. The outer map is created before parsing, yet any
	 * failure still rethrows instead of returning it.
	 */
	public static HashMap<String, Map<String, String>> getSizesByGroupID(
			String jsonStr) throws Exception {
		HashMap<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");

			Map<String, String> tempMap = null;
			JSONObject jsonObj = null;
			String groupID = "";
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObj = jsonArray.getJSONObject(i);

				String TgroupID = jsonObj.getString("GroupID");
				String sizeFieldName = jsonObj.getString("SizeFieldName");
				String sizeNum = jsonObj.getString("SizeName");

				if (!TgroupID.equals(groupID)) {
					if (tempMap != null) {
						map.put(groupID, tempMap);
					}
					tempMap = new HashMap<String, String>();
					tempMap.put(sizeFieldName, sizeNum);
					groupID = TgroupID;
				} else {
					tempMap.put(sizeFieldName, sizeNum);
				}
			}

			map.put(groupID, tempMap);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return map;
	}

	/**
	 * Maps table1 rows to GoodStoreItem, each with a one-element color name list, then reads the
	 * first table2 row into GoodStoreSizeColorActivity.BalQua and GoodsQua. AllCount feeds
	 * GoodStoreSizeColorActivity.dataSize. table2 is read after the loop inside the same try, so a
	 * missing table2 discards all rows and the call throws.
	 */
	public static List<GoodStoreItem> getGoodStoreItems(String jsonStr,
			Context context) throws Exception {
		List<GoodStoreItem> entitys;
		Enterprise enterprise = Enterprise.getEnterprise();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			entitys = new ArrayList<GoodStoreItem>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				GoodStoreItem entity = new GoodStoreItem();

				JSONObject jsonObj = jsonObjs.getJSONObject(i);
				GoodStoreSizeColorActivity.dataSize = Integer.parseInt(jsonObj
						.getString("AllCount"));

				entity.setItemsID(jsonObj.getString("ItemsID"));
				entity.setItemsName(jsonObj.getString("ItemsName"));
				entity.setPic1Url(enterprise.getItemsPictureURL()
						+ jsonObj.getString("Pic1Url"));
				entity.setBarCode(jsonObj.getString("BarCode"));
				entity.setBalQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("BalQua"), context));
				entity.setPUnit(jsonObj.getString("PUnit"));
				entity.setUnit(jsonObj.getString("Unit"));
				entity.setRef(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("Ref"), context));
				entity.setPrice1(FormatMoney.formatePriceBySysValue(
						jsonObj.getString("Price1"), context));
				entity.setGroup_id(jsonObj.getString("GroupID"));
				entity.setColor_id(jsonObj.getString("ColorID"));
				entity.setPQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("PQua"), context));
				entity.setMQua(FormatMoney.formateQuaBySysValue(
						jsonObj.getString("MQua"), context));
				// A new list per row keeps each entity's color name separate, even though the
				// static field is shared.
				color_name = new ArrayList<String>();
				color_name.add(jsonObj.getString("ColorName"));
				entity.setColor_name(color_name);
				entitys.add(entity);
			}

			// 下面解析table2里面的BalQua和GoodsQua值
			JSONObject jsonObj2 = null;
			JSONArray jsonArray2 = reply.getJSONArray("table2");

			jsonObj2 = jsonArray2.getJSONObject(0);

			GoodStoreSizeColorActivity.BalQua = Double
					.parseDouble(FormatMoney.formateQuaBySysValue(
							jsonObj2.getString("BalQua"), context));

			// GoodsQua is truncated to an int after formatting, so a formatted "12.0" becomes 12.
			GoodStoreSizeColorActivity.GoodsQua = Double
					.valueOf(Double.parseDouble(FormatMoney
							.formateQuaBySysValue(
									jsonObj2.getString("GoodsQua"), context)))
					.intValue();

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return entitys;
	}

	/**
	 * Reads the first table1 row into InComeDetailActivity.CountReference and TotalAmoByYear, then
	 * turns each table2 row into a DetailInCome. User pictures are prefixed with the enterprise
	 * picture URL, not the item picture URL the other parsers use. Failures rethrow with the
	 * message only.
	 */
	public static List<DetailInCome> getInComeDetail(String jsonStr,
			Context context) throws Exception {
		Enterprise enterprise = Enterprise.getEnterprise();
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			// 来title
			JSONObject jsonObj = jsonArray.getJSONObject(0);

			String Count = jsonObj.getString("ReferenceCount");

			// An empty count gives 0; otherwise it is parsed as a double and truncated, so "7.0"
			// gives 7.
			InComeDetailActivity.CountReference = Count == null
					|| "".equals(Count) ? 0 : Double.valueOf(
					Double.parseDouble(Count)).intValue();

			String TotalAmoByYear = jsonObj
					.getString("ReferenceTotalAmoByYear");

			// An empty yearly total gives 0; otherwise the formatted amount must parse as a
			// double.
			InComeDetailActivity.TotalAmoByYear = TotalAmoByYear == null
					|| "".equals(TotalAmoByYear) ? 0 : Double
					.parseDouble(FormatMoney.formateAmoBySysValue(
							TotalAmoByYear, context));
			// 来列表开始
			JSONArray jsonArray2 = reply.getJSONArray("table2");
			List<DetailInCome> incomes = new ArrayList<DetailInCome>();
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObj2 = new JSONObject();
				jsonObj2 = jsonArray2.getJSONObject(i);
				DetailInCome income = new DetailInCome();
				income.setUserName(jsonObj2.getString("UserName"));
				income.setUserPicUrl(enterprise.getPictureURL()
						+ jsonObj2.getString("PicUrl"));
				income.setDayAmo(FormatMoney.formateAmoBySysValue(
						jsonObj2.getString("RecommendedAmoByYesterday"),
						context));
				income.setMonthAmo(FormatMoney.formateAmoBySysValue(
						jsonObj2.getString("RecommendedAmoByMonth"), context));
				income.setYearAmo(FormatMoney.formateAmoBySysValue(
						jsonObj2.getString("RecommendedAmoByYear"), context));
				income.setUserID(jsonObj2.getString("UserID"));
				incomes.add(income);
			}
			return incomes;

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Merges every key of every row into one shared map, and later rows overwrite earlier ones
	 * with the same key. Only String values are kept: JSONObject.get returns numbers, booleans and
	 * nested values as their own types, so the cast fails and that key is skipped with a printed
	 * trace.
	 */
	private static void toHashMap(JSONArray jArray, HashMap<String, String> map)
			throws JSONException {
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json = new JSONObject();

			json = jArray.getJSONObject(i);
			Iterator<String> it = json.keys();

			while (it.hasNext()) {
				try {
					String key = String.valueOf(it.next());
					String value = (String) json.get(key);
					map.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
	}

	/**
	 * Stores the yearly amount from the first table1 row in HistoryInComeDetailActivity.yearAmo
	 * and maps table2 rows to MonthDetail. Each row has its own try, so a bad row is skipped with
	 * a trace while the others are kept. Failures outside the loop rethrow.
	 */
	public static List<MonthDetail> getMonthDetail(String jsonStr,
			Context context) throws Exception {
		List<MonthDetail> incomes = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			// 来title
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			HistoryInComeDetailActivity.yearAmo = FormatMoney
					.formateAmoBySysValue(
							jsonObj.getString("RecommendedAmoByYear"), context);
			JSONArray jsonArray2 = reply.getJSONArray("table2");
			incomes = new ArrayList<MonthDetail>();
			// 来列表开始
			for (int i = 0; i < jsonArray2.length(); i++) {
				try {
					JSONObject jsonObj2 = new JSONObject();
					jsonObj2 = jsonArray2.getJSONObject(i);
					MonthDetail income = new MonthDetail();
					income.setSheetDate(jsonObj2.getString("SheetDate"));
					income.setPTAmoByMonth(FormatMoney.formateAmoBySysValue(
							jsonObj2.getString("RecommendedPTAmoByMonth"),
							context));
					incomes.add(income);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return incomes;
	}

	/**
	 * Maps table1 rows to PromotePlanEntity and skips any row that throws. Empty Pr_UseSaleAmo and
	 * Pr_LimitUseSaleAmo become 0; otherwise they are parsed and passed through
	 * FormatMoney.formatePrice.
	 */
	public static List<PromotePlanEntity> getPromotePlan(String jsonStr)
			throws Exception {
		List<PromotePlanEntity> promoteByDiscount = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonObjs = reply.getJSONArray("table1");

			promoteByDiscount = new ArrayList<PromotePlanEntity>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj = jsonObjs.getJSONObject(i);
					PromotePlanEntity entity = new PromotePlanEntity();

					String r = jsonObj.getString("Pr_UseSaleAmo");
					entity.setPr_UseSaleAmo(r == null || "".equals(r) ? 0
							: FormatMoney.formatePrice(Double.parseDouble(r)));

					r = jsonObj.getString("Pr_LimitUseSaleAmo");
					entity.setPr_LimitUseSaleAmo(r == null || "".equals(r) ? 0
							: FormatMoney.formatePrice(Double.parseDouble(r)));

					r = jsonObj.getString("Pd_Discount");
					// An empty Pd_Discount becomes 100. Otherwise FormatMoney.setCount's result is
					// parsed and truncated, so a result of "85.0" gives 85.
					entity.setPd_Discount(r == null || "".equals(r) ? 100
							: Double.valueOf(
									Double.parseDouble(FormatMoney
											.setCount(r))).intValue());

					entity.setProName(jsonObj.getString("ProName"));
					entity.setPt_BeginDate(jsonObj.getString("Pt_BeginDate"));
					entity.setPt_EndDate(jsonObj.getString("Pt_EndDate"));
					// The row's SheetID fills both ProCaseID and SheetID.
					entity.setProCaseID(jsonObj.getString("SheetID"));
					entity.setProType(jsonObj.getString("ProType"));
					entity.setPr_IsAll(jsonObj.getString("Pr_IsAll"));
					entity.setPr_GoodsID(jsonObj.getString("Pr_GoodsID"));
					entity.setPr_NoGoodsID(jsonObj.getString("Pr_NoGoodsID"));
					entity.setPd_GiftAmo(jsonObj.getString("Pd_GiftAmo"));
					entity.setPd_GoodsID(jsonObj.getString("Pd_GoodsID"));
					entity.setSheetID(jsonObj.getString("SheetID"));

					promoteByDiscount.add(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return promoteByDiscount;
	}

	/**
	 * Combines the first rows of table1 and table2. singleDiscount is true only when
	 * Get_IsAllow_ByDiscountAndDiscount is exactly "0"; "1", an empty string or any other text
	 * gives false. PromoteSheetIDCount is converted with EntityDataUtil.changeStrToInt. netParam
	 * is assigned only after both values are read, so any failure returns null rather than a
	 * half-filled object.
	 */
	public static SettlementNetParam parseSettlementNetParam(String jsonStr) {
		SettlementNetParam netParam = null;
		try {
			String json = unescape(jsonStr);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			JSONArray jsonArray1 = reply.getJSONArray("table2");
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			JSONObject jsonObj1 = jsonArray1.getJSONObject(0);
			
			if(jsonObj != null && jsonObj1 != null){
				SettlementNetParam newParam = new SettlementNetParam();
				String getIsAllowByDiscountAndDiscount_StaffIDAndVip = jsonObj
						.getString("Get_IsAllow_ByDiscountAndDiscount");
				if ("0".equals(getIsAllowByDiscountAndDiscount_StaffIDAndVip)) {
					newParam.setSingleDiscount(true);
				} else {
					newParam.setSingleDiscount(false);
				}
				
				String promoteSheetIDCount = jsonObj1
						.getString("PromoteSheetIDCount");
				newParam.setPromoteNum(EntityDataUtil
						.changeStrToInt(promoteSheetIDCount));
				netParam = newParam;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netParam;
	}

	/**
	 * Returns the value of key nodeID from the first table1 row, or the empty string on any
	 * failure. Errors are not reported, so an empty result can mean either an empty value or a
	 * failure.
	 */
	public static String getResultstrValue(String jsonStr, String nodeID) {
		String nodeValue = "";
		try {
			String json = unescape(jsonStr);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray1 = reply.getJSONArray("table1");
			JSONObject jsonObj1 = jsonArray1.getJSONObject(0);
			nodeValue = jsonObj1.getString(nodeID);
		} catch (Exception e) {
		}
		return nodeValue;
	}

	/**
	 * Same as the two-argument form but reads the first row of the named table.
	 */
	public static String getResultstrValue(String jsonStr, String nodeID,
			String table) {
		String nodeValue = "";
		try {
			String json = unescape(jsonStr);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray1 = reply.getJSONArray(table);
			JSONObject jsonObj1 = jsonArray1.getJSONObject(0);
			nodeValue = jsonObj1.getString(nodeID);
		} catch (Exception e) {
		}
		return nodeValue;
	}

	/**
	 * @Function:获取table，并转成list类型
	 */
	public static List<HashMap<String, String>> getMapDatas(String jsonStr,
			String tableCount) throws Exception {
		// Each row becomes its own map holding only String values. A reply or table that cannot be
		// read fails with a plain Exception carrying only the message.
		List<HashMap<String, String>> list = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray(tableCount);

			list = toHashMap(jsonArray);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return list;
	}

	/**
	 * @Function:jsonArray --> list
	 * @param jArray
	 * @return
	 * @throws JSONException
	 */
	private static List<HashMap<String, String>> toHashMap(JSONArray jArray)
			throws JSONException {
		// Each row gets its own map, which is added even when empty: a row that is not an object
		// is caught and still adds a fresh empty map, so the list size always equals the array
		// length. As in the merging form, non-String values are skipped.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		for (int i = 0; i < jArray.length(); i++) {
			try {
				map = new HashMap<String, String>();
				JSONObject json = new JSONObject();

				json = jArray.getJSONObject(i);
				Iterator<String> it = json.keys();

				while (it.hasNext()) {
					try {
						String key = String.valueOf(it.next());
						String value = (String) json.get(key);
						map.put(key, value);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * Maps table1 rows to NewCardItemMsg and skips rows that throw. When isSize is true, only the
	 * first row's AllCount is written to CardListActivity.dataSize. Begin and end dates are read
	 * with the yyyy-MM-dd pattern, converted by DateUtil.date2TimeStamp and then to int.
	 * RecSettleType 1, 0 and 2 map to CASH, DISCOUNT and GENERAL_COUPON; any other value leaves
	 * the card type unset.
	 */
	public static List<NewCardItemMsg> getNewCardItemMsg(String jsonStr,
			boolean isSize) throws Exception {
		List<NewCardItemMsg> entitys = null;
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			entitys = new ArrayList<NewCardItemMsg>();

			for (int i = 0; i < jsonArray.length(); i++) {

				try {
					NewCardItemMsg entity = new NewCardItemMsg();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					if (isSize && i == 0) {
						CardListActivity.dataSize = Integer.parseInt(jsonObj
								.getString("AllCount"));
					}

					entity.setCardBalanceNum(EntityDataUtil
							.changeStrToInt(jsonObj.getString("Count")));
					entity.setID(jsonObj.getString("ID"));
					entity.setCardDetailMsg(jsonObj.getString("Description"));
					// The same Value key fills both the discount, through FormatMoney.Double, and
					// the reduce cost, through changeStrToInt.
					entity.setCardDiscount(FormatMoney.Double(jsonObj
							.getString("Value")));
					entity.setCardEndTime(EntityDataUtil
							.changeStrToInt(DateUtil.date2TimeStamp(
									jsonObj.getString("EndTime"), "yyyy-MM-dd")));
					entity.setCardID(jsonObj.getString("EID"));
					entity.setCardLeastCost(EntityDataUtil
							.changeStrToInt(jsonObj.getString("ValidMoney")));
					entity.setCardLimitNum(EntityDataUtil
							.changeStrToInt(jsonObj.getString("PerCount")));
					entity.setCardLogoUrl(jsonObj.getString("PicUrl"));
					entity.setCardReduceCost(EntityDataUtil
							.changeStrToInt(jsonObj.getString("Value")));
					entity.setCardSecondTitle(jsonObj.getString("Remark"));
					entity.setCardStartTime(EntityDataUtil
							.changeStrToInt(DateUtil.date2TimeStamp(jsonObj
									.getString("BeginTime"), "yyyy-MM-dd")));
					entity.setCardTitle(jsonObj.getString("Name"));

					String tmpCardType = jsonObj.getString("RecSettleType");

					if ("1".equals(tmpCardType)) {
						entity.setCardType("CASH");
					} else if ("0".equals(tmpCardType)) {
						entity.setCardType("DISCOUNT");
					} else if ("2".equals(tmpCardType)) {
						entity.setCardType("GENERAL_COUPON");
					}
					entitys.add(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	/**
	 * Returns the SignInID of the first table4 row as the log ID. It returns the empty string when
	 * that table is empty or the reply cannot be read.
	 */
	public static String getLogID(String jsonStr) {
		String LogID = "";
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table4");
			if (null != jsonArray && jsonArray.length() > 0) {
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				LogID = jsonObj.getString("SignInID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LogID;
	}
	

	/**
	 * Returns AllowID from the first table1 row, or the empty string when there is no row or the
	 * reply cannot be read.
	 */
	public static String getAllowID(String jsonStr) {
		String AllowID = "";
		try {
			String json = unescape(jsonStr);

			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();

			JSONArray jsonArray = reply.getJSONArray("table1");
			if (null != jsonArray && jsonArray.length() > 0) {
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				AllowID = jsonObj.getString("AllowID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AllowID;
	}


	/**
	 * Reads five single-row tables, table1 through table5, in fixed order. Their Unpaid, Paid1,
	 * Paid2, Delivered and Received values become the unpaid, unsent, untaken, delivered and
	 * received counts. counts is assigned only after all five are read, so a missing table or key
	 * returns null rather than partial counts.
	 */
	public static OrderSheetCounts getSheetCounts(String jsonStr) {
		OrderSheetCounts counts = null;
		
		try {
			String json = unescape(jsonStr);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			if(null != reply){
				OrderSheetCounts newCounts = new OrderSheetCounts();
				JSONObject jsonObj = reply.getJSONArray("table1").getJSONObject(0);
				newCounts.setUnpaidCount(jsonObj.getString("Unpaid"));
				jsonObj = reply.getJSONArray("table2").getJSONObject(0);
				newCounts.setUnSendCount(jsonObj.getString("Paid1"));
				jsonObj = reply.getJSONArray("table3").getJSONObject(0);
				newCounts.setUnTakeCount(jsonObj.getString("Paid2"));
				jsonObj = reply.getJSONArray("table4").getJSONObject(0);
				newCounts.setDeliveredCount(jsonObj.getString("Delivered"));
				jsonObj = reply.getJSONArray("table5").getJSONObject(0);
				newCounts.setReceivedCount(jsonObj.getString("Received"));
				counts = newCounts;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counts;
	}
	

}
