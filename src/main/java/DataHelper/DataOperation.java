/*
 * Static helpers run queries, inserts, updates, row deletes and table drops against the app's
 * SQLite database. The database is opened through DataBaseHelper with the name and version that
 * Environment supplies. Each query, update and row delete first passes its where clause through
 * setQueryParams, setUpdateParams, setDeleteParams or addEntIDParam, which append "EntID = ?"
 * bound to Enterprise.getCurrentEntID(). Each insert puts that EntID into its values, so rows are
 * scoped to the current enterprise. Query results come back as a raw Cursor, as objects filled by
 * reflection from fields named like columns, or as objects built from one JSON object per row
 * through GsonUtils. Batch methods run all their statements in one transaction and commit only
 * when the loop completes.
 */
package DataHelper;

import LanraVia.Environment;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import md.Application.Entity.DataBaseItem;

import org.json.JSONObject;

import utils.Enterprise;
import utils.GsonUtils;
import utils.InsertItem;

public class DataOperation {
    static Context mContext = null;

    /**
     * 删表
     */
    public static boolean deleteTableByDBName(Context context, String name) {
    	
    	SQLiteDatabase mdb = getWriteableDatabase(context);
        // The name goes into the SQL text as given, and no EntID condition applies, so the whole
        // table is dropped for every enterprise; if the table does not exist, execSQL throws
        // instead of the method returning.
        mdb.execSQL("DROP TABLE  " + name);
        mdb.close();
        // True is returned whenever execSQL did not throw; a failure reaches the caller as an
        // exception, never as false.
        return true;
    }

    /**
     * 查询
     * @param paramsForQuery 查询相关参数
     * @return Cursor对象
     * @throws Exception  异常信息：路径错误等
     */
    public static Cursor dataQuery(ParamsForQuery paramsForQuery,  Context context) throws Exception {

        // The table check runs before setQueryParams, so a null table throws before the selection
        // is rewritten.
        if (paramsForQuery.getTableName() == null) {
            throw new Exception("The table is null");
        }
        SQLiteDatabase db = getReadableDatabase(context);
        // The params object is changed in place, so reusing it adds EntID again: selection "Name =
        // ?" with args ["a"] becomes "Name = ? AND EntID = ?" with ["a", ent], and a second call
        // gives "Name = ? AND EntID = ? AND EntID = ?" with ["a", ent, ent].
        setQueryParams(paramsForQuery);

        Cursor cursor;
        try {
            cursor = db.query(paramsForQuery.getTableName(), paramsForQuery.getColumns(),
                    paramsForQuery.getSelection(), paramsForQuery.getSelectionArgs(), paramsForQuery.getGroudBy(),
                    paramsForQuery.getHaving(), paramsForQuery.getOrderBy(), paramsForQuery.getLimit());
        } catch (Exception e) {
            // Only the message survives the rethrow; the original exception type and stack are
            // replaced by a plain Exception.
            throw new Exception(e.getMessage());
        }
        // The caller owns the returned cursor and must close it; the database stays open here
        // because closing it would invalidate the cursor.
        return cursor;
    }

