/*
 * Exercises stock requests from the More tab. Goods are scanned into the request cart, a source
 * shop is chosen, and the sheet is submitted or saved, then found in the sent or unsent lists. The
 * drawer's second row opens a screen whose tiles layout8, layout7 and layout6 lead to the cart,
 * the sent sheets and the unsent sheets. Each barcode is entered through InvCheckTest.scanned
 * right after a click on the cart's scanner button.
 */
package md.Application.Activity;

import static md.Application.PanDian.Activity.StockCountTest.click;
import static md.Application.PanDian.Activity.StockCountTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.PanDian.Activity.InvCheckTest;
import md.Application.R;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class StockRequestTest {

	@Test
	public void scansIntoTheCartRequestsFromAShopAndListsTheRequest() {
		Activity more = App.tab(App.signIn(), 3); // the More tab
		((ListView) more.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		Activity drawer = App.next(more);
		click(drawer, R.id.layout8);
		Activity cart = App.next(drawer);
		click(cart, R.id.im_scanner_stockcart);
		InvCheckTest.scanned(cart, "6901234500028");
		click(cart, R.id.im_scanner_stockcart);
		InvCheckTest.scanned(cart, "6901234500011");
		// Each line is one cart row's texts joined by spaces, in scan order: the notebook scanned
		// first is row 1.
		assertEquals("1 ST002 6901234500028 Notebook A5 1/ 5.50 5.50 0 1 1 pc pc\n"
				+ "2 ST001 6901234500011 Mineral Water 550ml 24/case 2.00 2.00 0 1 1 bottle case bottle\n", rows(cart, R.id.list_stockcart));
		click(cart, R.id.im_order_stockcart);
		Activity sheet = App.next(cart);
		click(sheet, R.id.stockcart_shopLayout);
		Activity shops = App.next(sheet);
		((ListView) shops.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0); // Harbour Mall Shop
		App.back(shops, sheet);
		// The sheet shows the own shop with its code, the chosen source shop with its code,
		// quantity 2 and amount 7.50 (5.50 + 2.00 from the two rows).
		assertTrue(App.texts(sheet).contains("Main Street Shop(S01)\nHarbour Mall Shop(S02)\n2\n7.50"));
		click(sheet, R.id.stockcart_sumbit);
		assertEquals("请货单提交成功", ShadowToast.getTextOfLatestToast());
		// A successful submit closes the sheet, and the drawer screen beneath is still live, so
		// its sent tile is clicked directly.
		assertTrue(sheet.isFinishing());
		click(drawer, R.id.layout7);
		Activity sent = App.next(drawer);
		// In the sent list the row shows the amount before the quantity.
		assertTrue(App.texts(sent).contains("7.50\n2"));
		((ListView) sent.findViewById(R.id.stockcart_submit)).performItemClick(null, 0, 0);
		Activity head = App.next(sent);
		click(head, R.id.stockCart_sumbit_goodsList);
		String lines = rows(App.next(head), R.id.listView_stockcart_sumbit);
		assertTrue(lines, lines.contains("Notebook A5") && lines.contains("Mineral Water 550ml"));
	}

	@Test
	public void savesTheRequestThenSubmitsItFromTheUnsentSheets() {
		Activity more = App.tab(App.signIn(), 3); // the More tab; the side drawer is not opened before the save
		// imageButton1 on More opens a picker whose ibt_stockcart leads to the same cart, a route
		// that skips the drawer.
		click(more, R.id.imageButton1);
		Activity picker = App.next(more);
		click(picker, R.id.ibt_stockcart);
		Activity cart = App.next(picker);
		click(cart, R.id.im_scanner_stockcart);
		InvCheckTest.scanned(cart, "6901234500028");
		click(cart, R.id.im_order_stockcart);
		Activity sheet = App.next(cart);
		click(sheet, R.id.stockcart_shopLayout);
		Activity shops = App.next(sheet);
		((ListView) shops.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0); // Harbour Mall Shop
		App.back(shops, sheet);
		// Saving instead of submitting keeps the sheet among the unsent ones.
		click(sheet, R.id.stockcart_save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		((ListView) more.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		Activity drawer = App.next(more);
		click(drawer, R.id.layout6);
		Activity unsent = App.next(drawer);
		ListView list = (ListView) unsent.findViewById(R.id.stockcart_listView_unSubmit);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		String opened = App.texts(App.next(unsent));
		// Opened from the unsent list, the source shop appears without its code in brackets, with
		// quantity 1 and amount 5.50.
		assertTrue(opened, opened.contains("Main Street Shop(S01)\nHarbour Mall Shop\n1\n5.50"));
		click(unsent, R.id.stockcart_selectAll_unsumbit);
		click(unsent, R.id.stockcart_submit);
		// Select-all plus submit asks for confirmation through btn_sure; once it is confirmed, the
		// unsent adapter must be empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		click(drawer, R.id.layout7);
		assertTrue(App.texts(App.next(drawer)).contains("5.50\n1"));
	}

	@Test
	public void refusesARequestWithoutASourceShopOrFromTheOwnShop() {
		Activity more = App.tab(App.signIn(), 3); // the More tab
		((ListView) more.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		Activity drawer = App.next(more);
		click(drawer, R.id.layout8);
		Activity cart = App.next(drawer);
		click(cart, R.id.im_scanner_stockcart);
		InvCheckTest.scanned(cart, "6901234500028");
		click(cart, R.id.im_order_stockcart);
		Activity sheet = App.next(cart);
		// Submitting with no source shop chosen is refused with a toast, before any shop is
		// picked.
		click(sheet, R.id.stockcart_sumbit);
		assertEquals("发货仓库是必选项", ShadowToast.getTextOfLatestToast());
		click(sheet, R.id.stockcart_shopLayout);
		Activity shops = App.next(sheet);
		((ListView) shops.findViewById(R.id.country_lvcountry)).performItemClick(null, 1, 1); // Main Street Shop, the own
		App.back(shops, sheet);
		// Choosing the own shop as source is refused on save too, and the sheet stays open.
		click(sheet, R.id.stockcart_save);
		assertEquals("发货仓库不能与店铺信息一致", ShadowToast.getTextOfLatestToast());
		assertTrue(!sheet.isFinishing());
		click(cart, R.id.checkbox_all_stockcart); // the user empties the cart again
		click(cart, R.id.im_delete_stockcart);
		// The delete is confirmed through the alert's positive button; the cart's adapter must
		// then hold no rows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals(0, ((ListView) cart.findViewById(R.id.list_stockcart)).getAdapter().getCount());
	}
}
