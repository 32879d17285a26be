/*
 * Hands the name, version and cursor factory to SQLiteOpenHelper and leaves both lifecycle hooks
 * empty, so nothing here creates or migrates a table.
 */
package DataHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The open helper of the app's database; DataBaseHelper builds the tables.
 */
public class DataLayer extends SQLiteOpenHelper {

	public DataLayer(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * A version change passes with the schema untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
