/*
 * Walks the monthly review opened from the dashboard's daily image. The current month must list at
 * least one day with a total of 250 or more. One step back must show another month label, an empty
 * list and a total of "0". One step forward must bring back the first label and its rows. The text
 * helper returns a TextView's content as a plain string.
 */
package md.Application.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import support.App;

/** The monthly sales review from the dashboard: this month's days and totals, an empty month before it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewMonth_ActivityTest {
	@Test
	public void monthsBrowsedWithDailyRowsAndTotals() {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		dashboard.findViewById(R.id.iamgeDaily).performClick();
		Activity review = App.next(dashboard);
		ListView days = (ListView) review.findViewById(R.id.lv_consumption_reMonth);
		// The failure message joins the screen's texts with the latest toast, so a missing row
		// shows what the screen displayed.
		assertTrue(App.texts(review) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), days.getCount() >= 1); // seed.sql: today's sheets
		assertTrue(App.texts(review), Double.parseDouble(text(review, R.id.text_totalAmo_reMonth)) >= 250);
		String month = text(review, R.id.text_date_reMonth);
		review.findViewById(R.id.text_last_reMonth).performClick();
		App.settle();
		assertTrue(!month.equals(text(review, R.id.text_date_reMonth)));
		// The same ListView reference is checked after the month switch, so the screen refills
		// that list rather than replacing it.
		assertEquals(0, days.getCount());
		assertEquals("0", text(review, R.id.text_totalAmo_reMonth));
		review.findViewById(R.id.text_next_reMonth).performClick();
		App.settle();
		assertEquals(month, text(review, R.id.text_date_reMonth));
		assertTrue(days.getCount() >= 1);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
