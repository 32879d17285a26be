/*
 * Checks two select-list screens, one multi-select and one single-select, for how addNewData adds
 * a page of results. Each test sets a first page of one item through setNewData, adds a page of
 * two through addNewData and expects the adapter to count 3.
 */
package md.Application.common.activity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import md.Application.goods.activity.GoodsColorSelectActivity;
import md.Application.goods.activity.GoodsSizeGroupSelectActivity;
import md.Application.goods.entity.GoodsColor;
import md.Application.goods.entity.GoodsSizeGroup;
import support.App;

/** The select lists: a next page added through addNewData follows the pages shown before. */
@RunWith(RobolectricTestRunner.class)
public class ComSelectActivityTest {
	@Test
	public void multiSelectNextPageIsAppended() {
		App.standIn();
		GoodsColorSelectActivity colors = Robolectric.setupActivity(GoodsColorSelectActivity.class);
		App.settle();
		// Arrays.asList returns a fixed-size list, so the first page is wrapped in an ArrayList.
		colors.setNewData(new ArrayList<GoodsColor>(Arrays.asList(new GoodsColor())));
		colors.addNewData(Arrays.asList(new GoodsColor(), new GoodsColor()));
		// 1 + 2 = 3: a count of 2 would mean the new page replaced the old one, and a count of 1
		// that it was dropped.
		assertEquals(3, colors.mMultiSelectAdapter.getCount());
	}

	@Test
	public void singleSelectNextPageIsAppended() {
		App.standIn();
		GoodsSizeGroupSelectActivity groups = Robolectric.setupActivity(GoodsSizeGroupSelectActivity.class);
		App.settle();
		groups.setNewData(new ArrayList<GoodsSizeGroup>(Arrays.asList(new GoodsSizeGroup())));
		groups.addNewData(Arrays.asList(new GoodsSizeGroup(), new GoodsSizeGroup()));
		assertEquals(3, groups.mSingleSelectAdapter.getCount());
	}
}
