/*
 * Drives the shopping cart screen end to end through Robolectric. The helpers open the cart from
 * the home screen, submit codes through the search box, lay out the goods list and find a row by
 * item ID, and read the count and price totals as one string. The first test adds an item by
 * barcode, then one single-piece scarf code twice, and then a second scarf code through the scan
 * path. It then sets the bag to three pieces, deletes one scarf and moves on to the order screen.
 * The second test feeds codes ending in a line break, as a scanner gun does.
 */
package md.Application.Cart.Acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;



import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.Activity.HomeActivity;
import md.Application.Cart.Adapter.ShoppingCartGoodsAdapter;
import md.Application.R;
import md.Application.sale.activity.OrderActivity_V2;
import md.ControlView.ItemFillwithSizeInput;
import support.App;
import utils.ShoppingCart_Item;

/** Job 3: the shopping cart, from the home screen's cart button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingCartJobTest {

	/**
	 * Checking the home screen's radio button with view id 4 starts the cart, and the return type
	 * casts the screen App.next yields to ShoppingCart_Activity.
	 */
	static ShoppingCart_Activity open(HomeActivity home) {
		((RadioButton) home.findViewById(4)).setChecked(true);
		return App.next(home);
	}

	/** A code typed into the cart's box and confirmed. */
	static void code(Activity cart, String code) {
		((TextView) cart.findViewById(R.id.ed_shoppingCart_search)).setText(code);
		// Clicking the scanner icon while the box holds text submits that text. Settling and then
		// running the started services lets the lookup finish before the totals are read.
		cart.findViewById(R.id.im_scanner_shoppingcart).performClick();
		App.settle();
		GoodsListJobTest.services();
	}

	/**
	 * The RecyclerView has no layout pass of its own here. Measuring and laying it out at 480 by
	 * 4000 pixels binds enough view holders that findViewHolderForAdapterPosition does not return
	 * null.
	 */
	static View row(Activity cart, int position) {
		RecyclerView rows = (RecyclerView) cart.findViewById(R.id.rv_goods);
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 4000);
		return rows.findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * Searches the adapter's data in list order and returns the first row whose items ID matches,
	 * or -1. A -1 passed to row() would fail there.
	 */
	static int position(Activity cart, String itemsID) {
		List<ShoppingCart_Item> rows = ((ShoppingCartGoodsAdapter) ((RecyclerView) cart.findViewById(R.id.rv_goods)).getAdapter()).getData();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getItemsID().equals(itemsID)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The count text and the price text joined as "count / price", for example "2 / 195.00".
	 */
	static String totals(Activity cart) {
		return ((TextView) cart.findViewById(R.id.text_ListCount)).getText() + " / "
				+ ((TextView) cart.findViewById(R.id.text_priceCount)).getText();
	}

	@Test
	public void codesQuantitiesDeleteAndOrder() throws Exception {
		ShoppingCart_Activity cart = open(App.signIn());
		code(cart, "6920000300015");
		// Judging by the later totals, this barcode is the bag SL003 at 45.00 a piece.
		assertEquals("1 / 45.00", totals(cart));
		// A single-piece code: typed once it adds the scarf, a second time it is refused.
		code(cart, "SL004-0001");
		// One scarf at 150.00 is added: 45.00 + 150.00 = 195.00, with two pieces in all.
		assertEquals("2 / 195.00", totals(cart));
		code(cart, "SL004-0001");
		assertEquals("唯一码：SL004-0001已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("2 / 195.00", totals(cart));
		((TextView) cart.findViewById(R.id.ed_shoppingCart_search)).setText("");
		cart.findViewById(R.id.im_scanner_shoppingcart).performClick();
		GoodsListJobTest.scan(cart, "SL004-0002");
		assertEquals("3 / 345.00", totals(cart));

		// The bag's row is given 3 pieces.
		row(cart, position(cart, "SL003")).findViewById(R.id.ll_content).performClick();
		ItemFillwithSizeInput input = App.next(cart);
		input.findViewById(R.id.btn_3_KeyBoard).performClick();
		input.findViewById(R.id.btn_save_KeyBoard).performClick();
		App.back(input, cart);
		// The bag goes from 1 piece to 3, so the count is 3 + 2 scarves = 5 and the price is
		// 345.00 + 2 × 45.00 = 435.00.
		assertEquals("5 / 435.00", totals(cart));
		for (ShoppingCart_Item line : GoodsListJobTest.cart()) { // the bag has no sizes: its stored line keeps empty ones
			if ("SL003".equals(line.getItemsID())) {
				assertEquals("", line.getSizeID() + line.getSizeName() + line.getSizeFieldName());
			}
		}

		// One scarf checked and deleted.
		row(cart, position(cart, "SL004")).findViewById(R.id.cb_select).performClick();
		cart.findViewById(R.id.im_delete_shoppingcart).performClick();
		// The delete waits for the dialog's positive button, and settling lets the removal finish
		// before the totals are read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		// One scarf leaves the cart: 5 − 1 = 4 pieces and 435.00 − 150.00 = 285.00.
		assertEquals("4 / 285.00", totals(cart));

		cart.findViewById(R.id.im_order_shoppingcart).performClick();
		assertTrue(App.next(cart) instanceof OrderActivity_V2);
	}

	/** A scanner gun types the code and a line break into the box: a single-piece code goes in once. */
	@Test
	public void aSinglePieceCodeFromTheScannerGunIsAddedOnlyOnce() throws Exception {
		ShoppingCart_Activity cart = open(App.signIn());
		TextView box = (TextView) cart.findViewById(R.id.ed_shoppingCart_search);
		// Nothing is clicked here. Setting text that ends in a line break is enough to submit the
		// code.
		box.setText("SL004-0001\n");
		App.settle();
		GoodsListJobTest.services();
		assertEquals("1 / 150.00", totals(cart));
		box.setText("SL004-0001\n");
		App.settle();
		GoodsListJobTest.services();
		assertEquals("唯一码：SL004-0001已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("1 / 150.00", totals(cart));
	}
}
