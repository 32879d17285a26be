/*
 * Covers the new stock-count flow: downloading goods codes for offline search, counting by scan
 * and by search, and submitting or saving a sheet. A saved sheet is reopened and its remark, a
 * line count and its date are edited. scanned answers the camera request the sheet started, and
 * keypad types one digit and confirms before returning to the given screen. dialogTexts reads the
 * latest dialog through StockCountTest.texts. The search screen only finds goods after the data
 * download has run.
 */
package md.Application.PanDian.Activity;

import static md.Application.PanDian.Activity.StockCountTest.click;
import static md.Application.PanDian.Activity.StockCountTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import md.Application.R;
import com.ellalin.android.widget.datepicker.LoopView;
import support.App;

/** The new stock-count flow and the goods-code download it counts with. */
@RunWith(RobolectricTestRunner.class)
public class InvCheckTest {

	static String dialogTexts() {
		// Joins the visible texts of the latest dialog's window, one per line.
		return StockCountTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Answers the scan the screen started as the scan screen does with a decoded code. */
	public static void scanned(Activity screen, String code) {
		// Takes the next activity started for a result, checks that it targets the barcode capture
		// screen, and answers it with result code 2 and the code in the "RESULT" extra.
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.ellalin.barcode.ui.CaptureActivity", scan.getComponent().getClassName());
		shadowOf(screen).receiveResult(scan, 2, new Intent().putExtra("RESULT", code));
		App.settle();
	}

	/** Types the count on the number keypad and confirms; back on the screen that opened it. */
	static void keypad(Activity input, int key, Activity back) {
		// The key and the ok button are clicked, and App.back then returns to the given screen.
		click(input, key);
		click(input, R.id.number_keyboard_ok);
		App.back(input, back);
	}

	@Test
	public void downloadsTheGoodsCodesForOfflineSearch() {
		Activity hub = StockCountTest.hub();
		// Downloading the codes first is what lets the later search find goods offline.
		click(hub, R.id.tv_load_data);
		assertTrue(dialogTexts().startsWith("离线数据同步完成"));
		click(hub, R.id.tv_new_invCheck);
		Activity home = App.next(hub);
		click(home, R.id.tv_inv_check);
		Activity sheet = App.next(home);
		click(sheet, R.id.rl_searchItems);
		Activity search = App.next(sheet);
		((TextView) search.findViewById(R.id.cet_search)).setText("T-shirt");
		App.settle();
		String found = rows(search, R.id.list_items);
		// The search returns exactly two rows, the red and the blue T-shirt.
		assertEquals(found, 2, found.split("\n").length);
		assertTrue(found, found.contains("6901234500035 Red 0 M") && found.contains("6901234500042 Blue 0 M"));
	}

	@Test
	public void countsByScanAndSearchThenSubmitsTheSheet() {
		Activity hub = StockCountTest.hub();
		click(hub, R.id.tv_new_invCheck);
		Activity home = App.next(hub);
		click(home, R.id.tv_load_data);
		click(home, R.id.tv_inv_check);
		Activity sheet = App.next(home);
		click(sheet, R.id.rl_scanItems);
		// The scan leads to the input screen for the decoded item.
		scanned(sheet, "6901234500035");
		Activity input = App.next(sheet);
		assertTrue(App.texts(input).contains("Cotton T-shirt\n6901234500035\npc\nRed\nM"));
		keypad(input, R.id.number_keyboard_3, sheet);
		// The second scan of the same code adds 2 to the first line's 3, so the sheet's sum is 5.
		scanned(sheet, "6901234500035"); // the same code again adds to its line
		keypad(App.next(sheet), R.id.number_keyboard_2, sheet);
		// After the second count the sheet has started another scan, and answering it with a
		// cancel stops the loop so the sums can be read.
		shadowOf(sheet).receiveResult(shadowOf(sheet).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("5", ((TextView) sheet.findViewById(R.id.tv_qua_sum)).getText().toString());
		click(sheet, R.id.rl_searchItems);
		Activity search = App.next(sheet);
		((TextView) search.findViewById(R.id.cet_search)).setText("Notebook");
		App.settle();
		((ListView) search.findViewById(R.id.list_items)).performItemClick(null, 0, 0);
		// Adding 4 notebooks gives 5 + 4 = 9 pieces on 2 lines.
		keypad(App.next(search), R.id.number_keyboard_4, search);
		click(search, R.id.tv_search_cancel);
		App.back(search, sheet);
		assertEquals("9", ((TextView) sheet.findViewById(R.id.tv_qua_sum)).getText().toString());
		assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_count_sum)).getText().toString());

