/*
 * Holds the table, null-column hack and values of one insert, set and read through plain accessors
 * that check nothing.
 */
package Entity;

import android.content.ContentValues;

/** The arguments of one SQLiteDatabase.insert call. */
public class ParamsForInsert {
	private String insertTable;
	/**
	 * The column that gets an explicit NULL if insertValues is empty, since SQLite cannot insert a
	 * row that names no columns.
	 */
	private String nullColumnHack;
	private ContentValues insertValues;

	public String getInsertTable() {
		return insertTable;
	}

	public void setInsertTable(String insertTable) {
		this.insertTable = insertTable;
	}

	public String getNullColumnHack() {
		return nullColumnHack;
	}

	public void setNullColumnHack(String nullColumnHack) {
		this.nullColumnHack = nullColumnHack;
	}

	public ContentValues getInsertValues() {
		return insertValues;
	}

	public void setInsertValues(ContentValues insertValues) {
		this.insertValues = insertValues;
	}
}
