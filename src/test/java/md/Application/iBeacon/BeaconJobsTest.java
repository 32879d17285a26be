package md.Application.iBeacon;

import static md.Application.WeChatCard.CardJobsTest.vipTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sensoro.beacon.kit.Beacon;
import com.sensoro.cloud.SensoroManager;

import md.Application.R;
import md.Application.WeChatCard.CardJobsTest;
import md.Application.iBeacon.application.IBeaconMainV2Activity;
import support.App;
import wechatapi.WeChatApi;

/** Beacons: the registered devices, scanning and activating one, its detail, shop, pages and reset. */
@RunWith(RobolectricTestRunner.class)
public class BeaconJobsTest {
	@Before
	public void standIns() throws Exception {
		App.standIn();
		WeChatApi.standIn();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter.getDefaultAdapter().enable();
	}

	/** Taps the row of the list at that position. */
	static void tapRow(Activity screen, int list, int position) {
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
		assertEquals(IBeaconMainV2Activity.strWebUrl + "?888888", beacon.getEddystoneURL());
		scan.findViewById(R.id.imgBtn_back).performClick();
		App.back(scan, devices);
		assertTrue(App.texts(devices), App.texts(devices).contains("0117C5ABCD01"));

		tapRow(devices, R.id.list_server_beacons, 0);
		Activity detail = App.next(devices);
		assertTrue(App.texts(detail), App.texts(detail).contains("0117C5ABCD01"));

		detail.findViewById(R.id.layout_base).performClick();
		Activity shops = App.next(detail);
		assertTrue(App.texts(shops), App.texts(shops).startsWith("Harbour Mall Shop"));
		tapRow(shops, R.id.country_lvcountry, 0);
		App.back(shops, detail);
		assertTrue(App.texts(detail), App.texts(detail).contains("所属门店\nHarbour Mall Shop"));

		detail.findViewById(R.id.layout_pages).performClick();
		Activity pages = App.next(detail);
		pages.findViewById(R.id.layout_add_card).performClick();
		App.settle();
		ListView materials = (ListView) pages.findViewById(R.id.list_pages);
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
		assertTrue(App.texts(detail), App.texts(detail).contains("1 个活动"));

		detail.findViewById(R.id.tv_beacon_reset).performClick();
		App.settle();
		PopupWindow password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) password.getContentView().findViewById(R.id.edit_password)).setText("888888");
		password.getContentView().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertTrue(detail.isFinishing());
		assertEquals(IBeaconMainV2Activity.strWebUrl, beacon.getEddystoneURL());
		CardJobsTest.resume(devices);
		assertFalse(App.texts(devices), App.texts(devices).contains("0117C5ABCD01"));
	}
}
