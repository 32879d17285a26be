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

import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import md.Application.R;
import md.Application.Vip.Activity.VipEntryTest;
import md.ControlView.smarttablayout.SmartTabLayout;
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

		// a day the month lacks: 2025-02-31 is taken as its last day, 2025-02-28
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		time.performItemClick(time.getAdapter().getView(4, null, time), 4, 4);
		picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		pick(picker, 2025, 1, 20);
		pick(picker, 2025, 2, 31);
		assertTrue(App.texts(screen), App.texts(screen).contains("2025-01-20~2025-02-28"));
		screen.findViewById(R.id.layout_sure).performClick();
		App.settle();
		assertEquals(2, lv.getAdapter().getCount() - 1);
	}

	/** 清除 in the filter, then back without 确定: the next page still follows the search shown. */
	@Test
	public void pagingAfterAnUnconfirmedClearKeepsTheSearch() {
		Activity screen = list(R.id.iamge_query_VipEntry);
		ListView lv = (ListView) screen.findViewById(R.id.list_vip);
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		((TextView) screen.findViewById(R.id.commodity_search)).setText("Member");
		screen.findViewById(R.id.btn_search).performClick();
		App.settle();
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		screen.findViewById(R.id.layout_clear).performClick();
		screen.findViewById(R.id.fram_content).findViewById(R.id.imgBtn_back).performClick();
		App.settle();
		scrollToEnd(lv);
		assertEquals(23, lv.getAdapter().getCount() - 1);
	}

	/**
	 * Tab 会员, birthday: a month from the picker, then today and the next 7 and 30 days, each against the
	 * birthdays of all VIPs and today's date; tab 营销: a card used, promotions (seed: both Zhao Lei's).
	 */
	@Test
	public void filtersByBirthdayAndMarketing() {
		Activity screen = list(R.id.iamge_query_VipEntry);
		ListView lv = (ListView) screen.findViewById(R.id.list_vip);
		scrollToEnd(lv);
		List<Vip> all = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			all.add((Vip) lv.getAdapter().getItem(i));
		}
		assertEquals(29, all.size());
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		((SmartTabLayout) screen.findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
		App.settle();
		GridView birth = (GridView) screen.findViewById(R.id.grid_vip_birth);
		tap(birth, 4);
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 7);
		assertEquals("[Member 18, Member 6]", listed(screen, lv));
		LocalDate today = LocalDate.now();
		for (int item = 1; item <= 3; item++) { // 今天, 未来7天, 未来30天
			Set<String> born = new TreeSet<>();
			for (Vip vip : all) {
				String[] ymd = vip.getBirthday().split("-");
				LocalDate next = MonthDay.of(Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).atYear(today.getYear());
				if (!(next.isBefore(today) ? next.plusYears(1) : next).isAfter(today.plusDays(new int[] { 0, 7, 30 }[item - 1]))) {
					born.add(vip.getVipName());
				}
			}
			tap(birth, item);
			assertEquals(born.toString(), listed(screen, lv));
		}
		tap(birth, 0);
		((SmartTabLayout) screen.findViewById(R.id.viewpagertab)).getTabAt(3).performClick();
		App.settle();
		assertEquals("[Zhao Lei]", custom(screen, lv, R.id.grid_card, "pWX16DISC01"));
		assertEquals("[]", custom(screen, lv, R.id.grid_promotion, "SLP2"));
		assertEquals("[Zhao Lei]", custom(screen, lv, R.id.grid_promotion, "SLP1"));
	}

	static void tap(GridView grid, int item) {
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
	}

	/** 确定: the names listed, sorted; then 筛选 again. */
	static String listed(Activity screen, ListView lv) {
		screen.findViewById(R.id.layout_sure).performClick();
		App.settle();
		Set<String> names = new TreeSet<>();
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			names.add(((Vip) lv.getAdapter().getItem(i)).getVipName());
		}
		screen.findViewById(R.id.btn_ok).performClick();
		App.settle();
		return names.toString();
	}

	/** The grid's 自定义 with the text typed in its dialog, then {@link #listed}. */
	static String custom(Activity screen, ListView lv, int grid, String text) {
		tap((GridView) screen.findViewById(grid), 1);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		return listed(screen, lv);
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
