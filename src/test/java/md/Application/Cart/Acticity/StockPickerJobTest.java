/*
 * Opens the stock-request goods picker from the More tab and searches for SL003. It adds the item
 * twice, then checks through EntityDataUtil that the stored StockItems table holds one line with a
 * quantity of 2. It also checks that the picker's cart badge counts lines, showing 1, not pieces.
 */
package md.Application.Cart.Acticity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import md.Application.R;
import support.App;
import utils.EntityDataUtil;
import utils.StockItems;

/** Job 7: the stock-request goods picker, from the More tab's first tile. */
@RunWith(RobolectricTestRunner.class)
public class StockPickerJobTest {

	@Test
	public void aPieceAddedTwiceIsOneLineOfTwo() throws Exception {
		Activity more = App.tab(App.signIn(), 3);
		more.findViewById(R.id.imageButton1).performClick();
		Activity picker = App.next(more);
		((TextView) picker.findViewById(R.id.commodity_search)).setText("SL003");
		picker.findViewById(R.id.btn_search).performClick();
		App.settle();
		GoodsListJobTest.add(picker, "SL003");
		GoodsListJobTest.add(picker, "SL003");
		// Reads the rows stored on the device, not the picker's view, so the check covers what was
		// saved.
		List<Object> lines = EntityDataUtil.getDataBaseItems(RuntimeEnvironment.getApplication(), StockItems.class.getName(), "StockItems");
		assertEquals(1, lines.size());
		// MQua is stored as text, so it is parsed and compared with a tolerance of 0.
		assertEquals(2, Double.parseDouble(((StockItems) lines.get(0)).getMQua()), 0);
		assertEquals("1", ((TextView) picker.findViewById(R.id.stock_cart)).getText().toString());
	}
}
