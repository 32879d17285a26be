/*
 * Walks the notice screens opened from the dashboard's bell. The test opens the first unread
 * notice and checks its title, then switches tabs and expects the unread list to shrink by one.
 * The all tab should show one page of 10 plus a load-more footer. Finally the test drives the all
 * fragment's scroll callbacks, and the list grows to 12 notices plus the footer.
 */
package md.Application.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.Fragment.Notice_All_Fragment;
import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import support.App;

/** Notices from the dashboard's bell: unread list, detail with its read receipt, all notices by pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
	@Test
	public void unreadDetailReceiptAndAllByPages() {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		dashboard.findViewById(R.id.imageNotice).performClick();
		NoticeActivity notices = App.next(dashboard);
		ListView list = (ListView) notices.findViewById(R.id.list_notice);
		// Unread count before any notice is opened; the list later shows one fewer.
		int unread = list.getCount();
		assertTrue(App.texts(notices), unread > 0);
		list.performItemClick(null, 0, 0);
		Activity detail = App.next(notices);
		String title = ((android.widget.TextView) detail.findViewById(R.id.text_title_Notice)).getText().toString();
		assertTrue(title, title.startsWith("Notice "));
		App.settle();
		detail.finish();
		notices.findViewById(1).performClick(); // the "all" tab (its id is set to 1)
		App.settle();
		notices.findViewById(0).performClick(); // back to unread: one fewer
		App.settle();
		list = (ListView) notices.findViewById(R.id.list_notice);
		assertEquals(unread - 1, list.getCount());
		notices.findViewById(1).performClick();
		App.settle();
		list = (ListView) notices.findViewById(R.id.list_notice);
		assertEquals(10 + 1, list.getCount()); // a page and the load-more footer
		// A tall layout gives the list room to lay out all of its rows before the scroll callbacks
		// run.
		list.layout(0, 0, 480, 20000);
		// First visible 0, 11 visible and 11 in total reports that the list's end, the footer, is
		// on screen; going idle then loads the next page.
		Notice_All_Fragment.getInstance().onScroll(list, 0, 11, 11);
		Notice_All_Fragment.getInstance().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		App.settle();
		assertEquals(12 + 1, list.getCount());
	}
}
