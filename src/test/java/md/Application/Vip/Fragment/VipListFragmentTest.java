package md.Application.Vip.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import md.Application.R;
import md.Application.Vip.Activity.VipEntryTest;
import support.App;
import utils.Vip;

/** VIP list, search and filter (job 2): 20 VIPs a page; the filter screen's search and tabs. */
@RunWith(RobolectricTestRunner.class)
public class VipListFragmentTest {

	public static Activity list(int tile) {
		Activity tab = VipEntryTest.vipTab();
		tab.findViewById(tile).performClick();
		return App.next(tab);
	}

	/** Scrolls the list to its end and lets it stop there, as a user's fling does. */
	public static void scrollToEnd(ListView lv) {
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		int total = lv.getAdapter().getCount();
		l.onScroll(lv, 0, total, total);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		App.settle();
	}

	/** The text of the list's footer (load tips). */
	public static String footer(ListView lv) {
		int last = lv.getAdapter().getCount() - 1;
		return ((TextView) lv.getAdapter().getView(last, null, lv).findViewById(R.id.load_tips)).getText().toString();
	}

	@Test
	public void pagesSearchesAndFilters() {
		Activity screen = list(R.id.iamge_query_VipEntry);
		ListView lv = (ListView) screen.findViewById(R.id.list_vip);
		assertTrue(App.texts(screen).contains("会员查询"));
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		((TextView) screen.findViewById(R.id.commodity_search)).setText("Member");
		screen.findViewById(R.id.btn_search).performClick();
		App.settle();
		assertEquals(20, lv.getAdapter().getCount() - 1);
		assertEquals("第 20 条/共 23 条", footer(lv));
		scrollToEnd(lv);
		assertEquals(23, lv.getAdapter().getCount() - 1);
		scrollToEnd(lv);
		assertEquals(23, lv.getAdapter().getCount() - 1);
		assertEquals("第 23 条/共 23 条", footer(lv));

		// tab 常用, register date "近30天": of the VIPs found, the three added today
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		GridView time = (GridView) screen.findViewById(R.id.grid_time);
		time.performItemClick(time.getAdapter().getView(2, null, time), 2, 2);
		screen.findViewById(R.id.layout_sure).performClick();
		App.settle();
		assertEquals(3, lv.getAdapter().getCount() - 1);
		assertTrue(((Vip) lv.getAdapter().getItem(0)).getVipName().matches("Member 2[234]"));

		// "自定义": the range from the date picker's wheels, 2025-01-10 (下一步) to 2025-01-12 (确定)
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		time.performItemClick(time.getAdapter().getView(4, null, time), 4, 4);
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		pick(picker, 2025, 1, 10);
		pick(picker, 2025, 1, 12);
		screen.findViewById(R.id.layout_sure).performClick();
		App.settle();
		assertEquals(3, lv.getAdapter().getCount() - 1);
		assertEquals("Member 12", ((Vip) lv.getAdapter().getItem(0)).getVipName());
	}

	/** Turns the picker's wheels (year, month, day) to the date and taps its submit button. */
	static void pick(View view, int... date) {
		List<View> wheels = new ArrayList<>();
		List<View> buttons = new ArrayList<>();
		collect(view, wheels, buttons);
		for (int i = 0; i < date.length; i++) {
			((NumberPicker) wheels.get(i)).setValue(date[i]);
		}
		buttons.get(1).performClick();
	}

	static void collect(View view, List<View> wheels, List<View> buttons) {
		if (view instanceof NumberPicker) {
			wheels.add(view);
		} else if (view instanceof Button) {
			buttons.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), wheels, buttons);
			}
		}
	}

	/** The follow-up list (a guide's own VIPs) offers no range but "全部" in its filter. */
	@Test
	public void followUpListFiltersWithinTheUsersVips() {
		Activity screen = list(R.id.layout_new_VipEntry);
		assertTrue(App.texts(screen).contains("跟进会员"));
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		assertEquals(1, ((GridView) screen.findViewById(R.id.grid_range)).getAdapter().getCount());
	}
}
