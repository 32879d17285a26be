/*
 * Exercises the beacon screens reached from the VIP tab after App.standIn and WeChatApi.standIn,
 * with beacons injected into the SensoroManager instance that the scan screens read. One test
 * follows a beacon from scan and activation through listing, shop, page binding and password
 * reset, and another resets an enterprise-bound beacon straight from the scan. Others list nearby
 * beacons for a device, check that a device-id request finished in the background still closes its
 * form on resume, and load materials past the first batch. Several tests undo, in finally blocks,
 * what they added to SensoroManager or to the WeChat data.
 */
package md.Application.iBeacon;

import static md.Application.WeChatCard.CardJobsTest.vipTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.cloud.SensoroManager;

import md.Application.R;
import md.Application.WeChatCard.CardJobsTest;
import md.Application.iBeacon.application.IBeaconMainActivity;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import md.Application.iBeacon.application.WeChatEquipmentsActivity;
import md.Application.iBeacon.entity.EquipmentEntity;
import md.Application.iBeacon.fragment.AddDeviceFragment;
import md.Application.iBeacon.entity.WeChatPageEntity;
import support.App;
import wechatapi.WeChatApi;

/** Beacons: the registered devices, scanning and activating one, its detail, shop, pages and reset. */
@RunWith(RobolectricTestRunner.class)
public class BeaconJobsTest {
	/**
	 * Declares Bluetooth LE present and switches the default adapter on before each test, so the
	 * scan screens can start scanning.
	 */
	@Before
	public void standIns() throws Exception {
		App.standIn();
		WeChatApi.standIn();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	/** Taps the row of the list at that position. */
	static void tapRow(Activity screen, int list, int position) {
		// Settles first so the list has laid out its rows. getChildAt takes an index among visible
		// children, hence position minus the first visible position; a row off screen yields a
		// null view.
		ListView rows = (ListView) screen.findViewById(list);
		App.settle();
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
		App.settle();
	}

	@Test
	public void beaconIsActivatedListedMovedToAShopGivenAPageAndReset() throws Exception {
		// A factory-fresh beacon of the vendor lies near the phone.
		Beacon beacon = new Beacon("0117C5ABCD01", "23A01AF0-232A-4518-9C0E-323FB773F5EF", 1, 2,
				IBeaconMainV2Activity.strWebUrl, null);
		SensoroManager.getInstance(RuntimeEnvironment.getApplication()).addBeacon(beacon);

		Activity vip = vipTab();
		vip.findViewById(R.id.layout_beacon).performClick();
		Activity devices = App.next(vip);
		assertFalse(App.texts(devices).contains("0117C5ABCD01"));
		devices.findViewById(R.id.layout_beacon_add).performClick();
		Activity scan = App.next(devices);
		Thread.sleep(1500); // a scan round
		App.settle();
		assertTrue(App.texts(scan), App.texts(scan).contains("0117C5ABCD01"));
		tapRow(scan, R.id.list_beacons, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("设备激活成功", ShadowToast.getTextOfLatestToast());
		// Activation appends "?888888" to the beacon's Eddystone URL.
		assertEquals(IBeaconMainV2Activity.strWebUrl + "?888888", beacon.getEddystoneURL());
		scan.findViewById(R.id.imgBtn_back).performClick();
		App.back(scan, devices);
		assertTrue(App.texts(devices), App.texts(devices).contains("0117C5ABCD01"));

		// The activated beacon now appears on the registered list; its row 0 opens the device
		// detail.
		tapRow(devices, R.id.list_server_beacons, 0);
		Activity detail = App.next(devices);
		assertTrue(App.texts(detail), App.texts(detail).contains("0117C5ABCD01"));

		detail.findViewById(R.id.layout_base).performClick();
		Activity shops = App.next(detail);
		assertTrue(App.texts(shops), App.texts(shops).startsWith("Harbour Mall Shop"));
		// Row 0 of the shop list is the mall shop, which the detail must then show as the device's
		// shop.
		tapRow(shops, R.id.country_lvcountry, 0);
		App.back(shops, detail);
		assertTrue(App.texts(detail), App.texts(detail).contains("所属门店\nHarbour Mall Shop"));

		detail.findViewById(R.id.layout_pages).performClick();
		Activity pages = App.next(detail);
		pages.findViewById(R.id.layout_add_card).performClick();
		App.settle();
		ListView materials = (ListView) pages.findViewById(R.id.list_pages);
		// Only visible rows are walked; each row showing "Welcome" is tapped at its adapter
		// position, visible index plus first visible position.
		for (int i = 0; i < materials.getChildCount(); i++) {
			if (PageJobsTest.viewTexts(materials.getChildAt(i)).contains("Welcome")) {
				tapRow(pages, R.id.list_pages, i + materials.getFirstVisiblePosition());
			}
		}
		pages.findViewById(R.id.btn_bind).performClick();
		App.settle();
		assertEquals("活动添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(App.texts(pages), App.texts(pages).contains("Welcome"));
		pages.findViewById(R.id.imgBtn_back).performClick();
		App.back(pages, detail);
		// Back on the detail, the one bound page shows as a count of one activity.
		assertTrue(App.texts(detail), App.texts(detail).contains("1 个活动"));

		// Reset asks for the password in a popup window; after it the detail closes and the
		// beacon's URL loses the "?888888" suffix.
		detail.findViewById(R.id.tv_beacon_reset).performClick();
		App.settle();
		PopupWindow password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) password.getContentView().findViewById(R.id.edit_password)).setText("888888");
		password.getContentView().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertTrue(detail.isFinishing());
		assertEquals(IBeaconMainV2Activity.strWebUrl, beacon.getEddystoneURL());
		// The device list reloads when resumed, so the reset beacon must be gone from it.
		CardJobsTest.resume(devices);
		assertFalse(App.texts(devices), App.texts(devices).contains("0117C5ABCD01"));
	}

	@Test
	public void beaconBoundToTheEnterpriseIsListedInTheScanAndResetThere() throws Exception {
		// A beacon activated for enterprise 888888 lies near the phone.
		Beacon beacon = new Beacon("0117C5ABCD02", "23A01AF0-232A-4518-9C0E-323FB773F5EF", 1, 3,
				IBeaconMainV2Activity.strWebUrl + "?888888", "888888");
		SensoroManager sensoro = SensoroManager.getInstance(RuntimeEnvironment.getApplication());
		sensoro.addBeacon(beacon);
		try {
			Activity vip = vipTab();
			vip.findViewById(R.id.layout_beacon).performClick();
			Activity devices = App.next(vip);
			devices.findViewById(R.id.layout_beacon_add).performClick();
			Activity scan = App.next(devices);
			Thread.sleep(1500); // a scan round
			App.settle();
			ListView rows = (ListView) scan.findViewById(R.id.list_beacons);
			// Stays -1 unless a visible row shows the serial, which the assertion then rejects.
			int row = -1;
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (PageJobsTest.viewTexts(rows.getChildAt(i)).contains("0117C5ABCD02")) {
					row = i + rows.getFirstVisiblePosition();
				}
			}
			assertTrue(App.texts(scan), row >= 0);
			tapRow(scan, R.id.list_beacons, row);
			// Tapping a bound beacon in the scan opens a popup whose unbind entry leads to a
			// second popup asking for the password.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.linear_unbind).performClick();
			App.settle();
			PopupWindow password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			((TextView) password.getContentView().findViewById(R.id.edit_password)).setText("888888");
			password.getContentView().findViewById(R.id.btn_sure).performClick();
			App.settle();
			assertEquals("设备重置成功", ShadowToast.getTextOfLatestToast());
			assertEquals(IBeaconMainV2Activity.strWebUrl, beacon.getEddystoneURL());
		} finally {
			// Removes the injected beacon even if an assertion fails, so later scans in other
			// tests do not list it.
			sensoro.removeBeacon(beacon);
		}
	}