		click(sheet, R.id.btn_complete);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_features)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertTrue(dialogTexts().startsWith("盘点单提交成功"));
		click(home, R.id.tv_record_net);
		Activity net = App.next(home);
		// The network record lists the shop with the submitted 9.
		assertTrue(App.texts(net).contains("Main Street Shop\n9"));
	}

	@Test
	public void savesTheSheetWithItsDateAndRemarkAndReopensIt() {
		Activity hub = StockCountTest.hub();
		click(hub, R.id.tv_new_invCheck);
		Activity home = App.next(hub);
		click(home, R.id.tv_load_data);
		click(home, R.id.tv_inv_check);
		Activity sheet = App.next(home);
		click(sheet, R.id.rl_date);
		((LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.loopViewThree)).setCurrentPosition(4); // the 5th
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		String date = ((TextView) sheet.findViewById(R.id.tv_date)).getText().toString();
		assertTrue(date, date.endsWith("-05"));
		click(sheet, R.id.rl_remark);
		Activity remark = App.next(sheet);
		((TextView) remark.findViewById(R.id.ed_content)).setText("Back shelf");
		click(remark, R.id.ll_back);
		App.back(remark, sheet);
		click(sheet, R.id.rl_searchItems);
		Activity search = App.next(sheet);
		((TextView) search.findViewById(R.id.cet_search)).setText("Notebook");
		App.settle();
		((ListView) search.findViewById(R.id.list_items)).performItemClick(null, 0, 0);
		keypad(App.next(search), R.id.number_keyboard_7, search);
		click(search, R.id.tv_search_cancel);
		App.back(search, sheet);
		click(sheet, R.id.btn_complete);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_features)).performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertTrue(dialogTexts().startsWith("盘点单保存成功"));

		click(home, R.id.tv_record_local);
		Activity local = App.next(home);
		((ListView) local.findViewById(R.id.list_inv_sheet)).performItemClick(null, 0, 0);
		Activity again = App.next(local);
		String shown = App.texts(again);
		// The reopened sheet shows the date, the remark, the field labels, 7 pieces and 1 line.
		assertTrue(shown, shown.contains(date + "\nBack shelf\n货架号\n商品清单\n日期\n备注\n7\n1"));
		// A new remark typed but not saved yet stays when the item list is opened and left.
		click(again, R.id.rl_remark);
		Activity remarkAgain = App.next(again);
		((TextView) remarkAgain.findViewById(R.id.ed_content)).setText("Front shelf");
		click(remarkAgain, R.id.ll_back);
		App.back(remarkAgain, again);
		// The notebook's line recounted from the list: the sheet's total follows the line.
		click(again, R.id.rl_items);
		Activity items = App.next(again);
		((ListView) items.findViewById(R.id.ls_inv_check)).performItemClick(null, 0, 0);
		Activity recount = App.next(items);
		// The clear key empties the old 7 before 3 is typed, so the line becomes 3 and the sheet's
		// total follows it to 3.
		click(recount, R.id.number_keyboard_c);
		keypad(recount, R.id.number_keyboard_3, items);
		App.back(items, again);
		assertEquals("3", ((TextView) again.findViewById(R.id.tv_qua_sum)).getText().toString());
		assertEquals("Front shelf", ((TextView) again.findViewById(R.id.tv_remark)).getText().toString());
		click(again, R.id.rl_date); // the picker opens on the sheet's date
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming without turning the wheels must keep the sheet's saved date.
		assertEquals(date, ((TextView) again.findViewById(R.id.tv_date)).getText().toString());
	}
}
