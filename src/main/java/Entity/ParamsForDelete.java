package Entity;

/** The arguments of one SQLiteDatabase.delete call; DataOperation reads the fields directly. */
public class ParamsForDelete {
	public String DeleteTable;
	public String WhereClause;
	public String[] WhereArgs;

	public void setDeleteTable(String deleteTable) {
		DeleteTable = deleteTable;
	}

	public String getWhereClause() {
		return WhereClause;
	}

	public void setWhereClause(String whereClause) {
		WhereClause = whereClause;
	}

	public String[] getWhereArgs() {
		return WhereArgs;
	}

	public void setWhereArgs(String[] whereArgs) {
		WhereArgs = whereArgs;
	}
}
