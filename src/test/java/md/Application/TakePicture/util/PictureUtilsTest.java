/*
 * Writes a 600×1400 JPEG into an activity's files directory and asks
 * PictureUtils.getScaledDrawable for a drawable of it. It then checks that the result is not null
 * and that the file's bytes are the same as before the call.
 */
package md.Application.TakePicture.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {

	@Test
	public void showingAPictureLeavesItsFileAsItWas() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		File file = new File(a.getFilesDir(), "photo.jpg");
		try (FileOutputStream os = new FileOutputStream(file)) {
			Bitmap.createBitmap(600, 1400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, os);
		}
		// The bytes are read before the call, so any rewrite of the file would show up as a
		// difference.
		byte[] taken = Files.readAllBytes(file.toPath());
		assertNotNull(PictureUtils.getScaledDrawable(a, file.getPath()));
		assertArrayEquals(taken, Files.readAllBytes(file.toPath()));
	}
}
