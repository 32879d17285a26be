/*
 * Drives the VIP tab's shake-page screens under Robolectric, reaching each screen by clicks from
 * vipTab and taking each newly started activity with App.next. Before each test the setup prepares
 * the app and the WeChatApi and turns on the Bluetooth LE system feature. The tests tap rows, fill
 * forms with CardJobsTest's type and takePhoto, confirm dialogs, and call App.settle so that
 * queued work runs before they assert on the visible text. viewTexts and find walk a view tree
 * recursively, and tapPage and dateTime use them to pick a list row and a dialog's date picker.
 */
package md.Application.iBeacon;

import static md.Application.WeChatCard.CardJobsTest.takePhoto;
import static md.Application.WeChatCard.CardJobsTest.type;
import static md.Application.WeChatCard.CardJobsTest.vipTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.R;
import md.Application.WeChatCard.CardJobsTest;
import md.Application.WeChatCard.Activity.CardListActivity;
import support.App;
import wechatapi.WeChatApi;

/** Shake pages (WeChat shake-around): the material list, a page from a card, a page of its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageJobsTest {
	/**
	 * Set in setup and read only by the lottery test, which asks it which page was made, where it
	 * is bound and how many prizes it has.
	 */
	private WeChatApi wx;

	@Before
	public void standIns() throws Exception {
		App.standIn();
		wx = WeChatApi.standIn();
		// Makes the shadow package manager report Bluetooth LE as present, so any hasSystemFeature
		// check for it returns true.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	/** The VIP tab's shake pages (activity material) screen. */
	static Activity pages() {
		Activity vip = vipTab();
		// The click only starts the pages activity, and App.next then returns that started screen.
		vip.findViewById(R.id.layout_pages).performClick();
		return App.next(vip);
	}

	/** Taps the page row that shows the text: its action pop. */
	static PopupWindow tapPage(Activity screen, String text) {
		ListView list = (ListView) screen.findViewById(R.id.list_pages);
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row matches when it is a ViewGroup whose nested texts contain the text as a
			// substring, so the first such row wins when several rows share that text.
			if (App.texts(screen).contains(text) && list.getChildAt(i) instanceof android.view.ViewGroup
					&& viewTexts(list.getChildAt(i)).contains(text)) {
				// The adapter position adds the first visible position to the child index: child 0
				// with first visible position 4 is item 4.
				list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), i);
				App.settle();
				// The row click opens the page's action pop, which is the latest popup window once
				// App.settle has run.
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			}
		}
		// No visible row matched, so the message lists every text on the screen to show what was
		// there.
		throw new AssertionError("no page " + text + " in\n" + App.texts(screen));
	}

	/**
	 * Gathers text depth-first, each TextView's text followed by a newline: a row holding
	 * TextViews "A" and "B" gives "A\nB\n".
	 */
	static String viewTexts(android.view.View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			out.append(viewTexts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	@Test
	public void shakePageIsBuiltFromACard() throws Exception {
		Activity pages = pages();
		pages.findViewById(R.id.imgBtn_add_card).performClick();
		// The add button offers a choice of page kinds, and this one builds the page from a card
		// chosen in the card list.
		pages.findViewById(R.id.layout_card_active).performClick();
		CardListActivity cards = App.next(pages);
		CardJobsTest.tapCard(cards, "10 off 100").getContentView().findViewById(R.id.linear_page).performClick();
		// Confirming the dialog makes the page and closes the card list, which the next assertion
		// checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertTrue(cards.isFinishing());
		App.back(cards, pages);
		assertTrue(App.texts(pages), App.texts(pages).contains("10 off 100"));
	}

	@Test
	public void pageWithItsIconIsAddedEditedAndDeleted() throws Exception {
		Activity pages = pages();
		pages.findViewById(R.id.imgBtn_add_card).performClick();
		// The plain-page form opens on the same activity, so no App.next follows.
		pages.findViewById(R.id.layout_normal_active).performClick();
		App.settle();
		pages.findViewById(R.id.img_logo).performClick();
		takePhoto(pages, Color.GREEN);
		type(pages, R.id.layout_title, "Autumn sale");
		type(pages, R.id.layout_second_title, "Up to 30% off");
		((TextView) pages.findViewById(R.id.edit_url_msg)).setText("http://shop.example/autumn");
		((TextView) pages.findViewById(R.id.edit_remark_msg)).setText("shop window");
		// The same button saves both a new page and an edited one, and the list then shows the
		// title.
		pages.findViewById(R.id.btn_add_card).performClick();
		App.settle();
		assertTrue(App.texts(pages), App.texts(pages).contains("Autumn sale"));

		// Editing goes through the row's pop; only the subtitle changes, so the row is still found
		// by its title afterwards.
		tapPage(pages, "Autumn sale").getContentView().findViewById(R.id.linear_edit).performClick();
		App.settle();
		type(pages, R.id.layout_second_title, "Up to 40% off");
		pages.findViewById(R.id.btn_add_card).performClick();
		App.settle();
		assertTrue(App.texts(pages), App.texts(pages).contains("Up to 40% off"));

		// Deleting needs the confirm dialog's sure button before the row leaves the list.
		tapPage(pages, "Autumn sale").getContentView().findViewById(R.id.linear_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertFalse(App.texts(pages), App.texts(pages).contains("Autumn sale"));
	}

	@Test
	public void redEnvelopeLotteryIsSetUpOnABeacon() throws Exception {
		Activity vip = vipTab();
		vip.findViewById(R.id.layout_beacon).performClick();
		Activity devices = App.next(vip);
		ListView rows = (ListView) devices.findViewById(R.id.list_server_beacons);
		// Clicks the page link of each visible device row that shows this identifier, and App.next
		// then returns the device's pages screen.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (viewTexts(rows.getChildAt(i)).contains("0117C5SEED01")) {
				rows.getChildAt(i).findViewById(R.id.tv_beacon_page).performClick();
			}
		}
		Activity pages = App.next(devices);
		pages.findViewById(R.id.layout_envelope_add).performClick();
		Activity lottery = App.next(pages);
		lottery.findViewById(R.id.img_logo).performClick();
		takePhoto(lottery, Color.YELLOW);
		type(lottery, R.id.layout_title, "Lucky Day");
		type(lottery, R.id.layout_desc, "Shake for cash");
		lottery.findViewById(R.id.layout_start_time).performClick();
		// The start and end fields each open a date-time dialog, and dateTime confirms it with the
		// chosen day.
		dateTime(2027, 1, 10);
		lottery.findViewById(R.id.layout_end_time).performClick();
		dateTime(2027, 2, 10);
		((TextView) lottery.findViewById(R.id.edit_wish)).setText("Happy new year");
		lottery.findViewById(R.id.btn_bind).performClick();
		App.settle();
		View add = lottery.findViewById(R.id.layout_ticket_add);
		add.performClick();
		// Two clicks add two tickets, and the count text then shows "2"; the check is a substring
		// match on all screen text.
		add.performClick();
		App.settle();
		assertTrue(App.texts(lottery), App.texts(lottery).contains("2"));
		lottery.findViewById(R.id.btn_generate).performClick();
		App.settle();
		assertEquals("活动已成功绑定到设备", ShadowToast.getTextOfLatestToast());
		assertTrue(lottery.isFinishing());
		String lotteryPage = wx.lotteryPage();
		// The page id comes back as a String and is parsed, so it must be numeric before it can be
		// compared with the bound Integer ids.
		assertTrue(wx.boundPages(9101).contains(Integer.valueOf(lotteryPage)));
		// Two prizes, one for each ticket added above.
		assertEquals(2, wx.prizes(lotteryPage));
	}

	/** Picks the date and time in the date-time dialog shown last and confirms it. */
	static void dateTime(int year, int month, int day) {
		// Takes the newest dialog, which must be an AlertDialog, or the cast fails.
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.DatePicker picker = find(dialog.getWindow().getDecorView(), android.widget.DatePicker.class);
		// DatePicker months start at zero, so month 2 becomes index 1; the time part is left as
		// the dialog shows it.
		picker.updateDate(year, month - 1, day);
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle();
	}

	/**
	 * Searches pre-order from view itself: a root of the type is returned at once, otherwise the
	 * first match among the children, depth-first, or null when none matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
