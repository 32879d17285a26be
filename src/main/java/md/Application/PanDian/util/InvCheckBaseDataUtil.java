/*
 * Keeps the stock-count data on the device: a product catalogue, count sheet headers, count lines
 * per sheet, a log of line saves, and recent product searches. Every write builds a list of
 * DataBaseItem operations, each with a table, an insert, update or delete type, content values and
 * an optional where clause, and hands the whole list to DataOperation.insertOrUpdateRows in one
 * call. Reads fill a ParamsForQuery and map the rows onto entity classes. Most sheet and line
 * queries are limited to the current user's UserID and BaseID; header rows store that BaseID in
 * ShopID. A SheetID of "-1" marks a temporary sheet whose lines exist before any header row, and
 * the lines are moved to a real sheet when it is saved. Write methods print the stack trace and
 * return false on failure, while read methods rethrow a plain Exception that carries only the
 * message.
 */
package md.Application.PanDian.util;

import Bussiness.DependentMethod;
import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.DataBaseItem;
import md.Application.PanDian.Entity.GoodCodeItem;
import md.Application.PanDian.Entity.InvCheckSheet;
import md.Application.PanDian.Entity.InvCheckSheetItem;
import md.Application.PanDian.Entity.InvSearchRecord;

import utils.Enterprise;
import utils.EntityDataUtil;
import utils.User;

/**
 * @描述: 管理盘点基础资料相关方法类
 */
public class InvCheckBaseDataUtil
{
    /**
     * Shared instance that getInstance creates on first use; the class holds no other state, so
     * any instance behaves the same.
     */
    public static InvCheckBaseDataUtil comDataUtil;

    // 获取单例
    public static InvCheckBaseDataUtil getInstance()
    {
        // The instance is built only when the field is still null, and later calls return that
        // same object.
        if (comDataUtil == null)
        {
            comDataUtil = new InvCheckBaseDataUtil();
        }
        return comDataUtil;
    }

