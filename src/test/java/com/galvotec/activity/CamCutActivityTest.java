/*
 * Tests the photo cut and photo capture screens. The first test writes a 200 by 100 picture, red
 * on the left half and blue on the right, and opens CamCutActivity with the URL, CUTTOURL and
 * tpOption extras for a square cut. After the button labelled 确定 is pressed, the saved JPEG must
 * be square and taken from the middle. The second test starts a photo through
 * OnDialogPosClickListener and recreates CamTakePhotoActivity while the camera is out. The
 * callback must still get the file the camera was told to write.
 */
package com.galvotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galvotec.common.OnDialogPosClickListener;
import com.galvotec.common.PhotoResultCallBack;

import md.Application.Fragment.Vendition_DrawerFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CamCutActivityTest {

	/**
	 * Depth-first search of the view tree for the first Button whose text equals the given text;
	 * returns null when none matches.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theSquareFrameCutsTheMiddleOfAWidePicture() throws Exception {
		// 200 x 100: red left half, blue right half
		Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		for (int x = 100; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				wide.setPixel(x, y, Color.BLUE);
			}
		}
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File picture = new File(dir, "wide.png");
		FileOutputStream out = new FileOutputStream(picture);
		wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File cut = new File(dir, "cut.jpg");
		CamTakePhotoOption option = new CamTakePhotoOption().setToCut(true).setQuality(100);
		// Ratio 1.0 asks for a square frame; the middle square of the 200 by 100 picture spans x
		// from 50 to 150.
		option.setRatio(1.0);

		Intent intent = new Intent().putExtra("URL", picture.getAbsolutePath())
				.putExtra("CUTTOURL", cut.getAbsolutePath()).putExtra("tpOption", option);
		// visible() attaches the window so the views are laid out before the click.
		Activity cutScreen = Robolectric.buildActivity(CamCutActivity.class, intent).setup().visible().get();
		button(cutScreen.getWindow().getDecorView(), "确定").performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(cutScreen).getResultCode());
		assertEquals(cut.getAbsolutePath(), shadowOf(cutScreen).getResultIntent().getStringExtra("URL"));
		FileInputStream in = new FileInputStream(cut);
		Bitmap saved = BitmapFactory.decodeStream(in);
		in.close();
		// A width above 10 pixels rules out a near-empty cut.
		assertTrue(saved.getWidth() > 10);
		assertEquals(saved.getWidth(), saved.getHeight());
		// At a quarter of the cut's width the source x is about 50 + 25 = 75, in the red half; at
		// three quarters it is about 125, in the blue half.
		int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
		int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2);
		// The loose bounds allow for the colour drift of JPEG compression.
		assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
		assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasRecreatedReachesTheCaller() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Vendition_DrawerFragmentTest.freshFileProvider();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> got = new ArrayList<String>();
		// Clicking the listener starts CamTakePhotoActivity from the caller, and the test takes
		// that intent as the next started activity.
		new OnDialogPosClickListener(caller, new CamTakePhotoOption(), new PhotoResultCallBack() {
			@Override
			public void urlsCallBack(List<String> picUrls) {
				got.addAll(picUrls);
			}

			@Override
			public void bmpsCallBack(List<Bitmap> bmps) {
			}
		}).onClick(null);
		ActivityController<CamTakePhotoActivity> photo =
				Robolectric.buildActivity(CamTakePhotoActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
		// The photo screen starts the camera for a result and names its output file in
		// EXTRA_OUTPUT.
		Intent camera = shadowOf(photo.get()).getNextStartedActivityForResult().intent;
		// recreate() destroys the activity and builds a new instance, and the camera result is
		// then delivered to that new instance.
		photo.recreate();
		shadowOf(photo.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());

		assertEquals(1, got.size());
		Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The single path passed to the callback must have the same file name as the output URI's
		// last segment.
		assertEquals(taken.getLastPathSegment(), new File(got.get(0)).getName());
	}
}
