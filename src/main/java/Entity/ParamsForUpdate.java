/*
 * Holds the table, the new column values and the row filter of one update, through plain accessors
 * that check nothing.
 */
package Entity;

import android.content.ContentValues;

/** The arguments of one SQLiteDatabase.update call. */
public class ParamsForUpdate {
	private String updateTable;
	private ContentValues updateValues;
	/**
	 * A null clause matches every row of updateTable. Its ? marks take whereArgs in order.
	 */
	private String whereClause;
	private String[] whereArgs;

	public String getUpdateTable() {
		return updateTable;
	}

	public void setUpdateTable(String updateTable) {
		this.updateTable = updateTable;
	}

	public ContentValues getUpdateValues() {
		return updateValues;
	}

	public void setUpdateValues(ContentValues updateValues) {
		this.updateValues = updateValues;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	public void setWhereArgs(String[] whereArgs) {
		this.whereArgs = whereArgs;
	}
}
