/*
 * Turns a selected Goods into cart entries and saves them to three local tables: ShoppingCart,
 * CalloutItemsCart and StockItems. The getSelect*CartItems methods expand one Goods into one entry
 * per size. The addInto* methods turn those entries into DataBaseItem write descriptors and pass
 * the whole list to DataOperation.insertOrUpdateRows. Callout and stock entries are merged first
 * within the batch by item, size, colour, user and base, then checked against stored rows, so a
 * match becomes an update that adds the quantities. Shopping cart entries are always inserted. The
 * class also counts table rows, builds default search parameters and checks a shopping cart unique
 * code.
 */
package md.Application.Cart.util;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;
import Entity.ParamsForWebSoap;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.Application.Cart.Entity.ClassSelectResultEntity;
import md.Application.Entity.DataBaseItem;
import md.Application.Entity.GoodSize;

import utils.CalloutItems;
import utils.EntityDataUtil;
import utils.Goods;
import utils.MdInputItem;
import utils.ShoppingCart_Item;
import utils.StockItems;
import utils.User;

/**
 * 
 * 购物车数据相关操作辅助类
 *
 */
public class CardDataBaseHelper {
	/**
	 * Filled on the first getInstance call. The class has no other fields, so the instance only
	 * groups the methods.
	 */
	public static CardDataBaseHelper dataBaseHelper;

	public static CardDataBaseHelper getInstance() {

		if (dataBaseHelper == null) {
			dataBaseHelper = new CardDataBaseHelper();
		}

		return dataBaseHelper;
	}

