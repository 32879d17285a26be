/*
 * Turns a sale header (ExSheet) and its lines (PosExItems) into lists of DataBaseItem insert and
 * delete operations, and hands each list to DataOperation.insertOrUpdateRows in a single call.
 * This way, saving a sheet, replacing it and clearing the current user's shopping cart are
 * submitted together. It also builds sheets and lines: initExSheet fills a header from the
 * logged-in user, and getExItemsFromCart converts cart rows into numbered lines. The discount
 * methods recompute price, discount amount and sale amount per line through exItemDiscountChg.
 * Most helpers rethrow failures as a plain Exception carrying only the message, while the save,
 * update, sheet-discount, matching and parse methods print the error and return a default.
 */
package md.Application.sale.util;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import md.Application.Entity.DataBaseItem;
import md.Application.Entity.PromotePlanEntity;
import md.Application.Vip.Entity.VipExchangeRule;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.ExSheet;
import utils.ItemsCheckBalQuaResult;
import utils.Json2String;
import utils.PosExItems;
import utils.ShoppingCart_Item;
import utils.User;

/**
 * 数据信息处理类
 */
public class OrderComDataUtil {
	/**
	 * Shared instance created on the first getInstance call; the class keeps no other state, so
	 * all callers use the same stateless helper.
	 */
	public static OrderComDataUtil instance;

	public static OrderComDataUtil getInstance() {
		if (instance == null)
			instance = new OrderComDataUtil();
		return instance;
	}

