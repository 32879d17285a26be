/*
 * Walks the VIP transfer job. Wang Fang is picked in the user picker, VIPs are searched on the
 * screening screen, two ticked VIPs are moved, then all but one are moved, and finally the
 * all-VIPs screen is opened and its question cancelled. tap, confirm and search drive the widgets
 * and then settle, while shows and names read the view tree and the adapter. The order matters,
 * because each transfer drops the moved VIPs from the list that the next asserts read.
 */
package md.Application.Vip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.R;
import md.ControlView.swipelistview.SwipeRefreshListView;
import support.App;
import utils.User;
import utils.Vip;

/**
 * VIP transfer (job 6): the user picks a guide, then hands over some of the VIPs that a search
 * finds (ticked, then all but one), then all the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTransferTest {

	static void tap(SwipeRefreshListView list, int position) {
		// Calls the list's own onItemClick with null views and the position as id, which ticks a
		// VIP or picks a user.
		list.onItemClick(null, null, position, position);
		App.settle();
	}

	static void confirm() {
		// The latest dialog is the transfer question, and btn_sure accepts it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_sure).performClick();
		App.settle();
	}

	static boolean shows(android.view.View view, String text) {
		// Depth-first: true on the first TextView whose whole text equals the given text.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The loop runs only for ViewGroups, since a plain view has no children to search.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Searches the user picker for the text, typed on its search screen. */
	static void search(Activity users, String text) {
		users.findViewById(R.id.search_bar).performClick();
		// The search bar opens a separate input screen, and the keyword is sent from there with
		// the IME search action.
		Activity input = App.next(users);
		TextView keyword = (TextView) input.findViewById(R.id.cet_search);
		keyword.setText(text);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Returns to the picker, whose list the caller reads next.
		App.back(input, users);
	}

	static String names(Adapter adapter) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Entries that are not Vip are skipped, so the result names only VIPs, each followed
			// by a semicolon.
			if (adapter.getItem(i) instanceof Vip) {
				out.append(((Vip) adapter.getItem(i)).getVipName()).append(';');
			}
		}
		return out.toString();
	}

	@Test
	public void movesTheChosenVipsToTheChosenGuide() {
		Activity tab = VipEntryTest.vipTab();
		tab.findViewById(R.id.layout_vip_transfer).performClick();
		Activity transfer = App.next(tab);
		transfer.findViewById(R.id.rl_user_select).performClick();
		Activity users = App.next(transfer);
		SwipeRefreshListView userList = (SwipeRefreshListView) users.findViewById(R.id.lst_items);
		search(users, "nobody"); // a search that finds no one empties the list
		assertFalse(App.texts(users), App.texts(users).contains("Wang Fang"));
		// An empty search brings the full user list back.
		search(users, "");
		// Stays -1 if no user matches, and the last match wins.
		int wang = -1;
		for (int i = 0; i < userList.getListView().getAdapter().getCount(); i++) {
			Object user = userList.getListView().getAdapter().getItem(i);
			if (user instanceof User && "Wang Fang".equals(((User) user).getUserName())) {
				wang = i;
			}
		}
		tap(userList, wang);
		App.back(users, transfer);
		assertEquals("Wang Fang", ((TextView) transfer.findViewById(R.id.tv_user_select)).getText().toString());

		transfer.findViewById(R.id.rl_screen_vip_transfer).performClick();
		Activity screen = App.next(transfer);
		((TextView) screen.findViewById(R.id.commodity_search)).setText("Member 1");
		screen.findViewById(R.id.btn_search).performClick();
		App.settle();
		SwipeRefreshListView vips = (SwipeRefreshListView) screen.findViewById(R.id.list_vip);
		// The results come newest first, and 10 of them are counted.
		assertTrue(names(vips.getListView().getAdapter()).startsWith("Member 19;Member 18;Member 17;"));
		assertEquals("10", ((TextView) screen.findViewById(R.id.tv_transfer_vip_count)).getText().toString());

		tap(vips, 0);
		// Ticks rows 0 and 1, Member 19 and Member 18, which leave the list after the transfer, so
		// Member 17 is first.
		tap(vips, 1);
		screen.findViewById(R.id.btn_transfer).performClick();
		confirm();
		assertEquals("会员转移成功", ShadowToast.getTextOfLatestToast());
		assertTrue(names(vips.getListView().getAdapter()).startsWith("Member 17;Member 16;"));

		screen.findViewById(R.id.rl_check_all).performClick();
		// rl_check_all ticks every row and the tap unticks row 0, Member 17, so only Member 17 is
		// left.
		tap(vips, 0);
		screen.findViewById(R.id.btn_transfer).performClick();
		confirm();
		assertEquals("Member 17;", names(vips.getListView().getAdapter()));

		// all the user's VIPs: the count and the question; cancelled, as the other jobs' tests share these VIPs
		transfer.findViewById(R.id.rl_all_vip_transfer).performClick();
		Activity all = App.next(transfer);
		// The count is read from the screen and reused in the question below.
		String left = ((TextView) all.findViewById(R.id.tv_transfer_vip_count)).getText().toString();
		assertTrue(left, Integer.parseInt(left) >= 15);
		all.findViewById(R.id.btn_transfer).performClick();
		// The question must name that same count and the chosen guide.
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是转移您跟进的" + left + "个会员给Wang Fang"));
		// btn_quit cancels, so no VIP moves.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
	}
}
