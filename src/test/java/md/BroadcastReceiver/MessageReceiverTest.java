/*
 * Builds an XG push-message broadcast, checks that exactly one receiver is registered for it and
 * that it is MessageReceiver, then sends it; the test passes if delivery throws nothing.
 */
package md.BroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.Fragment.Vendition_DrawerFragmentTest;
import support.App;

/** Push: once signed in, a message that XG delivers reaches the app's receiver (which only logs it). */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
	@Test
	public void pushMessageReachesTheReceiver() {
		Application app = Vendition_DrawerFragmentTest.dashboard().getApplication();
		Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("title", "Notice")
				.putExtra("content", "New notice").putExtra("custom_content", "{}");
		// Receivers are matched against the intent's action.
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(push);
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof MessageReceiver);
		app.sendBroadcast(push);
		App.settle();
	}
}
