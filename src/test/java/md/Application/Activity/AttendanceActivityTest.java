package md.Application.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import DataHelper.DataOperation;
import Entity.ParamsForQuery;
import md.Application.BaiDuMap.ShadowPlaces;
import md.Application.Cart.Acticity.GoodsListJobTest;
import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import md.Application.sale.activity.OrderJobTest;
import md.Application.signIn.entity.SignPicture;
import md.Service.ServiceForUI;
import support.App;

/** Attendance from the dashboard: refused inputs, sign-in with place, photo and shop code, the upload, sign-out, records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaces.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceActivityTest {

	/** A device with storage, the app's permissions granted, and Android's last known position at the shop S01. */
	public static void here(Application app) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Vendition_DrawerFragmentTest.freshFileProvider();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Signs in (out) at the dashboard's shop as a user does: place, one photo, submit. */
	public static void sign(Activity dashboard, boolean in) throws Exception {
		here(dashboard.getApplication());
		dashboard.findViewById(R.id.iamgeSignin).performClick();
		Activity attendance = App.next(dashboard);
		locate(attendance, in ? R.id.imMap_Attendance_signin : R.id.imMap_Attendance_signout);
		photo(attendance, in ? R.id.im__attendce_take1 : R.id.im__attendce_pictureOut1);
		attendance.findViewById(in ? R.id.im_SigIn_attendance : R.id.im_SigOut_attendance).performClick();
		App.settle();
	}

	/**
	 * Robolectric's file layer makes the file that the screen tries to decode for an empty photo slot
	 * ("NULL", in the working folder; a device finds none): removed after the test.
	 */
	@org.junit.After
	public void forgetEmptySlotFile() {
		new java.io.File("NULL").delete();
	}

	static void locate(Activity attendance, int button) {
		attendance.findViewById(button).performClick();
		Activity dialog = App.next(attendance);
		shadowOf(attendance).getNextStartedActivityForResult();
		App.back(dialog, attendance);
	}

	/** Plays the camera: a photo in the file that the screen asked for. */
	static void photo(Activity attendance, int slot) throws Exception {
		attendance.findViewById(slot).performClick();
		Intent camera = started(attendance, MediaStore.ACTION_IMAGE_CAPTURE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + out.getLastPathSegment());
		try (FileOutputStream os = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
		}
		shadowOf(attendance).receiveResult(camera, Activity.RESULT_OK, null);
		App.settle();
	}

	/** The app's local table of pictures still to upload. */
	static java.util.List<Object> pictures(Activity a) throws Exception {
		ParamsForQuery query = new ParamsForQuery();
		query.setTableName("SignPicture");
		return DataOperation.dataQuery(query, a, SignPicture.class.getName());
	}

	/** The latest intent with the action that an activity started for a result. */
	static Intent started(Activity a, String action) {
		Intent found = null;
		for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null;) {
			found = action.equals(i.intent.getAction()) ? i.intent : found;
		}
		return found;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signInUploadSignOutAndRecords() throws Exception {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		here(dashboard.getApplication());
		dashboard.findViewById(R.id.iamgeSignin).performClick();
		AttendanceActivity attendance = App.next(dashboard);

		attendance.findViewById(R.id.im_SigIn_attendance).performClick();
		assertEquals("请先定位当前签到地址信息", ShadowToast.getTextOfLatestToast());
		locate(attendance, R.id.imMap_Attendance_signin);
		assertEquals("ShanghaiShanghaiHuangpuMain Street1", text(attendance, R.id.text_addressIn));
		String signInTime = text(attendance, R.id.text_timeIn);
		attendance.findViewById(R.id.im_SigIn_attendance).performClick();
		assertEquals("请先拍摄至少一张照片", ShadowToast.getTextOfLatestToast());
		photo(attendance, R.id.im__attendce_take1);
		attendance.findViewById(R.id.imScan_Attendance_signin).performClick();
		Intent scan = shadowOf(attendance).getNextStartedActivityForResult().intent;
		shadowOf(attendance).receiveResult(scan, 2, new Intent().putExtra("RESULT", "Shop S01"));
		assertEquals("Shop S01", text(attendance, R.id.text_shopin));
		attendance.findViewById(R.id.im_SigIn_attendance).performClick();
		App.settle();
		assertEquals("本次签到完成", text(attendance, R.id.text_tip1));

		// The picture goes up through the app's service (TaskCode 8); an uploaded one leaves the local table.
		Intent upload = null;
		for (Intent i; (i = shadowOf(attendance.getApplication()).getNextStartedService()) != null;) {
			upload = "midi.service".equals(i.getAction()) ? i : upload;
		}
		assertEquals(8, upload.getIntExtra("TaskCode", 0));
		assertTrue(pictures(attendance).size() >= 1);
		Robolectric.buildService(ServiceForUI.class, upload).create().startCommand(0, 1);
		App.settle();
		assertNull(pictures(attendance)); // none left

		dashboard.findViewById(R.id.iamgeSignin).performClick();
		attendance = App.next(dashboard);
		String signInID = text(attendance, R.id.text_CodeIn);
		assertTrue(signInID, !signInID.isEmpty());
		// the sign-in's photo, from the local record of its pictures
		assertNotNull(((android.widget.ImageView) attendance.findViewById(R.id.im__attendce_take1)).getDrawable());
		locate(attendance, R.id.imMap_Attendance_signout);
		photo(attendance, R.id.im__attendce_pictureOut1);
		attendance.findViewById(R.id.im_SigOut_attendance).performClick();
		App.settle();
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals(android.view.View.VISIBLE, attendance.findViewById(R.id.layout_frame_sign).getVisibility());

		dashboard.findViewById(R.id.iamgeSignin).performClick();
		attendance = App.next(dashboard);
		assertEquals("", text(attendance, R.id.text_CodeIn)); // no open sign-in any more
		attendance.findViewById(R.id.text_record_Attendance).performClick();
		Activity records = App.next(attendance);
		assertTrue(App.texts(records), App.texts(records).contains(signInTime + "--"));
	}

	/**
	 * Where sales need a clock-in (IsAllowNoSignBySale '0'), a user of Harbour Mall Shop (S02) clocked in there may
	 * order after signing in again and after choosing that shop again; before it, and at the other shop, not.
	 */
	@Test
	public void clockInAtTheShopAllowsOrdersAfterSignInAndShopChoice() throws Exception {
		App.standIn();
		try (java.sql.Connection db = SettingsActivityTest.standInDatabase()) {
			db.createStatement().executeUpdate("UPDATE SystemParameters SET \"Value\" = '0' WHERE ParmKey = 'IsAllowNoSignBySale'");
			db.createStatement().executeUpdate("UPDATE AppUser SET BaseID = 'S02', BaseName = 'Harbour Mall Shop' WHERE UserID = 'U1001'");
		}
		HomeActivity home = App.signIn("Harbour Mall Shop");
		assertFalse(orderOpens(home));
		sign(App.tab(home, 0), true);
		GoodsListJobTest.services(); // the photo's upload
		home = App.signIn("Harbour Mall Shop"); // opens at the user's shop, not asked
		assertTrue(orderOpens(home));
		assertFalse(orderOpens(chosen(home, "Main Street Shop")));
		assertTrue(orderOpens(chosen(home, "Harbour Mall Shop")));
	}

	/** The shop chosen through the dashboard's drawer ("门店切换"). */
	static HomeActivity chosen(HomeActivity home, String shop) {
		Activity dashboard = App.tab(home, 0);
		((ListView) dashboard.findViewById(R.id.left_drawer_Vendition)).performItemClick(null, 2, 2);
		App.choose(App.next(dashboard), shop);
		return home;
	}

	/** Cart → 下单 with one goods: whether the order screen opens (if not, the refusal shows). */
	static boolean orderOpens(HomeActivity home) throws Exception {
		Activity cart = OrderJobTest.cartWith(home, "6920000300015");
		while (shadowOf(cart).getNextStartedActivity() != null) { // earlier screens'
		}
		ShadowToast.reset();
		cart.findViewById(R.id.im_order_shoppingcart).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(order == null ? "您尚未签到，不允许开单" : null, ShadowToast.getTextOfLatestToast());
		return order != null && order.getComponent().getClassName().endsWith("OrderActivity_V2");
	}
}
