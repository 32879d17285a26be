/*
 * Drives a sales order through the app's screens under Robolectric: cartWith and fill put goods in
 * the cart by code, order opens the order screen, member and the remark and promotion screens
 * change it, and sendPaidInCash pays in cash. Each tap is followed by App.settle, which runs the
 * looper and background work, and App.next starts the activity the tap launched. A screen opened
 * with next must be handed back with App.back before its caller shows the result. Tests that
 * change settings undo the change in a finally block.
 */
package md.Application.sale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.Activity.HomeActivity;
import md.Application.Activity.SettingsActivityTest;
import md.Application.Cart.Acticity.GoodsListJobTest;
import md.Application.R;
import md.Application.pay.entity.PaymentEntity;
import support.App;

import static org.robolectric.Shadows.shadowOf;

/** Job 4: a sales order from the cart. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

	/**
	 * Checks the home radio button with view id 4, which App.tab treats as tab index 4; App.next
	 * returns the cart screen it starts, resumed, and fill adds the codes.
	 */
	public static Activity cartWith(HomeActivity home, String... codes) throws Exception {
		((RadioButton) home.findViewById(4)).setChecked(true);
		return fill(App.next(home), codes);
	}

	/** The codes typed into the cart; a goods with colours or sizes is taken as the pop-up offers it. */
	static Activity fill(Activity cart, String... codes) throws Exception {
		// Lines left from before would add to the totals asserted later, such as 144.0, so the
		// cart is emptied first: select-all, delete, then the dialog's positive button, in that
		// order.
		if (!GoodsListJobTest.cart().isEmpty()) { // what an earlier order left: all checked and deleted
			cart.findViewById(R.id.checkbox_all_shoppingcart).performClick();
			cart.findViewById(R.id.im_delete_shoppingcart).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			App.settle();
		}
		for (String code : codes) {
			((TextView) cart.findViewById(R.id.ed_shoppingCart_search)).setText(code);
			// The scanner button looks the typed code up; settle waits for that lookup before the
			// pop-up is checked.
			cart.findViewById(R.id.im_scanner_shoppingcart).performClick();
			App.settle();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// A pop-up that was dismissed is no longer showing, so one left from an earlier code
			// is skipped.
			if (pop != null && pop.isShowing()) {
				pop.getContentView().findViewById(R.id.im_buy_product).performClick();
				App.settle();
			}
			GoodsListJobTest.services();
		}
		return cart;
	}

	public static Activity order(Activity cart) {
		cart.findViewById(R.id.im_order_shoppingcart).performClick();
		return App.next(cart);
	}

	/** Sends the order, paid in cash on the payment-method screen. */
	public static void sendPaidInCash(Activity order) {
		// Settling after send lets the order be checked and the payment-method screen start before
		// App.next looks for it.
		order.findViewById(R.id.im_order_send).performClick();
		App.settle();
		Activity ways = App.next(order);
		ListView methods = (ListView) ways.findViewById(R.id.lv_payWay);
		// Every row whose settle name is 现金 is clicked; if none matches, pay is tapped with no
		// method chosen here.
		for (int i = 0; i < methods.getCount(); i++) {
			if ("现金".equals(((PaymentEntity) methods.getItemAtPosition(i)).getSettleName())) {
				methods.performItemClick(null, i, i);
			}
		}
		ways.findViewById(R.id.btn_pay).performClick();
		App.settle();
		// The order only learns the payment outcome once back delivers the result; the second
		// settle lets it act before callers assert the toast or that it is finishing.
		App.back(ways, order);
		App.settle();
	}

	/** The member typed on the member screen of the order. */
	static void member(Activity order, String code) {
		// Searches the member by code on the picker and hands its result back, after which the
		// order shows that member's points.
		order.findViewById(R.id.layout_vipChose_order).performClick();
		Activity pick = App.next(order);
		((TextView) pick.findViewById(R.id.editText1)).setText(code);
		pick.findViewById(R.id.imageButton1).performClick();
		App.settle();
		App.back(pick, order);
	}

	/**
	 * A view that is not a TextView fails with ClassCastException.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void remarkPromotionAndCashPayment() throws Exception {
		Activity cart = cartWith(App.signIn(), "6920000300015", "6920000100028");
		Activity order = order(cart);
		// 144.0 is 99.00 for the polo plus 45.00 for the bag, before any promotion is chosen.
		assertEquals("144.0", text(order, R.id.text_actually));
		assertEquals("1 个可用", text(order, R.id.tv_promote_change));

		order.findViewById(R.id.layout_remark_order).performClick();
		Activity remark = App.next(order);
		((TextView) remark.findViewById(R.id.editText1)).setText("Gift wrapped");
		remark.findViewById(R.id.imageButton1).performClick();
		App.back(remark, order);
		assertEquals("Gift wrapped", text(order, R.id.text_detail_remark));

		// The plans that apply: the polo week alone (the other needs 500.00).
		order.findViewById(R.id.layout_promote).performClick();
		Activity plans = App.next(order);
		ListView list = (ListView) plans.findViewById(R.id.list_promote);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		App.back(plans, order);
		// The polo week plan takes 10% off the polo shirt: 99.00 -> 89.10.
		assertEquals("134.1", text(order, R.id.text_actually));
		assertEquals("Polo week", text(order, R.id.text_promote));

		// After a cash payment the order finishes, then the cart once the order's result reaches
		// it, and the cart is empty.
		sendPaidInCash(order);
		assertEquals("销售单提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		App.back(order, cart);
		assertTrue(cart.isFinishing());
		assertTrue(GoodsListJobTest.cart().isEmpty());
	}

	/** Where the shop allows no negative stock and posts sales sheets, a line over the stock stops the sheet. */
	@Test
	public void aSheetOverTheStockIsRefused() throws Exception {
		HomeActivity home = App.signIn();
		// Both settings are changed for this test only; the finally block sets them to 1 and 0
		// whatever happens, so a failed assertion does not leave later tests refusing negative
		// stock.
		utils.SystemValueUtil settings = utils.SystemValueUtil.getSystemValue(home);
		settings.setIsAllowNegativeInventory("0");
		settings.setIsAcc_ByPosExSheet("1");
		try {
			Activity cart = cartWith(home, "6920000400012");
			android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) cart.findViewById(R.id.rv_goods);
			// RecyclerView makes no view holders until measured and laid out; without these calls
			// findViewHolderForAdapterPosition(0) returns null.
			rows.measure(0, 0);
			rows.layout(0, 0, 480, 4000);
			rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
			Activity input = App.next(cart);
			// The row opens a keypad; keying 5 and saving gives the scarf a quantity over its
			// stock.
			input.findViewById(R.id.btn_5_KeyBoard).performClick();
			input.findViewById(R.id.btn_save_KeyBoard).performClick();
			App.back(input, cart);
			Activity order = order(cart);
			order.findViewById(R.id.im_order_send).performClick();
			App.settle();
			PopupWindow shortages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(shortages.isShowing());
			assertTrue(GoodsListJobTest.find(shortages.getContentView(), "Silk Scarf") != null);
			// The send button stays tappable: sent again, the same shortages come back.
			shortages.dismiss();
			assertTrue(order.findViewById(R.id.im_order_send).isClickable());
			order.findViewById(R.id.im_order_send).performClick();
			App.settle();
			assertTrue(shortages.isShowing());
			assertTrue(order.findViewById(R.id.im_order_send).isClickable());
			// An intent with a component would be an explicit start, such as the payment screen,
			// so each one the order started must have none.
			for (Intent next; (next = shadowOf(order).getNextStartedActivity()) != null;) {
				assertTrue(String.valueOf(next), next.getComponent() == null); // no payment screen
			}
		} finally {
			settings.setIsAllowNegativeInventory("1");
			settings.setIsAcc_ByPosExSheet("0");
		}
	}

	/** Without receivables the order is held unpaid; after a failed try and its dialog closed, send sends it. */
	@Test
	public void aHeldOrderIsSentAgainAfterAFailedTry() throws Exception {
		HomeActivity home = App.signIn();
		utils.SystemValueUtil settings = utils.SystemValueUtil.getSystemValue(home);
		// The receivables setting and the service path are saved first and put back in finally, so
		// this test leaves both as it found them.
		boolean receivables = settings.isReceivables();
		settings.setReceivables(false);
		utils.Enterprise enterprise = utils.Enterprise.getEnterprise();
		String path = enterprise.getDataServicePath();
		try {
			Activity order = order(cartWith(home, "6920000300015"));
			enterprise.setDataServicePath("http://127.0.0.1:1/"); // the service out of reach
			order.findViewById(R.id.im_order_send).performClick();
			App.settle();
			// The path is restored before the error dialog is closed with back, so the second send
			// reaches the service.
			enterprise.setDataServicePath(path);
			ShadowDialog.getLatestDialog().onBackPressed();
			order.findViewById(R.id.im_order_send).performClick();
			App.settle();
			assertEquals("销售单提交成功", ShadowToast.getTextOfLatestToast());
		} finally {
			enterprise.setDataServicePath(path);
			settings.setReceivables(receivables);
		}
	}

	/** Seed: V14-0103 (Gold: from 100 points, a point pays 50.00) has 120 points. */
	@Test
	public void pointsPayASaleOnceTheExchangeIsAuthorized() throws Exception {
		HomeActivity home = App.signIn();
		Activity order = order(cartWith(home, "6920000300015", "6920000100028"));
		member(order, "V14-0103");
		assertEquals("120", text(order, R.id.text_usefulScore_order));
		assertTrue(order.findViewById(R.id.sbtn_score_order).isEnabled());
		order.findViewById(R.id.sbtn_score_order).performClick();
		App.settle();
		assertEquals("3", text(order, R.id.tv_score)); // 144.00 / 50.00, rounded up
		order.findViewById(R.id.btn_allow).performClick();
		App.settle();
		assertEquals("已申请授权", text(order, R.id.btn_allow));
		sendPaidInCash(order);
		assertEquals("销售单提交成功", ShadowToast.getTextOfLatestToast());
		// The sheet must join its allowance by AllowID and member: 3 points exchanged for 144.00,
		// and 3 points used by the allowance.
		try (Connection db = SettingsActivityTest.standInDatabase(); ResultSet rs = db.createStatement().executeQuery(
				"SELECT s.ExchangeScore, s.ExchangeAmo, a.UseScore FROM PosExSheet s JOIN VipScoreExchangeAllow a"
						+ " ON a.AllowID = s.AllowID AND a.UnitID = s.VipID WHERE s.VipID = 'V14-0103'")) {
			assertTrue(rs.next());
			assertEquals("3 144.00 3", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
		order = order(cartWith(home, "6920000300015"));
		member(order, "V14-0103");
		// 120 − 3 = 117: the exchanged points are off the member's balance on the next order.
		assertEquals("117", text(order, R.id.text_usefulScore_order));
	}
}
