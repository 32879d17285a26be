package md.Application.Cart.Acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellalin.barcode.dimenscode.QRCodeFactory;
import com.ellalin.barcode.ui.CaptureActivity;
import com.ellalin.barcode.ui.CaptureActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import md.Application.R;
import md.Service.ServiceForUI;
import support.App;
import utils.EntityDataUtil;
import utils.Goods;
import utils.ShoppingCart_Item;

/** Job 1: the goods list of the Commodity tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListJobTest {

	static ListView list(Activity goods) {
		return (ListView) goods.findViewById(R.id.commodity_list);
	}

	/** The goods numbers the list holds. */
	static List<String> ids(Activity goods) {
		ListView list = list(goods);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof Goods) {
				ids.add(((Goods) row).getItemsID());
			}
		}
		return ids;
	}

	static Goods row(Activity goods, int row) {
		return (Goods) list(goods).getAdapter().getItem(row);
	}

	static double stock(Activity goods, int row) {
		return Double.parseDouble(row(goods, row).getBalQua());
	}

	/** Scrolls to the end of the list, which loads the next page. */
	static void nextPage(Activity goods) {
		AbsListView.OnScrollListener scroll = shadowOf(list(goods)).getOnScrollListener();
		scroll.onScroll(list(goods), 0, ids(goods).size() + 1, ids(goods).size() + 1);
		scroll.onScrollStateChanged(list(goods), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		App.settle();
	}

	static void pick(Activity goods, int listId, int position) {
		ListView list = (ListView) goods.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		App.settle();
	}

	/** Taps the add button of the row of the goods. */
	public static void add(Activity goods, String itemsID) {
		ListView list = list(goods);
		int row = ids(goods).indexOf(itemsID);
		list.getAdapter().getView(row, null, list).findViewById(R.id.radioButton).performClick();
		App.settle();
		services();
	}

	/** The code, as a QR picture picked from the gallery in the scanner screen that the caller's scan button opened. */
	public static void scan(Activity caller, String code) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		File picture = new File(caller.getCacheDir(), "code.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			QRCodeFactory.createQRCodeWithIcon(code, 300, 300, null, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CaptureActivityTest.Gallery.path = picture.getAbsolutePath();
		Robolectric.setupContentProvider(CaptureActivityTest.Gallery.class, "sales.gallery");
		ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
		CaptureActivity scanner = screen.get();
		((View) find(scanner.getWindow().getDecorView(), "相册").getParent()).performClick();
		Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
		shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://sales.gallery/images/1")));
		for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
			Thread.sleep(50);
		}
		App.back(scanner, caller);
		screen.pause().stop().destroy(); // as Android ends the finished screen: its timer stops
		services();
	}

	public static TextView find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the service intents the app started (midi.service: ServiceForUI), as Android does. */
	public static void services() {
		// one after another, as the app's one service runs its calls
		for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; App.settle()) {
			Robolectric.buildService(ServiceForUI.class, it).create().startCommand(0, 1);
		}
		App.settle();
	}

	public static List<ShoppingCart_Item> cart() throws Exception {
		List<ShoppingCart_Item> items = EntityDataUtil.getShoppingCartItems(RuntimeEnvironment.getApplication());
		return items == null ? new ArrayList<ShoppingCart_Item>() : items;
	}

	@Test
	public void browseFilterSearchPageAndAddToTheCart() throws Exception {
		Activity goods = App.tab(App.signIn(), 1);
		// 20 a page, lowest stock first; scrolling to the end loads the second page.
		assertEquals(20, ids(goods).size());
		for (int i = 1; i < 20; i++) {
			assertTrue(stock(goods, i - 1) <= stock(goods, i));
		}
		nextPage(goods);
		int all = ids(goods).size();
		assertTrue(all > 20 && ids(goods).contains("SL004"));
		// Oldest on the shelf first.
		pick(goods, R.id.sort_list, 4);
		assertTrue(row(goods, 0).getFirstInDate().compareTo(row(goods, 19).getFirstInDate()) <= 0);
		// Cheapest first, over both pages: prices compare as numbers, and each goods comes once.
		pick(goods, R.id.sort_list, 2);
		nextPage(goods);
		assertEquals(all, new java.util.HashSet<>(ids(goods)).size());
		for (int i = 1; i < all; i++) {
			assertTrue(Double.parseDouble(row(goods, i - 1).getPrice1()) <= Double.parseDouble(row(goods, i).getPrice1()));
		}

		// Class Clothes > Tops: the polo shirt alone.
		pick(goods, R.id.list_ClassParent, 1);
		pick(goods, R.id.list_ClassChild, 0);
		assertEquals("[SL001]", ids(goods).toString());
		assertTrue(App.texts(goods).contains("Tops"));
		// Special-price goods (promotion type 2) of every class under Bags.
		pick(goods, R.id.list_ClassParent, 2);
		pick(goods, R.id.list_ClassChild, 0);
		pick(goods, R.id.cuXiao_list, 2);
		assertEquals("[SL003]", ids(goods).toString());

		// A typed goods number, then a row's add button: the bag has no colour or size, one piece goes in.
		((TextView) goods.findViewById(R.id.commodity_search)).setText("SL00");
		goods.findViewById(R.id.btn_search).performClick();
		App.settle();
		assertEquals("[SL003]", ids(goods).toString());
		add(goods, "SL003");
		assertEquals(1, cart().size());
		assertEquals("SL003", cart().get(0).getItemsID());
		assertEquals("1", ((TextView) goods.findViewById(R.id.shopping_cart)).getText().toString());

		// Sorted by price, every type and class: the polo shirt has two colours, so the colour and
		// size pop-up opens with the first colour in stock and its first size chosen.
		pick(goods, R.id.cuXiao_list, 0);
		pick(goods, R.id.list_ClassParent, 1);
		pick(goods, R.id.list_ClassChild, 0);
		add(goods, "SL001");
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.im_buy_product).performClick();
		App.settle();
		services();
		assertEquals(2, cart().size());
		ShoppingCart_Item polo = cart().get(0);
		assertEquals("SL001 SLB A", polo.getItemsID() + " " + polo.getColorID() + " " + polo.getSizeFieldName());
	}

	@Test
	public void aCodeThatMatchesNothingFindsNoGoodsAndAddsNothing() throws Exception {
		md.Application.Activity.HomeActivity home = App.signIn();
		Activity goods = App.tab(home, 1);
		((TextView) goods.findViewById(R.id.commodity_search)).setText("NO-SUCH");
		goods.findViewById(R.id.btn_search).performClick();
		App.settle();
		assertTrue(ids(goods).isEmpty());

		int before = cart().size();
		((android.widget.RadioButton) home.findViewById(4)).setChecked(true);
		Activity cart = App.next(home);
		((TextView) cart.findViewById(R.id.ed_shoppingCart_search)).setText("0000000000000");
		cart.findViewById(R.id.im_scanner_shoppingcart).performClick();
		App.settle();
		assertEquals(before, cart().size());
	}
}
