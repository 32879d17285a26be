/*
 * Opens the app database through DataBaseHelper and checks that each XML file under the tableName
 * assets folder produced a table named after that file. The two inserts at the end assert nothing:
 * they throw, and so fail the test, if the named columns were not created.
 */
package DataHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import LanraVia.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHelperTest {

	@Test
	public void createsEveryTableOfTheAssetsWithItsColumns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DataBaseHelper(app, Environment.getDataBaseName(), Environment.getDataBaseVersion())
				.getWritableDatabase();
		String[] files = app.getAssets().list("tableName");
		// Also guards against an empty asset listing, which would let the loop pass without
		// checking anything.
		assertTrue(files.length >= 18);
		for (String file : files) {
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
					new String[] { file.replace(".xml", "") });
			// The file name is the assertion message, so a failure names the missing table.
			assertEquals(file, 1, c.getCount());
			c.close();
		}
		// Columns that only the assets give: the cart's unique code, the enterprise's pay keys.
		db.execSQL("INSERT INTO ShoppingCart (_id, UniqueCode) VALUES ('1', 'U-1')");
		db.execSQL("INSERT INTO Enterprise (_id, AliPayAppID) VALUES ('888888', 'A')");
	}
}
