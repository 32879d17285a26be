/*
 * Tracks which records are currently being uploaded by keeping their unique keys in a small SQLite
 * table, UpLoadKeys, whose OnlyKey column is the primary key. Callers check a key with
 * isUpLoadNow, mark it with startUpLoad and clear it with endUpLoad. Each of these first runs the
 * CREATE TABLE IF NOT EXISTS statement through DataStLayer, so the table exists whichever one is
 * called first. Each operation opens its own database from DataOperation and closes it in finally.
 * Failures surface as plain Exceptions that carry the message plus a short suffix naming the step.
 */
package utils;

import DataHelper.DataOperation;

import LanraVia.DataStLayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//数据是否已经提交
public class DataUpLoadCheck {
    /**
     * Context used to reach DataStLayer and DataOperation. The singleton keeps the context from
     * the first getInstance call.
     */
    private Context mContext;

    //建表语句
    private final String CreatUpLoadKey_Sql = "CREATE TABLE IF NOT EXISTS UpLoadKeys "
            + "( [_id]  [varchar] ,  [EntID]  [varchar] (50) , "
            + "\t[OnlyKey] [nvarchar] (200) primary key  ) ";

    //单例
    private static DataUpLoadCheck instance;

    /**
     * Created lazily on first use, and any context passed to later calls is ignored. The public
     * constructor also allows separate instances, which all work on the same table.
     */
    public static DataUpLoadCheck getInstance(Context context) {
        if (instance == null)
            instance = new DataUpLoadCheck(context);
        return instance;
    }

    public DataUpLoadCheck(Context context) {
        this.mContext = context;
    }

    //是否正在提交
    public boolean isUpLoadNow(String onlyKey) throws Exception {
        try {
            // True means a row with this key exists: startUpLoad succeeded and endUpLoad has not
            // removed it yet.
            return DataBaseQuery(onlyKey);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage()
                    + "/n 判断单据是否正在提交时出现异常");
        }

    }

    //开始提交
    public boolean startUpLoad(String onlyKey) throws Exception {
        try {
            // Returns false when the key could not be inserted, for example because it is already
            // marked.
            return DataBaseInsert(onlyKey);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }

    }

    //完成提交
    public boolean endUpLoad(String onlyKey) throws Exception {
        try {
            // Returns false when no row had this key, for example when endUpLoad is called twice
            // for the same key.
            return DataBaseDelete(onlyKey);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }

    }

    //查找数据库
    private boolean DataBaseQuery(String onlyKey) throws Exception {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean isHave = false;

        try {
            // The table is created first so the query does not fail when the table has never been
            // created.
            DataStLayer.getInstance(mContext).execSQL(
                    CreatUpLoadKey_Sql);
            db = DataOperation.getReadableDatabase(mContext);
            cursor = db.query("UpLoadKeys", null,
                    "OnlyKey = ?", new String[]{onlyKey}, null, null, null);

            // Only the row count matters, and a null cursor counts as no match.
            if (cursor == null || cursor.getCount() <= 0)
                isHave = false;
            else
                isHave = true;
        } catch (Exception e) {
            throw new Exception(e.getMessage() + "/n Query Failed");
        } finally {
            try {
                // Cursor and database are released whether the query succeeded or failed. An error
                // while closing is only printed and does not replace the result or the exception
                // already thrown.
                if (cursor != null)
                    cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isHave;
    }

    //插入主键内容
    private boolean DataBaseInsert(String onlyKey) throws Exception {
        SQLiteDatabase db = null;

        try {
            DataStLayer.getInstance(mContext).execSQL(
                    CreatUpLoadKey_Sql);
            db = DataOperation.getReadableDatabase(mContext);
            // OnlyKey is the primary key, so inserting a key that is already present fails.
            // SQLiteDatabase.insert then returns -1 instead of throwing. Only OnlyKey is set,
            // which leaves _id and EntID empty.
            long id = db.insert("UpLoadKeys", "OnlyKey",
                    ChangeToContentValue(onlyKey));
            // SQLite row ids start at 1, so any successful insert gives an id above 0.
            return (id > 0);
        } catch (Exception e) {
            throw new Exception(e.getMessage() + "/n Insert Failed");
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //删除主键内容
    private boolean DataBaseDelete(String onlyKey) throws Exception {
        SQLiteDatabase db = null;

        try {
            DataStLayer.getInstance(mContext).execSQL(
                    CreatUpLoadKey_Sql);
            db = DataOperation.getWriteableDatabase(mContext);
            // delete returns the number of rows removed. Because OnlyKey is unique, this is 0 or
            // 1.
            long rows = db
                    .delete("UpLoadKeys", "OnlyKey = ?", new String[]{onlyKey});
            if (rows <= 0)
                return false;
            else
                return true;
        } catch (Exception e) {
            throw new Exception(e.getMessage() + "/n Delete Failed");
        } finally {
            try {
                // Same closing rule as the query: a failure here is printed and does not hide the
                // result.
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //生成包含主键的ContentValues
    private ContentValues ChangeToContentValue(String onlyKey) throws Exception {
        try {
            ContentValues cv = new ContentValues();
            cv.put("OnlyKey", onlyKey);
            return cv;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }
}
