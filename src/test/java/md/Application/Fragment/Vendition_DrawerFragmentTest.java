/*
 * Tests the home tab's dashboard activity by building it directly with an intent from the
 * signed-in home screen. One test checks the sales figures, the plan progress ring and the screen
 * each tile opens. Another accepts the update dialog shown at start and checks that an install
 * intent for the downloaded package follows. A third walks the drawer entries and the exit
 * confirmation. Two shared helpers keep the tests independent within one JVM: freshFileProvider
 * clears FileProvider's static root cache, and exit clicks the exit button while a SecurityManager
 * refuses System.exit.
 */
package md.Application.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import md.Application.Activity.HomeActivity;
import md.Application.Activity.Vendition_DrawerActivity;
import md.Application.R;
import support.App;

/** The home tab: the dashboard's figures and tiles, the drawer, the update offered at start, exit. */
@RunWith(RobolectricTestRunner.class)
public class Vendition_DrawerFragmentTest {

	/** The home tab's activity, as HomeActivity's first tab starts it; the device's clock shows today. */
	public static Activity dashboard() {
		HomeActivity home = App.signIn();
		// setup() takes the activity through create, start and resume, and settling lets the loads
		// it starts finish before the figures are read.
		Activity dashboard = Robolectric.buildActivity(Vendition_DrawerActivity.class,
				new Intent(home, Vendition_DrawerActivity.class)).setup().get();
		App.settle();
		return dashboard;
	}

	static double number(Activity a, int id) {
		// Commas are stripped before parsing so that grouped amounts parse, for example "1,250.00"
		// becomes 1250.0.
		return Double.parseDouble(((android.widget.TextView) a.findViewById(id)).getText().toString().replace(",", ""));
	}

	static String opened(Activity from, int id) {
		from.findViewById(id).performClick();
		// Returns the short class name, relative to the app's package, of the next activity the
		// click started, for example ".Activity.NoticeActivity".
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void figuresAndTiles() {
		Activity dashboard = dashboard();
		// seed.sql: today's sheets of 150 and 100 (other tests may add more), a plan of 1000 for the month
		double day = number(dashboard, R.id.day_sale), month = number(dashboard, R.id.month_sale);
		// The two seeded sheets give at least 150 + 100 = 250 for the day, and the month can only
		// be as large or larger.
		assertTrue(day >= 250 && month >= day);
		assertEquals(1000, number(dashboard, R.id.month_plan), 0);
		// The ring shows the month's sales as a percentage of the 1000 plan, month / 1000 × 100 =
		// month / 10. For example, a month of 250 gives 25, and from 1000 upward it stays at 100.
		assertEquals(Math.min(100, Math.round(month / 10)),
				((md.ControlView.RoundProgressBar) dashboard.findViewById(R.id.roundProgressBar)).getProgress());
		String sheets = ((android.widget.TextView) dashboard.findViewById(R.id.textBillCount_Sended)).getText().toString();
		// The count must be at least 1 and has no leading zero.
		assertTrue(sheets, sheets.matches("本日[1-9]\\d*张单据"));
		assertEquals(".Activity.NoticeActivity", opened(dashboard, R.id.imageNotice));
		assertEquals(".Activity.AttendanceActivity", opened(dashboard, R.id.iamgeSignin));
		assertEquals(".Activity.ReviewMonth_Activity", opened(dashboard, R.id.iamgeDaily));
		assertEquals(".Activity.UserInfoActivity", opened(dashboard, R.id.button_my_vendition));
		assertEquals(".sale.activity.Order_unSubmited_Activity", opened(dashboard, R.id.layout2));
		assertEquals(".Cart.Acticity.ShoppingCart_Activity", opened(dashboard, R.id.layout4));
		assertEquals(".Activity.StockCartActivity", opened(dashboard, R.id.layout8));
		assertEquals(".GoodsReceipt.Activity.ReceiptNeedReceiptActivity", opened(dashboard, R.id.layout_needRecipt_Receipt));
		assertEquals(".TalentBank.Activity.TalentBankActivity", opened(dashboard, R.id.layout_talent_income));
	}

	@Test
	public void updateOfferedAtStartDownloadsAndInstalls() {
		// Cleared before the dashboard starts so that the install step does not reuse roots from
		// an earlier test's folders.
		freshFileProvider();
		Activity dashboard = dashboard();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(App.texts(dashboard) + "", ((android.widget.TextView) dialog.findViewById(R.id.tv_upgrade_notes)).getText()
				.toString().contains("monthly review"));
		// The ok button starts the download, and settling lets it complete before the install
		// intent is looked up on the application.
		dialog.findViewById(R.id.tv_dialog_ok).performClick();
		App.settle();
		Intent install = shadowOf(dashboard.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The intent's data must point at the downloaded package file.
		assertTrue(install.getData().toString(), install.getData().toString().endsWith("_V2.9.0.apk"));
	}

	@Test
	public void drawerOpensScreensAndExits() {
		Activity dashboard = dashboard();
		ListView drawer = (ListView) dashboard.findViewById(R.id.left_drawer_Vendition);
		// Index 0 is a null placeholder and the loop starts at 1, so the first drawer entry is
		// never clicked. Entry 5 is not checked either.
		String[] targets = { null, ".Activity.UserInfoActivity", ".Activity.Home_more_Activity", ".Activity.AboutDXYActivity",
				".Activity.SettingsActivity" };
		for (int i = 1; i < targets.length; i++) {
			drawer.performItemClick(null, i, i);
			assertEquals(targets[i], shadowOf(dashboard).getNextStartedActivity().getComponent().getShortClassName());
		}
		// Entry 6 asks for confirmation before exiting.
		drawer.performItemClick(null, 6, 6);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(App.texts(dashboard), ((android.widget.TextView) confirm.findViewById(R.id.text_body_dialog)).getText()
				.toString().contains("退出"));
		exit(confirm.findViewById(R.id.button_sure_dialog));
		// The exit leaves the app by starting the home category intent and then killing its own
		// process, which ShadowProcess records.
		assertEquals(Intent.CATEGORY_HOME, shadowOf(dashboard.getApplication()).getNextStartedActivity().getCategories().iterator().next());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Forgets the file provider's roots, which the support library keeps in a static field from the
	 * first test of the JVM (each Robolectric test has other folders).
	 */
	public static void freshFileProvider() {
		try {
			// sCache is a private static map, so it is opened with setAccessible and read with a
			// null instance.
			java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((java.util.Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks the view that ends the app; the JVM's exit is refused (the app catches the refusal). */
	@SuppressWarnings("removal")
	public static void exit(android.view.View ok) {
		// The previous manager is kept so that the finally block can restore it, and later tests
		// get a normal System.exit back.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// The empty checkPermission grants every other check, including setting the manager
			// back in the finally block.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing here turns System.exit into an exception instead of stopping the test
				// JVM.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ok.performClick();
		} finally {
			System.setSecurityManager(before);
		}
	}
}
