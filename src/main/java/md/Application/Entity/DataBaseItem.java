/*
 * Describes one database write as plain data: the target table, the ContentValues to write, the
 * null-column hack, a where clause with its arguments, and a HandlerType string naming the kind of
 * operation. The fields mirror the arguments of Android's SQLite insert, update and delete calls,
 * and this class interprets none of them.
 */
package md.Application.Entity;

import android.content.ContentValues;

public class DataBaseItem {
    private String TableName;
    private ContentValues ContentValue;
    private String nullColumnHack;
    private String HandlerType;
    private String WhereClause;
    private String[] whereArgs;
    public String getTableName() {
        return TableName;
    }
    public void setTableName(String tableName) {
        TableName = tableName;
    }
    public ContentValues getContentValue() {
        return ContentValue;
    }
    public void setContentValue(ContentValues contentValue) {
        ContentValue = contentValue;
    }
    public String getNullColumnHack() {
        return nullColumnHack;
    }
    public void setNullColumnHack(String nullColumnHack) {
        this.nullColumnHack = nullColumnHack;
    }
    public String getHandlerType() {
        return HandlerType;
    }
    public void setHandlerType(String handlerType) {
        HandlerType = handlerType;
    }
    public String getWhereClause() {
        return WhereClause;
    }
    public void setWhereClause(String whereClause) {
        WhereClause = whereClause;
    }
    public String[] getWhereArgs() {
        return whereArgs;
    }
    /**
     * Keeps the caller's array itself, so later changes to that array show through getWhereArgs.
     */
    public void setWhereArgs(String[] whereArgs) {
        this.whereArgs = whereArgs;
    }


}
