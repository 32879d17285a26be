/*
 * Carries the eight arguments of one query in private fields. Columns, groupBy and having have
 * getters but no setters, so inside this class they always stay null.
 */
package Entity;

/**
 * The arguments of one SQLiteDatabase.query call; unset parts stay null (all columns, no
 * grouping, no limit).
 */
public class ParamsForQuery {
	private String tableName;
	private String[] columns;
	private String selection;
	/**
	 * Values that replace the ? marks of selection, in order.
	 */
	private String[] selectionArgs;
	private String groupBy;
	private String having;
	private String orderBy;
	/**
	 * Kept as text because SQLiteDatabase.query takes the limit that way, as in "10", or "20,10"
	 * for ten rows after skipping twenty.
	 */
	private String limit;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String[] getColumns() {
		return columns;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	public String getGroudBy() {
		return groupBy;
	}

	public String getHaving() {
		return having;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}
}
