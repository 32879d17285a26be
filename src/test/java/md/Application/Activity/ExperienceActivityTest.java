/*
 * Tests the experience sheet of one goods item, opened directly with a "Good" extra. Sending
 * before sign-in shows a failure toast. After AttendanceActivityTest.sign, the test fills the
 * phone and need rows through their edit screens, sends three sheets and checks the customer type
 * and member name. Through the database it also checks that a sheet whose phone changed from a
 * member to an unknown number is stored as a new customer. Signing out in finally leaves no open
 * sign-in for other tests.
 */
package md.Application.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import md.Application.BaiDuMap.ShadowPlaces;
import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import support.App;
import utils.Goods;

/** The experience sheet of a goods (as the goods list's "体验" button opens it): refused before sign-in, sent after. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaces.class)
public class ExperienceActivityTest {

	/**
	 * sign() drives the attendance screen, which can leave a file named "NULL" in the working
	 * folder, so this reuses that test's cleanup.
	 */
	@org.junit.After
	public void forgetEmptySlotFile() {
		new AttendanceActivityTest().forgetEmptySlotFile();
	}

	/**
	 * Builds a new sheet for item ST001 on each call, because a sent sheet finishes and is not
	 * reused.
	 */
	static Activity sheet(Activity dashboard) {
		Goods good = new Goods();
		good.setItemsID("ST001"); // seed.sql
		good.setBarCode("6901234500011");
		good.setItemsName("Mineral Water 550ml");
		Intent intent = new Intent(dashboard, ExperienceActivity.class).putExtra("Good", good);
		Activity sheet = Robolectric.buildActivity(ExperienceActivity.class, intent).setup().get();
		App.settle();
		return sheet;
	}

	/**
	 * Opens the row's edit screen, types the text into editText1, confirms with imageButton1 and
	 * returns to the sheet through App.back, which brings the value onto the sheet.
	 */
	static void fill(Activity sheet, int row, String text) {
		sheet.findViewById(row).performClick();
		Activity fill = App.next(sheet);
		((TextView) fill.findViewById(R.id.editText1)).setText(text);
		fill.findViewById(R.id.imageButton1).performClick();
		App.settle();
		App.back(fill, sheet);
	}

	@Test
	public void refusedWithoutSignInSentWithIt() throws Exception {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		Activity sheet = sheet(dashboard);
		sheet.findViewById(R.id.btn_send_experience).performClick();
		App.settle();
		assertEquals("体验单提交失败，请确认后重试", ShadowToast.getTextOfLatestToast());

		AttendanceActivityTest.sign(dashboard, true);
		try {
			sheet = sheet(dashboard);
			// A phone that matches no member makes the sheet treat the customer as 新客户.
			fill(sheet, R.id.layout_review_phone, "13655550123"); // no member has it
			assertEquals("新客户", ((TextView) sheet.findViewById(R.id.text_experience_vipType)).getText().toString());
			assertEquals("13655550123", ((TextView) sheet.findViewById(R.id.text_experience_vipPhone)).getText().toString());
			fill(sheet, R.id.layout_review_need, "A lighter bottle");
			sheet.findViewById(R.id.btn_send_experience).performClick();
			App.settle();
			assertEquals("体验单提交成功", ShadowToast.getTextOfLatestToast());
			assertTrue(sheet.isFinishing());
			sheet = sheet(dashboard);
			fill(sheet, R.id.layout_review_phone, "V14-0001"); // a member, with its class's exchange rule
			assertEquals("老客户", ((TextView) sheet.findViewById(R.id.text_experience_vipType)).getText().toString());
			fill(sheet, R.id.layout_review_phone, "13800000007"); // Member 7's phone
			// The member is shown as its code followed by its name in parentheses.
			assertEquals("V14-0007(Member 7)", ((TextView) sheet.findViewById(R.id.text_experience_vipName)).getText().toString());
			sheet.findViewById(R.id.btn_send_experience).performClick();
			App.settle();
			assertEquals("体验单提交成功", ShadowToast.getTextOfLatestToast()); // a second sheet, a new ID
			sheet = sheet(dashboard);
			fill(sheet, R.id.layout_review_phone, "V14-0001"); // a member first,
			fill(sheet, R.id.layout_review_phone, "13655550124"); // then a phone no member has
			sheet.findViewById(R.id.btn_send_experience).performClick();
			App.settle();
			assertEquals("体验单提交成功", ShadowToast.getTextOfLatestToast());
			// Reads back the third sheet, found by the unknown phone it was sent with.
			try (java.sql.Connection db = SettingsActivityTest.standInDatabase(); java.sql.ResultSet rs = db.createStatement()
					.executeQuery("SELECT VipClass, VipID FROM UExperienceSheet WHERE HandPhone = '13655550124'")) {
				assertTrue(rs.next());
				assertEquals("新客户", rs.getString(1)); // sent as a new customer, not the member's class
				// The member id is stored as the text "NULL", not as SQL null.
				assertEquals("NULL", rs.getString(2));
			}
		} finally {
			// Signs out in finally so a failed assertion does not leave the user signed in.
			AttendanceActivityTest.sign(dashboard, false);
		}
	}
}