	/**
	 * 
	 * 添加商品到购物车
	 * 
	 * @param context
	 *            上下文对象
	 * @param shoppingCartItemList
	 *            购物车商品集合对象
	 * @return
	 */
	public boolean addIntoShoppingCart(Context context,
			List<ShoppingCart_Item> shoppingCartItemList) {
		// Returns false for a null or empty list, when no descriptors are produced, or when any
		// exception is caught and printed. Otherwise the result is whatever insertOrUpdateRows
		// reports.
		boolean resultFlag = false;
		try {
			if (shoppingCartItemList != null && shoppingCartItemList.size() > 0) {
				List<DataBaseItem> listDataBaseItem = this
						.shoppingCartItemsSaveData(context,
								shoppingCartItemList);
				if (listDataBaseItem != null && listDataBaseItem.size() > 0) {
					// All descriptors for the batch go to DataOperation in a single call.
					resultFlag = DataOperation.insertOrUpdateRows(context,
							listDataBaseItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultFlag;
	}

	/**
	 * 添加商品到开单车
	 * 
	 * @param context
	 *            上下文
	 * @param callOutCartItemList
	 *            开单商品集合对象
	 * @return resultFlag
	 */
	public boolean addIntoCallOutCart(Context context,
			List<CalloutItems> callOutCartItemList) {
		// Same contract as addIntoShoppingCart, but callOutCartItemsSaveData may yield update
		// descriptors that add to existing rows instead of inserts.
		boolean resultFlag = false;
		try {
			if (callOutCartItemList != null && callOutCartItemList.size() > 0) {
				List<DataBaseItem> listDataBaseItem = this
						.callOutCartItemsSaveData(context, callOutCartItemList);
				if (listDataBaseItem != null && listDataBaseItem.size() > 0) {
					resultFlag = DataOperation.insertOrUpdateRows(context,
							listDataBaseItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultFlag;
	}

	/**
	 * 添加商品到盘点车
	 * 
	 * @param context
	 *            上下文
	 * @param stockItems
	 *            盘点商品集合对象
	 * @return resultFlag
	 */
	public boolean addIntoStockCart(Context context,
			List<StockItems> stockItems) {
		// Same contract as addIntoCallOutCart, using the StockItems table and its merge rules.
		boolean resultFlag = false;
		try {
			if (stockItems != null && stockItems.size() > 0) {
				List<DataBaseItem> listDataBaseItem = this
						.stockCartItemsSaveData(context, stockItems);
				if (listDataBaseItem != null && listDataBaseItem.size() > 0) {
					resultFlag = DataOperation.insertOrUpdateRows(context,
							listDataBaseItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultFlag;
	}

	/**
	 * 获取选择提交到购物车的商品列表
	 * 
	 * @param context
	 *            上下文
	 * @param currentGoods
	 *            加入购物车的商品
	 * @param goodSizes
	 *            商品的尺码信息集合
	 * @return shoppingCartItemList 获取选择提交到购物车的商品列表
	 * @throws Exception
	 */
	public List<ShoppingCart_Item> getSelectShoppingCartItems(Context context,
			Goods currentGoods, List<GoodSize> goodSizes) throws Exception {
		try {
			List<ShoppingCart_Item> shoppingCartItemList = new ArrayList<ShoppingCart_Item>();
			// Uses the no-argument User.getUser(), while checkSCUniqueCodeIsUnique uses
			// User.getUser(context).
			User nowUser = User.getUser();

			if (goodSizes != null && goodSizes.size() > 0) {
				for (GoodSize goodSize : goodSizes) {
					// currentGoods is changed in place on each pass and each entry is built from
					// its state at that moment. For sizes S then M, two entries are produced and
					// currentGoods ends holding M's size fields.
					currentGoods.setSizeID(goodSize.getSizeID());
					currentGoods.setSizeFieldName(goodSize.getSizeFileName());
					currentGoods.setSizeName(goodSize.getSizeNum());
					ShoppingCart_Item shoppingCartItem = new ShoppingCart_Item(
							currentGoods, context);
					shoppingCartItem.setUserID(nowUser.getUserID());
					shoppingCartItemList.add(shoppingCartItem);
				}
			} else {
				// With no sizes, one entry is built from the Goods as given. setUserID is not
				// called here, so UserID is whatever the constructor sets.
				ShoppingCart_Item shoppingCartItem = new ShoppingCart_Item(
						currentGoods, context);
				shoppingCartItemList.add(shoppingCartItem);
			}
			return shoppingCartItemList;
		} catch (Exception e) {
			// Rethrows as a plain Exception carrying only the cause's message.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 获取提交商品到开单车的List对象
	 * 
	 * @param context
	 *            上下文
	 * @param currentGoods
	 *            加入开单车的商品
	 * @param goodSizes
	 *            商品的尺码信息集合
	 * @return callOutCartItems 加入开单车商品集合
	 * @throws Exception
	 */
	public List<CalloutItems> getSelectCallOutCartItems(Context context,
			Goods currentGoods, List<GoodSize> goodSizes) throws Exception {
		try {
			List<CalloutItems> callOutCartItems = new ArrayList<CalloutItems>();
			User nowUser = User.getUser();

			if (goodSizes != null && goodSizes.size() > 0) {
				for (GoodSize goodSize : goodSizes) {
					// Same per-size expansion as getSelectShoppingCartItems: the shared Goods is
					// overwritten with each size before an entry is built from it.
					currentGoods.setSizeID(goodSize.getSizeID());
					currentGoods.setSizeFieldName(goodSize.getSizeFileName());
					currentGoods.setSizeName(goodSize.getSizeNum());
					CalloutItems callOutCartItem = new CalloutItems(
							currentGoods, context);
					callOutCartItem.setUserID(nowUser.getUserID());
					callOutCartItems.add(callOutCartItem);
				}
			} else {
				CalloutItems callOutCartItem = new CalloutItems(currentGoods,
						context);
				callOutCartItems.add(callOutCartItem);
			}
			return callOutCartItems;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 获取选择加入到盘点车的商品列表
	 * 
	 * @param context
	 *            上下文
	 * @param currentGoods
	 *            加入盘点车的商品
	 * @param goodSizes
	 *            商品的尺码信息集合
	 * @return selectedStockCartItems 获取加入到盘点车的商品列表
	 * @throws Exception
	 */
	public List<StockItems> getSelectStockCartItems(Context context,
			Goods currentGoods, List<GoodSize> goodSizes) throws Exception {
		try {
			List<StockItems> selectedStockCartItems = new ArrayList<StockItems>();
			User nowUser = User.getUser();

			if (goodSizes != null && goodSizes.size() > 0) {
				for (GoodSize goodSize : goodSizes) {
					// Same per-size expansion again; after the loop currentGoods keeps the last
					// size's fields.
					currentGoods.setSizeID(goodSize.getSizeID());
					currentGoods.setSizeFieldName(goodSize.getSizeFileName());
					currentGoods.setSizeName(goodSize.getSizeNum());
					StockItems selectedStockCartItem = new StockItems(
							currentGoods, context);
					selectedStockCartItem.setUserID(nowUser.getUserID());
					selectedStockCartItems.add(selectedStockCartItem);
				}
			} else {
				StockItems selectedStockCartItem = new StockItems(currentGoods,
						context);
				selectedStockCartItems.add(selectedStockCartItem);
			}
			return selectedStockCartItems;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 
	 * 添加商品到购物车数据组装
	 * 
	 * @param context
	 * @param shoppingCartItemList
	 * @return
	 * @throws Exception
	 */
	private List<DataBaseItem> shoppingCartItemsSaveData(Context context,
			List<ShoppingCart_Item> shoppingCartItemList) throws Exception {

		try {
			List<DataBaseItem> listReturn = new ArrayList<DataBaseItem>();

			// 遍历上传数据进行数据库操作
			for (ShoppingCart_Item shoppingCart_Item : shoppingCartItemList) {
				DataBaseItem databaseItem = new DataBaseItem();
				// Shopping cart entries get no lookup or merge. Every entry becomes a plain
				// insert, so repeated additions of the same goods produce separate rows.
				databaseItem.setTableName("ShoppingCart");
				databaseItem.setContentValue(shoppingCart_Item
						.ChangeToContentValue());
				// A null nullColumnHack suffices for SQLite inserts as long as the ContentValues
				// holds at least one column.
				databaseItem.setNullColumnHack(null);
				databaseItem.setHandlerType("insert");

				listReturn.add(databaseItem);
			}
			return listReturn;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 开单商品信息添加进开单车的数据组装
	 * 
	 * @param context
	 *            上下文
	 * @param callOutCartItems
	 *            开单商品集合对象
	 * @return listReturn 组装好的数据库数据对象集合
	 * @throws Exception
	 */
	public List<DataBaseItem> callOutCartItemsSaveData(Context context,
			List<CalloutItems> callOutCartItems) throws Exception {
		try {
			// The merge key normalizes size and colour the way getSingleCallOutItemSaveData does.
			// For example, two entries for item A with null size and colour and PQua 2 and 3
			// collapse into one entry with PQua 5, size "" and colour "0".
			List<DataBaseItem> listReturn = new ArrayList<DataBaseItem>();

			// 合并同一次提交中相同的商品
			List<CalloutItems> mergedItems = mergeSameItems(context, callOutCartItems,
					item -> getCartKey(item.getItemsID(), item.getSizeID(), item.getColorID(),
							item.getUserID(), item.getBaseID()));

			// 遍历上传数据进行数据库操作
			for (CalloutItems callOutCartItem : mergedItems) {
				// For a null merged entry this adds a null descriptor to the list.
				DataBaseItem databaseItem = this.getSingleCallOutItemSaveData(
						context, callOutCartItem);
				listReturn.add(databaseItem);
			}
			return listReturn;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 所选商品信息添加进开单车
	 * 
	 * @param context
	 *            上下文
	 * @param callOutCartItem
	 *            开单商品对象
	 * @return
	 * @throws Exception
	 */
	private DataBaseItem getSingleCallOutItemSaveData(Context context,
			CalloutItems callOutCartItem) throws Exception {
		// Stays null when the entry is null. Nothing is queried in that case.
		DataBaseItem databaseItem = null;
		if (callOutCartItem != null) {
			try {
				databaseItem = new DataBaseItem();
				databaseItem.setTableName("CalloutItemsCart");
				// Normalization must come before the query so the selection arguments match stored
				// rows. A null size becomes "" and a missing colour becomes "0" with a placeholder
				// name. This changes the passed entry itself.
				if (callOutCartItem.getSizeID() == null
						|| "".equals(callOutCartItem.getSizeID())) {
					callOutCartItem.setSizeID("");
				}
				if (callOutCartItem.getColorID() == null
						|| "".equals(callOutCartItem.getColorID())) {
					callOutCartItem.setColorID("0");
					callOutCartItem.setColorName("(无颜色)");
				}

				ParamsForQuery paramsForQuery = new ParamsForQuery();
				paramsForQuery.setTableName("CalloutItemsCart");
				paramsForQuery
						.setSelection("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
				paramsForQuery.setSelectionArgs(new String[] {
						callOutCartItem.getItemsID(),
						callOutCartItem.getSizeID(),
						callOutCartItem.getColorID(),
						callOutCartItem.getUserID(),
						callOutCartItem.getBaseID() });

				// A stored row with the same ItemsID, SizeID, ColorID, UserID and BaseID is merged
				// rather than duplicated. The lookup sees only rows already in the table; entries
				// with the same key in one call are merged beforehand in callOutCartItemsSaveData.
				CalloutItems beSameCalloutItem = (CalloutItems) DataOperation
						.dataQuerySingle(paramsForQuery, context,
								CalloutItems.class.getName());

				// The update's where arguments take ItemsID, SizeID and ColorID from the stored
				// row and UserID and BaseID from the new entry. These equal the query's arguments,
				// because the row matched on all five.
				if (beSameCalloutItem != null) {
					// 更新数据中的附加值
					String[] whereParam = { beSameCalloutItem.getItemsID(),
							beSameCalloutItem.getSizeID(),
							beSameCalloutItem.getColorID(),
							callOutCartItem.getUserID(),
							callOutCartItem.getBaseID() };
					ContentValues updateContent = new ContentValues();
					// Quantities are parsed with changeStrToInt and added. A stored PQua of "4"
					// plus a new PQua of "3" gives 7.
					int pTotal = EntityDataUtil.changeStrToInt(beSameCalloutItem
							.getPQua()) + EntityDataUtil.changeStrToInt(callOutCartItem
							.getPQua());
					int mTotal =  EntityDataUtil.changeStrToInt(beSameCalloutItem
							.getMQua()) + EntityDataUtil.changeStrToInt(callOutCartItem
							.getMQua());

					// The setters take the context and the update then reads Qua and Amo back from
					// the stored item. The row therefore gets whatever those getters return after
					// the new PQua and MQua are set.
					beSameCalloutItem.setPQua(String.valueOf(pTotal), context);
					beSameCalloutItem.setMQua(String.valueOf(mTotal), context);
					updateContent.put("PQua", beSameCalloutItem.getPQua());
					updateContent.put("MQua", beSameCalloutItem.getMQua());
					updateContent.put("Qua", beSameCalloutItem.getQua());
					updateContent.put("Amo", beSameCalloutItem.getAmo());

					// 数据库处理信息包装
					databaseItem.setHandlerType("update");
					databaseItem.setContentValue(updateContent);
					databaseItem
							.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
					databaseItem.setWhereArgs(whereParam);
				} else {
					// 数据库处理信息包装
					databaseItem.setHandlerType("insert");
					// Inserts use ChangeToContentValue(true), while the shopping cart path uses
					// the no-argument form.
					databaseItem.setContentValue(callOutCartItem
							.ChangeToContentValue(true));
					databaseItem.setNullColumnHack(null);
				}
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}

		return databaseItem;

	}

	/**
	 * 盘点商品信息添加进盘点车的数据组装
	 * 
	 * @param context
	 *            上下文
	 * @param stockItems
	 *            盘点商品集合对象
	 * @return listReturn 组装好的数据库数据对象集合
	 * @throws Exception
	 */
	private List<DataBaseItem> stockCartItemsSaveData(Context context,
			List<StockItems> stockItems) throws Exception {
		try {
			List<DataBaseItem> listReturn = new ArrayList<DataBaseItem>();

			// 合并同一次提交中相同的商品
			List<StockItems> mergedItems = mergeSameItems(context, stockItems,
					item -> getCartKey(item.getItemsID(), item.getSizeID(), item.getColorID(),
							item.getUserID(), item.getBaseID()));

			// 遍历数据同时合并相同商品
			for (StockItems stockCartItem : mergedItems) {
				// Each merged stock entry is matched against stored StockItems rows; a null entry
				// yields a null descriptor.
				DataBaseItem databaseItem = this.getSingleStockItemSaveData(
						context, stockCartItem);
				listReturn.add(databaseItem);
			}

			return listReturn;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/** 商品的合并键 */
	private interface CartKey<T> {
		/**
		 * Returns the fields that identify an entry. mergeSameItems compares two keys element by
		 * element with Arrays.equals, where two nulls count as equal.
		 */
		String[] of(T item);
	}

	/**
	 * 合并同一次提交中合并键相同的商品, 数量累加到先出现的一项
	 */
	private static <T extends MdInputItem> List<T> mergeSameItems(Context context,
			List<T> items, CartKey<T> cartKey) throws Exception {
		// Runs a linear search per entry and keeps first-appearance order, so later duplicates
		// fold into the earliest one. A null entry never matches and is appended as is, so every
		// null in the input stays in the output.
		List<T> mergedItems = new ArrayList<T>();
		for (T item : items) {
			T sameItem = null;
			if (item != null) {
				for (T mergedItem : mergedItems) {
					if (mergedItem != null
							&& Arrays.equals(cartKey.of(mergedItem), cartKey.of(item))) {
						sameItem = mergedItem;
						break;
					}
				}
			}
			if (sameItem != null) {
				// Adds into the earliest entry object itself, which is also an element of the
				// caller's list. With PQua "2" and "5" and MQua "1" and "" (assuming
				// changeStrToInt yields 0 for ""), the kept entry ends with PQua 7 and MQua 1.
				sameItem.setPQua(String.valueOf(EntityDataUtil.changeStrToInt(sameItem.getPQua())
						+ EntityDataUtil.changeStrToInt(item.getPQua())), context);
				sameItem.setMQua(String.valueOf(EntityDataUtil.changeStrToInt(sameItem.getMQua())
						+ EntityDataUtil.changeStrToInt(item.getMQua())), context);
			} else {
				mergedItems.add(item);
			}
		}
		return mergedItems;
	}

	/**
	 * 按保存时的规则(空尺码为"", 空颜色为"0")生成商品的合并键
	 */
	private static String[] getCartKey(String itemsID, String sizeID,
			String colorID, String userID, String baseID) {
		// A null or empty size maps to "" and a null or empty colour maps to "0", matching the
		// values written before saving. ItemsID, UserID and BaseID are used unchanged, nulls
		// included.
		return new String[] { itemsID,
				(sizeID == null || "".equals(sizeID)) ? "" : sizeID,
				(colorID == null || "".equals(colorID)) ? "0" : colorID,
				userID, baseID };
	}

	/**
	 * 合并相同的盘点车数据并进行数据表处理包装
	 * 
	 * @param context
	 *            上下文
	 * @param stockItem
	 *            盘点车商品对象
	 * @return
	 * @throws Exception
	 */
	private DataBaseItem getSingleStockItemSaveData(Context context,
			StockItems stockItem) throws Exception {
		DataBaseItem databaseItem = null;
		if (stockItem != null) {
			try {
				databaseItem = new DataBaseItem();
				databaseItem.setTableName("StockItems");
				// Same normalization as the callout path. It must happen before the lookup so keys
				// match stored rows and the merge key.
				if (stockItem.getSizeID() == null
						|| "".equals(stockItem.getSizeID())) {
					stockItem.setSizeID("");
				}
				if (stockItem.getColorID() == null
						|| "".equals(stockItem.getColorID())) {
					stockItem.setColorID("0");
					stockItem.setColorName("(无颜色)");
				}

				ParamsForQuery paramsForQuery = new ParamsForQuery();
				paramsForQuery.setTableName("StockItems");
				paramsForQuery
						.setSelection("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
				paramsForQuery.setSelectionArgs(new String[] {
						stockItem.getItemsID(), stockItem.getSizeID(),
						stockItem.getColorID(), stockItem.getUserID(),
						stockItem.getBaseID() });

				// The lookup sees only stored rows; same-key entries in one batch were already
				// folded together by mergeSameItems.
				StockItems stockItemBeSame = (StockItems) DataOperation
						.dataQuerySingle(paramsForQuery, context,
								StockItems.class.getName());

				if (stockItemBeSame != null) {
					// 更新数据中的附加值
					String[] whereParam = { stockItemBeSame.getItemsID(),
							stockItemBeSame.getSizeID(),
							stockItemBeSame.getColorID(),
							stockItem.getUserID(), stockItem.getBaseID() };
					ContentValues updateContent = new ContentValues();
					// Stored and new quantities are added, for example MQua "10" plus "2" gives
					// 12.
					int pTotal = EntityDataUtil.changeStrToInt(stockItemBeSame
							.getPQua()) + EntityDataUtil.changeStrToInt(stockItem
							.getPQua());
					int mTotal = EntityDataUtil.changeStrToInt(stockItemBeSame
							.getMQua()) + EntityDataUtil.changeStrToInt(stockItem
							.getMQua());

					// As in the callout path, Qua and Amo are read after the quantity setters run.
					stockItemBeSame.setPQua(String.valueOf(pTotal), context);
					stockItemBeSame.setMQua(String.valueOf(mTotal), context);
					updateContent.put("PQua", stockItemBeSame.getPQua());
					updateContent.put("MQua", stockItemBeSame.getMQua());
					updateContent.put("Qua", stockItemBeSame.getQua());
					updateContent.put("Amo", stockItemBeSame.getAmo());

					// 数据库处理信息包装
					databaseItem.setHandlerType("update");
					databaseItem.setContentValue(updateContent);
					databaseItem
							.setWhereClause("ItemsID = ? AND SizeID = ? AND ColorID = ? AND UserID = ? AND BaseID = ?");
					databaseItem.setWhereArgs(whereParam);
				} else {
					// 数据库处理信息包装
					databaseItem.setHandlerType("insert");
					databaseItem.setContentValue(stockItem
							.ChangeToContentValue(true));
					databaseItem.setNullColumnHack(null);
				}
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}

		}
		return databaseItem;
	}

	/**
	 * 汇总商品数目
	 * 
	 * @param cartIndex
	 *            1 购物车, 2 开单车, 3 盘点车
	 * @return
	 */
	public int getItemSum(int cartIndex, Context context) {
		// A cartIndex other than 1, 2 or 3 leaves items null, so the result is 0. The result is
		// the number of entries returned, not a sum of quantities. Exceptions are printed and also
		// yield 0.
		List<Object> items = null;
		int result = 0;
		try {
			if (1 == cartIndex) {
				items = EntityDataUtil.getDataBaseItems(context,
						ShoppingCart_Item.class.getName(), "ShoppingCart");
			} else if (2 == cartIndex) {
				items = EntityDataUtil.getDataBaseItems(context,
						CalloutItems.class.getName(), "CalloutItemsCart");
			} else if (3 == cartIndex) {
				items = EntityDataUtil.getDataBaseItems(context,
						StockItems.class.getName(), "StockItems");
			}
			if (items != null) {
				result = items.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 初始化查询参数, 按 BalQua 升序排列
	 * 
	 * @return
	 */
	public ClassSelectResultEntity initSearchParams() {
		ClassSelectResultEntity searchParams = null;
		try {
			searchParams = new ClassSelectResultEntity();
			// The default search orders by BalQua ascending. If any step throws, the method
			// returns null instead of a partly built entity.
			ParamsForWebSoap orderParam = new ParamsForWebSoap();
			orderParam.setName("BalQua");
			orderParam.setValue("ASC");
			searchParams.setOrderByParam(orderParam);
		} catch (Exception e) {
			e.printStackTrace();
			searchParams = null;
		}
		return searchParams;
	}

	/**
	 * 根据唯一编号检测数据库中是否已经有了
	 * 
	 * @param createUniqueCode
	 * @return
	 */
	public boolean checkSCUniqueCodeIsUnique(String createUniqueCode,
			Context context) {

		// Starts false, so a query exception is reported the same as finding a duplicate code.
		boolean result = false;
		try {
			// 检测数据库中是否已经有了
			ParamsForQuery paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("ShoppingCart");
			paramsForQuery.setSelection("UserID = ? AND BaseID = ? AND UniqueCode = ?");
			// The key is the current user's UserID and BaseID plus the code, so the same code
			// under another user or base counts as unique.
			paramsForQuery.setSelectionArgs(new String[] {
					User.getUser(context).getUserID(),
					User.getUser(context).getBaseID(), createUniqueCode });

			ShoppingCart_Item sameCartItem = (ShoppingCart_Item) DataOperation
					.dataQuerySingle(paramsForQuery, context,
							ShoppingCart_Item.class.getName());
			// True only when no row matched.
			if (sameCartItem == null) {
				// Any stored match, however many, leaves the result false.
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
