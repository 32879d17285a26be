/*
 * Exercises the stock and sales screens reached from the More tab after one pair of jeans has been
 * sold, reading their lists as a user sees them. search types an item code, runs the search and
 * clicks the first goods group so its detail expands. detail renders that group's first child into
 * a FrameLayout, and texts flattens the result into '|'-terminated text. The first test chains an
 * OrderJobTest sale into the ranking, shop stock, all-shop stock and size filter screens; the
 * second scrolls the stock list after its first request has failed.
 */
package md.Application.SmallPart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.Activity.HomeActivity;
import md.Application.R;
import md.Application.goods.entity.GoodsSize;
import md.Application.sale.activity.OrderJobTest;
import md.ControlView.swipelistview.SwipeRefreshListView;
import support.App;

/** Job 8: sales ranking, stock by size and colour, goods stock search, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class StockAndSalesJobTest {

	static ExpandableListView search(Activity screen, String itemsID) {
		((TextView) screen.findViewById(R.id.commodity_search2)).setText(itemsID);
		screen.findViewById(R.id.btn_search2).performClick();
		App.settle();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.commodity_list);
		// Header views take the first positions of the list, so the first group's position is the
		// header count; with no headers it is 0.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getExpandableListAdapter().getGroupView(0, false, null, list), first, first);
		App.settle();
		return list;
	}

	/** The texts of the first goods' expanded detail. */
	static String detail(ExpandableListView list) {
		// The child view is given a parent so it can be walked like a laid-out view; the box is
		// never shown.
		android.widget.FrameLayout box = new android.widget.FrameLayout(list.getContext());
		box.addView(list.getExpandableListAdapter().getChildView(0, 0, true, null, list));
		StringBuilder out = new StringBuilder();
		texts(box, out);
		return out.toString();
	}

	/**
	 * Appends each TextView's text followed by '|', depth first. AdapterViews are read through
	 * their adapter's views rather than their children, so rows count even when not laid out, and
	 * a null adapter adds nothing. For example, the texts "Blue", an empty text, "S" and "-" give
	 * "Blue||S|-|".
	 */
	static void texts(android.view.View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.widget.AdapterView) {
			android.widget.Adapter a = ((android.widget.AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				texts(a.getView(i, null, (android.view.ViewGroup) v), out);
			}
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				texts(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void todaysSaleRankedStockBySizeAndColourAndStockOfEveryShop() throws Exception {
		HomeActivity home = App.signIn();
		// Sells one item of this barcode, paid in cash, so that the sales and stock screens below
		// reflect that sale.
		Activity order = OrderJobTest.order(OrderJobTest.cartWith(home, "6920000200025"));
		OrderJobTest.sendPaidInCash(order);
		Activity more = App.tab(home, 3);

		more.findViewById(R.id.imageButton5).performClick();
		Activity sales = App.next(more);
		// Today's sales of the user, of the jeans: the pair just sold.
		((TextView) sales.findViewById(R.id.commodity_search2)).setText("SL002");
		sales.findViewById(R.id.btn_search2).performClick();
		App.settle();
		// Quantity and amount joined as "1.00 / 199.00": one item sold for 199.00.
		assertEquals("1.00 / 199.00", ((TextView) sales.findViewById(R.id.tv_qua)).getText() + " / "
				+ ((TextView) sales.findViewById(R.id.tv_amo)).getText());
		Object first = ((android.widget.ListView) sales.findViewById(R.id.commodity_list)).getAdapter().getItem(0);
		assertEquals("SL002", ((md.Application.SmallPart.Entity.SaleItem) first).getItemsID());

		more.findViewById(R.id.imageButton8).performClick();
		Activity store = App.next(more);
		// The shop stock list already shows goods before any search.
		assertTrue(App.texts(store).contains("Canvas Bag"));
		// The jeans in the shop by colour and size, less the pair sold.
		ExpandableListView sizes = search(store, "SL002");
		// Reads as colour Blue, an empty cell, then each size followed by its count, where "-"
		// marks no stock: S none, M 4, L none.
		assertEquals("Blue||S|-|M|4|L|-|", detail(sizes));

		more.findViewById(R.id.imageButton6).performClick();
		Activity stock = App.next(more);
		ExpandableListView shops = search(stock, "SL002");
		// The jeans in every shop of the user, by shop and size.
		assertEquals("Blue||Blue||Harbour Mall Shop||Main Street Shop||S|-|M|-|L|6||-||4||-|", detail(shops));

		// Its filter, first visit: sizes, a size group, then that group's sizes.
		stock.findViewById(R.id.btn_filter).performClick();
		Activity filter = App.next(stock);
		// Clicks the size option's own row inside the filter, which opens the list of size groups.
		filter.findViewById(R.id.cio_size).findViewById(R.id.rl_commonItemOption).performClick();
		Activity groups = App.next(filter);
		((SwipeRefreshListView) groups.findViewById(R.id.lst_items)).onItemClick(null, null, 0, 0);
		App.settle();
		Activity sizeList = App.next(groups);
		android.widget.Adapter items = ((SwipeRefreshListView) sizeList.findViewById(R.id.lst_items)).getListView().getAdapter();
		StringBuilder names = new StringBuilder();
		// Only GoodsSize items are counted, so any other rows the adapter holds are skipped; the
		// chosen group must give S, M and L in that order.
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i) instanceof GoodsSize) {
				names.append(((GoodsSize) items.getItem(i)).getSizeName()).append('|');
			}
		}
		assertEquals("S|M|L|", names.toString());
	}

	@Test
	public void scrollingTheStockListBeforeAnyPageArrivedKeepsTheScreen() {
		HomeActivity home = App.signIn();
		// The stand-in serves no Shop_InventoryDetailByShopID_Get, so the first stock request fails.
		GoodStoreActivity store = App.start(new Intent(home, GoodStoreActivity.class));
		AbsListView list = (AbsListView) store.findViewById(R.id.commodity_list);
		// An idle scroll state is fed straight to the activity's listener before any page has
		// loaded; the screen must stay up and keep its expected text.
		store.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		App.settle();
		assertTrue(App.texts(store).contains("库存查询"));
	}
}
