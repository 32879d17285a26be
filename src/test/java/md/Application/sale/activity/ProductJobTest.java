/*
 * Opens a goods' detail from the goods-list tab by searching its code and tapping the first row,
 * then checks the colour and size grids, buying into the cart, and the link to the experience
 * screen.
 */
package md.Application.sale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.Activity.ExperienceActivity;
import md.Application.Cart.Acticity.GoodsListJobTest;
import md.Application.R;
import support.App;
import utils.ShoppingCart_Item;

/** Job 2: goods detail, from a row of the goods list. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobTest {

	static ProductActivity open(String itemsID) {
		Activity goods = App.tab(App.signIn(), 1);
		((TextView) goods.findViewById(R.id.commodity_search)).setText(itemsID);
		goods.findViewById(R.id.btn_search).performClick();
		App.settle();
		ListView list = (ListView) goods.findViewById(R.id.commodity_list);
		// The first row is taken, with its view built from the adapter, so the search must list
		// the wanted goods first.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return App.next(goods);
	}

	static void tap(Activity screen, int gridId, int position) {
		GridView grid = (GridView) screen.findViewById(gridId);
		// Settling lets the product screen update its sizes and stock for the tapped cell.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		App.settle();
	}

	@Test
	public void coloursSizesStockAndBuy() throws Exception {
		ProductActivity product = open("SL001");
		int before = GoodsListJobTest.cart().size();
		String texts = App.texts(product);
		assertTrue(texts, texts.contains("Polo Shirt") && texts.contains("Blue") && texts.contains("Red"));
		// Red (the second colour): S is chosen as the first size in stock; M is added; two pieces each.
		tap(product, R.id.color_grid, 1);
		tap(product, R.id.size_grid, 1);
		product.findViewById(R.id.im_plus_product).performClick();
		product.findViewById(R.id.im_buy_product).performClick();
		App.settle();
		assertTrue(product.isFinishing());
		List<ShoppingCart_Item> cart = GoodsListJobTest.cart();
		assertEquals(before + 2, cart.size());
		// The new lines sit at the head of the cart list, one per chosen size, both red SL001 with
		// quantity 2.
		for (ShoppingCart_Item item : cart.subList(0, 2)) {
			assertEquals("SL001 SLR 2", item.getItemsID() + " " + item.getColorID() + " " + item.getQua());
		}
	}

	@Test
	public void experienceSheetLink() {
		ProductActivity product = open("SL003");
		product.findViewById(R.id.im_product_taste).performClick();
		assertTrue(App.next(product) instanceof ExperienceActivity);
	}
}