    /**
     * 保存商品档案
     *
     * @param items
     * @param context
     * @param tableName
     * @return
     */
    public boolean saveGoodCodes(List<GoodCodeItem> items, Context context,
                                 String tableName)
    {
        // Stays false when the batch is never sent, for example when items is empty, or when
        // anything throws, including a null items list that fails in getGoodCodeInsertItems.
        boolean result = false;
        try
        {
            List<DataBaseItem> baseItems = getGoodCodeInsertItems(items, context,
                    tableName);
            // 进行保存操作
            if (baseItems != null && baseItems.size() > 0)
            {
                // Sends one insert item per product in one call; tableName picks the target table,
                // while the lookups below read from "GoodCodes".
                result = DataOperation.insertOrUpdateRows(context, baseItems);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除商品档案
     *
     * @param context
     * @param tableName
     * @return
     */
    public boolean removeGoodCodes(Context context, String tableName)
    {
        boolean result = false;
        try
        {
            // A one-item batch that only sets the table and the delete type.
            List<DataBaseItem> baseItems = new ArrayList<DataBaseItem>();
            DataBaseItem item = new DataBaseItem();
            item.setTableName(tableName);
            // No where clause or arguments are set, unlike the other deletes in this class that
            // match on sheet keys.
            item.setHandlerType("delete");
            baseItems.add(item);
            result = DataOperation.insertOrUpdateRows(context, baseItems);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据商品条码查询商品档案列表,分页显示
     *
     * @param barCode
     * @param pageIndex
     * @param pageSize
     * @param context
     * @return
     * @throws Exception
     */
    public List<GoodCodeItem> queryCodeItemByCode(String barCode, int pageIndex,
                                                  int pageSize, Context context) throws Exception
    {
        // Turns the 1-based page into an offset: page 3 with pageSize 20 gives index 40 and limit
        // "40,20", which skips 40 rows and returns up to 20. A pageIndex of 0 or less gives a
        // negative offset.
        int index = (pageIndex - 1) * pageSize;
        String limit = index + "," + pageSize;
        try
        {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("GoodCodes");
            // One pattern is bound to both placeholders, so a term matches either the barcode or
            // the item name; "12" finds barcode "A1234" or a name containing "12".
            String selection = " (BarCode LIKE ?  OR ItemsName LIKE ? ) ";
            paramsForQuery.setSelection(selection);
            paramsForQuery.setLimit(limit);
            // The term is wrapped in % wildcards without escaping, so % or _ typed by the user
            // also act as wildcards. By string concatenation a null barCode becomes "%null%".
            String selectionArgs = "%" + barCode + "%";
            paramsForQuery.setSelectionArgs(new String[]
                    {selectionArgs, selectionArgs});
            // Unlike the sheet-line queries, the catalogue is not limited by user or base.
            return DataOperation.dataQueryList(paramsForQuery, context,
                    GoodCodeItem.class);
        } catch (Exception e)
        {
            // The new Exception keeps only the message, so the original exception type and stack
            // trace are lost; every read method in this class does the same.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 根据商品条码获取商品信息
     *
     * @param barCode
     * @param context
     * @return
     * @throws Exception
     */
    public GoodCodeItem getCodeItemByCode(String barCode, Context context) throws Exception
    {
        try
        {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            // Exact match on BarCode only, with no user or base limit.
            String selection = "BarCode = ?";
            paramsForQuery.setTableName("GoodCodes");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(new String[]
                    {barCode});
            return DataOperation.dataQuerySingle(paramsForQuery, context,
                    GoodCodeItem.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 为商品档案添加盘点数,用于显示
     *
     * @param context
     * @param goodCodes
     * @param sheetID
     * @return
     * @throws Exception
     */
    public List<GoodCodeItem> addCheckCountForCodeItems(Context context,
                                                        List<GoodCodeItem> goodCodes, String sheetID) throws Exception
    {
        // Returns null when goodCodes is null and an empty list when it is empty. Each product
        // costs one query for its line on the sheet.
        List<GoodCodeItem> result = null;
        try
        {
            if (goodCodes != null)
            {
                result = new ArrayList<GoodCodeItem>();
                for (GoodCodeItem item : goodCodes)
                {
                    // Products with no line on this sheet show "0". The product objects are
                    // changed in place, so the caller's own list sees the new counts as well.
                    String quantity = "0";
                    InvCheckSheetItem checkSheetItem = findInvCheckSheetItemByCode(
                            item.getBarCode(), context, sheetID);
                    if (checkSheetItem != null)
                    {
                        // 加入数量
                        quantity = checkSheetItem.getQua();
                    }
                    // The count shown is the line's running total Qua, not the last increment.
                    item.setCheckedCount(quantity);
                    result.add(item);
                }
            }
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
        return result;
    }

    /**
     * 获取保存商品档案基本项
     *
     * @param items
     * @param context
     * @param tableName
     * @return
     * @throws Exception
     */
    private List<DataBaseItem> getGoodCodeInsertItems(
            List<GoodCodeItem> items, Context context, String tableName)
            throws Exception
    {
        try
        {
            List<DataBaseItem> result = new ArrayList<DataBaseItem>();
            // A null items list throws a NullPointerException in this loop, and it is rethrown as
            // an Exception whose message may be null.
            for (GoodCodeItem item : items)
            {
                DataBaseItem baseItem = new DataBaseItem();
                // DependentMethod builds the insert item for tableName from the product's fields.
                baseItem = DependentMethod.getInsertDataBaseItem(item, tableName);
                result.add(baseItem);
            }
            return result;
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 根据条件查询盘点表体数据
     *
     * @param context
     * @param sheetID
     * @return
     * @throws Exception
     */
    public List<InvCheckSheetItem> getInvCheckList(Context context,
                                                   String sheetID) throws Exception
    {
        // Loads every line of one sheet for the current user and base; passing "-1" loads the
        // temporary sheet's lines.
        try
        {
            // 筛选条件
            String selection = "UserID = ? AND BaseID = ? AND SheetID = ? ";
            // 筛选参数
            String[] selectionArgs = new String[]
                    {User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID(), sheetID};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheetItem");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            return DataOperation.dataQueryList(paramsForQuery, context,
                    InvCheckSheetItem.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 根据条码内容筛选本地盘点数据
     *
     * @param searchCode
     * @return
     * @throws Exception
     */
    public List<InvCheckSheetItem> queryInvCheckSheetItemsByCode(
            String searchCode, Context context, String sheetID) throws Exception
    {
        try
        {
            // Partial match on the barcode only, not on the name as in queryCodeItemByCode,
            // limited by the same user, base and sheet keys.
            String selection = "BarCode LIKE ? AND UserID = ? AND BaseID = ? AND SheetID = ? ";
            String[] selectionArgs = new String[]
                    {"%" + searchCode + "%", User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID(), sheetID};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheetItem");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            return DataOperation.dataQueryList(paramsForQuery, context,
                    InvCheckSheetItem.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 根据查询关键字分割字符串
     *
     * @param originStr
     * @param searchCode
     * @return
     * @throws Exception
     */
    public String[] spliteStrBySearchCode(String originStr, String searchCode)
            throws Exception
    {
        // Splits a string into text before the first match, the matched text in its original case,
        // and text after it, for highlighting. For "abC123" and "c1", the uppercased index is 2
        // and the length is 2, giving "ab", "C1" and "23".
        String[] result = new String[3];
        try
        {
            // A null or empty originStr gives three empty strings, and searchCode is never read on
            // this path.
            if (TextUtils.isEmpty(originStr))
            {
                result[0] = "";
                result[1] = "";
                result[2] = "";
            } else
            {
                // The match ignores case because both sides are uppercased. A null searchCode
                // throws here and is rethrown. An empty searchCode matches at 0 and gives "", ""
                // and the whole string.
                int i = originStr.toUpperCase().indexOf(
                        searchCode.toUpperCase());
                if (i >= 0)
                {
                    // Only the empty-string case matters here, because a null searchCode has
                    // already thrown in indexOf above.
                    int codeLength = TextUtils.isEmpty(searchCode) ? 0
                            : searchCode.length();
                    // Substrings are cut from the original string, so the middle part keeps the
                    // original case while the position comes from the uppercased copy.
                    String preStr = originStr.substring(0, i);
                    String searchCodeStr = originStr.substring(i, codeLength + i);
                    String afterStr = originStr.substring(codeLength + i,
                            originStr.length());

                    result[0] = preStr;
                    result[1] = searchCodeStr;
                    result[2] = afterStr;
                } else
                {
                    // When nothing matches, the whole string goes in the first slot so the caller
                    // can still show it with no highlight.
                    result[0] = originStr;
                    result[1] = "";
                    result[2] = "";
                }
            }
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
        return result;
    }

    /**
     * 生成一条新的InvCheckSheetItem数据
     *
     * @param goodItem
     * @param checkCount
     * @param curItem    当前盘点单体数据
     * @param context
     * @return
     * @throws Exception
     */
    public InvCheckSheetItem getNewInvCheckSheetItem(GoodCodeItem goodItem,
                                                     String checkCount, InvCheckSheetItem curItem, Context context,
                                                     String sheetID) throws Exception
    {
        // Returns null when goodItem is null or when the conversion below returns null.
        InvCheckSheetItem result = null;
        try
        {
            // curItem is the existing line for this product on the sheet, if any. Its Qua is the
            // running total, and checkCount is added to it through EntityDataUtil.sumCount and
            // then formatted: an existing "3" plus "2" gives a total of 5. With no existing line,
            // the total starts from "0".
            if (goodItem != null)
            {
                // 获取数量
                String qua = curItem != null ? curItem.getQua() : "0";
                // 计算盘点数据累加后的总数量
                String curQua = FormatMoney.formateQuaBySysValue(
                        EntityDataUtil.sumCount(checkCount, qua, context), context);

                // Copies the matching fields from the product into a new line object, and the
                // fields set below then replace or add to them.
                result = DependentMethod.exChangeToTargetItem(goodItem,
                        InvCheckSheetItem.class);
                if (result != null)
                {
                    // ref drives the unit split of the total into MQua and PQua.
                    String ref = goodItem.getRef();
                    // 大中小单位
                    String MQua = EntityDataUtil.getMQua_PQua(EntityDataUtil.ISMQUA, curQua, ref,
                            context);
                    String PQua = EntityDataUtil.getMQua_PQua(EntityDataUtil.ISPQUA, curQua, ref,
                            context);

                    // AddCount keeps only this increment, not the total;
                    // invCheckItemAddCountChange and the header update in
                    // addOrUpdateInvCheckSheetItem both rely on that.
                    result.setAddCount(checkCount);
                    result.setMQua(MQua);
                    result.setPQua(PQua);
                    // Qua holds the formatted running total that the MQua and PQua splits above
                    // were derived from.
                    result.setQua(curQua);
                    // UserID, BaseID and SheetID, together with BarCode, are the keys that the
                    // lookup, update and delete clauses match on, so they must be set before
                    // saving.
                    result.setUserID(User.getUser(context).getUserID());
                    result.setBaseID(User.getUser(context).getBaseID());
                    result.setSheetID(sheetID);
                }
            }
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
        return result;
    }

    /**
     * 盘点数量改变,改变Qua、PQua、MQua字段的值
     *
     * @param newCount
     * @param curCheckItem
     * @return
     * @throws Exception
     */
    public InvCheckSheetItem invCheckItemAddCountChange(String newCount,
                                                        InvCheckSheetItem curCheckItem, Context context) throws Exception
    {
        try
        {
            // Replaces the last increment with newCount on the passed object and returns that same
            // object; nothing is written to the database.
            String curQua = curCheckItem.getQua();// 当前盘点数量
            String addCount = curCheckItem.getAddCount();// 原盘点增加数量
            // 盘点总数量改变,改变盘点数量,盘点mQua,盘点pQua
            Double changedQua = Double.valueOf(curQua)
                    - Double.valueOf(addCount) + Double.valueOf(newCount);
            // The total is Qua minus the old AddCount plus newCount: Qua "10", AddCount "4" and
            // newCount "6" give 12.0. A null or non-numeric string in any of the three makes
            // Double.valueOf throw, and the exception is rethrown.
            String strChangedQua = FormatMoney.formateQuaBySysValue(changedQua, context);
            // Both unit splits are recomputed from the formatted total and the line's own ref, so
            // they stay consistent with Qua.
            String changedpQua = EntityDataUtil.getMQua_PQua(EntityDataUtil.ISPQUA,
                    strChangedQua, curCheckItem.getRef(), context);
            String changedmQua = EntityDataUtil.getMQua_PQua(EntityDataUtil.ISMQUA,
                    strChangedQua, curCheckItem.getRef(), context);
            // 为对象属性赋值
            curCheckItem.setAddCount(newCount);
            // AddCount now holds newCount, so a later change backs out this value and not the
            // earlier one.
            curCheckItem.setQua(strChangedQua);
            // ISPQUA feeds PQua and ISMQUA feeds MQua, the same mapping getNewInvCheckSheetItem
            // uses.
            curCheckItem.setPQua(changedpQua);
            curCheckItem.setMQua(changedmQua);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
        return curCheckItem;
    }

    /**
     * 根据商品条码查询盘点数据
     *
     * @param barCode
     * @return
     * @throws Exception
     */
    public InvCheckSheetItem findInvCheckSheetItemByCode(String barCode,
                                                         Context context, String sheetID) throws Exception
    {
        try
        {
            // Exact match on barcode within the current user, base and sheet; these are the same
            // four keys used by the update and delete clauses.
            String selection = "BarCode = ? AND UserID = ? AND BaseID = ? AND SheetID = ? ";
            String[] selectionArgs = new String[]
                    {barCode, User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID(), sheetID};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheetItem");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            // dataQuerySingle gives the one matching line, and callers in this class treat a null
            // result as "not counted yet".
            return DataOperation.dataQuerySingle(paramsForQuery, context,
                    InvCheckSheetItem.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 保存或者更新InvCheckSheetItem表,同时更新盘点主单数量
     *
     * @param checkItem
     * @param isInsert
     * @param context
     * @return
     */
    public boolean addOrUpdateInvCheckSheetItem(InvCheckSheetItem checkItem,
                                                boolean isInsert, Context context)
    {
        // baseItems stays null when checkItem is null, so the method returns false without
        // touching the database.
        List<DataBaseItem> baseItems = null;
        boolean result = false;
        try
        {
            if (checkItem != null)
            {
                baseItems = new ArrayList<DataBaseItem>();
                // 转换盘点数据
                ContentValues contentValues = DependentMethod.changToContentVals(checkItem);
                // 添加插入一条数据到InvCheckItemLog语句
                DataBaseItem baseItem = new DataBaseItem();
                // Every save, insert or update alike, adds a log row with the line's full content,
                // including its total Qua and last AddCount.
                baseItem.setHandlerType("insert");
                baseItem.setTableName("InvCheckItemLog");
                baseItem.setContentValue(contentValues);
                baseItems.add(baseItem);
                // 添加插入或者更新盘点数据语句到插入集合
                DataBaseItem itemItem = new DataBaseItem();
                itemItem.setTableName("InvCheckSheetItem");
                // The caller decides between insert and update. The update matches the four keys
                // of findInvCheckSheetItemByCode, with UserID and BaseID taken from the current
                // user and SheetID from the item.
                if (isInsert)
                {
                    itemItem.setHandlerType("insert");
                    itemItem.setContentValue(contentValues);
                } else
                {
                    itemItem.setHandlerType("update");
                    itemItem.setContentValue(contentValues);
                    itemItem.setWhereClause("BarCode = ? AND UserID = ? AND BaseID = ? AND SheetID = ? ");
                    itemItem.setWhereArgs(new String[]
                            {checkItem.getBarCode(),
                                    User.getUser(context).getUserID(),
                                    User.getUser(context).getBaseID(),
                                    checkItem.getSheetID()});
                }
                baseItems.add(itemItem);
                // A temporary sheet "-1" has no header row, so the header total is only kept for
                // saved sheets.
                if (!"-1".equals(checkItem.getSheetID()))
                {
                    // 更新主表
                    String addCountStr = checkItem.getAddCount();
                    // If no header row is found, checkSheet is null and the next call throws. It
                    // is caught below and returns false before any item of the batch is sent.
                    InvCheckSheet checkSheet = queryInvSheetByID(context,
                            checkItem.getSheetID());
                    // 合计记单主表记录数量
                    checkSheet.setQua(String.valueOf(EntityDataUtil.sumCount(addCountStr,
                            checkSheet.getQua(), context)));
                    ContentValues contentValues1 = DependentMethod.changToContentVals(checkSheet);
                    String[] whereArgs = new String[]
                            {User.getUser(context).getUserID(),
                                    User.getUser(context).getBaseID(),
                                    checkItem.getSheetID()};
                    DataBaseItem baseItem1 = new DataBaseItem();
                    baseItem1.setHandlerType("update");
                    baseItem1.setTableName("InvCheckSheet");
                    baseItem1.setContentValue(contentValues1);
                    // The header is matched on ShopID using the user's BaseID, which is the value
                    // initInvSheet stores in ShopID.
                    baseItem1.setWhereClause("UserID = ? AND ShopID = ? AND SheetID = ? ");
                    baseItem1.setWhereArgs(whereArgs);
                    baseItems.add(baseItem1);
                }
            }
            if (baseItems != null && baseItems.size() > 0)
            {
                // The log insert, the line insert or update, and any header update go to the
                // database together in this one call, in that order.
                result = DataOperation.insertOrUpdateRows(context, baseItems);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除多条商品明细数据
     *
     * @param items：商品集合
     * @return
     */
    public boolean deleteInvCheckSheetItems(String sheetID,
                                            List<InvCheckSheetItem> items, Context context)
    {
        // A null or empty list returns false without touching the database.
        boolean result = false;
        if (items != null)
        {
            try
            {
                if (items.size() > 0)
                {
                    // 批量删除数据组集合
                    List<DataBaseItem> baseItems = new ArrayList<DataBaseItem>();
                    // 合计数量
                    Double totalCount = 0.0;
                    for (InvCheckSheetItem checkItem : items)
                    {
                        // Each removed line takes its whole total Qua off the header: lines at 3
                        // and 4.5 give totalCount 7.5, and a header at 20 becomes 12.5.
                        Double qua = EntityDataUtil.changeStrToDouble(checkItem.getQua());
                        totalCount = totalCount + qua;
                        // 删除盘点表体单条语句
                        DataBaseItem baseItem = getSingleInvDeleteBaseItem(
                                checkItem, context);
                        baseItems.add(baseItem);
                    }
                    // A temporary sheet has no header row to adjust.
                    if (!"-1".equals(sheetID))
                    {
                        // A missing header makes curSheet null, the next line throws, and the
                        // whole batch is skipped, returning false.
                        InvCheckSheet curSheet = queryInvSheetByID(context,
                                sheetID);
                        // 计算总数量
                        Double curQua = EntityDataUtil
                                .changeStrToDouble(curSheet.getQua())
                                - totalCount;
                        // 格式化数量
                        String strCurQua = FormatMoney.formateQuaBySysValue(curQua, context);
                        // 更新表头记录数量
                        curSheet.setQua(strCurQua);
                        // 更新语句
                        String selection = "ShopID = ? AND UserID = ? AND SheetID = ? ";
                        // The argument order BaseID, UserID, sheetID follows the clause order
                        // ShopID, UserID, SheetID.
                        String[] selectionArgs = new String[]
                                {User.getUser(context).getBaseID(),
                                        User.getUser(context).getUserID(), sheetID};
                        ContentValues headerCv = DependentMethod.changToContentVals(curSheet);
                        DataBaseItem baseItem = new DataBaseItem();
                        baseItem.setTableName("InvCheckSheet");
                        baseItem.setHandlerType("update");
                        baseItem.setContentValue(headerCv);
                        baseItem.setWhereClause(selection);
                        baseItem.setWhereArgs(selectionArgs);
                        baseItems.add(baseItem);
                    }
                    // 进行批量操作
                    if (baseItems.size() > 0)
                    {
                        // Log rows for the removed lines stay in place; only
                        // deleteInvSheetBySheetID removes log rows.
                        result = DataOperation.insertOrUpdateRows(context,
                                baseItems);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 生成单条盘点数据删除语句
     *
     * @param checkItem
     * @return
     * @throws Exception
     */
    private DataBaseItem getSingleInvDeleteBaseItem(
            InvCheckSheetItem checkItem, Context context) throws Exception
    {
        try
        {
            // Matches exactly one line by barcode, current user, current base and the item's own
            // SheetID.
            String selection = "BarCode = ? AND UserID = ? AND BaseID = ? AND SheetID = ? ";
            String[] selectionArgs = new String[]
                    {checkItem.getBarCode(),
                            User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID(),
                            checkItem.getSheetID()};
            DataBaseItem deleteItem = new DataBaseItem();
            deleteItem.setHandlerType("delete");
            deleteItem.setTableName("InvCheckSheetItem");
            deleteItem.setWhereClause(selection);
            deleteItem.setWhereArgs(selectionArgs);
            return deleteItem;
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 生成新的InvCheckSheet盘点主单数据
     *
     * @param sheetDate
     * @param opTime
     * @param quantity
     * @param context
     * @return
     * @throws Exception
     */
    public InvCheckSheet initInvSheet(String sheetDate, String opTime,
                                      String quantity, Context context) throws Exception
    {
        try
        {
            // Builds the header object only; nothing is saved until saveInvSheetAndItems.
            User user = User.getUser(context);
            // One random id serves as both SheetID and BSN. Passing it as bsn to initInvSheetItems
            // moves the temporary lines onto this sheet.
            String guidSheetID = DependentMethod.randomSheetId(context);// 生成随机单号
            // 组织新InvCheckSheet数据
            InvCheckSheet checkSheet = new InvCheckSheet();
            checkSheet.setSheetID(guidSheetID);
            checkSheet.setBSN(guidSheetID);
            // The owner fields come from the current Enterprise and User, and ShopID takes the
            // user's BaseID.
            checkSheet.setEnterpriseID(Enterprise.getEnterprise(context).getEnterpriseID());
            checkSheet.setEmployeeName(user.getUserName());
            checkSheet.setShopID(user.getBaseID());
            checkSheet.setShopName(user.getBaseName());
            checkSheet.setUserID(user.getUserID());
            checkSheet.setUserName(user.getUserName());
            checkSheet.setOpUserName(user.getUserName());
            checkSheet.setShelfNumber("");
            checkSheet.setSheetDate(sheetDate);
            checkSheet.setOpTime(opTime);
            checkSheet.setQua(quantity);
            checkSheet.setRemark("");
            return checkSheet;
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取InvCheckSheetItem盘点明细集合,临时单据时更新单号
     *
     * @param sheetId：盘点单号,临时表为-1
     * @param bsn
     * @param context
     * @return
     * @throws Exception
     */
    public List<InvCheckSheetItem> initInvSheetItems(String sheetId,
                                                     String bsn, Context context) throws Exception
    {
        try
        {
            // Loads the sheet's lines for the current user and base.
            String selection = "UserID = ? AND BaseID = ? AND SheetID = ? ";
            String[] selectionArgs = new String[]
                    {User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID(), sheetId};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheetItem");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            List<InvCheckSheetItem> checkSheetItems = DataOperation
                    .dataQueryList(paramsForQuery, context,
                            InvCheckSheetItem.class);
            // For the temporary sheet, SheetID and BSN are changed only on the returned objects;
            // the stored rows keep "-1" until saveInvSheetAndItems writes them back.
            if ("-1".equals(sheetId))
            {
                if (checkSheetItems != null && checkSheetItems.size() > 0)
                {
                    // 更新数据中盘点单号、唯一编码
                    for (InvCheckSheetItem item : checkSheetItems)
                    {
                        item.setBSN(bsn);
                        item.setSheetID(bsn);
                    }
                }
            }
            return checkSheetItems;
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 保存InvCheckSheet盘点记录及明细
     *
     * @param sheetId
     * @param checkSheet
     * @param checkItems
     * @param context
     * @return
     */
    public boolean saveInvSheetAndItems(String sheetId, InvCheckSheet checkSheet,
                                        List<InvCheckSheetItem> checkItems, Context context)
    {
        boolean result = false;
        // Returns false when the header or the lines are null or the line list is empty, so a
        // sheet with no lines is never saved here.
        if (checkSheet != null && checkItems != null)
        {
            try
            {
                if (checkItems.size() > 0)
                {
                    List<DataBaseItem> baseItems = new ArrayList<DataBaseItem>();
                    // A ContentValues variable reused for each item built below.
                    ContentValues cv;
                    // 生成所有保存语句
                    if ("-1".equals(sheetId))
                    {
                        // 处理主表
                        baseItems.add(DependentMethod.getInsertDataBaseItem(checkSheet,
                                "InvCheckSheet"));
                        // 处理体表
                        for (InvCheckSheetItem item : checkItems)
                        {
                            // 更新InvCheckSheetItem单号
                            String whereClause3 = "BaseID = ? AND UserID = ? AND BarCode = ? AND SheetID = ? ";
                            String[] whereArgs3 = new String[]
                                    {User.getUser(context).getBaseID(),
                                            User.getUser(context).getUserID(),
                                            item.getBarCode(), sheetId};
                            cv = DependentMethod.changToContentVals(item);
                            DataBaseItem baseItem3 = new DataBaseItem();
                            baseItem3.setTableName("InvCheckSheetItem");
                            baseItem3.setHandlerType("update");
                            baseItem3.setContentValue(cv);
                            baseItem3.setWhereClause(whereClause3);
                            baseItem3.setWhereArgs(whereArgs3);
                            baseItems.add(baseItem3);
                        }
                    } else
                    {
                        // 更新主表
                        String whereClause1 = "ShopID = ? AND UserID = ? AND SheetID = ? ";
                        String[] whereArgs1 = new String[]
                                {User.getUser(context).getBaseID(),
                                        User.getUser(context).getUserID(), sheetId};
                        cv = DependentMethod.changToContentVals(checkSheet);
                        DataBaseItem baseItem1 = new DataBaseItem();
                        baseItem1.setTableName("InvCheckSheet");
                        baseItem1.setHandlerType("update");
                        baseItem1.setContentValue(cv);
                        baseItem1.setWhereClause(whereClause1);
                        baseItem1.setWhereArgs(whereArgs1);
                        baseItems.add(baseItem1);
                    }
                    if (baseItems.size() > 0)
                    {
                        // Header and line writes go to the database together in this one call.
                        result = DataOperation.insertOrUpdateRows(context,
                                baseItems);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取InvCheckSheet盘点记录列表
     *
     * @param context
     * @return
     * @throws Exception
     */
    public List<InvCheckSheet> queryInvSheetList(Context context)
            throws Exception
    {
        try
        {
            // All headers of the current user and shop, with no ordering or limit.
            String selection = " UserID = ? AND ShopID = ? ";
            String[] selectionArgs = new String[]
                    {User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID()};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheet");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            return DataOperation.dataQueryList(paramsForQuery, context,
                    InvCheckSheet.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取InvCheckSheet单笔盘点记录
     *
     * @param context
     * @param sheetId
     * @return
     * @throws Exception
     */
    public InvCheckSheet queryInvSheetByID(Context context, String sheetId)
            throws Exception
    {
        try
        {
            // One header by sheet id, used by both line update paths to read and adjust the total
            // Qua.
            String selection = " UserID = ? AND ShopID = ? AND SheetID = ? ";
            String[] selectionArgs = new String[]
                    {User.getUser(context).getUserID(),
                            User.getUser(context).getBaseID(), sheetId};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheet");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            return DataOperation.dataQuerySingle(paramsForQuery, context,
                    InvCheckSheet.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 获取InvCheckSheetItem盘点记录
     *
     * @param bsh
     * @param context
     * @return
     * @throws Exception
     */
    public List<InvCheckSheetItem> queryInvSheetItems(String bsh,
                                                      Context context) throws Exception
    {
        try
        {
            // Matches by BSN only, with no user or base limit, unlike the other line queries. A
            // moved line's BSN equals its sheet id, because initInvSheetItems sets both to the
            // same value.
            String selection = " BSN = ? ";
            String[] selectionArgs = new String[]
                    {bsh};
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvCheckSheetItem");
            paramsForQuery.setSelection(selection);
            paramsForQuery.setSelectionArgs(selectionArgs);
            return DataOperation.dataQueryList(paramsForQuery, context,
                    InvCheckSheetItem.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 根据单号删除主从表数据
     *
     * @param sheetId
     * @param context
     * @return
     */
    public boolean deleteInvSheetBySheetID(Context context,
                                           String sheetId)
    {
        boolean result = false;
        try
        {
            // One argument array serves all three deletes; its order BaseID, UserID, sheetId
            // follows the ShopID/BaseID, UserID, SheetID clauses.
            List<DataBaseItem> baseItems = new ArrayList<DataBaseItem>();
            String[] whereArgs = new String[]
                    {User.getUser(context).getBaseID(),
                            User.getUser(context).getUserID(), sheetId};
            // 非临时主表删除
            if (!"-1".equals(sheetId))
            {
                DataBaseItem baseItem1 = new DataBaseItem();
                baseItem1.setTableName("InvCheckSheet");
                baseItem1.setHandlerType("delete");
                baseItem1
                        .setWhereClause("ShopID = ? AND UserID = ? AND SheetID = ?");
                baseItem1.setWhereArgs(whereArgs);
                baseItems.add(baseItem1);
            }
            // 删除从表
            DataBaseItem baseItem2 = new DataBaseItem();
            baseItem2.setHandlerType("delete");
            baseItem2.setTableName("InvCheckSheetItem");
            baseItem2.setWhereClause("BaseID = ? AND UserID = ? AND SheetID = ?");
            baseItem2.setWhereArgs(whereArgs);
            baseItems.add(baseItem2);
            // 删除盘点日志
            DataBaseItem baseItem3 = new DataBaseItem();
            baseItem3.setHandlerType("delete");
            baseItem3.setTableName("InvCheckItemLog");
            baseItem3.setWhereClause("BaseID = ? AND UserID = ? AND SheetID = ? ");
            baseItem3.setWhereArgs(whereArgs);
            baseItems.add(baseItem3);
            // At least two items are always in the list here, so the batch always runs.
            if (baseItems.size() > 0)
            {
                // The header, line and log deletes go to the database together in this one call.
                result = DataOperation.insertOrUpdateRows(context, baseItems);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加查询记录
     *
     * @param context
     * @param item
     */
    public boolean addSearchRecord(Context context, GoodCodeItem item)
    {
        boolean result = false;
        try
        {
            // The product's matching fields are copied into a search record, and a null result
            // skips the write and returns false.
            InvSearchRecord record = DependentMethod.exChangeToTargetItem(item,
                    InvSearchRecord.class);
            if (record != null)
            {
                List<DataBaseItem> baseItems = new ArrayList<DataBaseItem>();
                // 压入插入记录语句
                DataBaseItem baseItem1 = new DataBaseItem();
                baseItem1.setTableName("InvSearchRecord");
                // Always an insert, so searching for the same product twice stores two rows.
                baseItem1.setHandlerType("insert");
                baseItem1.setContentValue(DependentMethod
                        .changToContentVals(record));
                baseItems.add(baseItem1);
                // 批量执行
                result = DataOperation.insertOrUpdateRows(context,
                        baseItems);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取最近的5条查询记录
     *
     * @param context
     * @return
     * @throws Exception
     */
    public List<InvSearchRecord> getInvSearchRecordList(Context context)
            throws Exception
    {
        try
        {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("InvSearchRecord");
            // The five rows with the highest _id come first, with no user or base limit.
            paramsForQuery.setLimit("5");
            paramsForQuery.setOrderBy("_id DESC");
            return DataOperation.dataQueryList(paramsForQuery, context,
                    InvSearchRecord.class);
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 清空最近查询记录
     *
     * @param context
     * @return
     */
    public boolean clearInvSearchRecords(Context context)
    {
        boolean result = false;
        try
        {
            List<DataBaseItem> baseItems = new ArrayList<DataBaseItem>();
            DataBaseItem baseItem = new DataBaseItem();
            // No where clause is set, as in removeGoodCodes.
            baseItem.setHandlerType("delete");
            baseItem.setTableName("InvSearchRecord");
            baseItems.add(baseItem);
            // 批量执行
            result = DataOperation.insertOrUpdateRows(context, baseItems);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 为最新查询商品记录列表添加盘点数据
     *
     * @param sheetId
     * @param records
     * @param context
     * @return
     * @throws Exception
     */
    public List<InvSearchRecord> addCheckCountForRecordItems(String sheetId,
                                                             List<InvSearchRecord> records, Context context) throws Exception
    {
        // Works like addCheckCountForCodeItems: null in gives null out, one lookup runs per
        // record, and records with no line on the sheet get "0".
        List<InvSearchRecord> result = null;
        try
        {
            if (records != null)
            {
                result = new ArrayList<InvSearchRecord>();
                for (InvSearchRecord item : records)
                {
                    String quantity = "0";
                    InvCheckSheetItem checkSheetItem = findInvCheckSheetItemByCode(
                            item.getBarCode(), context, sheetId);
                    if (checkSheetItem != null)
                    {
                        // 加入数量
                        quantity = checkSheetItem.getQua();
                    }
                    // The record is changed in place, so the caller's list also sees the count.
                    item.setCheckedCount(quantity);
                    result.add(item);
                }
            }
        } catch (Exception e)
        {
            throw new Exception(e.getMessage());
        }
        return result;
    }
}
