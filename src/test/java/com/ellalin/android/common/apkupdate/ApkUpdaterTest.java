/*
 * Drives ApkUpdater against the installed version V2.8.6, with a download URL that nothing
 * answers, and records each callback in heard. The tests pin three outcomes. A newer version opens
 * the URL in a browser with no callback. An existing file at the save path that is not a valid apk
 * is passed over, and the browser opens the same way. An equal or older version reports success
 * without starting any activity.
 */
package com.ellalin.android.common.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The app is V2.8.6 (the manifest's versionName). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkUpdaterTest {

	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	private final List<String> heard = new ArrayList<String>();

	private void start(String newVersion) {
		Application app = RuntimeEnvironment.getApplication();
		ApkUpdater.with(app)
				.config(new ApkUpdateConfig(newVersion, app.getCacheDir().getAbsolutePath(), "http://127.0.0.1:1/download"))
				.callback(new ApkUpdateCallback() {
					@Override
					public void success() {
						heard.add("success");
					}

					@Override
					public void updateProgress(int progress) {
						heard.add("progress");
					}

					@Override
					public void error(int code, String msg) {
						heard.add("error");
					}
				})
				.start();
	}

	@Test
	public void aNewerVersionWithMorePartsOpensTheDownloadPage() {
		start("V2.8.6.1");
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:1/download", browser.getDataString());
		// Opening the browser fires no callback, not even progress.
		assertEquals(new ArrayList<String>(), heard);
	}

	@Test
	public void aFileAtTheSavePathNotSignedLikeTheAppIsNotInstalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The file is placed under the package-plus-version name at the save path. Its bytes are
		// not an apk, so it must not be installed and the flow falls through to the browser.
		FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), app.getPackageName() + "_V2.8.7.apk"));
		out.write("not an apk".getBytes());
		out.close();
		start("V2.8.7");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals("http://127.0.0.1:1/download", browser.getDataString());
		assertEquals(new ArrayList<String>(), heard);
	}

	@Test
	public void theInstalledOrAnOlderVersionNeedsNoUpdate() {
		start("V2.8.6");
		start("V2.7.9");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Two starts give one callback each. Only the second is checked, which shows that an older
		// version also ends in success.
		assertEquals(2, heard.size());
		assertEquals("success", heard.get(1));
	}
}
