/*
 * Runs a held sale through the payment flow under Robolectric, against local WeChat Pay and Alipay
 * gateways that gateways() creates once and publishes through system properties. heldSale saves a
 * one-line sale sheet and opens it from the dashboard's held-order list; payWays, choose and
 * App.next then walk to the method list and on to a pay screen. Gateway replies and printing
 * finish later, so answered, printFailed and the cash test keep calling App.settle until a
 * condition holds or a 30-second deadline passes. Outcomes are judged by whether screens finish,
 * by the latest dialog's texts gathered through texts and collect, and by the method screen's
 * result intent.
 */
package md.Application.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gateway.AlipayGateway;
import gateway.WeChatPayGateway;
import md.Application.Activity.HomeActivity;
import md.Application.Activity.Vendition_DrawerActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.Print.PrintJobsTest;
import md.Application.R;
import md.Application.pay.activity.AliPayActivity;
import md.Application.pay.activity.OrderPayWaySelectActivity;
import md.Application.pay.activity.WeChatPayActivity;
import md.Application.pay.alipay.common.Configs;
import md.Application.sale.util.OrderComDataUtil;
import printer.NetworkPrinter;
import support.App;
import utils.ExSheet;
import utils.PosExItems;

/** Paying a held sale from the start: the methods, cash, WeChat Pay and Alipay by the customer's code. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	/** The merchant settings of enterprise 888888 in seed.sql, and the public half of its Alipay app key. */
	public static final String WECHAT_KEY = "PYwxKey0123456789abcdef0123456789";
	/**
	 * Given, with the key below, to the AlipayGateway constructor in gateways().
	 */
	static final String ALIPAY_APP = "PY2016000000000001";
	static final String ALIPAY_APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChLYPUejuMht7pDTM7pPLBL6acjs+vs9rkzxyub4FWZD0Hg7g4BoA7m4kvK+HFacFMpFeKGLaeWJRR7CmhFHdzmtZJodAdmX+6gXYf7BdPJTbTdNKSJSyAPjwJMwOAO3CjhiGnOcK/eTkQPhv7wNzF+xEpz899ED4HeGih6ZFKQwIDAQAB";
	/** The one payment code whose customer pays, at either gateway. */
	public static final String PAYING_CODE = "134567890123456789";

	/**
	 * Static, so every test in the JVM shares the same two gateways; both stay null until the
	 * first gateways() call.
	 */
	private static WeChatPayGateway wechat;
	private static AlipayGateway alipay;

	/** Both gateways, started once for the JVM, with the app pointed at them. */
	public static synchronized void gateways() throws Exception {
		if (wechat == null) {
			// Each anonymous subclass overrides paid so that only PAYING_CODE counts as paid and
			// every other auth code returns false.
			wechat = new WeChatPayGateway(WECHAT_KEY) {
				@Override
				protected boolean paid(String authCode) {
					return PAYING_CODE.equals(authCode);
				}
			};
			alipay = new AlipayGateway(ALIPAY_APP, ALIPAY_APP_PUBLIC_KEY) {
				@Override
				protected boolean paid(String authCode) {
					return PAYING_CODE.equals(authCode);
				}
			};
		}
		// Set on every call, not only on the first, so each caller leaves both properties pointing
		// at the shared gateways.
		System.setProperty("wechatpay.host", wechat.host());
		System.setProperty("alipay.gateway", alipay.gateway());
		// Writes 20 into the static field by reflection; this runs on each call as well.
		ReflectionHelpers.setStaticField(Configs.class, "queryDuration", 20L); // Alipay's wait between queries
	}

	/** Signed in with a held sale of two T-shirts (78.00); its detail, opened from home's held orders. */
	static Activity heldSale() throws Exception {
		gateways();
		HomeActivity home = App.signIn();
		// The nanoTime suffix gives each call its own sheet ID, so repeated sales in one database
		// do not clash.
		ExSheet sheet = OrderComDataUtil.getInstance().initExSheet(home, "PYS" + System.nanoTime(), "2026-12-17 10:00:00");
		// The totals match the single line: 2 × 39.00 = 78.00, and with a zero discount amount the
		// real amount stays 78.00.
		sheet.setQua("2");
		sheet.setAmo("78.00");
		sheet.setRealAmo("78.00");
		sheet.setDiscount("1");
		sheet.setDiscountAmo("0.00");
		sheet.setExchangeAmo("0.00");
		sheet.setExchangeScore("0");
		PosExItems line = new PosExItems();
		// The line points at the sheet's temporary ID, which is what ties it to the sheet when
		// saveOrder stores both.
		line.setSheetID(sheet.getSheetIDTemp());
		line.setItemsNo("1");
		line.setItemsID("ST003");
		line.setItemsName("Cotton T-shirt");
		line.setQua("2");
		line.setPrice("39.00");
		line.setAmo("78.00");
		line.setRealAmo("78.00");
		line.setColorID("C01");
		List<PosExItems> lines = new ArrayList<>();
		lines.add(line);
		assertTrue(OrderComDataUtil.getInstance().saveOrder(home, sheet, lines));
		// The dashboard is built directly with the intent the home tab would send.
		Activity dashboard = Robolectric.buildActivity(Vendition_DrawerActivity.class,
				new Intent(home, Vendition_DrawerActivity.class)).setup().get(); // as the home tab starts it
		dashboard.findViewById(R.id.layout2).performClick();
		Activity held = App.next(dashboard);
		ListView sheets = (ListView) held.findViewById(R.id.listView_unSubmit);
		// Clicks the last row (count − 1), which the tests take as the sheet just saved: with 5
		// rows this is position 4.
		sheets.performItemClick(null, sheets.getCount() - 1, sheets.getCount() - 1);
		return App.next(held);
	}

	/** The detail's settle button: the payment method screen, its methods loaded. */
	public static OrderPayWaySelectActivity payWays(Activity detail) {
		// Settling runs the load of payment methods before App.next returns the method screen.
		detail.findViewById(R.id.btn_commit_print).performClick();
		App.settle();
		return App.next(detail);
	}

	public static void choose(OrderPayWaySelectActivity ways, String name) {
		ListView list = (ListView) ways.findViewById(R.id.lv_payWay);
		// Clicks every row whose settle name equals name, then presses pay even when no row
		// matched.
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((md.Application.pay.entity.PaymentEntity) list.getItemAtPosition(i)).getSettleName()))
				list.performItemClick(null, i, i);
		ways.findViewById(R.id.btn_pay).performClick();
		App.settle();
	}

	/** Waits, at most 30 s, until the pay screen's "paying" bar is gone: the gateway has answered. */
	static void answered(Activity pay) {
		// The do-while settles at least once, even when the bar is already hidden.
		long end = System.currentTimeMillis() + 30000;
		do {
			App.settle();
		} while (pay.findViewById(R.id.loading_bar).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
	}

	/** The counter's network printer at the port, printing sale receipts, as the print screens save them. */
	static PrinterSetEntity counterPrinter(Activity detail, int port) throws Exception {
		// Saves a printer entry pointing at the port, then turns printing on and sets one copy for
		// the sale sheet type.
		PrinterSetEntity p = PrintJobsTest.savedPrinter(detail, port);
		PrinterSetEntity.editSpfValue(true, detail);
		PrinterSetEntity.editPrintDataValue(true, 1, detail, "ExPosSheet");
		return p;
	}

	@Test
	public void cashEndsAtOnceAndThePaidSaleIsSubmittedAndPrinted() throws Exception {
		// try-with-resources closes the printer when the test ends, even if an assertion fails.
		try (NetworkPrinter printer = new NetworkPrinter()) {
			Activity detail = heldSale();
			counterPrinter(detail, printer.port());

			OrderPayWaySelectActivity left = payWays(detail);
			// Backing out of the method screen must leave the detail screen open, so the same
			// order can be settled again below.
			left.onBackPressed(); // the phone's back: nothing paid, the order stays open
			App.back(left, detail);
			assertFalse(detail.isFinishing());

			OrderPayWaySelectActivity ways = payWays(detail);
			String methods = App.texts(ways);
			assertTrue(methods, methods.contains("现金") && methods.contains("支付宝") && methods.contains("微信支付"));
			choose(ways, "现金");
			// Cash needs no gateway, so the method screen finishes straight after pay.
			assertTrue(ways.isFinishing());
			App.back(ways, detail);
			long end = System.currentTimeMillis() + 30000;
			// Polls until the receipt's payment label has reached the printer, which happens only
			// after the sheet is submitted and printed.
			while (!printer.text().contains("支付:") && System.currentTimeMillis() < end)
				App.settle(); // submitted, then printed

			String receipt = printer.text(); // the layout of seed.sql: shop, sheet, goods header, its lines, total, payment
			assertTrue(receipt, receipt.contains("Main Street Shop"));
			// Cuts the receipt from the item name to the end of that line, so the quantity and
			// amount checks look at that line alone.
			String line = receipt.substring(receipt.indexOf("Cotton T-shirt"));
			line = line.substring(0, line.indexOf('\n'));
			assertTrue(line, line.contains(" 2") && line.contains("78.00"));
			// The goods header must come before the item, and the item before the total.
			assertTrue(receipt, receipt.indexOf("商品") < receipt.indexOf("Cotton T-shirt")
					&& receipt.indexOf("Cotton T-shirt") < receipt.indexOf("合计:78.00"));
			assertTrue(receipt, receipt.contains("支付:现金"));
		}
	}

	/** Settles, at most 30 s, until the toast of a failed print has shown. */
	static void printFailed() {
		long end = System.currentTimeMillis() + 30000;
		do {
			App.settle();
		} while (!ShadowToast.showedToast("网络打印机连接失败") && System.currentTimeMillis() < end);
		// The loop can also end at the deadline, so the toast is asserted once more here.
		assertTrue(ShadowToast.showedToast("网络打印机连接失败"));
	}

	@Test
	public void cashWithThePrinterOffLeavesTheReceiptToPrintAgain() throws Exception {
		int off;
		try (NetworkPrinter printer = new NetworkPrinter()) {
			// The port number outlives the close at the end of this block, so the saved printer
			// points at a port with no listener.
			off = printer.port(); // a printer that is switched off: nothing answers at its port
		}
		Activity detail = heldSale();
		PrinterSetEntity p = counterPrinter(detail, off);
		try {
			OrderPayWaySelectActivity ways = payWays(detail);
			choose(ways, "现金");
			App.back(ways, detail);
			printFailed(); // submitted, then the receipt's print fails
			// The latest popup window is the receipt pop, which holds the reprint and test
			// buttons.
			View receipt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			// Cleared so the second printFailed needs a new toast; showedToast would otherwise
			// find the first one.
			ShadowToast.reset();
			receipt.findViewById(R.id.btn_rePrint).performClick(); // print again: fails again
			printFailed();
			assertEquals(View.VISIBLE, receipt.findViewById(R.id.btn_rePrint).getVisibility()); // to print once more
			assertEquals(View.VISIBLE, receipt.findViewById(R.id.btn_print_test).getVisibility()); // or to test the printer
			assertEquals("网络打印机连接失败", ((TextView) receipt.findViewById(R.id.tv_print_status)).getText().toString());
			receipt.findViewById(R.id.btn_print_test).performClick(); // the printer tested, then back to the detail
			// App.next takes the printer test screen that the button started, and backing out
			// returns to the detail.
			App.back(App.next(detail), detail);
			// Resumes the detail by hand so its refresh runs; the receipt pop must keep its
			// reprint button afterwards.
			new Instrumentation().callActivityOnResume(detail); // the submitted sheet's local rows are gone
			assertEquals(View.VISIBLE, receipt.findViewById(R.id.btn_rePrint).getVisibility());
		} finally {
			// Deletes the saved printer entry even when an assertion fails, so later tests do not
			// meet the dead port.
			p.DataBaseDelete(detail);
		}
	}

	@Test
	public void weChatPayByTheCustomersCode() throws Exception {
		Activity detail = heldSale();
		OrderPayWaySelectActivity ways = payWays(detail);
		choose(ways, "微信支付");
		Activity pay = App.next(ways);
		assertTrue(App.texts(pay), App.texts(pay).contains("微信支付"));

		((EditText) pay.findViewById(R.id.ed_code)).setText("130000000000000001"); // a customer who doesn't pay
		pay.findViewById(R.id.btn_submit).performClick();
		answered(pay);
		Dialog unpaid = ShadowDialog.getLatestDialog();
		assertTrue(unpaid != null && unpaid.isShowing());
		assertTrue(App.texts(pay) + "|" + texts(unpaid), texts(unpaid).contains("订单未支付成功(NOTPAY)"));
		assertTrue(!pay.isFinishing());
		// Dismissed so that the next getLatestDialog check sees a fresh dialog.
		unpaid.dismiss();

		((EditText) pay.findViewById(R.id.ed_code)).setText(PAYING_CODE);
		pay.findViewById(R.id.btn_submit).performClick();
		answered(pay);
		assertTrue(pay.isFinishing());
		App.back(pay, ways);
		assertTrue(ways.isFinishing());
		// The method screen hands back the chosen PaymentEntity in its result intent, under
		// SELECT_PAYWAY_KEY.
		assertEquals("微信支付", ((md.Application.pay.entity.PaymentEntity) shadowOf(ways).getResultIntent()
				.getSerializableExtra(OrderPayWaySelectActivity.SELECT_PAYWAY_KEY)).getSettleName());
	}

	@Test
	public void alipayByTheCustomersCode() throws Exception {
		Activity detail = heldSale();
		OrderPayWaySelectActivity ways = payWays(detail);
		choose(ways, "支付宝");
		Activity pay = App.next(ways);
		((EditText) pay.findViewById(R.id.ed_code)).setText("280000000000000001"); // waits, never pays
		pay.findViewById(R.id.btn_submit).performClick();
		answered(pay);
		Dialog unpaid = ShadowDialog.getLatestDialog();
		assertTrue(texts(unpaid), texts(unpaid).contains("支付超时"));
		unpaid.dismiss();

		((EditText) pay.findViewById(R.id.ed_code)).setText(PAYING_CODE);
		pay.findViewById(R.id.btn_submit).performClick();
		answered(pay);
		assertTrue(pay.isFinishing());
		App.back(pay, ways);
		assertTrue(ways.isFinishing());
	}

	@Test
	public void anAlipayReplyNotSignedByTheGatewayIsNotTakenAsPaid() throws Exception {
		Activity detail = heldSale();
		OrderPayWaySelectActivity ways = payWays(detail);
		choose(ways, "支付宝");
		Activity pay = App.next(ways);
		// The reply is signed with an RSA key made here, whose public half the app has never been
		// given, so the signature check fails.
		alipay.signWith(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()); // a "paid" reply changed on the way
		try {
			((EditText) pay.findViewById(R.id.ed_code)).setText(PAYING_CODE);
			pay.findViewById(R.id.btn_submit).performClick();
			answered(pay);
		} finally {
			// Called in finally because alipay is static and shared, so later tests get their
			// replies signed as before.
			alipay.signWith(null);
		}
		assertFalse(pay.isFinishing());
		assertTrue(texts(ShadowDialog.getLatestDialog()), texts(ShadowDialog.getLatestDialog()).contains("支付失败"));
	}

	@Test
	public void aPayScreenWithoutItsOrderCloses() {
		// Built with no intent and so without an order, each pay screen finishes during setup.
		assertTrue(Robolectric.buildActivity(WeChatPayActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(AliPayActivity.class).setup().get().isFinishing());
	}

	/**
	 * Collects every text in the dialog's decor view, in the same depth-first order as collect.
	 */
	static String texts(Dialog d) {
		StringBuilder out = new StringBuilder();
		collect(d.getWindow().getDecorView(), out);
		return out.toString();
	}

	/**
	 * Appends each TextView's text and a newline, then recurses into a ViewGroup's children in
	 * order.
	 */
	private static void collect(android.view.View v, StringBuilder out) {
		if (v instanceof TextView)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
	}
}
