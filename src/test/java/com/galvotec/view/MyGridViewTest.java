/*
 * Checks that MyGridView passes a touch-down to its blank-position listener only when the press
 * misses every item. A one-item grid is measured and laid out at 200 by 400; a press at (10, 10)
 * lands on the item and a press at (10, 350) lands below it.
 */
package com.galvotec.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGridViewTest {

	@Test
	public void onlyAPressOnBlankSpaceIsReported() {
		MyGridView grid = new MyGridView(RuntimeEnvironment.getApplication());
		grid.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "A" }));
		grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		// Layout gives the item its bounds, which decide whether a press hits it.
		grid.layout(0, 0, 200, 400);
		final List<Float> heard = new ArrayList<Float>();
		grid.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
			@Override
			public void onTouchBlank(MotionEvent ev) {
				heard.add(ev.getY());
			}
		});
		long now = SystemClock.uptimeMillis();
		grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 350, 0));
		assertEquals(1, heard.size());
		// Only the second press, at y 350, is reported; the delta of 0 requires an exact match.
		assertEquals(350f, heard.get(0), 0f);
	}
}
