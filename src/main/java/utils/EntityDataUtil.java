/*
 * Static helpers for line-item records and for per-user tables of the local database, with no
 * state beyond two constants. Quantity strings go through FormatMoney before they are parsed,
 * summed or split into a count in the larger unit and a remainder in the smaller unit. The list
 * helpers find or merge rows that share item, size and color IDs (and group ID when merging), and
 * merging changes the first row of each group in place. Record copies go field by field through
 * getters and setters. The database helpers filter on the current user's UserID and BaseID and
 * pass the work to DataOperation; most methods wrap a failure in a new Exception that keeps only
 * its message.
 */
package utils;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EntityDataUtil {


	/**
	 * Values for the isPQua argument of getMQua_PQua; any other value returns 0.0 passed through
	 * the formatter.
	 */
	public final static int ISPQUA = 0;
	public final static int ISMQUA = 1;


	/**
	 * Gets the result from dividing Qua by Ref: ISPQUA gives the number of whole Ref units,
	 * rounded down, and ISMQUA gives what is left over.
	 */
	public static String getMQua_PQua(int isPQua,String Qua,String Ref,Context context) throws Exception{
		Double returnType = 0.0;

		try {  

			/*
			 *  isPQua ： 0 表示大单位的数量，1 表示小单位数量
			 */

			Double transientQua ;
			Integer transientRef;


			// A null or empty Qua counts as 0; non-numeric text throws NumberFormatException,
			// which is wrapped below.
			if (!TextUtils.isEmpty(Qua)) {
				transientQua = Double.parseDouble(Qua);
			} else {
				transientQua = 0.0;
			}

			// Ref is parsed as a double and truncated toward zero, so "12.9" becomes 12; a null or
			// empty Ref defaults to 1.
			if (!TextUtils.isEmpty(Ref)) {
				transientRef = Double.valueOf(Double.parseDouble(Ref)).intValue();
			} else {
				transientRef = Double.valueOf(1.0).intValue();
			}

			// A Ref of 0 or less, including "0.5" after truncation, skips both branches and leaves
			// the result at 0.0, so no division by zero occurs.
			if (transientRef > 0) {

				// With a Ref of 1, every unit counts as a smaller unit: ISPQUA yields 0 and ISMQUA
				// yields the full quantity, so Qua "7" gives 0 and 7.
				if (transientRef == 1) {

					if (isPQua == ISPQUA) {
						returnType = 0.0;
					} else if (isPQua == ISMQUA) {
						returnType = transientQua;
					}

				} else {
					// Example with Qua "25" and Ref "12": transientQua is a Double, so 25 / 12 is
					// about 2.08 and floor gives 2.0 for ISPQUA, while 25 % 12 gives 1.0 for
					// ISMQUA.
					if (isPQua == ISPQUA) {
						returnType = Math.floor(transientQua / transientRef);
					} else if (isPQua == ISMQUA) {
						returnType = transientQua % transientRef;
					}
				}
			}

		} catch (Exception e) {
			returnType = 0.0;
			throw new Exception(e.getMessage());
		}

		// The number goes through FormatMoney.formateQuaBySysValue with the context, so the caller
		// gets a formatted string, not a number.
		return FormatMoney.formateQuaBySysValue(returnType, context);
	}

	/**
	 * 
	 *<p>Description:获取某个位置的物体是否跟所给的商品是同一个</p>
	 * @param items
	 * @param list
	 * @throws Exception
	 * @return int 
	 */
	public  static int getSameGoodPosition(CalloutItems items, List<CalloutItems> list) throws Exception {
		// Returns the index of the first row whose items, size and color IDs each equal those of
		// items, with two nulls counting as equal because TextUtils.equals treats them so. Returns
		// -1 when list is null, empty or has no match.
		int returnType = -1;

		try {  

			if (list != null && list.size() > 0) {

				String itemsID = items.getItemsID();
				String SizeID = items.getSizeID();
				String ColorID = items.getColorID();



				for (int i = 0; i < list.size(); i++) {

					CalloutItems temp = new CalloutItems();

					temp = list.get(i);

					String itemsIDTemp = temp.getItemsID();
					String SizeIDTemp = temp.getSizeID();
					String ColorIDTemp = temp.getColorID();

					// flag becomes true only when the items IDs match; a size or color mismatch
					// then clears it, so the same items ID with sizes "S" and "M" gives false.
					boolean flag = false;

					if (itemsID == null && itemsIDTemp == null ) {
						flag = true;
					}
					else if (TextUtils.equals(itemsID, itemsIDTemp)) {
						flag = true;
					}
					// The null guard skips the check only when both IDs are null; one null and one
					// set value count as different.
					if (SizeID != null || SizeIDTemp != null) {
						if(!TextUtils.equals(SizeID, SizeIDTemp)){
							flag = false;
						}
					}
					if (ColorID != null || ColorIDTemp != null) {
						if(!TextUtils.equals(ColorID, ColorIDTemp)){
							flag = false;
						}
					}


					// The method returns on the first match, so a later duplicate row is never
					// reported.
					if (flag) {
						return i;
					}
				}
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return returnType;
	}
	/**
	 * 
	 *<p>Description:求和两个数量</p>
	 * @param Qua
	 * @param temp
	 * @param context
	 * @throws Exception
	 * @return double 
	 */
	public static double sumCount(String Qua,String temp,Context context) throws Exception {
		// Null or empty strings count as 0. Each other input is formatted by
		// FormatMoney.formateQuaBySysValue before parsing, and the sum is formatted and parsed
		// again, so "2" plus "" returns 2 after that round trip.
		double returnType = 0;
		try {  
			double tempA = 0;
			double tempB = 0;

			if (Qua != null && !"".equals(Qua)) {
				tempA = Double.parseDouble(FormatMoney.formateQuaBySysValue(Qua, context));
			} 

			if (temp != null && !"".equals(temp)) {
				tempB = Double.parseDouble(FormatMoney.formateQuaBySysValue(temp, context));
			} 

			returnType = tempA + tempB;

			returnType = Double.parseDouble(FormatMoney.formateQuaBySysValue(returnType, context));

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return returnType;
	}


	/**
	 * 
	 *<p>Description:把String型 格式化后转成int</p>
	 * @param str
	 * @return int
	 */
	public static int changeStrToInt(String str) throws Exception{
		// The text is first formatted by FormatMoney.setCount, then parsed as a double and
		// truncated toward zero by intValue, so a formatted "3.7" becomes 3. How null behaves
		// depends on setCount.
		int returnType = 0;
		try {  

			returnType = Double.valueOf(Double.parseDouble(FormatMoney.setCount(str))).intValue();

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return returnType;
	}
	/**
	 * 
	 *<p>Description:把String型 格式化后转成double</p>
	 * @param str
	 * @return double
	 */
	public static double changeStrToDouble(String str) throws Exception{
		double returnType = 0.0;
		try {  

			// Uses FormatMoney.setPrice rather than setCount, so price formatting applies; the
			// parsed double is returned without truncation.
			returnType = Double.parseDouble(FormatMoney.setPrice(str));

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return returnType;
	}

	/**
	 * 
	 *<p>Description:获得新的 CallOutItems</p>
	 * @param   oldCallOutItems
	 * @return  CalloutItems
	 */

	public static CalloutItems getNewItemFromOld(CalloutItems oldCallOutItems , Context context) {

		// Builds a separate CalloutItems from the getters of oldCallOutItems; the quantity and
		// price setters also take the context.
		CalloutItems newItem = new CalloutItems();

		newItem.setID(oldCallOutItems.getID()); //ID

		newItem.setSheetID(oldCallOutItems.getSheetID()); //SheetID

		newItem.setItemsID(oldCallOutItems.getItemsID()); //ItemsID

		newItem.setItemsName(oldCallOutItems.getItemsName()); //ItemsName

		newItem.setBarCode(oldCallOutItems.getBarCode()); //BarCode

		newItem.setShopID(oldCallOutItems.getShopID()); //ShopID

		newItem.setShopName(oldCallOutItems.getShopName()); //ShopName
		
		newItem.setTShopID(oldCallOutItems.getTShopID()); //TShopID

		newItem.setShopName(oldCallOutItems.getShopName()); //ShopName

		newItem.setUnit(oldCallOutItems.getUnit()); //Unit

		newItem.setSmallRef(oldCallOutItems.getSmallRef()); //SmallRef

		newItem.setSmallPUnit(oldCallOutItems.getSmallPUnit()); //SmallPUnit

		newItem.setRef(oldCallOutItems.getRef()); //Ref

		newItem.setPUnit(oldCallOutItems.getPUnit()); //PUnit

		newItem.setPQua(oldCallOutItems.getPQua(), context); //PQua

		newItem.setMQua(oldCallOutItems.getMQua(), context); //MQua
		
		newItem.setQua(oldCallOutItems.getQua(), context); //Qua

		newItem.setSalePrice(oldCallOutItems.getSalePrice(), context); //SalePrice

		// Amo is not copied from the old record. setAmo gets only the context and is called after
		// Qua and SalePrice are set on the new item, whereas SAmo below is copied as it is.
		newItem.setAmo(context); //Amo

		newItem.setRemark(oldCallOutItems.getRemark()); //Remark

		newItem.setChecked(oldCallOutItems.isChecked()); //IsChecked

		newItem.setSPrice(oldCallOutItems.getSPrice(), context); //SPrice
		
		newItem.setSAmo(oldCallOutItems.getSAmo()); //SAmo

		newItem.setGroupID(oldCallOutItems.getGroupID()); //GroupID

		newItem.setSizeID(oldCallOutItems.getSizeID()); //SizeID

		newItem.setSizeName(oldCallOutItems.getSizeName()); //SizeName

		newItem.setSizeFieldName(oldCallOutItems.getSizeFieldName()); //SizeFieldName

		newItem.setColorID(oldCallOutItems.getColorID()); //ColorID

		newItem.setColorName(oldCallOutItems.getColorName()); //ColorName
		
		newItem.setPicUrl(oldCallOutItems.getPicUrl()); //PicUrl

		newItem.setUserID(oldCallOutItems.getUserID()); //UserID

		newItem.setUserName(oldCallOutItems.getUserName()); //UserName

		newItem.setBaseID(oldCallOutItems.getBaseID()); //BaseID

		newItem.setBaseName(oldCallOutItems.getBaseName()); //BaseName

		return newItem;
	}



	/**
	 * 
	 *<p>Description:获取某个位置的物体是否跟所给的商品是同一个</p>
	 * @param items
	 * @param list
	 * @throws Exception
	 * @return int 
	 */
	public  static int getSameGoodPosition(StockItems items, List<StockItems> list) throws Exception {
		int returnType = -1;

		try {  

			if (list != null && list.size() > 0) {

				String itemsID = items.getItemsID();
				String SizeID = items.getSizeID();
				String ColorID = items.getColorID();

				for (int i = 0; i < list.size(); i++) {

					StockItems temp = new StockItems();

					temp = list.get(i);

					String itemsIDTemp = temp.getItemsID();
					String SizeIDTemp = temp.getSizeID();
					String ColorIDTemp = temp.getColorID();

					boolean flag = false;

					if (itemsID == null && itemsIDTemp == null ) {
						flag = true;
					}
					else if (TextUtils.equals(itemsID, itemsIDTemp)) {
						flag = true;
					}
					if (SizeID != null || SizeIDTemp != null) {
						if(!TextUtils.equals(SizeID, SizeIDTemp)){
							flag = false;
						}
					}
					if (ColorID != null || ColorIDTemp != null) {
						if(!TextUtils.equals(ColorID, ColorIDTemp)){
							flag = false;
						}
					}


					if (flag) {
						return i;
					}
				}
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return returnType;
	}

	/**
	 * 
	 *<p>Description:获得新的 StockItems</p>
	 * @param   oldStockItems
	 * @return  StockItems
	 */

	public static StockItems getNewItemFromOld(StockItems oldStockItems , Context context) {

		// Same field-by-field copy for StockItems; it sets Price instead of SalePrice and has no
		// SPrice or SAmo.
		StockItems newItem = new StockItems();

		newItem.setID(oldStockItems.getID()); //ID

		newItem.setSheetID(oldStockItems.getSheetID()); //SheetID

		newItem.setItemsID(oldStockItems.getItemsID()); //ItemsID

		newItem.setItemsName(oldStockItems.getItemsName()); //ItemsName

		newItem.setBarCode(oldStockItems.getBarCode()); //BarCode

		newItem.setShopID(oldStockItems.getShopID()); //ShopID

		newItem.setShopName(oldStockItems.getShopName()); //ShopName
		
		newItem.setTShopID(oldStockItems.getTShopID()); //TShopID

		newItem.setShopName(oldStockItems.getShopName()); //ShopName

		newItem.setUnit(oldStockItems.getUnit()); //Unit

		newItem.setSmallRef(oldStockItems.getSmallRef()); //SmallRef

		newItem.setSmallPUnit(oldStockItems.getSmallPUnit()); //SmallPUnit

		newItem.setRef(oldStockItems.getRef()); //Ref

		newItem.setPUnit(oldStockItems.getPUnit()); //PUnit

		newItem.setPQua(oldStockItems.getPQua(), context); //PQua

		newItem.setMQua(oldStockItems.getMQua(), context); //MQua

		newItem.setQua(oldStockItems.getQua(), context); //Qua

		newItem.setPrice(oldStockItems.getPrice(), context); //Price

		// As in the CalloutItems copy, Amo is not taken from the old record; setAmo gets only the
		// context after Qua and Price are set.
		newItem.setAmo(context); //Amo

		newItem.setRemark(oldStockItems.getRemark()); //Remark

		newItem.setChecked(oldStockItems.isChecked()); //IsChecked

		newItem.setGroupID(oldStockItems.getGroupID()); //GroupID

		newItem.setSizeID(oldStockItems.getSizeID()); //SizeID

		newItem.setSizeName(oldStockItems.getSizeName()); //SizeName

		newItem.setSizeFieldName(oldStockItems.getSizeFieldName()); //SizeFieldName

		newItem.setColorID(oldStockItems.getColorID()); //ColorID

		newItem.setColorName(oldStockItems.getColorName()); //ColorName

		newItem.setPicUrl(oldStockItems.getPicUrl()); //picurl

		newItem.setUserID(oldStockItems.getUserID()); //UserID

		newItem.setUserName(oldStockItems.getUserName()); //UserName

		newItem.setBaseID(oldStockItems.getBaseID()); //BaseID

		newItem.setBaseName(oldStockItems.getBaseName()); //BaseName

		return newItem;
	}

	/**
	 * 
	 *<p>Description:格式化 拿到的数据集</p>
	 * @param list
	 * @param context
	 * @return List<PosExItems> 
	 */
	public  static List<PosExItems> formateItems(List<PosExItems> list,Context context) {

		// Merges rows that isSameItem reports as equal into the first row of each group, summing
		// quantities as ints and amounts as doubles. The result keeps the order in which each
		// group first appears, and it holds the caller's own row objects. Example: [A qua 2 amo
		// 10, B, A qua 3 amo 15] gives [A qua 5 amo 25, B].
		List<PosExItems> returnType = new ArrayList<PosExItems>();
		try {  

			// Only the list is new: removing from copy leaves the caller's list intact, but setQua
			// and setAmo below change the shared rows.
			List<PosExItems> copy = getTempItems(list);//浅拷贝

			while (copy.size() > 0) {

				PosExItems temp = new PosExItems();
				temp = copy.get(0);

				for (int i = 0; i < copy.size(); i++) {

					PosExItems temB = new PosExItems();
					temB = copy.get(i);

					// i != 0 keeps the head row from being merged with itself.
					if (i != 0 && isSameItem(temp, temB)) {
						int qua = changeStrToInt(temp.getQua());
						double amo = changeStrToDouble(temp.getAmo());
						int temBQua = changeStrToInt(temB.getQua());
						double temBAmo = changeStrToDouble(temB.getAmo());
						temp.setQua(String.valueOf((qua + temBQua)), context);
						temp.setAmo(FormatMoney.formateAmoBySysValue((amo + temBAmo), context));
						// After remove(i), the next row shifts into index i, so i-- makes the loop
						// read that slot again instead of skipping it.
						copy.remove(i);
						i--;
					}
				}

				returnType.add(temp);
				// Each outer pass removes the head, so copy shrinks and the while loop ends.
				copy.remove(0);
			}

		} catch (Exception e) {
			// On any failure, including a null list, the stack trace is printed and the rows
			// merged so far are returned.
			e.printStackTrace();
		}
		return returnType;
	}

	/**
	 * Rows match when their items, color and group IDs are equal by equals and their size IDs are
	 * equal with null read as empty. If a getter on A returns null, the exception is printed and
	 * the flag value reached so far is returned.
	 */
	private static boolean isSameItem(PosExItems A, PosExItems B) {

		boolean flag = false;

		try {  

			flag = A.getItemsID().equals(B.getItemsID());

			if (!A.getColorID().equals(B.getColorID())) {
				flag = false;
			}
			if (!A.getGroupID().equals(B.getGroupID())) {
				flag = false;
			}

			// Null is read as "" here, so a null size and an empty size count as the same; the
			// other three IDs get no such mapping.
			String SizeIDA = A.getSizeID() == null? "":A.getSizeID();
			String SizeIDB = B.getSizeID() == null? "":B.getSizeID();


			if (!SizeIDA.equals(SizeIDB)) {
				flag = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Returns a new ArrayList that holds the same row objects in the same order; a null list
	 * throws NullPointerException.
	 */
	private static List<PosExItems> getTempItems(List<PosExItems> list) {
		List<PosExItems> returnType = new ArrayList<PosExItems>();
		for(PosExItems item : list ){
			returnType.add(item);
		}
		return returnType;
	}
	
	/**
	 * 
	 *<p>Description:格式化 拿到的数据集</p>
	 * @param list
	 * @param context
	 * @return List<CalloutItems> 
	 */
	public  static List<CalloutItems> formateCallOutItems(List<CalloutItems> list,Context context) {

		// Same merging as formateItems but for CalloutItems, and only Qua is summed; the row that
		// remains keeps its own amount and other fields.
		List<CalloutItems> returnType = new ArrayList<CalloutItems>();
		try {  

			List<CalloutItems> copy = getCallOutTempItems(list);//浅拷贝

			while (copy.size() > 0) {

				CalloutItems temp = new CalloutItems();
				temp = copy.get(0);

				for (int i = 0; i < copy.size(); i++) {

					CalloutItems temB = new CalloutItems();
					temB = copy.get(i);

					if (i != 0 && isSameCallOutItem(temp, temB)) {
						int qua = changeStrToInt(temp.getQua());
						int temBQua = changeStrToInt(temB.getQua());
						temp.setQua(String.valueOf((qua + temBQua)), context);
						copy.remove(i);
						i--;
					}
				}

				returnType.add(temp);
				copy.remove(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnType;
	}
	
	/**
	 * Same match rule as isSameItem: items, color and group IDs by equals, and size IDs with null
	 * read as empty.
	 */
	private static boolean isSameCallOutItem(CalloutItems A, CalloutItems B) {

		boolean flag = false;

		try {  

			flag = A.getItemsID().equals(B.getItemsID());

			if (!A.getColorID().equals(B.getColorID())) {
				flag = false;
			}
			if (!A.getGroupID().equals(B.getGroupID())) {
				flag = false;
			}

			String SizeIDA = A.getSizeID() == null? "":A.getSizeID();
			String SizeIDB = B.getSizeID() == null? "":B.getSizeID();


			if (!SizeIDA.equals(SizeIDB)) {
				flag = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}
	
	/**
	 * Shallow copy, as in getTempItems.
	 */
	private static List<CalloutItems> getCallOutTempItems(List<CalloutItems> list) {
		List<CalloutItems> returnType = new ArrayList<CalloutItems>();
		for(CalloutItems item : list ){
			returnType.add(item);
		}
		return returnType;
	}

	
	/**
	 * 
	 *<p>Description:从购物车中获取商品</p>
	 * @param context
	 * @throws Exception
	 * @return List<ShoppingCart_Item>
	 */
	public static List<ShoppingCart_Item>  getShoppingCartItems(Context context) throws Exception {

		// Reads the ShoppingCart rows of the current user and base, newest InsertTime first, and
		// casts each to ShoppingCart_Item. Returns null when DataOperation.dataQuery returns null,
		// otherwise a list that may be empty.
		List<ShoppingCart_Item>  returnType = null;

		try {

			ParamsForQuery paramsForQuery = new ParamsForQuery();
			paramsForQuery.setTableName("ShoppingCart");
			paramsForQuery.setSelection("UserID = ? AND BaseID = ?");
			// Both selection arguments come from User.getUser(context), which is called once for
			// each.
			paramsForQuery.setSelectionArgs(new String[]{User.getUser(context).getUserID(),User.getUser(context).getBaseID()});
			paramsForQuery.setOrderBy("InsertTime DESC");

			List<Object> transientResult =  DataOperation.dataQuery(paramsForQuery, context, ShoppingCart_Item.class.getName());

			if (transientResult != null) {
				returnType = new ArrayList<ShoppingCart_Item>();
				for(Object o : transientResult){
					ShoppingCart_Item temp = new ShoppingCart_Item();
					temp = (ShoppingCart_Item) o;
					returnType.add(temp);
				}
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return returnType;
	}

	/**
	 *根据条件删除购物车商品
	 * @param context
	 * @throws Exception
	 * @return boolean
	 */
	public static boolean deleteFromShoppingCart(Context context) throws Exception{
		// Deletes every ShoppingCart row of the current user and base, and returns the result of
		// DataOperation.dataDelete unchanged.
		boolean returnType = false;
		try {

			ParamsForDelete paramsForDelete = new ParamsForDelete();
			paramsForDelete.setDeleteTable("ShoppingCart");
			paramsForDelete.setWhereClause("UserID = ? AND BaseID = ?");
			paramsForDelete.setWhereArgs(new String[]{User.getUser(context).getUserID(),User.getUser(context).getBaseID()});
			returnType = DataOperation.dataDelete(paramsForDelete,context);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return returnType;
	}

	/**
	 * 从相应的数据库中获取集合
	 * @param context
	 * @param className
	 * @param tableName
	 * @throws Exception
	 * @return List<Object>
	 */
	public static List<Object>  getDataBaseItems(Context context,String className,String tableName) throws Exception {

		// General form of the cart query: any table and result class, the same UserID and BaseID
		// filter, and the object list from DataOperation.dataQuery returned without casting.
		List<Object>  returnType = null;

		try {

			ParamsForQuery paramsForQuery = new ParamsForQuery();

			paramsForQuery.setTableName(tableName);
			paramsForQuery.setSelection("UserID = ? AND BaseID = ?");
			paramsForQuery.setSelectionArgs(new String[]{User.getUser(context).getUserID(),User.getUser(context).getBaseID()});
			// Only the ShoppingCart table gets InsertTime ordering; for other tables no order is
			// set.
			if ("ShoppingCart".equals(tableName)) {
				paramsForQuery.setOrderBy("InsertTime DESC");
			}
			returnType =  DataOperation.dataQuery(paramsForQuery, context,className);

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		return returnType;
	}

	/**
	 *根据条件删除开单购物车
	 * @param context
	 * @throws Exception
	 * @return boolean
	 */
	public static boolean deleteFromCallOutCart( Context context) throws Exception{
		// Same delete as deleteFromShoppingCart, applied to the CalloutItemsCart table.
		boolean returnType = false;
		try {

			ParamsForDelete paramsForDelete = new ParamsForDelete();
			paramsForDelete.setDeleteTable("CalloutItemsCart");
			paramsForDelete.setWhereClause("UserID = ? AND BaseID = ?");
			paramsForDelete.setWhereArgs(new String[]{User.getUser(context).getUserID(),User.getUser(context).getBaseID()});
			returnType = DataOperation.dataDelete(paramsForDelete,context);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return returnType;
	}

	/**
	 *根据条件删除盘点购物车
	 * @param context
	 * @throws Exception
	 * @return boolean
	 */
	public static boolean deleteFromStockCart( Context context) throws Exception{
		// Same per-user, per-base delete, applied to the StockItems table.
		boolean returnType = false;
		try {

			ParamsForDelete paramsForDelete = new ParamsForDelete();
			paramsForDelete.setDeleteTable("StockItems");
			paramsForDelete.setWhereClause("UserID = ? AND BaseID = ?");
			paramsForDelete.setWhereArgs(new String[]{User.getUser(context).getUserID(),User.getUser(context).getBaseID()});
			returnType = DataOperation.dataDelete(paramsForDelete,context);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return returnType;
	}
}
