/*
 * Holds the three inputs for one row insert: a table name, the ContentValues to store and a
 * nullColumnHack string. Each is set and read independently, with no checks.
 */
package utils;

import android.content.ContentValues;

public class InsertItem {
    private String TableName;
    private ContentValues ContentValue;
    private String nullColumnHack;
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
}
