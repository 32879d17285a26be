/*
 * Tests that CaptureActivity, started through Capture.startScanWithFeature, reads a QR picture the
 * user picks and returns its text to the caller. Each gallery test writes a QR bitmap to the cache
 * and registers the nested Gallery provider under an authority, so that a query returns the file
 * path, or null, in a chosen column. It then clicks the gallery button, answers the picker with a
 * content URI and polls until the screen finishes. Gallery's static path and column are shared by
 * every test, so a test that changes the column restores it in finally. The back-key test covers
 * cancelling.
 */
package com.ellalin.barcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ellalin.barcode.app.Capture;
import com.ellalin.barcode.dimenscode.QRCodeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	/** The gallery's answer: the picked picture's file path in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * File path that every query reports; the downloads tests set it to null, so the scan
		 * cannot take the path from the cursor.
		 */
		public static String path;
		/**
		 * Name of the cursor's single column; one test switches it to the display-name column to
		 * model a provider that has no DATA column.
		 */
		public static String column = MediaStore.Images.Media.DATA;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Any query gets the same one-row, one-column cursor; the URI, projection, selection
			// and sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[]{column});
			cursor.addRow(new Object[]{path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A QR code of the text, saved as a PNG picture in the caller's cache. */
	static File qrPicture(Activity caller, String text) throws Exception {
		// 300 by 300 pixels, with no icon bitmap passed.
		Bitmap qr = QRCodeFactory.createQRCodeWithIcon(text, 300, 300, null, false);
		// Uses the same file name on every call, so a later picture overwrites an earlier one in
		// the same cache.
		File picture = new File(caller.getCacheDir(), "qr.png");
		FileOutputStream out = new FileOutputStream(picture);
		// PNG is lossless, so the quality argument of 100 has no effect on the written bytes.
		qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return picture;
	}

	@Test
	public void aQrPictureFromTheGalleryComesBackToTheCallerAsTheScanResult() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Feature 0 should come back both as the request code and as the "WHICH" extra; the
		// asserts below check both.
		Capture.startScanWithFeature(caller, 0);
		ShadowActivity.IntentForResult scanRequest = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(0, scanRequest.requestCode);
		assertEquals(CaptureActivity.class.getName(), scanRequest.intent.getComponent().getClassName());
		assertEquals(0, scanRequest.intent.getIntExtra("WHICH", -1));

		String text = "会员卡:6901234567892";
		File picture = qrPicture(caller, text);
		Gallery.path = picture.getAbsolutePath();
		// "gallery.test" is the authority of the URI delivered to the picker below, so the scan's
		// query reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");

		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, scanRequest.intent).setup().get();
		// The click starts a picker for a result; the test takes that intent and answers it
		// directly instead of running a real gallery.
		scan.mGalleryLinear.performClick();
		Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/images/1")));

		// Polls up to 100 times with 50 ms sleeps, about 5 seconds, for the scan to finish before
		// the assertion fails.
		for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(scan.isFinishing());
		int resultCode = shadowOf(scan).getResultCode();
		Intent result = shadowOf(scan).getResultIntent();
		// The same result gives the text for request code 0 and null for request code 1, so
		// scanForResult filters on the request code.
		assertEquals(text, Capture.scanForResult(0, resultCode, result));
		assertNull(Capture.scanForResult(1, resultCode, result));
	}

	@Test
	public void aQrPictureFromTheDownloadsComesBackToTheCallerAsTheScanResult() throws Exception {
		assertEquals("会员卡:6901234567892", scanFromTheDownloads("会员卡:6901234567892"));
	}

	@Test
	public void aQrPictureFromAProviderWithNoDataColumnComesBackAsTheScanResult() throws Exception {
		// The provider now answers under the display-name column, so the DATA column is absent
		// from the cursor.
		Gallery.column = DocumentsContract.Document.COLUMN_DISPLAY_NAME;
		try {
			assertEquals("会员卡:6901234567892", scanFromTheDownloads("会员卡:6901234567892"));
		} finally {
			// Restored in finally so later tests get the DATA column even if the assertion fails.
			Gallery.column = MediaStore.Images.Media.DATA;
		}
	}

	/** Picks a QR picture of the text from the downloads provider and gives the caller's scan result. */
	private static String scanFromTheDownloads(String text) throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Capture.startScanWithFeature(caller, 0);
		ShadowActivity.IntentForResult scanRequest = shadowOf(caller).getNextStartedActivityForResult();

		File picture = qrPicture(caller, text);
		// The downloads provider has no DATA path for the picture; its document id is "raw:" and the path.
		String downloads = "com.android.providers.downloads.documents";
		Gallery.path = null;
		Robolectric.setupContentProvider(Gallery.class, downloads);
		ResolveInfo provider = new ResolveInfo();
		provider.providerInfo = new ProviderInfo();
		provider.providerInfo.authority = downloads;
		// Lists the downloads authority among providers that resolve
		// DocumentsContract.PROVIDER_INTERFACE, so the package manager reports it as a documents
		// provider.
		shadowOf(caller.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);

		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, scanRequest.intent).setup().get();
		scan.mGalleryLinear.performClick();
		Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + picture.getAbsolutePath())));

		for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(scan.isFinishing());
		return Capture.scanForResult(0, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
	}

	@Test
	public void backCancelsTheScanWithNoResult() {
		// The scan is started with "WHICH" 1 and no request code of its own.
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class,
				new Intent().putExtra("WHICH", 1)).setup().get();
		scan.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(scan.isFinishing());
		// Back finishes the screen with nothing that scanForResult accepts for request code 0.
		assertNull(Capture.scanForResult(0, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent()));
	}
}
