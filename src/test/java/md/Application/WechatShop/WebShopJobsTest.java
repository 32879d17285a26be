/*
 * Drives the web-shop jobs reachable from the More tab end to end under Robolectric, after
 * App.standIn, with ShadowPlaces installed and a simulated GPS fix. Before tapping a tile, most
 * tests call onTop so the started screen sees itself as the task's top activity, then follow
 * App.next to the screen that was launched. The order list is a WebView page that talks to the app
 * through the MDWeb bridge, and js calls that bridge by reflection the way the page's script
 * would. Results are read from screen texts, the latest toast, confirm dialogs and whether a
 * screen is finishing.
 */
package md.Application.WechatShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.R;
import md.Application.BaiDuMap.ShadowPlaces;
import md.Application.WechatShop.Activity.PickUpGoodsSelfActivity;
import support.App;

/** Web-shop orders from the More tab: the order page and its bridge, sending, store pick-up, receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaces.class)
public class WebShopJobsTest {
	/**
	 * Runs before each test: grants both location permissions and feeds the shadow LocationManager
	 * a GPS fix, so screens that ask for the phone's position get one.
	 */
	@Before
	public void standIn() {
		App.standIn();
		// The phone knows where it is (the shop's street).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		// The fix is stamped with the current time rather than left at zero.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
	}

	/** The task's top activity, as Android reports it to the screen that starts (MDPushBaseActivity asks). */
	static void onTop(Class<?> screen) {
		// Installs a single running task whose top activity is the given screen; it must be called
		// before the click that starts that screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Arrays.asList(task));
	}

	static Activity moreTab() {
		// Signs in and opens tab index 3, the fourth tab, of the screen App.signIn returns.
		return App.tab(App.signIn(), 3);
	}

	/** The page's call of the app's JS bridge MDWeb. */
	static void js(WebView web, String method, String argument) throws Exception {
		// Looks up the object registered as "MDWeb" and a public method of that name taking one
		// String; a missing method throws NoSuchMethodException. setAccessible lets the call
		// through even when the bridge class is not public, and App.settle runs the work the call
		// posts.
		Object bridge = shadowOf(web).getJavascriptInterface("MDWeb");
		java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(bridge, argument);
		App.settle();
	}

	@Test
	public void ordersToSendOpenTheStandInsPageWhoseBridgeSendsAnOrder() throws Exception {
		Activity more = moreTab();
		onTop(md.Application.WechatShop.Activity.WebMenuActivity.class);
		more.findViewById(R.id.layout_waitSend).performClick();
		Activity orders = App.next(more);
		WebView web = (WebView) orders.findViewById(R.id.webView);
		// The tile must load the orders page, checked by the end of the URL only.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/WebShop/Orders.htm"));
		String page;
		// Fetches the page the WebView loaded; the "\\A" delimiter makes the whole stream one
		// token, so next() returns the full text.
		try (InputStream in = new URL(url).openStream()) {
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// The page lists order WX0001 with a button that calls the bridge's DeliveryGoods with
		// that order number.
		assertTrue(page, page.contains("WX0001 Wang Fang 297.00 <button onclick=\"MDWeb.DeliveryGoods('WX0001')\">"));
		// What the page asks for with MDWeb.getEnpInfo: the shop and the status of the tile.
		String enp = utils.Json2String.unescape(orders.getSharedPreferences("Enperise_data", 0).getString("enpKey", ""));
		assertTrue(enp, enp.contains("'CurrentShopID': 'S01', 'SheetStatus': '3'"));

		js(web, "DeliveryGoods", "WX0011"); // an order of the other shop: this shop's stay as seeded
		Activity send = App.next(orders);
		// App.texts joins the screen's texts with line breaks, so this checks order number,
		// receiver, phone, address and the sender fields in that order.
		assertTrue(App.texts(send), App.texts(send).contains("WX0011\n订单商品\nWang Fang\n13800000001\n5 River Road"
				+ "\n发货人\nLi Ming\n发货人电话\n1001\n发货地址\n"));
		assertTrue(App.texts(send), App.texts(send).endsWith("邮寄\n（待发货）"));
		// Opening the order items shows one line per item: 2 × 99.00 = 198.00, and the footer
		// gives 3 pieces totalling 297.00.
		send.findViewById(R.id.layout_orderItems).performClick();
		App.settle();
		assertTrue(App.texts(send), App.texts(send).contains("WXI01\nCotton T-shirt\n￥99.00\nx2\n198.00"));
		assertTrue(App.texts(send), App.texts(send).endsWith("3\n297.00"));
		send.findViewById(R.id.imgBtn_back).performClick();
		App.settle();
		// Sending asks for confirmation first; only the dialog's sure button submits the sheet.
		send.findViewById(R.id.btn_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("发货单提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());

		// Opening the same order again must show it as awaiting receipt, with the send button
		// hidden so it cannot be sent twice.
		js(web, "DeliveryGoods", "WX0011");
		Activity again = App.next(orders);
		assertTrue(App.texts(again), App.texts(again).contains("（待收货）"));
		assertFalse(again.findViewById(R.id.btn_send).isShown());
	}

	@Test
	public void pickUpOrderIsHandedOverAtTheShop() throws Exception {
		Activity more = moreTab();
		onTop(md.Application.WechatShop.Activity.PickUpGoodsSelfActivity.class);
		more.findViewById(R.id.imgBtn_Take).performClick();
		Activity pickUp = App.next(more);
		((TextView) pickUp.findViewById(R.id.edit_code)).setText("WX0012");
		// Typing the sheet code and tapping write-off looks the order up; its details must name it
		// as a store pick-up.
		pickUp.findViewById(R.id.btn_write_off).performClick();
		App.settle();
		assertTrue(App.texts(pickUp), App.texts(pickUp).contains("WX0012") && App.texts(pickUp).contains("门店自提"));
		pickUp.findViewById(R.id.btn_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("订单自提成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pickUp.isFinishing());
	}

	@Test
	public void pickUpScreenTurnedShowsOneScanThatStillFindsTheOrder() throws Exception {
		Activity more = moreTab();
		more.findViewById(R.id.imgBtn_Take).performClick();
		// The activity is built from the intent the tile started instead of App.next, so the
		// controller can recreate it like a screen rotation.
		ActivityController<PickUpGoodsSelfActivity> turned = Robolectric.buildActivity(PickUpGoodsSelfActivity.class,
				shadowOf(more).getNextStartedActivity()).setup();
		App.settle();
		turned.recreate(); // the phone turned: Android restores the scan fragment
		App.settle();
		PickUpGoodsSelfActivity pickUp = turned.get();
		int shown = 0;
		// Counts fragments that are actually added; null entries are skipped since the list may
		// hold them. Exactly one means the restored scan fragment was not added a second time.
		for (Fragment f : pickUp.getSupportFragmentManager().getFragments())
			shown += f != null && f.isAdded() ? 1 : 0;
		assertEquals(1, shown);
		((TextView) pickUp.findViewById(R.id.edit_code)).setText("WX0012");
		pickUp.findViewById(R.id.btn_write_off).performClick();
		App.settle();
		// After the recreation, a search by code must still reach the pick-up details.
		assertTrue(App.texts(pickUp), App.texts(pickUp).contains("WX0012") && App.texts(pickUp).contains("提货详情"));
	}

	@Test
	public void sentOrderIsConfirmedReceivedByItsScannedCode() throws Exception {
		Activity more = moreTab();
		onTop(md.Application.WechatShop.Activity.CancelAfterVerificationActivity.class);
		more.findViewById(R.id.imgBtn_verify).performClick();
		Activity verify = App.next(more);
		verify.findViewById(R.id.btn_scan).performClick();
		// The scan button starts a scanner for a result; the test answers that request with result
		// code 2 and the scanned code in the RESULT extra.
		Intent scan = shadowOf(verify).getNextStartedActivityForResult().intent;
		shadowOf(verify).receiveResult(scan, 2, new Intent().putExtra("RESULT", "WX0013"));
		App.settle();
		assertTrue(App.texts(verify), App.texts(verify).contains("WX0013") && App.texts(verify).contains("Zhao Lei"));
		verify.findViewById(R.id.btn_verify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("收货确认成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * An unknown sheet code ends in a toast naming the code, while the write-off button stays
	 * visible and the screen stays open so the user can scan again.
	 */
	@Test
	public void unknownPickUpSheetIsReportedAndLeadsBackToTheScan() throws Exception {
		Activity more = moreTab();
		onTop(md.Application.WechatShop.Activity.PickUpGoodsSelfActivity.class);
		more.findViewById(R.id.imgBtn_Take).performClick();
		Activity pickUp = App.next(more);
		((TextView) pickUp.findViewById(R.id.edit_code)).setText("WX9999");
		pickUp.findViewById(R.id.btn_write_off).performClick();
		App.settle();
		assertEquals("未能找到该单据:WX9999", ShadowToast.getTextOfLatestToast());
		assertTrue(pickUp.findViewById(R.id.btn_write_off).isShown());
		assertFalse(pickUp.isFinishing());
	}
}
