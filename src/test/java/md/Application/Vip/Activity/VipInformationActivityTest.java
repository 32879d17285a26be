/*
 * Drives the VIP information screen: a VIP is opened from a list that VipListFragmentTest builds,
 * its fields are checked, its name is edited through the update screen, and its sales and score
 * record screens are walked. Every test reaches the information screen through open, either
 * directly or through find, which searches the query screen first. drag and
 * VipListFragmentTest.scrollToEnd call the lists' scroll listeners to stand in for a finger. The
 * paged lists show 25 rows and load the rest on the next scroll to the end, and each adapter
 * counts one extra entry at the end, so counts are read as getCount minus one.
 */
package md.Application.Vip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.R;
import md.Application.Vip.Fragment.VipListFragmentTest;
import support.App;

/** VIP information and update (job 4), consumption and score records (job 5). */
@RunWith(RobolectricTestRunner.class)
public class VipInformationActivityTest {

	/** The information screen of the list's row, as a tap on it opens it. */
	static Activity open(Activity list, int row) {
		ListView lv = (ListView) list.findViewById(R.id.list_vip);
		// The row is passed as both position and id with a null view, so the list's click handling
		// must not need the row's view.
		lv.performItemClick(null, row, row);
		// the task list that MDPushBaseActivity reads (Robolectric's is empty)
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(list, VipInformationActivity.class);
		shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// The task list is set before this call, so it is already there when the started screen
		// comes up.
		return App.next(list);
	}

	@Test
	public void showsAndUpdatesAPublicVip() {
		Activity list = VipListFragmentTest.list(R.id.layout_public_VipEntry);
		assertTrue(App.texts(list).contains("公海会员"));
		// Row 1 of the public list is the VIP the asserts below expect.
		Activity info = open(list, 1);
		String texts = App.texts(info);
		assertTrue(texts, texts.contains("Zhou Min") && texts.contains("13900000102") && texts.contains("Standard"));

		info.findViewById(R.id.im_edit_VipInfo).performClick();
		Activity update = App.next(info);
		assertEquals("Zhou Min", ((TextView) update.findViewById(R.id.edit_vipCode)).getText().toString());
		((TextView) update.findViewById(R.id.edit_vipCode)).setText("");
		// With the name field emptied, the save is refused with the vip_phone_null resource's
		// toast and no request goes out.
		update.findViewById(R.id.imageButton1).performClick();
		assertEquals(update.getString(R.string.vip_phone_null), ShadowToast.getTextOfLatestToast());
		((TextView) update.findViewById(R.id.edit_vipCode)).setText("Zhou Minhua");
		update.findViewById(R.id.imageButton1).performClick();
		// Lets the update finish before the toast is read.
		App.settle();
		assertEquals("会员更新成功", ShadowToast.getTextOfLatestToast());
		// Back on the information screen, text_weChat_VipInfo must show the new name, so the
		// screen refreshes from the update.
		App.back(update, info);
		assertEquals("Zhou Minhua", ((TextView) info.findViewById(R.id.text_weChat_VipInfo)).getText().toString());
	}

	/** Seed: the public VIP V14-0102 has no sales and no score records; a drag on either empty list. */
	@Test
	public void showsEmptyRecordsOfAVipWithoutSales() {
		Activity info = open(VipListFragmentTest.list(R.id.layout_public_VipEntry), 1);
		info.findViewById(R.id.layout_buyBill_VipInfo).performClick();
		Activity sales = App.next(info);
		// This toast is raised because the VIP has no sales, and the drag below must not close the
		// empty screen.
		assertEquals("该会员尚无消费清单记录", ShadowToast.getTextOfLatestToast());
		drag((ListView) sales.findViewById(R.id.lv_consumption_VipCsp));
		assertTrue(!sales.isFinishing());

		info.findViewById(R.id.layout_detail_order).performClick();
		Activity scores = App.next(info);
		assertEquals("该会员尚无积分明细信息", ShadowToast.getTextOfLatestToast());
		drag((ListView) scores.findViewById(R.id.lv_consumption_VipSD));
		assertTrue(!scores.isFinishing());
	}

	/** A finger's drag on the list and its release. */
	static void drag(ListView lv) {
		// Uses the listener the shadow recorded and sends touch-scroll, then idle, the pair a drag
		// and release make; settle lets any load that this starts finish.
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		App.settle();
	}

	/** The search box of the VIP query screen, as job 2 uses it; the information of its first row. */
	static Activity find(String code) {
		Activity list = VipListFragmentTest.list(R.id.iamge_query_VipEntry);
		// btn_ok opens the filter panel, which holds the search box and btn_search.
		list.findViewById(R.id.btn_ok).performClick();
		App.settle();
		((TextView) list.findViewById(R.id.commodity_search)).setText(code);
		list.findViewById(R.id.btn_search).performClick();
		App.settle();
		return open(list, 0);
	}

	/** Seed: V14-0001 bought 27 times (410 in all) and has 27 score records (270). */
	@Test
	public void listsRecordsByPagesOf25AndUnbindsWeChat() {
		Activity info = find("Zhao");
		assertEquals("V14-0001", ((TextView) info.findViewById(R.id.text_vipCode_VipInfo)).getText().toString());

		info.findViewById(R.id.layout_buyBill_VipInfo).performClick();
		Activity sales = App.next(info);
		assertEquals("410", ((TextView) sales.findViewById(R.id.text_amo_VipCsp)).getText().toString());
		ListView sheets = (ListView) sales.findViewById(R.id.lv_consumption_VipCsp);
		// Minus one leaves out the footer entry; the first page holds 25 of the 27 sheets.
		assertEquals(25, sheets.getAdapter().getCount() - 1);
		VipListFragmentTest.scrollToEnd(sheets);
		assertEquals(27, sheets.getAdapter().getCount() - 1);
		VipListFragmentTest.scrollToEnd(sheets);
		// A further scroll loads nothing more, and the footer now counts 27 of 27.
		assertEquals("第 27 条/共 27 条", VipListFragmentTest.footer(sheets));
		String shops = ""; // each row's shop: all sales, today's at S01
		for (int i = 0; i < 27; i++) {
			// getView with a null convert view builds every row afresh, so rows that are off
			// screen are read too.
			shops += ((TextView) sheets.getAdapter().getView(i, null, sheets).findViewById(R.id.text_type_CSPAdapter)).getText() + ";";
		}
		assertTrue(shops, shops.contains("Main Street Shop;") && !shops.contains("退货"));

		info.findViewById(R.id.layout_detail_order).performClick();
		Activity scores = App.next(info);
		assertEquals("270", ((TextView) scores.findViewById(R.id.text_score_VipSD)).getText().toString());
		ListView items = (ListView) scores.findViewById(R.id.lv_consumption_VipSD);
		assertEquals(25, items.getAdapter().getCount() - 1);
		VipListFragmentTest.scrollToEnd(items);
		assertEquals(27, items.getAdapter().getCount() - 1);

		View unbind = info.findViewById(R.id.btn_weChat_VipInfo);
		assertEquals(View.VISIBLE, unbind.getVisibility());
		unbind.performClick();
		// The dialog's ok confirms the unbind, after which the button is made INVISIBLE.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		App.settle();
		assertEquals(View.INVISIBLE, unbind.getVisibility());
	}
}
