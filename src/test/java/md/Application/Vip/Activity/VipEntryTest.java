package md.Application.Vip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.R;
import md.ControlView.RoundProgressBar;
import support.App;
import utils.Vip;

/** VIP home (job 1): the VIP tab of the home screen with the figures of the VIP summary. */
@RunWith(RobolectricTestRunner.class)
public class VipEntryTest {

	/**
	 * Signs in and opens the VIP tab (home button 2). The clock of the framework (which
	 * DependentMethod.getCurrentDate reads through android.text.format.Time) is set to now first:
	 * Robolectric's starts in 1970.
	 */
	public static Activity vipTab() {
		return App.tab(App.signIn(), 2);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Seed: sheet SH-P1 (150) of today sold to VIP V14-0001, SH-P2 (100) to no VIP; 3 public VIPs. */
	@Test
	public void showsTheVipSummary() {
		Activity tab = vipTab();
		assertTrue(tab instanceof VipEntry_DrawerActivity);
		assertEquals("150", text(tab, R.id.text_dayvip_VipEntry));
		assertEquals("150", text(tab, R.id.text_monthvip_VipEntry));
		assertEquals("1", text(tab, R.id.text_transaction_VipEntry));
		assertEquals("3", text(tab, R.id.text_publicInlayout_VipEntry));
		assertEquals(60, ((RoundProgressBar) tab.findViewById(R.id.roundProgressBar_VipEntry)).getProgress());

		// the traded-VIPs tile lists the VIPs the user sold to
		tab.findViewById(R.id.layout_transation_VipEntry).performClick();
		Activity traded = App.next(tab);
		ListView list = (ListView) traded.findViewById(R.id.list_vip);
		assertTrue(App.texts(traded).contains("成交会员"));
		assertEquals(1, list.getAdapter().getCount() - 1);
		assertEquals("Zhao Lei", ((Vip) list.getAdapter().getItem(0)).getVipName());
	}
}
