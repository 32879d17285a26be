/*
 * Represents one per-user setting row of the local SystemValue table, with columns ParmKey,
 * ParmCName, Value and UserID, and can be passed between Android components as a Parcelable. The
 * instance methods turn a row into ContentValues and insert it. The static helpers query, check or
 * delete rows, always filtered by the user id that User.getUser(context) returns at call time.
 * dataBaseInsertOrUpdateSignInStatu updates or inserts the IsSignIn row and then copies the result
 * into SystemValueUtil. Each database method catches exceptions and reports failure as false or
 * null.
 */
package md.Application.Entity;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForInsert;
import Entity.ParamsForQuery;
import Entity.ParamsForUpdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import utils.SystemValueUtil;
import utils.User;

public class SystemParametersValue implements Parcelable {
    private String UserID;
    private String ParmKey;
    private String ParmCName;
    private String Value;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getParmKey() {
        return ParmKey;
    }

    public void setParmKey(String parmKey) {
        ParmKey = parmKey;
    }

    public String getParmCName() {
        return ParmCName;
    }

    public void setParmCName(String parmCName) {
        ParmCName = parmCName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * The key names must match the SystemValue column names used in the selections below. A null
     * field is put as a null value.
     */
    public ContentValues ChangeToContentValue() {
        ContentValues contentValue = new ContentValues();
        contentValue.put("ParmKey", getParmKey());
        contentValue.put("ParmCName", getParmCName());
        contentValue.put("Value", getValue());
        contentValue.put("UserID", getUserID());

        return contentValue;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order UserID, ParmKey, ParmCName, Value. CREATOR reads them back
     * in the same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserID);
        dest.writeString(ParmKey);
        dest.writeString(ParmCName);
        dest.writeString(Value);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<SystemParametersValue> CREATOR = new Creator<SystemParametersValue>() {
        @Override
        public SystemParametersValue createFromParcel(Parcel source) {
            SystemParametersValue value = new SystemParametersValue();
            value.setUserID(source.readString());
            value.setParmKey(source.readString());
            value.setParmCName(source.readString());
            value.setValue(source.readString());
            return value;
        }

        @Override
        public SystemParametersValue[] newArray(int size) {
            return new SystemParametersValue[size];
        }
    };

    /**
     * Inserts without first looking for a row with the same ParmKey and UserID, and without
     * creating the table. What happens on a duplicate or a missing table therefore depends on the
     * table and on DataOperation. Any exception gives false.
     */
    public boolean dataBaseInsert(Context context) {
        boolean flag = false;
        try {

            ParamsForInsert params = new ParamsForInsert();
            params.setInsertTable("SystemValue");
            params.setInsertValues(ChangeToContentValue());
            params.setNullColumnHack(null);
            flag = DataOperation.dataInsert(params,
                    context);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Looks up one setting of the current user by key, for example IsSignIn. The result is cast
     * from what dataQuerySingle returns for this class's name. Null comes back when the query
     * returns nothing or when anything throws, including the user lookup.
     */
    public static SystemParametersValue databBaseSelect(Context context, String key) {
        SystemParametersValue systemParametersValue = null;
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("SystemValue");
            paramsForQuery.setSelection("ParmKey = ? AND UserID = ?");
            paramsForQuery.setSelectionArgs(new String[]{key, User.getUser(context).getUserID()});
            systemParametersValue = (SystemParametersValue) DataOperation.dataQuerySingle(paramsForQuery,
                    context, SystemParametersValue.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            systemParametersValue = null;
        }
        return systemParametersValue;
    }

    /**
     * This overload only answers whether the current user has any settings stored: a cursor with
     * one or more rows gives true, and an empty or null cursor gives false.
     */
    public static boolean databBaseSelect(Context context) {
        boolean flag = false;
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("SystemValue");
            paramsForQuery.setSelection("UserID = ?");
            paramsForQuery.setSelectionArgs(new String[]{User.getUser(context).getUserID()});
            Cursor cursor = DataOperation.dataQuery(paramsForQuery,
                    context);
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Removes only rows whose UserID is the current user's, so other users' settings stay.
     */
    public static boolean dataBaseDeleteAll(Context context) {
        boolean flag = false;
        try {
            ParamsForDelete params = new ParamsForDelete();
            params.setDeleteTable("SystemValue");
            params.setWhereClause("UserID = ?");
            params.setWhereArgs(new String[]{User.getUser(context).getUserID()});
            flag = DataOperation.dataDelete(params,
                    context);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Writes the sign-in state as Value 1 or 0 under key IsSignIn for the current user, updating
     * the row if one exists and inserting one otherwise. For example, a first call with true and
     * no existing row inserts the user id, IsSignIn, an empty ParmCName and 1, then sets the
     * cached status to 1.
     */
    public static boolean dataBaseInsertOrUpdateSignInStatu(boolean isSignInStatu, Context context) {
        boolean flag = false;
        try {
            ParamsForQuery paramsForQuery = new ParamsForQuery();
            paramsForQuery.setTableName("SystemValue");
            paramsForQuery.setSelection("ParmKey = ? AND UserID = ?");
            paramsForQuery.setSelectionArgs(new String[]{"IsSignIn", User.getUser(context).getUserID()});
            SystemParametersValue value = (SystemParametersValue) DataOperation.dataQuerySingle(paramsForQuery,
                    context, SystemParametersValue.class.getName());
            if (value != null) {
                if (isSignInStatu) {
                    value.setValue("1");
                } else {
                    value.setValue("0");
                }
                ParamsForUpdate paramsForUpdate = new ParamsForUpdate();
                paramsForUpdate.setUpdateTable("SystemValue");
                // All four columns are rewritten, but ParmKey and UserID keep the values the row
                // was found by.
                paramsForUpdate.setUpdateValues(value.ChangeToContentValue());
                // only the sign-in row of this user is updated
                paramsForUpdate.setWhereClause("ParmKey = ? AND UserID = ?");
                paramsForUpdate.setWhereArgs(new String[]{"IsSignIn", User.getUser(context).getUserID()});
                flag = DataOperation.dataUpdate(paramsForUpdate,
                        context);
            } else {
                SystemParametersValue systemParametersValue = new SystemParametersValue();
                systemParametersValue.setUserID(User.getUser(context).getUserID());
                // Set so that ChangeToContentValue puts an empty string rather than null for the
                // new row.
                systemParametersValue.setParmCName("");
                systemParametersValue.setParmKey("IsSignIn");
                systemParametersValue.setValue(isSignInStatu ? "1" : "0");
                ParamsForInsert paramsForInsert = new ParamsForInsert();
                paramsForInsert.setInsertTable("SystemValue");
                paramsForInsert.setInsertValues(systemParametersValue.ChangeToContentValue());
                paramsForInsert.setNullColumnHack(null);
                boolean dataInsert = DataOperation.dataInsert(paramsForInsert,
                        context);
                if (dataInsert) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
            // The in-memory status changes only after the database write reports success, so a
            // failed write leaves the cached value as it was.
            if (flag) {
                if (isSignInStatu)
                    SystemValueUtil.getSystemValue(context).setUserSignInStatu("1");
                else
                    SystemValueUtil.getSystemValue(context).setUserSignInStatu("0");
            }
        } catch (Exception e) {
            // Any exception, including one from updating the cached status after a successful
            // write, makes the method return false.
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