	/**
	 * Returns false both when nothing is written and when building or writing throws, because the
	 * exception is only printed. A null posExItemsList fails inside the builder and also ends as
	 * false.
	 */
	public boolean saveOrder(Context context, ExSheet sheet,
			List<PosExItems> posExItemsList) {
		boolean isSuccess = false;
		try {
			List<DataBaseItem> dataBaseItems = orderSaveDataBaseItemList(
					context, sheet, posExItemsList);
			// The built list always holds at least the header insert and the cart delete, so this
			// check passes whenever building succeeded.
			if (dataBaseItems != null && dataBaseItems.size() > 0) {
				isSuccess = DataOperation.insertOrUpdateRows(context,
						dataBaseItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Replaces a stored sheet: the SheetID deletes for the old header and lines are placed before
	 * the new inserts. For a sheet with 3 lines the list is 2 deletes, 1 header insert, 3 line
	 * inserts and 1 cart delete, 7 items in that order. Reordering would put the deletes after the
	 * inserts they are meant to precede.
	 */
	public boolean updateOrder(Context context, ExSheet sheet,
			List<PosExItems> posExItemList) {
		boolean isSuccess = false;
		try {
			List<DataBaseItem> dataBaseItems = new ArrayList<>();
			dataBaseItems.addAll(getOrderDeleteDataBaseItemList(context, sheet));
			dataBaseItems.addAll(orderSaveDataBaseItemList(context, sheet,
					posExItemList));
			if (dataBaseItems.size() > 0) {
				isSuccess = DataOperation.insertOrUpdateRows(context,
						dataBaseItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 消灭购物车表数据
	 * 
	 * @throws Exception
	 */
	public boolean deleteFromShoppingCart(Context context) throws Exception {
		// Deletes at once through dataDelete rather than queuing a DataBaseItem. Only rows whose
		// UserID and BaseID match the logged-in user are removed. A failure is rethrown as a new
		// Exception holding only the message, so the original stack trace is lost.
		try {
			ParamsForDelete paramsForDelete = new ParamsForDelete();
			paramsForDelete.setDeleteTable("ShoppingCart");
			paramsForDelete.setWhereClause("UserID = ? AND BaseID = ?");
			paramsForDelete.setWhereArgs(new String[] {
					User.getUser(context).getUserID(),
					User.getUser(context).getBaseID() });
			return DataOperation.dataDelete(paramsForDelete, context);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 删除购物车和成单数据
	 * 
	 * @param sheet
	 * @return
	 * @throws Exception
	 */
	public boolean deleteShoppingCartAndOrder(Context context, ExSheet sheet)
			throws Exception {
		try {
			// Queues the sheet header and line deletes, then the cart delete, and submits all
			// three in one call. The list always has three items, so the size check never skips
			// the write.
			boolean result = false;
			List<DataBaseItem> dataItemList = new ArrayList<DataBaseItem>();
			dataItemList.addAll(getOrderDeleteDataBaseItemList(context, sheet));
			dataItemList.addAll(getShoppingCartDeleteDataBaseItemList(context));
			if (dataItemList.size() > 0) {
				result = DataOperation.insertOrUpdateRows(context, dataItemList);
			}
			return result;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 保存成单时生成的事务数据
	 * 
	 * @param context
	 * @param sheet
	 * @param posExItemsList
	 * @return
	 * @throws Exception
	 */
	private List<DataBaseItem> orderSaveDataBaseItemList(Context context,
			ExSheet sheet, List<PosExItems> posExItemsList) throws Exception {
		try {
			// Order of the result: the header insert, one insert per line in list order, then the
			// cart delete.
			List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
			// 保存成单主表信息
			DataBaseItem sheetSaveBaseItem = new DataBaseItem();
			sheetSaveBaseItem.setTableName("PosExSheet");
			sheetSaveBaseItem
					.setContentValue(sheet.ToContentValues());
			sheetSaveBaseItem.setNullColumnHack(null);
			sheetSaveBaseItem.setHandlerType("insert");
			dataBaseItems.add(sheetSaveBaseItem);
			// 保存成单子表信息
			for (PosExItems posExItems : posExItemsList) {
				DataBaseItem itemSaveBaseItem = new DataBaseItem();
				itemSaveBaseItem.setTableName("PosExItems");
				itemSaveBaseItem.setContentValue(posExItems
						.ToContentValues());
				itemSaveBaseItem.setNullColumnHack(null);
				itemSaveBaseItem.setHandlerType("insert");
				dataBaseItems.add(itemSaveBaseItem);
			}
			// 消灭购物车表数据
			DataBaseItem shoppingCartDeleteItem = new DataBaseItem();
			shoppingCartDeleteItem.setTableName("ShoppingCart");
			shoppingCartDeleteItem
					.setWhereClause("UserID = ? AND BaseID = ?");
			shoppingCartDeleteItem.setWhereArgs(new String[] {
					User.getUser(context).getUserID(),
					User.getUser(context).getBaseID() });
			shoppingCartDeleteItem.setHandlerType("delete");
			dataBaseItems.add(shoppingCartDeleteItem);
			return dataBaseItems;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 删除成单事务数据
	 * 
	 * @param context
	 * @param sheet
	 * @return
	 * @throws Exception
	 */
	private List<DataBaseItem> getOrderDeleteDataBaseItemList(Context context,
			ExSheet sheet) throws Exception {
		try {
			// Both deletes are keyed only by SheetID, header first and lines second. The sheet ID
			// is passed into the where arguments as it is, so it must be set before calling.
			List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
			// 删除主表
			DataBaseItem deleteSheetItem = new DataBaseItem();
			deleteSheetItem.setTableName("PosExSheet");
			deleteSheetItem.setWhereClause("SheetID = ?");
			deleteSheetItem.setWhereArgs(new String[] { sheet.getSheetID() });
			deleteSheetItem.setHandlerType("delete");
			dataBaseItems.add(deleteSheetItem);
			// 删除子表
			DataBaseItem deleteExItemsItem = new DataBaseItem();
			deleteExItemsItem.setTableName("PosExItems");
			deleteExItemsItem.setWhereClause("SheetID = ?");
			deleteExItemsItem.setWhereArgs(new String[] { sheet.getSheetID() });
			deleteExItemsItem.setHandlerType("delete");
			dataBaseItems.add(deleteExItemsItem);
			return dataBaseItems;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 删除购物车事务数据
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private List<DataBaseItem> getShoppingCartDeleteDataBaseItemList(
			Context context) throws Exception {
		try {
			List<DataBaseItem> dataBaseItems = new ArrayList<DataBaseItem>();
			// Uses the same UserID/BaseID where clause as deleteFromShoppingCart; the two must
			// change together if the cart key changes.
			DataBaseItem deleteShoppingCartItem = new DataBaseItem();
			deleteShoppingCartItem.setTableName("ShoppingCart");
			deleteShoppingCartItem.setWhereClause("UserID = ? AND BaseID = ?");
			deleteShoppingCartItem.setWhereArgs(new String[] {
					User.getUser(context).getUserID(),
					User.getUser(context).getBaseID() });
			deleteShoppingCartItem.setHandlerType("delete");
			dataBaseItems.add(deleteShoppingCartItem);
			return dataBaseItems;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 主表初始化
	 * 
	 * @param context
	 * @param sheetId
	 *            成单号
	 * @param opTime
	 *            成单时间
	 * @return
	 * @throws Exception
	 */
	public ExSheet initExSheet(Context context, String sheetId, String opTime)
			throws Exception {
		try {
			// The same sheetId goes into BSN, SheetID and SheetIDTemp. The logged-in user is both
			// the creator and the whole-sheet salesman, and the user's BaseID and BaseName become
			// the shop.
			User user = User.getUser(context);
			ExSheet sheet = new ExSheet();
			sheet.setRedBlue("0");// 蓝单
			sheet.setEnterpriseID(Enterprise.getEnterprise().getEnterpriseID());// 企业ID
			sheet.setBSN(sheetId);
			sheet.setSheetID(sheetId);// 成单号
			sheet.setOpTime(opTime);// 创建时间
			sheet.setSheetIDTemp(sheetId);
			sheet.setUserID(user.getUserID());// 创建此成单的UsersID
			sheet.setUserName(user.getUserName());// 创建此成单的用户姓名
			sheet.setOpUserName(user.getUserName());// 创建此成单的用户名称
			sheet.setShopID(user.getBaseID());// 此用户ID所在门店的ID
			sheet.setShopName(user.getBaseName());// 此用户ID所在门店名称
			sheet.setSalesManID(user.getUserID());// 整单业务员
			sheet.setSalesManName(user.getUserName());// 整单业务员名称
			sheet.setAccState("0");// 未结状态
			// New sheets start with score and total score "0.00", foreign rate "1", an empty bill
			// number and paid flag "0".
			sheet.setScore("0.00");
			sheet.setTotalScore("0.00");
			sheet.setForeignRate("1");
			sheet.setBillNo("");
			sheet.setIsPaid("0");
			return sheet;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 检测客户 积分 是否有效
	 * 
	 * @param score
	 * @param useScore
	 *            是否用积分抵钱
	 * @param exchangeRule
	 *            积分比例
	 * @return true 为有效可用，false为无效不可用
	 * @throws Exception
	 */
	public boolean isUsefulVipScore(Context contex, String score,
			VipExchangeRule exchangeRule, boolean useScore) throws Exception {
		try {
			// When useScore is false the result is always true. When it is true, the result stays
			// true only if a rule exists, its AccType is "1" and the parsed score is 0. For
			// example, AccType "1" with score "0" gives true, score "50" gives false, and a null
			// rule gives false.
			boolean flag = true;
			double scoreD = EntityDataUtil.changeStrToDouble(score);
			if (useScore) {
				if (exchangeRule == null
						|| !(exchangeRule.getAccType().equals("1") && scoreD == 0)) {
					flag = false;
				}
			}
			return flag;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 检测输入日期的有效期 时间范围：当前时间前45天至当前时间
	 * 
	 * @param mDate
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isValideDate(String mDate) throws Exception {
		try {
			// Valid when the yyyy-MM-dd date is neither before getDateBefore(45) nor after the
			// current moment. Today's date passes the upper bound because it parses to midnight,
			// which is not after now. The default lenient SimpleDateFormat rolls out-of-range
			// fields forward instead of failing, and unparseable text is rethrown.
			boolean flag = false;
			Date now = new Date();
			Date lastDate = DependentMethod.getDateBefore(45);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date inputDate = simpleDateFormat.parse(mDate);
			if (!inputDate.before(lastDate) && !inputDate.after(now)) {
				flag = true;
			}
			return flag;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 统计成单折扣
	 * 
	 * @param context
	 * @return
	 */
	public String settleSheetDiscount(Context context, Double total,
			Double standardTotal) {
		// Formats total / standardTotal as a discount, e.g. 85 over 100 gives 0.85 before system
		// formatting. A null argument fails on unboxing, and formatter errors are caught, so both
		// return the default "1". A zero standardTotal does not throw: it divides to Infinity, or
		// NaN for 0/0, and that value goes to the formatter.
		String sheetDiscount = "1";
		try {
			sheetDiscount = FormatMoney.formateDiscountBySysValue(total
					/ standardTotal, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sheetDiscount;
	}

	/**
	 * 获取购物车项目列表
	 * 
	 * @param sheetId
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<PosExItems> getExItemsFromCart(Context context, String sheetId)
			throws Exception {
		try {
			// Returns null, not an empty list, when the cart query returns null. Otherwise every
			// row is converted in returned order and numbered "1", "2", … with sheetId attached.
			List<PosExItems> posExItemsList = null;
			List<Object> cartList = EntityDataUtil.getDataBaseItems(context,
					"utils.ShoppingCart_Item", "ShoppingCart");// 获取购物车中数据
			if (cartList != null) {
				posExItemsList = new ArrayList<PosExItems>();
				int i = 1;
				for (Object obj : cartList) {
					ShoppingCart_Item cartItem = new ShoppingCart_Item();
					cartItem = (ShoppingCart_Item) obj;
					PosExItems posExItems = new PosExItems();
					posExItems = changeShoppingCartItemToPosExItem(context,
							cartItem);
					posExItems.setItemsNo(String.valueOf(i));
					posExItems.setSheetID(sheetId);
					posExItemsList.add(posExItems);
					i++;
				}
			}
			return posExItemsList;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 单品打折
	 * 
	 * @throws Exception
	 */
	public List<PosExItems> exItemsDiscountChange(Context context,
			String discount, List<PosExItems> posExItemsList) throws Exception {
		try {
			// Only lines with isSaleItem() true and isProPrItem() false get the new discount; all
			// others pass through unchanged. exItemDiscountChg edits each item in place, so the
			// returned list is new but holds the caller's same objects, now modified.
			List<PosExItems> posExItemListNew = new ArrayList<PosExItems>();
			for (PosExItems item : posExItemsList) {
				PosExItems exItems = item;
				if (exItems.isSaleItem() && !exItems.isProPrItem()) {
					exItems = exItemDiscountChg(context, discount, exItems);
				}
				posExItemListNew.add(exItems);
			}
			return posExItemListNew;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 方案打折
	 * 
	 * @param context
	 * @param posExItemsList
	 * @param discountPlanEntity
	 * @return
	 * @throws Exception
	 */
	public List<PosExItems> exItemsAddApartDiscountPro(Context context,
			List<PosExItems> posExItemsList,
			PromotePlanEntity discountPlanEntity) throws Exception {
		try {
			// Pd_Discount is divided by 100. A value of 80 gives rate 0.8, so a line already at
			// discount 0.9 becomes 0.9 × 0.8 = 0.72 before formatting. Discounts therefore stack
			// by multiplication. The input list is changed in place and returned as is.
			double disRate = discountPlanEntity.getPd_Discount() / 100.0;
			for (PosExItems exItems : posExItemsList) {
				if (isPrItem(exItems, discountPlanEntity)) {// 如果符合促销方案中的商品条件，打折
					exItemDiscountChg(
							context,
							FormatMoney.formateDiscountBySysValue(
									EntityDataUtil.changeStrToDouble(exItems
											.getDiscount()) * disRate, context),
							exItems);
				}
			}
			return posExItemsList;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 根据商品类型判断是否符合促销方案商品条件
	 * 
	 * @param posExItems
	 * @param discountPlanEntity
	 * @return
	 */
	private boolean isPrItem(PosExItems posExItems,
			PromotePlanEntity discountPlanEntity) {
		boolean isPrItem = false;
		// Matching uses exact comparison against comma-separated ID lists, and an exclusion
		// overrides an inclusion. With goods "A,B" and excluded "B": A gives true, B gives false
		// and C gives false. No trimming is done, so "A, B" does not match "B". A null list or
		// item ID throws inside the try and yields false.
		try {
			String itemID = posExItems.getItemsID();
			String goodsId = discountPlanEntity.getPr_GoodsID();
			String noGoodsId = discountPlanEntity.getPr_NoGoodsID();
			String[] goodsArray = goodsId.split(",");
			String[] noGoodsArray = noGoodsId.split(",");
			for (String goods : goodsArray) {
				if (itemID.equals(goods)) {
					isPrItem = true;
					break;
				}
			}
			for (String noGoods : noGoodsArray) {
				if (itemID.equals(noGoods)) {
					isPrItem = false;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPrItem;
	}

	/**
	 * 折扣更改，更新成单子表的折扣、数量、售价、售额、低开金额等
	 * 
	 * @param context
	 * @param discount
	 * @param posExItem
	 * @return
	 * @throws Exception
	 */
	private PosExItems exItemDiscountChg(Context context, String discount,
			PosExItems posExItem) throws Exception {
		try {
			// Sale price is discount × reference price, discount amount is (reference − price) ×
			// quantity, and amount is price × quantity. For example, reference 100, discount "0.8"
			// and quantity 2 give price 80, discount amount 40 and amount 160, each then formatted
			// by system rules. A zero or empty reference price forces the discount amount to 0. An
			// empty quantity gives a discount amount of reference − price and an amount of 0. A
			// discount that does not parse as a number is rethrown.
			double RefPrice = EntityDataUtil.changeStrToDouble(posExItem
					.getRefPrice());
			double quaD = Double.parseDouble(FormatMoney
					.formateQuaBySysValue(posExItem.getQua(), context));
			double TPrice = Double.parseDouble(discount) * RefPrice;
			double TDiscountAmo;
			if (RefPrice == 0 || posExItem.getRefPrice().equals("")) {// 零售价为空时折扣金额为0
				TDiscountAmo = 0;
			} else {
				if (!TextUtils.isEmpty(posExItem.getQua()))
					TDiscountAmo = (RefPrice - TPrice) * quaD;
				else
					TDiscountAmo = RefPrice - TPrice;
			}
			double TAmo = 0;
			if (!TextUtils.isEmpty(posExItem.getQua()))
				TAmo = TPrice * quaD;// 售额
			String TPriceS = FormatMoney.formatePriceBySysValue(TPrice, context);// 计算得出的售价
			String TDiscountAmoS = FormatMoney.formateAmoBySysValue(
					TDiscountAmo, context);// 计算得出的低开金额
			String TAmoS = FormatMoney.formateAmoBySysValue(TAmo, context);// 计算得出的成交金额

			posExItem.setDiscount(discount);// 折扣为当前用户输入的折扣
			posExItem.setPrice(TPriceS);// 售价为由折扣计算得出的售价
			posExItem.setDiscountAmo(TDiscountAmoS);// 折扣金额
			posExItem.setAmo(TAmoS);// 成交金额
			// RealAmo is set equal to Amo, overwriting any earlier difference between the two.
			posExItem.setRealAmo(TAmoS);// 实收金额
			return posExItem;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 解析数量核对返回的数据
	 * 
	 * @param context
	 * @param result
	 * @param exSheet
	 * @return
	 */
	public List<ItemsCheckBalQuaResult> parserBalQuaCheckResult(
			Context context, String result, ExSheet exSheet) {
		// Parses the "table1" rows. The first row gets type 0 and each later row type 1, and every
		// row takes the sheet's SheetIDTemp. Returns null when the parser returns null or anything
		// throws; an empty parse result gives an empty list.
		List<ItemsCheckBalQuaResult> resultsList = null;
		try {
			List<Object> objList = Json2String
					.getGeneralItem(result,
							"utils.ItemsCheckBalQuaResult", false, "table1",
							context);
			if (objList != null) {
				resultsList = new ArrayList<ItemsCheckBalQuaResult>();
				for (int i = 0; i < objList.size(); i++) {
					ItemsCheckBalQuaResult balQuaCheckResult = (ItemsCheckBalQuaResult) objList
							.get(i);
					balQuaCheckResult.setSheetID(exSheet.getSheetIDTemp());
					if (i == 0) {
						balQuaCheckResult.setType(0);
					} else {
						balQuaCheckResult.setType(1);
					}
					resultsList.add(balQuaCheckResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultsList;
	}

	/**
	 * 购物车商品转换成销售信息
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public PosExItems changeShoppingCartItemToPosExItem(Context context,
			ShoppingCart_Item item) {
		User user = User.getUser(context);
		// The line starts with a null ID and empty sheet ID and line number, which
		// getExItemsFromCart fills in afterwards. Promotion fields start cleared (ProType "0",
		// empty IsPro, ProCaseID and ProName), and RealAmo starts equal to Amo. The cart's
		// SaleSPrice becomes the reference price, and the logged-in user becomes the line
		// salesman.
		PosExItems posExItems = new PosExItems();
		posExItems.setID(null);
		posExItems.setSheetID("");
		posExItems.setItemsNo("");
		posExItems.setItemsID(item.getItemsID());
		posExItems.setItemsName(item.getItemsName());
		posExItems.setBarCode(item.getBarCode());// 商品条码
		posExItems.setUnit(item.getUnit());
		posExItems.setSmallRef(item.getSmallRef());
		posExItems.setSmallPUnit(item.getSmallPUnit());// 最小单位
		posExItems.setRef(item.getRef());
		posExItems.setPUnit(item.getPUnit());// 采购单位
		posExItems.setAmo(item.getAmo());
		posExItems.setRealAmo(item.getAmo());// 实收金额
		posExItems.setRefPrice(item.getSaleSPrice());
		posExItems.setPrice(item.getPrice1(), context);
		posExItems.setDiscount(item.getDiscount());// 折扣
		posExItems.setDiscountAmo(item.getDiscountAmo());// 折扣金额
		posExItems.setProType("0");
		posExItems.setRemark(item.getRemark());

		posExItems.setSalesManID(user.getUserID());// 项目业务员
		posExItems.setSalesManName(user.getUserName());
		posExItems.setIsPro("");
		posExItems.setProCaseID("");
		posExItems.setProName("");
		posExItems.setItemsType(item.getItemsType());// 商品类型
		posExItems.setGroupID(item.getGroupID());// 组ID
		posExItems.setSizeID(item.getSizeID());// 尺码组ID
		posExItems.setSizeName(item.getSizeName());// 尺码组名称
		posExItems.setSizeFileName(item.getSizeFieldName());
		posExItems.setColorID(item.getColorID());
		posExItems.setColorName(item.getColorName());
		posExItems.setMQua(item.getMQua(), context);
		posExItems.setPQua(item.getPQua(), context);
		posExItems.setCountColor(item.getCountColor());
		posExItems.setUniqueCode(item.getUniqueCode());// 唯一码
		return posExItems;
	}

	/**
	 * 把优惠活动商品加入成单列表
	 * 
	 * @param posExItemList
	 *            成单列表
	 * @param posExItemPrList
	 *            优惠活动列表
	 * @throws Exception
	 * */
	public List<PosExItems> exItemsAddPro(List<PosExItems> posExItemList,
			List<PosExItems> posExItemPrList, Context context) throws Exception {
		// Merges by position over the promotion list. Where an index also exists in the original
		// list, that original object is updated in place from the promotion row. Indexes beyond
		// the original list append the promotion row object itself. Originals past the promotion
		// list's length are dropped. For example, 3 originals and 4 promotion rows give 4 results:
		// 3 updated originals and 1 promotion row. A null for either list returns null.
		List<PosExItems> posExItemClList = null;// 该商品参与活动列表
		try {
			if (posExItemList != null && posExItemPrList != null) {
				posExItemClList = new ArrayList<PosExItems>();
				for (int i = 0; i < posExItemPrList.size(); i++) {
					PosExItems exItems = new PosExItems();
					if (i < posExItemList.size()) {// 用同位置的活动数据更新原商品数据
						exItems = new PosExItems();
						PosExItems prExItems = new PosExItems();
						exItems = posExItemList.get(i);// 取原商品数据
						prExItems = posExItemPrList.get(i);// 取当前活动商品数据

						String price = FormatMoney.formatePriceBySysValue(
								prExItems.getPrice(), context);// 售价
						String discount = FormatMoney.formateDiscountBySysValue(
								prExItems.getDiscount(), context);// 折扣
						String discountAmo = FormatMoney.formateAmoBySysValue(
								prExItems.getDiscountAmo(), context);// 折扣金额
						String amo = FormatMoney.formateAmoBySysValue(
								prExItems.getAmo(), context);// 原售额
						String realAmo = FormatMoney.formateAmoBySysValue(
								prExItems.getRealAmo(), context);// 实售额
						String isPro = prExItems.getIsPro();// 优惠状态
						String proType = prExItems.getProType();// 商品优惠状态
						String proName = prExItems.getProName();// 方案名称
						String proCaseID = prExItems.getProCaseID();// 方案id
						String qua = prExItems.getQua();// 数量

						// 点赠商品类型设置
						String itemsType = "";
						// IsGoods "1" maps to ItemsType "0"; any other value, including null, maps
						// to "1".
						if ("1".equals(prExItems.getIsGoods())) {
							itemsType = "0";
						} else {
							itemsType = "1";
						}

						// 重新赋值相关数据
						exItems.setPrice(price);// 售价
						exItems.setDiscount(discount);// 折扣
						exItems.setDiscountAmo(discountAmo);// 折扣金额
						exItems.setAmo(amo);// 原售额
						exItems.setRealAmo(realAmo);// 实售额
						exItems.setIsPro(isPro);// 优惠状态
						exItems.setProType(proType);// 商品优惠状态
						exItems.setProCaseID(proCaseID);// 方案id
						exItems.setProName(proName);// 方案名称
						exItems.setQua(qua);// 数量
						exItems.setItemsType(itemsType);// 商品类型

						posExItemClList.add(exItems);
					} else {// 加入新的优惠商品
						exItems = new PosExItems();
						exItems = posExItemPrList.get(i);
						posExItemClList.add(exItems);
					}
				}
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return posExItemClList;
	}
}
