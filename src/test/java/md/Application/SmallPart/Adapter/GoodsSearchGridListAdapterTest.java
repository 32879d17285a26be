/*
 * Builds a GoodsSearchGridListAdapter for size "M" from a two-size map and four Size_Count entries
 * covering two colours and two sizes, then checks that it reports four cells.
 */
package md.Application.SmallPart.Adapter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import md.Application.SmallPart.Entity.Size_Count;

/** The size grid built for a result size: one cell per size per base row of its list. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchGridListAdapterTest {
	@Test
	public void resultSizeGridHasACellPerSizePerRow() {
		Map<String, String> sizes = new HashMap<String, String>();
		sizes.put("S", "S");
		sizes.put("M", "M");
		// Blue and Red each have an S and an M entry, so two sizes times two rows gives 2 × 2 = 4.
		GoodsSearchGridListAdapter grid = new GoodsSearchGridListAdapter("M", sizes, Arrays.asList(
				new Size_Count("01", "S", "1", "Blue", true), new Size_Count("01", "M", "2", "Blue", true),
				new Size_Count("01", "S", "0", "Red", false), new Size_Count("01", "M", "3", "Red", false)),
				RuntimeEnvironment.getApplication());
		assertEquals(4, grid.getCount());
	}
}
