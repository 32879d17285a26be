package LanraVia;

import DataHelper.DataBaseHelper;

import android.content.Context;

/**
 * Runs plain SQL (CREATE TABLE IF NOT EXISTS ...) on the app's database, the one DataOperation
 * reads.
 */
public class DataStLayer {
	private final DataBaseHelper helper;

	private DataStLayer(DataBaseHelper helper) {
		this.helper = helper;
	}

	public static DataStLayer getInstance(Context context) {
		return new DataStLayer(DataBaseHelper.getInstance(context, Environment.getDataBaseName(),
				Environment.getDataBaseVersion()));
	}

	public void execSQL(String sql) {
		helper.getWritableDatabase().execSQL(sql);
	}
}
