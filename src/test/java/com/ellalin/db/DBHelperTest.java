/*
 * Checks that opening a writable database through DBHelper creates its verbose, exception and
 * action log tables, by counting how many of the three names sqlite_master lists as tables.
 */
package com.ellalin.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

	@Test
	public void createsTheThreeLogTables() {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?,?,?)",
				new String[] { DBHelper.VERBOSE_TABLE_NAME, DBHelper.EXCEPTION_TABLE_NAME, DBHelper.ACTION_TABLE_NAME });
		// Each name matches at most one table, so a count of 3 means all three exist.
		assertEquals(3, c.getCount());
		c.close();
	}
}
