/*
 * Tests the profile screen opened from the dashboard's "my" button. It covers a head photo taken
 * with the camera and confirmed for upload, password changes through wrong, unchanged and valid
 * attempts, and a recommender looked up by code and bound. profile() opens the dashboard, applies
 * AttendanceActivityTest.here to the application, and returns the next activity as a
 * UserInfoActivity. Media is registered under the media store authority only in the photo test.
 */
package md.Application.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import support.App;
import utils.User;
import utils.UserStore;

/** The profile from the dashboard's "my" button: head photo, password change, recommender binding. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	static UserInfoActivity profile() {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		AttendanceActivityTest.here(dashboard.getApplication());
		dashboard.findViewById(R.id.button_my_vendition).performClick();
		return App.next(dashboard);
	}

	/** The device's media store, which Android asks to scan a file that an intent hands on (it knows none). */
	public static class Media extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// call answers with an empty bundle, and the other methods return null, zero or true.
			// Any request reaching this provider completes without storing anything.
			return new android.os.Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(android.net.Uri u) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		@Override
		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Sets the text directly, with no key events, so text watchers see one change.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void headPhotoByCameraConfirmedAndUploaded() throws Exception {
		// Registered before the profile opens, so media store calls made while handling the camera
		// result find a provider.
		org.robolectric.Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
		UserInfoActivity profile = profile();
		profile.findViewById(R.id.layout_show_UserInfo).performClick();
		profile.findViewById(R.id.btn_camera_UserInfo).performClick();
		Intent camera = AttendanceActivityTest.started(profile, MediaStore.ACTION_IMAGE_CAPTURE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		// The app saves the capture target path under picPath in UserInfo_picPath. A 32 by 32 JPEG
		// is written there, as a camera would.
		File file = new File(profile.getSharedPreferences("UserInfo_picPath", 0).getString("picPath", null));
		try (FileOutputStream os = new FileOutputStream(file)) {
			Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
		}
		// RESULT_OK with null data: the app must take the picture from the saved path.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Activity confirm = App.next(profile);
		assertTrue(App.texts(confirm), App.texts(confirm).contains("是否提交设置后的头像"));
		confirm.findViewById(R.id.button_sure_dialog).performClick();
		App.back(confirm, profile);
		assertEquals("头像提交成功", ShadowToast.getTextOfLatestToast());
		// The signed-in user's picture URL must end with the written file's name, tying the upload
		// to that file.
		assertTrue(User.getUser(profile).getPicUrl().endsWith(file.getName()));
	}

	@Test
	public void passwordRefusedWrongSameThenChanged() {
		UserInfoActivity profile = profile();
		profile.findViewById(R.id.layout_change_UserInfo).performClick();
		Activity change = App.next(profile);
		// A commit with both fields empty makes the old-password tip visible.
		change.findViewById(R.id.btn_commit_PC).performClick();
		App.settle();
		assertEquals(android.view.View.VISIBLE, change.findViewById(R.id.text_tipOld_PC).getVisibility());
		// Each row gives an old password, a new password and the expected toast; null means the
		// old-password tip text is checked instead. The rows try a wrong old password, a new one
		// equal to the old, a change to 654321, and a change back to 123456.
		String[][] tries = { { "999999", "654321", null }, { "123456", "123456", "不能修改密码" },
				{ "123456", "654321", "密码修改成功" }, { "654321", "123456", "密码修改成功" } };
		for (String[] t : tries) {
			type(change, R.id.editext_old_PC, t[0]);
			type(change, R.id.editext_new_PC, t[1]);
			change.findViewById(R.id.btn_commit_PC).performClick();
			App.settle();
			if (t[2] == null) {
				assertEquals("旧密码错误，请确认后重新输入", ((TextView) change.findViewById(R.id.text_tipOld_PC)).getText().toString());
			} else {
				assertEquals(t[2], ShadowToast.getTextOfLatestToast());
			}
		}
		// After the last successful change the screen is finishing.
		assertTrue(change.isFinishing());
	}

	@Test
	public void recommenderLookedUpAndBound() {
		UserInfoActivity profile = profile();
		profile.findViewById(R.id.layout_recommend_people).performClick();
		Activity recommend = App.next(profile);
		assertTrue(App.texts(recommend), App.texts(recommend).contains("Zhang Wei")); // seed: U9000
		// Code 7777 matches no user, so verification is refused with a toast.
		type(recommend, R.id.edit_veryfi, "7777");
		recommend.findViewById(R.id.btn_veryfi).performClick();
		App.settle();
		assertEquals("验证失败，该用户不存在", ShadowToast.getTextOfLatestToast());
		for (String code : new String[] { "2001", "9000" }) { // bind another, then the seeded one again
			type(recommend, R.id.edit_veryfi, code);
			recommend.findViewById(R.id.btn_veryfi).performClick();
			App.settle();
			recommend.findViewById(R.id.btn_commit).performClick();
			App.settle();
			assertEquals("更新推荐人成功", ShadowToast.getTextOfLatestToast());
		}
		// Binding 2001 and then 9000 leaves ReferenceID as U9000, so the last binding wins and the
		// seeded recommender is back.
		assertEquals("U9000", UserStore.ReferenceID);
		assertTrue(recommend.isFinishing());
	}
}