    /**
     * 查询
     * @param paramsForQuery   传入查询相关参数
     * @param classname 传入包名+类名
     * @return 实体类list
     * @throws Exception       异常信息：路径错误等
     */
    public static List<Object> dataQuery(ParamsForQuery paramsForQuery, Context context, String classname) throws Exception {
        SQLiteDatabase db = getReadableDatabase(context);
        if (paramsForQuery.getTableName() == null) {
            throw new Exception("The table is null");
        }
        setQueryParams(paramsForQuery);

        Cursor cursor = null;
        // The list is created only when at least one row matches, so an empty result reaches the
        // caller as null, not as an empty list.
        List<Object> list = null;
        try {
            cursor = db.query(paramsForQuery.getTableName(), paramsForQuery.getColumns(), paramsForQuery.getSelection(),
                    paramsForQuery.getSelectionArgs(), paramsForQuery.getGroudBy(), paramsForQuery.getHaving(),
                    paramsForQuery.getOrderBy(), paramsForQuery.getLimit());
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<Object>();
                while (cursor.moveToNext()) {
                    // The class must be given with its package, and newInstance needs an
                    // accessible no-argument constructor; the lookup is repeated for every row.
                    Class<?> cls = Class.forName(classname);
                    // Only fields declared on the class itself are filled; inherited fields keep
                    // their defaults.
                    Field[] f = cls.getDeclaredFields();
                    Object o = cls.newInstance();

                    for (int i = 0; i < f.length; i++) {
                        // A static field (a constant such as ShoppingCart_Item.SET_MQUA) is no column.
                        if (java.lang.reflect.Modifier.isStatic(f[i].getModifiers())) {
                            continue;
                        }
                        // 设置可以访问私有变量
                        f[i].setAccessible(true);
                        // A failure in the String branch lands in the outer catch, which writes ""
                        // into the field; boolean and int fields have their own catches and get
                        // false and 0 instead.
                        try {
                            // toString of the type gives "class java.lang.String", "boolean" or
                            // "int", so the endsWith tests match String and the primitives only;
                            // Boolean, Integer, long or double fields are left untouched.
                            String type = f[i].getType().toString();
                            if (type.endsWith("String")) {
                                //给obj的属性赋值
                                f[i].set(o, cursor.getString(cursor.getColumnIndex(f[i].getName())));
                            } else if (type.endsWith("boolean")) {
                                try {
                                    // Any nonzero stored value counts as true, e.g. 2 gives true,
                                    // and 0 gives false; a missing column makes getColumnIndex
                                    // return -1, the read throws, and the catch sets false.
                                    if (cursor.getInt(cursor.getColumnIndex(f[i].getName())) == 0) {
                                        f[i].set(o, false);
                                    } else {
                                        f[i].set(o, true);
                                    }
                                } catch (Exception e) {
                                    f[i].set(o, false);
                                }
                            } else if (type.endsWith("int")) {
                                try {
                                    // A missing column or unreadable value falls to the catch
                                    // below, which stores 0.
                                    f[i].set(o, cursor.getInt(cursor.getColumnIndex(f[i].getName())));
                                } catch (Exception e) {
                                    f[i].set(o, 0);
                                }
                            }
                        } catch (Exception e) {
                            //赋值失败时赋为空字符串
                            f[i].set(o, "");
                        }

                    }
                    // Each row yields a new object, added in the cursor's order.
                    list.add(o);
                }
            }
        } catch (Exception e) {
            // Failures such as an unknown class name are rethrown with the message only; the
            // finally block still closes the cursor and the database.
            throw new Exception(e.getMessage());
        } finally {
            if (cursor != null){
				cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 泛型的查询
     * @param paramsForQuery 传入查询相关参数
     * @param context 传入上下文
     * @param classtype className.class
     * @return 数据模型list
     * @throws Exception 异常信息：路径错误等
     */
    public static <T> List<T> dataQueryList(ParamsForQuery paramsForQuery,Context context, Class<T> classtype) throws Exception {
        // The list stays null when no row matches, as in the reflection-based overload.
        List<T> list = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (paramsForQuery.getTableName() == null) {
                throw new Exception("The table is null");
            }
            setQueryParams(paramsForQuery);

            cursor = db.query(paramsForQuery.getTableName(), paramsForQuery.getColumns(), paramsForQuery.getSelection(),
                    paramsForQuery.getSelectionArgs(), paramsForQuery.getGroudBy(), paramsForQuery.getHaving(),
                    paramsForQuery.getOrderBy(), paramsForQuery.getLimit());

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<T>();
                while (cursor.moveToNext()) {
                    // Every column the cursor returns becomes a JSON key, so the object's field
                    // names must equal the column names to be filled.
                    String[] columnNames = cursor.getColumnNames();
                    // This instance is replaced by the one GsonUtils builds, yet T still needs a
                    // no-argument constructor reachable by newInstance or the call throws.
                    Object instance = classtype.newInstance();
                    JSONObject jsonObject = new JSONObject();
                    for (String columnName : columnNames) {
                        // Every value is read as text, e.g. a stored 5 becomes "5"; a SQL NULL
                        // gives null, and org.json's put with a null value leaves the key out, so
                        // that field is not in the JSON.
                        String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
                        jsonObject.put(columnName,columnValue);
                    }
                    // How these text values turn into typed fields is decided by
                    // GsonUtils.fromJson.
                    instance = GsonUtils.fromJson(jsonObject.toString(),classtype);
                    list.add((T) instance);
                }
            }
        } catch (Exception e) {
            // Errors are rethrown with their message only; the finally block closes the cursor.
            throw new Exception(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 泛型的查询
     * @param paramsForQuery 传入查询相关参数
     * @param context 传入上下文
     * @param classtype className.class
     * @return 单个数据模型
     * @throws Exception 异常信息：路径错误等
     */
    public static <T> T dataQuerySingle(ParamsForQuery paramsForQuery, Context context, Class<T> classtype) throws Exception{
        // Null is returned when no row matches.
        T instance = null;
        Cursor cursor = null;
        try{
            SQLiteDatabase db = getReadableDatabase(context);
            if(paramsForQuery.getTableName() == null){
                throw new Exception("The table is null");
            }
            setQueryParams(paramsForQuery);

            cursor = db.query(paramsForQuery.getTableName(),paramsForQuery.getColumns(),paramsForQuery.getSelection(),
                    paramsForQuery.getSelectionArgs(),paramsForQuery.getGroudBy(),paramsForQuery.getHaving(),
                    paramsForQuery.getOrderBy(),paramsForQuery.getLimit());

            if(cursor != null && cursor.getCount() > 0){
                // Only the first row is mapped; any further rows are ignored, so a unique
                // selection or a limit of 1 keeps the result well defined.
                cursor.moveToNext();
                String[] columnNames = cursor.getColumnNames();
                instance = classtype.newInstance();
                JSONObject jsonObject = new JSONObject();
                for(String columnName : columnNames){
                    String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
                    jsonObject.put(columnName,columnValue);
                }
                // The object from newInstance above is discarded; the returned value is the one
                // built from the row's JSON.
                instance = GsonUtils.fromJson(jsonObject.toString(),classtype);
            }
        }catch (Exception e){
            throw new Exception(e.getMessage());
        }finally{
            if(cursor != null)
                cursor.close();
        }
        return instance;
    }

    /**
     * 查询单个数据,并生成对应模型的对象
     * @param paramsForQuery    查询的相关参数
     * @param context           上下文
     * @param classname         数据模型的完整的类名，包括包名
     * @return 对应的模型
     * @throws Exception        异常信息：路径错误等
     */
    public static Object dataQuerySingle(ParamsForQuery paramsForQuery, Context context, String classname) throws Exception{
        SQLiteDatabase db = getReadableDatabase(context);
        if(paramsForQuery.getTableName() == null){
            throw new Exception("The table is null");
        }
        // A null table throws before the try block, so that is the only failure this method lets
        // reach the caller.
        setQueryParams(paramsForQuery);

        Object obj = null;
        Cursor cursor = null;
        try{
            cursor = db.query(paramsForQuery.getTableName(),paramsForQuery.getColumns(),paramsForQuery.getSelection(),
                    paramsForQuery.getSelectionArgs(),paramsForQuery.getGroudBy(),paramsForQuery.getHaving(),
                    paramsForQuery.getOrderBy(),paramsForQuery.getLimit());
            if(cursor != null && cursor.getCount() > 0){
                // Only the first matching row becomes the result.
                cursor.moveToNext();
                Class<?> cls = Class.forName(classname);
                Field[] f = cls.getDeclaredFields();
                Object o = cls.newInstance();
                for(int i = 0; i < f.length; i++){
                    // A static field (a constant such as ShoppingCart_Item.SET_MQUA) is no column.
                    if (java.lang.reflect.Modifier.isStatic(f[i].getModifiers())) {
                        continue;
                    }
                    //设置可以访问私有变量
                    f[i].setAccessible(true);
                    try{
                        String type = f[i].getType().toString();
                        if(type.endsWith("String")){
                            //给obj的属性赋值
                            f[i].set(o, cursor.getString(cursor.getColumnIndex(f[i].getName())));
                        }else if(type.endsWith("boolean")){
                            // On a failed read the stack trace is printed and the primitive keeps
                            // its default false.
                            try{
                                if(cursor.getInt(cursor.getColumnIndex(f[i].getName())) == 0){
                                    f[i].set(o, false);
                                }else{
                                    f[i].set(o, true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(type.endsWith("int")){
                            try{
                                f[i].set(o, cursor.getInt(cursor.getColumnIndex(f[i].getName())));
                            }catch (Exception e){
                                f[i].set(o, 0);
                            }
                        }
                    }catch (Exception e){
                        // Here a failed String read stores a single space, whereas the list
                        // version stores an empty string.
                        f[i].set(o, " ");
                    }
                }
                // The object is published only after every field is processed; an exception
                // earlier, such as an unknown class name, leaves obj null.
                obj = o;
            }
        }catch(Exception e){
            //查询失败时返回已得到的结果
        }finally{
            if(cursor != null)
                cursor.close();
            if(db != null)
                db.close();
        }
        // Null therefore means either no matching row or a failure swallowed by the catch above.
        return obj;
    }

    /**
     * 插入行
     * @param paramsForInsert 插入的相关参数
     * @return 是否插入成功
     */
    public static boolean dataInsert(ParamsForInsert paramsForInsert,Context context){
        SQLiteDatabase db = getWriteableDatabase(context);
        int rows = -1;
        // The caller's ContentValues is modified in place, and any EntID it already held is
        // overwritten with the current one.
        paramsForInsert.getInsertValues().put("EntID",Enterprise.getCurrentEntID());
        try{
            // insert returns the new row id, or -1 when the insert fails; the row id is narrowed
            // to int here.
            rows = (int) db.insert(paramsForInsert.getInsertTable(),paramsForInsert.getNullColumnHack(),
                    paramsForInsert.getInsertValues());

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db != null){
                db.close();
            }
        }
        // An exception leaves rows at -1, so both a reported failure and a thrown one give false.
        return rows != -1;
    }

    /**
     * 更新
     * @param paramsForUpdate 更新的相关参数
     * @return 是否有行被更新
     */
    public static boolean dataUpdate(ParamsForUpdate paramsForUpdate, Context context) throws Exception{
        SQLiteDatabase db = getWriteableDatabase(context);
        // The where clause is rewritten before the try block, so an error inside setUpdateParams
        // reaches the caller unwrapped.
        setUpdateParams(paramsForUpdate);

        int rows = 0;
        try{
            rows = db.update(paramsForUpdate.getUpdateTable(),paramsForUpdate.getUpdateValues(),
                    paramsForUpdate.getWhereClause(),paramsForUpdate.getWhereArgs());
        }catch (Exception e){
            throw new Exception(e.getMessage() + "/n Update failed");
        }finally{
            if(db != null){
                db.close();
            }
        }
        // A statement that matches no rows gives false, not an exception.
        return rows > 0;
    }

    /**
     * 删除
     * @param paramsForDelete 删除的相关参数
     * @return 是否删除成功
     */
    public static boolean dataDelete(ParamsForDelete paramsForDelete,Context context) throws Exception{
        SQLiteDatabase db = getWriteableDatabase(context);
        setDeleteParams(paramsForDelete);

        boolean flag = false;
        try{

            // The single delete runs in a transaction; endTransaction in the finally block commits
            // it only if setTransactionSuccessful was reached.
            db.beginTransaction();
            db.delete(paramsForDelete.DeleteTable,paramsForDelete.WhereClause,paramsForDelete.WhereArgs);
            db.setTransactionSuccessful();
            // Success does not depend on how many rows were removed; a delete matching zero rows
            // still returns true.
            flag = true;
        }catch (Exception e){
            throw new Exception(e.getMessage() + "/n Delete failed");
        }
        finally{
            try{
                db.endTransaction();
                if(db != null){
                    db.close();
                }
            }catch(Exception e){
                e.printStackTrace();
                // A failure while ending the transaction or closing the database turns the result
                // into false.
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 增加一个企业ID参数--EntID
     * @param paramsForQuery 查询的相关参数
     */
    public static void setQueryParams(ParamsForQuery paramsForQuery){
        String sel = paramsForQuery.getSelection();
        if(sel != null && !sel.equals("")){
            // Because AND binds tighter than OR in SQL, "a = ? OR b = ?" becomes "a = ? OR b = ?
            // AND EntID = ?", which scopes only the b term; OR terms must be grouped in
            // parentheses to scope the whole selection.
            sel += " AND EntID = ?";
            // With a non-empty selection the args array must not be null, since its length is
            // read.
            String[] selArgs = paramsForQuery.getSelectionArgs();
            String[] temp = new String[selArgs.length + 1];
            System.arraycopy(selArgs,0,temp,0,selArgs.length);
            // The EntID goes last because its placeholder is the last one in the extended
            // selection.
            temp[temp.length - 1] = Enterprise.getCurrentEntID();
            paramsForQuery.setSelectionArgs(temp);
        }else{
            // With a null or empty selection, any args the caller set are replaced by the single
            // EntID.
            String[] where = {Enterprise.getCurrentEntID()};
            paramsForQuery.setSelectionArgs(where);
            sel = "EntID = ?";
        }
        paramsForQuery.setSelection(sel);
    }

    /**
     * 增加一个企业ID参数--EntID
     * @param paramsForUpdate 更新的相关参数
     */
    public static void setUpdateParams(ParamsForUpdate paramsForUpdate){
        // Same rewrite as setQueryParams, applied to the update's where clause and args in place.
        String whe = paramsForUpdate.getWhereClause();
        if(whe != null && !whe.equals("")){
            whe += " AND EntID = ?";
            String[] selArgs = paramsForUpdate.getWhereArgs();
            String[] temp = new String[selArgs.length + 1];
            System.arraycopy(selArgs,0,temp,0,selArgs.length);
            temp[temp.length - 1] = Enterprise.getCurrentEntID();
            paramsForUpdate.setWhereArgs(temp);
        }else{
            String[] where = {Enterprise.getCurrentEntID()};
            paramsForUpdate.setWhereArgs(where);
            whe = "EntID = ?";
        }
        paramsForUpdate.setWhereClause(whe);
    }

    /**
     * 增加一个企业ID参数--EntID
     * @param paramsForDelete 删除的相关参数
     */
    public static void setDeleteParams(ParamsForDelete paramsForDelete){
        // Same rewrite as setQueryParams, applied to the delete's where clause and args in place.
        String whe = paramsForDelete.getWhereClause();
        if(whe != null && !whe.equals("")){
            whe += " AND EntID = ?";
            String[] selArgs = paramsForDelete.getWhereArgs();
            String[] temp = new String[selArgs.length + 1];
            System.arraycopy(selArgs,0,temp,0,selArgs.length);
            temp[temp.length - 1] = Enterprise.getCurrentEntID();
            paramsForDelete.setWhereArgs(temp);
        }else{
            String[] where = {Enterprise.getCurrentEntID()};
            paramsForDelete.setWhereArgs(where);
            whe = "EntID = ?";
        }
        paramsForDelete.setWhereClause(whe);
    }

    /**
     * 获得可写数据库
     */
    public static SQLiteDatabase getWriteableDatabase(Context context){
        // The helper is obtained through getInstance with Environment's database name and version;
        // both the read and write paths use the same call.
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context,Environment.getDataBaseName(),
                Environment.getDataBaseVersion());
        return dataBaseHelper.getWritableDatabase();
    }

    /**
     * 批量插入
     * @param list 要插入的集合
     */
    public static boolean insertRows(Context context,List<InsertItem> list){
        SQLiteDatabase sqLiteDatabase = null;
        boolean success = false;
        try {
            sqLiteDatabase = getWriteableDatabase(context);
            // All inserts share one transaction, so they are committed together or rolled back
            // together.
            sqLiteDatabase.beginTransaction();
            for (InsertItem insertItem : list) {
                // Each item's ContentValues gets the current EntID in place, overwriting any value
                // it held.
                insertItem.getContentValue().put("EntID",Enterprise.getCurrentEntID());
                // Only an exception stops the loop; the row id that insert returns is not
                // examined.
                sqLiteDatabase.insert(insertItem.getTableName(), insertItem.getNullColumnHack(), insertItem.getContentValue());
            }
            sqLiteDatabase.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                // endTransaction commits when setTransactionSuccessful was reached and otherwise
                // rolls back every insert made in this call; an empty list commits nothing and
                // returns true.
                sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * 批量删除数据，可通过dataQuery先查询出数据，然后删除，
     * @param context
     * @param list 通过dataQuery先查询出的数据，然后传入删除的语句
     * return 删除是否成功
     */
    public static boolean deleteRows(Context context, List<ParamsForDelete> list) {
        SQLiteDatabase sqLiteDatabase = null;
        boolean success = false;
        try {
            sqLiteDatabase = getWriteableDatabase(context);
            sqLiteDatabase.beginTransaction();
            for (ParamsForDelete paramsForDelete : list) {
                // Each params object gets the EntID condition appended in place before its delete
                // runs.
                setDeleteParams(paramsForDelete);
                sqLiteDatabase.delete(paramsForDelete.DeleteTable, paramsForDelete.WhereClause,paramsForDelete.WhereArgs);
            }
            // Reached only if no delete threw, so every delete in the list is committed together.
            sqLiteDatabase.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * 批量插入、更新、删除
     * @param items	要插入、更新、删除的集合
     * @return 是否成功
     */
    public static boolean insertOrUpdateRows(Context context, List<DataBaseItem> items) {
        SQLiteDatabase sqLiteDatabase = null;
        //是否全部执行成功
        boolean success = false;
        try {
            sqLiteDatabase = getWriteableDatabase(context);
            sqLiteDatabase.beginTransaction();
            // Success is set only after the transaction has begun, so a failure to open the
            // database or begin the transaction reports false.
            success = true;
            for (DataBaseItem dataBaseItem : items) {
                // Only "insert", "update" and "delete" are acted on; any other value, including
                // null, skips the item without changing the result.
                String handlerType = dataBaseItem.getHandlerType();
                if ("insert".equals(handlerType)) {
                    dataBaseItem.getContentValue().put("EntID",Enterprise.getCurrentEntID());
                    long rows = sqLiteDatabase.insert(dataBaseItem.getTableName(), dataBaseItem.getNullColumnHack(), dataBaseItem.getContentValue());
                    // An insert returning -1 stops the batch, e.g. items [insert ok, insert -1,
                    // delete] stop at the second item, so the delete never runs and the first
                    // insert is rolled back.
                    if(rows == -1){
                        success = false;
                        break;
                    }
                } else if ("update".equals(handlerType)) {
                    addEntIDParam(dataBaseItem);
                    int rows = sqLiteDatabase.update(dataBaseItem.getTableName(), dataBaseItem.getContentValue(), dataBaseItem.getWhereClause(), dataBaseItem.getWhereArgs());
                    // update and delete return matched row counts, so an item matching zero rows
                    // does not count as a failure.
                    if(rows < 0 ){
                        success = false;
                        break;
                    }
                } else if ("delete".equals(handlerType)) {
                    addEntIDParam(dataBaseItem);
                    int rows = sqLiteDatabase.delete(dataBaseItem.getTableName(), dataBaseItem.getWhereClause(), dataBaseItem.getWhereArgs());
                    if(rows < 0){
                        success = false;
                        break;
                    }
                }
            }
            // Without setTransactionSuccessful, endTransaction in the finally block rolls back
            // every statement applied so far in this call.
            if(success == true) {
                sqLiteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception also reports false and leaves the transaction to roll back.
            success = false;
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * 给一个DateBaseItem添加一个EntID的条件
     * @param item 要添加条件的数据项
     */
    public static void addEntIDParam(DataBaseItem item){
        String temp;
        String whe = item.getWhereClause();
        // TextUtils.isEmpty treats null and "" alike, so both start a fresh where clause holding
        // only the EntID condition.
        if (TextUtils.isEmpty(whe)){
            String[] where = {Enterprise.getCurrentEntID()};
            item.setWhereArgs(where);
            temp = "EntID = ?";
        }else{
            // With an existing clause the EntID goes last, and the item's args array must not be
            // null.
            temp = whe + " AND EntID = ?";
            String[] selArgs = item.getWhereArgs();
            String[] temps = new String[selArgs.length + 1];
            System.arraycopy(selArgs,0,temps,0,selArgs.length);
            temps[temps.length - 1] = Enterprise.getCurrentEntID();
            item.setWhereArgs(temps);
        }
        item.setWhereClause(temp);
    }

    /**
     * 获得可读数据库
     */
    public static SQLiteDatabase getReadableDatabase(Context context) {
        // Same helper lookup as getWriteableDatabase, but the handle comes from
        // getReadableDatabase.
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context, Environment.getDataBaseName(),
                Environment.getDataBaseVersion());
        return dataBaseHelper.getReadableDatabase();
    }


}
