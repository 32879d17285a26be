/*
 * Walks the goods-receipt flow against waiting transfer-out sheets. It opens a waiting sheet,
 * changes one line's received count, ticks lines, is refused while a line is unconfirmed, and then
 * receives. It checks that the sheet leaves the waiting list, that a sheet only opened is kept
 * locally, and that the received record shows the changed totals. The helpers run service intents
 * the screens start, resume a screen left behind, tick the first row and open list rows. Any click
 * that starts service work needs services() before results are checked.
 */
package md.Application.GoodsReceipt.Activity;

import static md.Application.PanDian.Activity.StockCountTest.click;
import static md.Application.PanDian.Activity.StockCountTest.rows;
import static md.Application.WeChatCard.CardJobsTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import md.Application.CallOut.Entity.CalloutSheet;
import md.Application.Activity.HomeActivity;
import md.Application.GoodsReceipt.Entity.ReceiptSheet;
import md.Application.R;
import md.Service.ServiceForUI;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class ReceiptJobTest {

	/** Runs the local service for each task the screens started, as Android does. */
	public static void services() {
		// Drains the queue of started services. Each intent gets a fresh ServiceForUI that is
		// created and given one start command, with flags 0 and start id 1, until none are left.
		for (Intent task; (task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Robolectric.buildService(ServiceForUI.class, task).create().startCommand(0, 1);
		}
		App.settle();
	}

	/** Resumes the screen a finished one returns to, as Android does. */
	static void resume(Activity back) {
		// Called before the second receive so that the entry screen runs its resume step after the
		// bill screen closes, and sees the ticks made there.
		new Instrumentation().callActivityOnResume(back);
		App.settle();
	}

	/** Taps the check icon of the list's first row. */
	static void tickFirst(ListView lines) {
		// getView with a null convert view builds a fresh row bound to position 0, and its check
		// icon is clicked. The tick starts service work, so services() runs after it.
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.rl_check).performClick();
		services();
	}

	/** Opens the row of the waiting transfer-out with the sheet number. */
	static Activity open(Activity waiting, String sheetID) {
		ListView list = (ListView) waiting.findViewById(R.id.listView_RNR);
		// Only rows that are CalloutSheet instances are compared by sheet number. Any other row is
		// skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof CalloutSheet && sheetID.equals(((CalloutSheet) row).getSheetID())) {
				return open(waiting, R.id.listView_RNR, i);
			}
		}
		// Fails the test when no waiting row carries the number.
		throw new AssertionError(sheetID + " is not waiting");
	}

	static Activity open(Activity list, int listId, int row) {
		((ListView) list.findViewById(listId)).performItemClick(null, row, row);
		return App.next(list);
	}

	@Test
	public void receivesAWaitingTransferWithAChangedLineAndListsIt() {
		HomeActivity home = App.signIn();
		App.tab(home, 0); // the dashboard tab, which Android starts first (its drawer makes the local sheet table)
		Activity more = App.tab(home, 3); // the More tab
		click(more, R.id.imageButton3);
		Activity waiting = App.next(more);
		Activity entry = open(waiting, "STMX001");
		// The entry shows the sheet number, the sending shop, the receiving shop and the sheet's
		// total of 58.
		assertTrue(App.texts(entry).startsWith("STMX001\nHarbour Mall Shop(S02)\nMain Street Shop(S01)\n58"));
		click(entry, R.id.layout_bill_receiptEntry);
		Activity bill = App.next(entry);
		Activity fill = open(bill, R.id.lv_billItem_receiptBill, 1);
		// The second line is set to 8 notebooks instead of the 10 sent.
		click(fill, R.id.btn_8_KeyBoard); // 8 notebooks came instead of 10
		click(fill, R.id.btn_save_KeyBoard);
		App.back(fill, bill);
		ListView lines = (ListView) bill.findViewById(R.id.lv_billItem_receiptBill);
		tickFirst(lines);
		// The row shows both the 10 sent and the 8 counted.
		assertEquals("1 ST002/6901234500028 Notebook A5 1 0  10 pc 共10pc 0  8 pc 8pc\n", rows(bill, R.id.lv_billItem_receiptBill));
		click(entry, R.id.btn_goReceipt_receiptEntry);
		// Receiving is refused while any line is still unconfirmed.
		assertEquals("请确认当前收货单中的商品清单所有物品均完成确认再收货", ShadowToast.getTextOfLatestToast());
		tickFirst(lines);
		button(bill.getWindow().getDecorView(), "已确认").performClick(); // the tabs: both lines ticked, one differs
		App.settle();
		// Both lines show under the confirmed tab.
		assertEquals(2, lines.getAdapter().getCount());
		button(bill.getWindow().getDecorView(), "差异").performClick();
		App.settle();
		// The difference tab lists only the notebook line, where 8 differs from 10.
		assertEquals("1 ST002/6901234500028 Notebook A5 1 0  10 pc 共10pc 0  8 pc 8pc\n", rows(bill, R.id.lv_billItem_receiptBill));
		click(bill, R.id.btn_back_receiptBill);
		resume(entry);
		click(entry, R.id.btn_goReceipt_receiptEntry);
		// After a successful receive the toast starts with "Received " and the entry screen
		// finishes.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Received "));
		assertTrue(entry.isFinishing());

		click(more, R.id.imageButton3);
		waiting = App.next(more);
		String still = rows(waiting, R.id.listView_RNR);
		// The received sheet has left the waiting list, and STMX002 is still waiting.
		assertTrue(still, still.contains("STMX002") && !still.contains("STMX001"));
		open(waiting, "STMX002"); // fetched and kept on the device, not yet received
		((ListView) more.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		Activity drawer = App.next(more);
		click(drawer, R.id.layout_unCommit_Receipt);
		Activity local = App.next(drawer);
		ListView kept = (ListView) local.findViewById(R.id.listView_calloutRecord);
		// Only the sheet that was opened and not received is kept on the device.
		assertEquals(1, kept.getAdapter().getCount());
		assertEquals("STMX002", ((ReceiptSheet) kept.getAdapter().getItem(0)).getSheetID());
		click(drawer, R.id.layout_Commited_Receipt);
		Activity received = App.next(drawer);
		String done = rows(received, R.id.listView_calloutRecord);
		// The received record's total is 58 − (10 − 8) = 56.
		assertTrue(done, done.contains(" 56 "));
		Activity record = open(received, R.id.listView_calloutRecord, 0);
		click(record, R.id.layout_bill_receiptEntry);
		String got = rows(App.next(record), R.id.lv_billItem_receiptBill);
		// The lines read back include the changed 8pc and the other line's 48bottle.
		assertTrue(got, got.contains("Notebook A5") && got.contains("8pc") && got.contains("48bottle"));
	}
}