	@Test
	public void beaconsNearbyAreListedForBindingADevice() throws Exception {
		Beacon beacon = new Beacon("0117C5ABCD03", "23A01AF0-232A-4518-9C0E-323FB773F5EF", 1, 4,
				IBeaconMainV2Activity.strWebUrl, null);
		SensoroManager sensoro = SensoroManager.getInstance(RuntimeEnvironment.getApplication());
		sensoro.addBeacon(beacon);
		try {
			App.signIn();
			// The scan screen is started directly with an empty EquipmentEntity as its device
			// extra; after one scan round its list must hold at least one beacon.
			Activity scan = App.start(new Intent(RuntimeEnvironment.getApplication(), IBeaconMainActivity.class)
					.putExtra("device", new EquipmentEntity()));
			Thread.sleep(1500); // a scan round
			App.settle();
			assertTrue(((ListView) scan.findViewById(R.id.list_beacons)).getCount() > 0);
		} finally {
			sensoro.removeBeacon(beacon);
		}
	}

	@Test
	public void deviceIdsGrantedWhileInTheBackgroundReturnToTheListOnResume() throws Exception {
		App.signIn();
		ActivityController<WeChatEquipmentsActivity> screen = Robolectric.buildActivity(WeChatEquipmentsActivity.class).setup();
		WeChatEquipmentsActivity devices = screen.get();
		// The add-device fragment is put in place by hand under its tag and on the back stack, as
		// the screen would show it.
		devices.addDeviceFragment = new AddDeviceFragment();
		devices.getSupportFragmentManager().beginTransaction().replace(R.id.layout_beacons, devices.addDeviceFragment,
				WeChatEquipmentsActivity.TAG_FRAG_ADD_DEVICE).addToBackStack(null).commit();
		App.settle();
		((TextView) devices.findViewById(R.id.edit_num)).setText("2");
		((TextView) devices.findViewById(R.id.edit_reason)).setText("new shop");
		devices.findViewById(R.id.btn_add_dev).performClick();
		// The activity is paused, its state saved and stopped before App.settle, so the answer to
		// the device-id request arrives while the screen is in the background.
		screen.pause().saveInstanceState(new Bundle()).stop(); // the user switches to another app
		App.settle();
		assertEquals("申请设备ID成功", ShadowToast.getTextOfLatestToast());
		screen.restart().resume();
		App.settle();
		// After restart and resume the form must have been taken down.
		assertFalse(devices.addDeviceFragment.isAdded());
	}

