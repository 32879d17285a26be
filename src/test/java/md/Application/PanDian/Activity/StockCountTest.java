/*
 * Tests the original stock-count flow from the More tab's hub, and provides helpers the other job
 * tests reuse. texts flattens a view tree's visible text, rows applies it to each row of a
 * ListView, and click performs a click and then settles. The test counts two items, one by button
 * and one by a line-break scan, and checks the list's lines. It then saves the sheet, submits it
 * from the records screen and reads the submitted sheet's lines back.
 */
package md.Application.PanDian.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.PanDian.Entity.InvSheet;
import md.Application.R;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class StockCountTest {

	/** Signs in and opens the stock-count hub from the More tab's tile. */
	public static Activity hub() {
		// Tab index 3 is the More tab, whose imageButton2 tile opens the hub.
		Activity more = App.tab(App.signIn(), 3); // the More tab
		more.findViewById(R.id.imageButton2).performClick();
		return App.next(more);
	}

	/** Types the text into the field of the screen. */
	public static void type(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
	}

	/** The texts of each row of the list, a row a line. */
	public static String rows(Activity a, int list) {
		ListView view = (ListView) a.findViewById(list);
		StringBuilder out = new StringBuilder();
		// A list with no adapter yields an empty string. Each row is built fresh through getView
		// with a null convert view, and its text is flattened onto one line with spaces.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			out.append(texts(view.getAdapter().getView(i, null, view)).replace('\n', ' ')).append('\n');
		}
		return out.toString();
	}

	public static String texts(View view) {
		// Views that are GONE or INVISIBLE, and everything below them, contribute nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String child = texts(((ViewGroup) view).getChildAt(i));
			// A newline is added only between two non-empty texts. For example, children giving
			// "A", "" and "B" produce "A\nB".
			text += text.isEmpty() || child.isEmpty() ? child : "\n" + child;
		}
		return text;
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Settling after each click lets the work the click started finish before the next step.
		App.settle();
	}

	/** Looks the item up by its typed number, counts boxes and loose units and adds the line. */
	static void count(Activity count, String itemsID, String boxes, String loose) {
		type(count, R.id.pandian_new_SearchText, itemsID);
		click(count, R.id.pandian_new_search);
		type(count, R.id.pandian_new_Box, boxes);
		type(count, R.id.pandian_new_SamllBox, loose);
		click(count, R.id.pandian_new_Add);
	}

	@Test
	public void countsItemsSavesTheSheetSubmitsItAndListsIt() {
		Activity hub = hub();
		click(hub, R.id.textView3);
		Activity count = App.next(hub);
		count(count, "ST001", "1", "3");
		assertEquals("成功添加至盘点清单", ShadowToast.getTextOfLatestToast());
		// Setting text that ends in "\r\n" triggers the lookup without clicking the search button.
		type(count, R.id.pandian_new_SearchText, "ST002\r\n"); // a keyboard-wedge scanner ends with a line break
		App.settle();
		assertTrue(App.texts(count).contains("Notebook A5"));
		type(count, R.id.pandian_new_SamllBox, "5");
		click(count, R.id.pandian_new_Add);
		click(count, R.id.pandian_new_checklist);
		Activity list = App.next(count);
		assertEquals("清单 1 Mineral Water 550ml ST001/6901234500011 1case 3bottle 27bottle\n"
				+ "清单 2 Notebook A5 ST002/6901234500028 5pc 5pc\n", rows(list, R.id.checkListView));
		click(list, R.id.finishBtn);
		Activity sheet = App.next(list);
		click(sheet, R.id.billDetail_save);
		assertTrue(sheet.isFinishing());

		click(hub, R.id.textView2);
		Activity records = App.next(hub);
		assertTrue(rows(records, R.id.listView_unSend).contains("未提交"));
		click(records, R.id.checkBox1);
		click(records, R.id.pandian_imageView4);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_sure_dialog).performClick();
		App.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The submitted sheet leaves the unsent list.
		assertEquals("", rows(records, R.id.listView_unSend));
		// The tab is found by view id 1.
		click(records, 1); // the submitted tab (Bill_PanDian_Activity numbers its tabs 0-1)
		assertTrue(rows(records, R.id.listView1).contains("已提交"));
		ListView sent = (ListView) records.findViewById(R.id.listView1);
		for (int i = 0; i < sent.getAdapter().getCount(); i++) { // the sheet of 27 + 5 among those sent
			// The sheet is picked out by its total of 27 + 5 = 32.
			if (sent.getAdapter().getItem(i) instanceof InvSheet && "32".equals(((InvSheet) sent.getAdapter().getItem(i)).getQua())) {
				sent.performItemClick(null, i, i);
			}
		}
		Activity detail = App.next(records);
		click(detail, R.id.layout_bill);
		String lines = App.texts(App.next(detail));
		assertTrue(lines, lines.contains("Mineral Water 550ml\n6901234500011\n27"));
		assertTrue(lines, lines.contains("Notebook A5\n6901234500028\n5"));
	}
}
