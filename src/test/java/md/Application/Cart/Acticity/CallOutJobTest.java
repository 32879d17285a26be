/*
 * Tests call-outs, which move goods to another shop. Goods are picked on the More tab's picker or
 * typed into the dashboard's cart. A bill is then filled with a receipt shop and sent, or saved
 * and later sent from the unsent list. receiptShop opens the shop list from the bill, clicks the
 * rows whose name matches, and returns to the bill. The first test also changes two settings to
 * check the stock limit, restoring them in finally.
 */
package md.Application.Cart.Acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.Activity.HomeActivity;
import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import support.App;
import utils.SortModel;

/** Job 6: a call-out (transfer out) from the More tab's "调" tile. */
@RunWith(RobolectricTestRunner.class)
public class CallOutJobTest {

	/** The receipt shop picked in the shop list that the bill's receipt-shop row opens. */
	static void receiptShop(Activity bill, String name) {
		bill.findViewById(R.id.layout_receiptShop_calloutBillFilling).performClick();
		Activity shops = App.next(bill);
		ListView list = (ListView) shops.findViewById(R.id.country_lvcountry);
		// Every row whose name matches is clicked, not only the first; with unique names that is
		// one click. Rows are read as SortModel.
		for (int i = 0; i < list.getCount(); i++) {
			if (((SortModel) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		App.settle();
		App.back(shops, bill);
	}

	@Test
	public void pickedGoodsBilledToAnotherShopAndSent() throws Exception {
		HomeActivity home = App.signIn();
		Activity more = App.tab(home, 3);
		// imageButton4 on the More tab opens the goods picker used for call-outs.
		more.findViewById(R.id.imageButton4).performClick();
		Activity picker = App.next(more);
		((TextView) picker.findViewById(R.id.commodity_search)).setText("SL003");
		picker.findViewById(R.id.btn_search).performClick();
		App.settle();
		// The bag's stock is read before sending, so the over-stock step later can count from it.
		int stock = (int) GoodsListJobTest.stock(picker, GoodsListJobTest.ids(picker).indexOf("SL003"));
		GoodsListJobTest.add(picker, "SL003");
		GoodsListJobTest.add(picker, "SL003");
		// Two adds of the same goods make one line: the badge shows 1, while the cart shows 2
		// pieces totalling 90.00, i.e. 45.00 each.
		assertEquals("1", ((TextView) picker.findViewById(R.id.text_count_calloutCart)).getText().toString());
		picker.findViewById(R.id.ibtn_cart_ButtomCallout).performClick();
		Activity cart = App.next(picker);
		assertEquals("2 / 90.00", ((TextView) cart.findViewById(R.id.text_ListCount)).getText() + " / "
				+ ((TextView) cart.findViewById(R.id.text_priceCount)).getText());
		cart.findViewById(R.id.im_order_shoppingcart).performClick();
		Activity bill = App.next(cart);
		// The own shop is refused as the receipt shop.
		receiptShop(bill, "Main Street Shop");
		bill.findViewById(R.id.btn_send_calloutBillFilling).performClick();
		App.settle();
		// After the refusal the bill stays open, so it can be retried with another shop.
		assertTrue(!bill.isFinishing());
		receiptShop(bill, "Harbour Mall Shop");
		bill.findViewById(R.id.btn_send_calloutBillFilling).performClick();
		App.settle();
		assertEquals("调出单提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bill.isFinishing());

		// The bag has no sizes: the two sent left the shop's stock; checked, one more than is left is refused.
		utils.SystemValueUtil settings = utils.SystemValueUtil.getSystemValue(home);
		// Both settings are set before the over-stock attempt and set back in finally, even when
		// an assertion fails.
		settings.setIsAllowNegativeInventory("0");
		settings.setIsAcc_ByPosExSheet("1");
		try {
			// If stock were 10, sending 2 leaves 8, and these 9 adds ask for one piece more than
			// remains.
			for (int i = 0; i < stock - 1; i++) {
				GoodsListJobTest.add(picker, "SL003");
			}
			picker.findViewById(R.id.ibtn_cart_ButtomCallout).performClick();
			cart = App.next(picker);
			cart.findViewById(R.id.im_order_shoppingcart).performClick();
			bill = App.next(cart);
			receiptShop(bill, "Harbour Mall Shop");
			bill.findViewById(R.id.btn_send_calloutBillFilling).performClick();
			App.settle();
			assertTrue(!bill.isFinishing());
			// The refusal shows a pop-up listing the over-stock goods by name, and the bill stays
			// open.
			assertTrue(GoodsListJobTest.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Canvas Bag") != null);
			// Sent again, the same warnings come back and the "正在提交" dialog does not stay up.
			bill.findViewById(R.id.btn_send_calloutBillFilling).performClick();
			App.settle();
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		} finally {
			settings.setIsAllowNegativeInventory("1");
			settings.setIsAcc_ByPosExSheet("0");
		}
	}

	@Test
	public void savedCallOutListedSentAndFoundSubmittedWithItsLines() throws Exception {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		dashboard.findViewById(R.id.layout_cart_Callout).performClick();
		Activity cart = App.next(dashboard);
		((TextView) cart.findViewById(R.id.ed_shoppingCart_search)).setText("6920000400012");
		cart.findViewById(R.id.im_scanner_shoppingcart).performClick();
		App.settle();
		cart.findViewById(R.id.im_order_shoppingcart).performClick();
		Activity bill = App.next(cart);
		receiptShop(bill, "Harbour Mall Shop");
		bill.findViewById(R.id.btn_save_calloutBillFilling).performClick();
		App.settle();
		// Saving closes the bill, and the sheet then waits in the unsent list.
		assertTrue(bill.isFinishing());

		dashboard.findViewById(R.id.layout_unCommit_Callout).performClick();
		Activity unsent = App.next(dashboard);
		ListView sheets = (ListView) unsent.findViewById(R.id.listView_calloutRecord);
		assertEquals(1, sheets.getCount());
		((CheckBox) unsent.findViewById(R.id.checkBox1)).performClick();
		unsent.findViewById(R.id.im_order_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sheets.getCount());

		dashboard.findViewById(R.id.layout_Commited_Callout).performClick();
		Activity sent = App.next(dashboard);
		ListView list = (ListView) sent.findViewById(R.id.listView_calloutRecord);
		list.performItemClick(null, 0, 0);
		Activity sheet = App.next(sent);
		// The sent sheet shows the receipt shop with its code; its bill row opens the lines, which
		// must include the scanned goods.
		assertTrue(App.texts(sheet).contains("Harbour Mall Shop(S02)"));
		sheet.findViewById(R.id.layout_bill_calloutBillFilling).performClick();
		Activity lines = App.next(sheet);
		assertTrue(App.texts(lines).contains("Silk Scarf"));
	}
}
