/*
 * Drives the settings screen reached from the dashboard's side drawer. It covers the image-mode
 * switch, the print, update, about and quit entries, and the shop editor with its address picker
 * and logo upload. settings() opens the dashboard, applies AttendanceActivityTest.here to the
 * application, and clicks the drawer row at position 4 (the fifth row); every test starts there.
 * The logo and update tests open the in-memory H2 database returned by standInDatabase to read or
 * change rows. The update tests restore the column they change in a finally block, so later tests
 * see the seeded value.
 */
package md.Application.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.BaiDuMap.ShadowPlaces;
import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import support.App;

/** Settings from the drawer: image mode, links, about, shop settings (address, logo), the update screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlaces.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

	static Activity settings() {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		AttendanceActivityTest.here(dashboard.getApplication());
		((ListView) dashboard.findViewById(R.id.left_drawer_Vendition)).performItemClick(null, 4, 4);
		return App.next(dashboard);
	}

	/**
	 * Clicks the view, then returns the short class name of the next activity started from that
	 * screen. The name is relative to the app package, so it begins with a dot, e.g.
	 * ".Activity.UpDateProjectActivity".
	 */
	static String opened(Activity from, int id) {
		from.findViewById(id).performClick();
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void imageModeLinksAboutAndQuit() {
		Activity settings = settings();
		CompoundButton mode = (CompoundButton) settings.findViewById(R.id.sbtn_Photo_Setting);
		// The switch starts checked. Unchecking it must write false under ImageSetting in
		// User_data. The read defaults to true, so a missing key also fails.
		assertTrue(mode.isChecked());
		mode.setChecked(false);
		assertFalse(settings.getSharedPreferences("User_data", 0).getBoolean("ImageSetting", true));
		assertEquals("当前模式下浏览商品时不显示图片，更省流量更加快捷",
				((TextView) settings.findViewById(R.id.text_photoTip_Setting)).getText().toString());
		assertEquals(".Print.Activity.PrintSetUpActivity", opened(settings, R.id.layout_print_setting));
		assertEquals(".Activity.UpDateProjectActivity", opened(settings, R.id.layout_update_setting));
		settings.findViewById(R.id.layout_about_setting).performClick();
		Activity about = App.next(settings);
		String texts = App.texts(about);
		// The about screen's texts are checked as one joined string for three fixed values: app
		// name, phone and version.
		assertTrue(texts, texts.contains("MD Retail") && texts.contains("电话：021-5550100") && texts.contains("V2.8.6"));
		settings.findViewById(R.id.layout_quit_setting).performClick();
		// Quit does not leave at once; it opens a confirmation dialog, and only that dialog's body
		// text is checked.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_body_dialog)).getText().toString()
				.contains("退出"));
	}

	@Test
	public void shopAddressPickedSavedAndReadBack() {
		Activity settings = settings();
		settings.findViewById(R.id.layout_depart_setting).performClick();
		Activity shop = App.next(settings);
		String texts = App.texts(shop);
		// The shop editor first shows the seeded shop name with its opening and closing hours.
		assertTrue(texts, texts.contains("Main Street Shop") && texts.contains("09:00") && texts.contains("21:00"));
		shop.findViewById(R.id.linear_depart_address).performClick();
		Activity map = App.next(shop);
		map.findViewById(R.id.ll_confirm_address).performClick();
		Activity confirm = App.next(map);
		((TextView) confirm.findViewById(R.id.et_address)).setText("8 Bund Road");
		confirm.findViewById(R.id.btn_ok).performClick();
		// The confirm and map screens are closed in order, back to the shop editor. The address
		// field then holds ShadowPlaces' admin area, locality and sub-locality (Shanghai,
		// Shanghai, Huangpu) followed by the typed street, joined with no separators.
		App.back(confirm, map);
		App.back(map, shop);
		assertEquals("ShanghaiShanghaiHuangpu8 Bund Road", ((TextView) shop.findViewById(R.id.tv_departAddress)).getText().toString());
		shop.findViewById(R.id.btn_ok).performClick();
		App.settle();
		assertEquals(shop.getString(R.string.depart_edit_succ), ShadowToast.getTextOfLatestToast());
		// The editor is opened afresh, so the address is read back from saved data rather than
		// from the edited screen.
		settings.findViewById(R.id.layout_depart_setting).performClick();
		shop = App.next(settings);
		assertTrue(App.texts(shop), App.texts(shop).contains("ShanghaiShanghaiHuangpu8 Bund Road"));
	}

	@Test
	public void shopLogoFromCameraCutAndUploaded() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.layout_depart_setting).performClick();
		Activity shop = App.next(settings);
		shop.findViewById(R.id.img_logo).performClick();
		// The camera option in the picture dialog is found by its visible label, through labelled.
		labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Activity take = App.next(shop);
		Intent camera = AttendanceActivityTest.started(take, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The capture URI's path starts with "/external/". That prefix is cut and the rest is
		// placed under external storage, so "/external/a.jpg" becomes "<external dir>/a.jpg",
		// where the app reads the photo.
		java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
				out.getPath().substring("/external/".length()));
		try (java.io.FileOutputStream os = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(120, 80, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
		}
		// Delivers RESULT_OK for the camera request with no data, so the app has to read the photo
		// from the file just written.
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
		Activity cut = App.next(take);
		labelled(cut.getWindow().getDecorView(), "确定").performClick();
		App.back(cut, take);
		assertEquals(shop.getString(R.string.depart_logo_upload_success), ShadowToast.getTextOfLatestToast());
		shop.findViewById(R.id.btn_ok).performClick(); // saved unchanged: the uploaded logo stays
		App.settle();
		try (Connection db = standInDatabase(); ResultSet rs = db.createStatement().executeQuery(
				"SELECT ShopImage FROM Shop WHERE ShopID = 'S01'")) {
			// String.valueOf turns a null ShopImage into "null", so an empty column fails the
			// endsWith check instead of throwing.
			assertTrue(rs.next() && String.valueOf(rs.getString(1)).endsWith(".jpg"));
		}
	}

	/**
	 * Depth-first search of the view tree for the first TextView whose text equals the label,
	 * returning null when none matches. Buttons match too, since Button extends TextView.
	 */
	static android.view.View labelled(android.view.View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.view.View found = labelled(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Past the update's deadline the update screen keeps the user; its download checks the package's signature. */
	@Test
	public void updatePastDeadlineIsForced() throws Exception {
		Activity settings = settings();
		try (Connection db = standInDatabase()) {
			// A deadline long past makes the offered update overdue. The finally block resets it
			// to a far-future deadline for later tests.
			db.createStatement().executeUpdate("UPDATE AppVersion SET UpgradeEndDate = '2000-01-01'");
			try {
				settings.findViewById(R.id.layout_update_setting).performClick();
				Activity update = App.next(settings);
				assertTrue(App.texts(update), App.texts(update).contains("发现新版本V2.9.0"));
				// button2, the decline button, only shows the expiry toast; the update screen
				// stays open.
				update.findViewById(R.id.button2).performClick();
				assertEquals("当前系统已经过期，请马上更新系统", ShadowToast.getTextOfLatestToast());
				assertFalse(update.isFinishing());
				update.findViewById(R.id.button1).performClick();
				App.settle();
				// The stand-in's package is not signed as this app is: refused, not installed.
				assertTrue(ShadowDialog.getLatestDialog().isShowing());
				// Drains every activity started from the application and checks that none has
				// ACTION_VIEW, so nothing was handed on to open the download.
				for (android.content.Intent i; (i = shadowOf(update.getApplication()).getNextStartedActivity()) != null;) {
					assertFalse(android.content.Intent.ACTION_VIEW.equals(i.getAction()));
				}
			} finally {
				db.createStatement().executeUpdate("UPDATE AppVersion SET UpgradeEndDate = '2099-12-31'");
			}
		}
	}

	/** A server version V2.10.0 is newer than the installed V2.8.6 (parts compare as numbers), so it is offered. */
	@Test
	public void updateWithATwoDigitPartIsOffered() throws Exception {
		Activity settings = settings();
		try (Connection db = standInDatabase()) {
			// Compared as text, "2.10.0" would sort below "2.8.6" because '1' < '8'. As numbers
			// the second parts give 10 > 8, so the offer appears only with numeric comparison.
			db.createStatement().executeUpdate("UPDATE AppVersion SET AppVersion = 'V2.10.0'");
			try {
				settings.findViewById(R.id.layout_update_setting).performClick();
				Activity update = App.next(settings);
				assertTrue(App.texts(update), App.texts(update).contains("发现新版本V2.10.0"));
			} finally {
				// Puts back V2.9.0, the version the forced-update test expects to see offered.
				db.createStatement().executeUpdate("UPDATE AppVersion SET AppVersion = 'V2.9.0'");
			}
		}
	}

	/** The stand-in's own database (in this JVM), found by its service address. */
	public static Connection standInDatabase() throws Exception {
		// Tries the in-memory H2 databases named dataservice1 through dataservice999.
		// IFEXISTS=TRUE makes a missing name throw instead of creating an empty database, and that
		// exception is swallowed. The first database whose Enterprise table has a row whose
		// DataServicePath equals App.standIn().base() is returned still open, and the caller must
		// close it. Connections that do not match are closed here.
		for (int i = 1; i < 1000; i++) {
			try {
				Connection db = DriverManager.getConnection("jdbc:h2:mem:dataservice" + i + ";IFEXISTS=TRUE;DATABASE_TO_UPPER=FALSE");
				try (PreparedStatement st = db.prepareStatement("SELECT COUNT(*) FROM Enterprise WHERE DataServicePath = ?")) {
					st.setString(1, App.standIn().base());
					ResultSet rs = st.executeQuery();
					if (rs.next() && rs.getInt(1) > 0) {
						return db;
					}
				}
				db.close();
			} catch (java.sql.SQLException e) {
				// no such database
			}
		}
		// Reached only when none of the 999 names matched.
		throw new AssertionError("stand-in database not found");
	}
}
