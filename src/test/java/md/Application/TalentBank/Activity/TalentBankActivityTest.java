/*
 * Follows the VIP tab's drawer to user info, then the talent bank, its referee list and one
 * referee's monthly history, checking amounts against the seeded income. text reads a TextView's
 * text by id.
 */
package md.Application.TalentBank.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.R;
import md.Application.Vip.Activity.VipEntryTest;
import support.App;

/**
 * Talent bank (job 8): the income of the users whom user 1001 recommended (seed: Chen Jie 80 and
 * Liu Yang 40 yesterday, Chen Jie 300 a year before), by referee and by month of a year.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentBankActivityTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheIncomeByRefereeAndMonth() {
		Activity tab = VipEntryTest.vipTab();
		ListView drawer = (ListView) tab.findViewById(R.id.left_drawer);
		// Drawer row 1 opens the user info screen.
		drawer.performItemClick(null, 1, 1);
		Activity userInfo = App.next(tab);
		userInfo.findViewById(R.id.layout_bank_UserInfo).performClick();
		Activity bank = App.next(userInfo);
		// Yesterday's 80 and 40 add up to 120.00, and the total shown is 120.00 as well.
		assertEquals("120.00", text(bank, R.id.income_yesterday));
		assertEquals("120.00", text(bank, R.id.income_sum_tv));

		bank.findViewById(R.id.rela_layout).performClick();
		Activity detail = App.next(bank);
		assertEquals("2人", text(detail, R.id.tv_countRefe));
		ListView referees = (ListView) detail.findViewById(R.id.detail_list);
		assertEquals(2, referees.getAdapter().getCount());
		assertTrue(App.texts(detail).contains("Chen Jie\n80.00"));

		// Referee row 0 opens a history of 12 months showing ￥80.00 for the current year.
		referees.performItemClick(null, 0, 0);
		Activity history = App.next(detail);
		ListView months = (ListView) history.findViewById(R.id.month_list);
		assertEquals(12, months.getAdapter().getCount());
		assertEquals("￥80.00", text(history, R.id.user_income));
		// One year back shows the earlier 300; a second year back finds nothing and shows ￥0.00.
		history.findViewById(R.id.linear_pre_year).performClick();
		App.settle();
		assertEquals("￥300.00", text(history, R.id.user_income));
		history.findViewById(R.id.linear_pre_year).performClick();
		App.settle();
		assertEquals("￥0.00", text(history, R.id.user_income));
	}
}
