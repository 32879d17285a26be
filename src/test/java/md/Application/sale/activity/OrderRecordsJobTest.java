package md.Application.sale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.Fragment.Vendition_DrawerFragmentTest;
import md.Application.R;
import md.Application.pay.PayJobsTest;
import md.Application.pay.activity.OrderPayWaySelectActivity;
import support.App;
import utils.ExSheet;
import utils.PosExItems;

/** Job 5: orders kept unsubmitted (list, open, send, delete), submitted orders and their detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsJobTest {

	/** Saves (hangs up) an order of the codes, from the dashboard's cart tile. */
	static void saved(Activity dashboard, String... codes) throws Exception {
		dashboard.findViewById(R.id.layout4).performClick();
		Activity cart = App.next(dashboard);
		Activity order = OrderJobTest.order(OrderJobTest.fill(cart, codes));
		order.findViewById(R.id.im_order_save).performClick();
		App.settle();
		assertEquals("已保存到未提交销售单中，可前往查看", ShadowToast.getTextOfLatestToast());
		App.back(order, cart);
	}

	/** The first (newest) kept order of the amount. */
	static int row(ListView sheets, String amo) {
		for (int i = 0; i < sheets.getCount(); i++) {
			if (Double.parseDouble(amo) == Double.parseDouble(((ExSheet) sheets.getItemAtPosition(i)).getAmo())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void savedOrdersListedOpenedDeletedAndSentThenSubmittedWithDetail() throws Exception {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		saved(dashboard, "6920000100011", "6920000300015"); // the red polo in S and the bag
		saved(dashboard, "SL004-0001");

		dashboard.findViewById(R.id.layout2).performClick();
		Activity unsent = App.next(dashboard);
		ListView sheets = (ListView) unsent.findViewById(R.id.listView_unSubmit);
		int n = sheets.getCount(); // with what other orders kept
		int scarf = row(sheets, "150.00");
		assertTrue(scarf >= 0 && row(sheets, "144.00") >= 0);

		// The scarf's sheet deleted, then the polo and bag's sent.
		((CheckBox) sheets.getAdapter().getView(scarf, null, sheets).findViewById(R.id.check_orderRecord)).performClick();
		unsent.findViewById(R.id.im_delete_unSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(n - 1, sheets.getCount());
		((CheckBox) sheets.getAdapter().getView(row(sheets, "144.00"), null, sheets).findViewById(R.id.check_orderRecord)).performClick();
		unsent.findViewById(R.id.im_order_send).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(n - 2, sheets.getCount());

		// Submitted: the bag's sheet, and its lines from its detail.
		dashboard.findViewById(R.id.layout3).performClick();
		Activity sent = App.next(dashboard);
		ListView list = (ListView) sent.findViewById(R.id.listView1);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object sheet = list.getAdapter().getItem(i);
			if (sheet instanceof ExSheet && "144".equals(((ExSheet) sheet).getAmo().replaceAll("\\.0*$", "")) && "Main Street Shop".equals(((ExSheet) sheet).getShopName()) && ((ExSheet) sheet).getRedBlue() != null) {
				row = i;
			}
		}
		list.performItemClick(null, row, row);
		Activity sentDetail = App.next(sent);
		sentDetail.findViewById(R.id.layout_OrderDetail).performClick();
		Activity lines = App.next(sentDetail);
		assertTrue(App.texts(lines), App.texts(lines).contains("Canvas Bag"));
		PosExItems polo = (PosExItems) ((ListView) lines.findViewById(R.id.listView1)).getItemAtPosition(1);
		assertEquals("SL001 A", polo.getItemsID() + " " + polo.getSizeFileName()); // the polo's line kept its size column
	}

	/** A kept order whose remark has a quotation mark, paid in cash from its detail: the send fails and says so. */
	@Test
	public void aKeptOrderThatFailsToSendFromItsDetailSaysSo() throws Exception {
		Activity dashboard = Vendition_DrawerFragmentTest.dashboard();
		saved(dashboard, "6920000300015"); // the bag
		dashboard.findViewById(R.id.layout2).performClick();
		Activity unsent = App.next(dashboard);
		ListView sheets = (ListView) unsent.findViewById(R.id.listView_unSubmit);
		sheets.performItemClick(null, row(sheets, "45.00"), 0);
		Activity detail = App.next(unsent);
		detail.findViewById(R.id.layoutRemark).performClick();
		Activity remark = App.next(detail);
		((TextView) remark.findViewById(R.id.editText1)).setText("Frame 8\" x 10\"");
		remark.findViewById(R.id.imageButton1).performClick();
		App.back(remark, detail);
		OrderPayWaySelectActivity ways = PayJobsTest.payWays(detail);
		PayJobsTest.choose(ways, "现金");
		App.back(ways, detail);
		App.settle();
		assertEquals("销售单提交失败，请确认后重试", ShadowToast.getTextOfLatestToast());
	}
}
