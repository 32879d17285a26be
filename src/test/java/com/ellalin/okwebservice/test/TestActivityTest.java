/*
 * Checks that TestActivity's request, when routed to a proxy that refuses it, puts a failure
 * message in the activity's text view.
 */
package com.ellalin.okwebservice.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	/** The request goes through a proxy that refuses it, so nothing leaves this machine. */
	@Test
	public void aFailedRequestShowsItsMessage() throws Exception {
		// Port 1 on the loopback address, so the connection is refused on this machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		try {
			activity.request(null);
			// Polls up to 100 times, 100 ms apart, idling the main looper each round so results
			// posted to the main thread reach the view.
			for (int i = 0; i < 100 && (activity.text == null || activity.text.getText().length() == 0); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Cleared in finally so later tests in the same JVM are not sent through the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals("001", activity.text.getText().toString());
	}
}