	/** Posts the request to the WeChat stand-in: its answer. */
	static JSONObject wechat(String path, JSONObject in) throws Exception {
		// Writing a body through getOutputStream makes HttpURLConnection send a POST; the
		// try-with-resources closes the body before the answer is read as a single "\\A" token.
		HttpURLConnection http = (HttpURLConnection) new URL(WeChatApi.standIn().base() + path + "?access_token=test").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(in.toString().getBytes("UTF-8"));
		}
		return new JSONObject(new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	@Test
	public void materialsPastTheFirstBatchLoadWhenSomeAreOnTheBeacon() throws Exception {
		// 21 pages, the 20 newest (the first batch) all but one already on beacon 9101.
		List<Integer> before = WeChatApi.standIn().boundPages(9101);
		List<Integer> added = new ArrayList<Integer>();
		// i runs 0 to 20, so 21 pages: index 0 is "Older offer", the oldest, and 1 to 20 are
		// "Promo 1" to "Promo 20".
		for (int i = 0; i <= 20; i++) {
			added.add(wechat("/shakearound/page/add", new JSONObject().put("title", i == 0 ? "Older offer" : "Promo " + i)
					.put("icon_url", "http://shop.example/icon.png")).getJSONObject("data").getInt("page_id"));
		}
		JSONArray bound = new JSONArray(before);
		// Starting at 2 binds 19 of the 20 newest pages, leaving "Promo 1" unbound; with "Older
		// offer" it is the only new page left to offer.
		for (int i = 2; i <= 20; i++) {
			bound.put(added.get(i));
		}
		JSONObject device = new JSONObject().put("device_id", 9101);
		wechat("/shakearound/device/bindpage", new JSONObject().put("device_identifier", device).put("page_ids", bound));
		try {
			Activity vip = vipTab();
			vip.findViewById(R.id.layout_beacon).performClick();
			Activity devices = App.next(vip);
			ListView rows = (ListView) devices.findViewById(R.id.list_server_beacons);
			for (int i = 0; i < rows.getChildCount(); i++) {
				// The seeded device's row is found by serial, and its page link opens the pages
				// screen.
				if (PageJobsTest.viewTexts(rows.getChildAt(i)).contains("0117C5SEED01")) {
					rows.getChildAt(i).findViewById(R.id.tv_beacon_page).performClick();
				}
			}
			Activity pages = App.next(devices);
			pages.findViewById(R.id.layout_add_card).performClick();
			App.settle();
			// The first batch holds the 20 newest pages, so "Promo 1" shows while "Older offer",
			// the 21st, is still to load.
			assertTrue(App.texts(pages), App.texts(pages).contains("Promo 1"));
			assertFalse(App.texts(pages), App.texts(pages).contains("Older offer"));
			// The user scrolls to the footer and stops there.
			AbsListView.OnScrollListener materials = (AbsListView.OnScrollListener) ((FragmentActivity) pages)
					.getSupportFragmentManager().findFragmentByTag("TAG_FRAG_ADD_ACTIVE");
			ListView list = (ListView) pages.findViewById(R.id.list_pages);
			list.setSelection(list.getCount() - 1);
			App.settle();
			materials.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			App.settle();
			String titles = "";
			// Collects titles from the adapter rather than visible rows, skipping items that are
			// not WeChatPageEntity, such as a footer.
			for (int i = 0; i < list.getCount(); i++) {
				titles += list.getItemAtPosition(i) instanceof WeChatPageEntity ? ((WeChatPageEntity) list.getItemAtPosition(i)).getTitle() + "\n" : "";
			}
			assertTrue(titles, titles.contains("Older offer"));
		} finally {
			// Restores the device's earlier page binding and deletes every page this test added,
			// even after a failure.
			wechat("/shakearound/device/bindpage", new JSONObject().put("device_identifier", device).put("page_ids", new JSONArray(before)));
			for (int id : added) {
				wechat("/shakearound/page/delete", new JSONObject().put("page_id", id));
			}
		}
	}
}
