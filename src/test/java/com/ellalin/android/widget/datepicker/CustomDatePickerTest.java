/*
 * Shows CustomDatePicker's dialog on a set-up activity, turns the day wheel, and presses OK. It
 * then checks that the listener receives the new date as text and that the dialog has closed.
 */
package com.ellalin.android.widget.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.ellalin.android.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDatePickerTest {

	@Test
	public void okGivesTheDateOnTheWheels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDatePicker picker = new CustomDatePicker(activity);
		// An array, so the anonymous listener can hand the value back to the test.
		final String[] picked = new String[1];
		picker.setOnSelectDoneListener(new CustomDatePicker.OnSelectDoneListener() {
			@Override
			public void onSelectDone(DatePicker datePicker) {
				picked[0] = datePicker.toString();
			}
		});
		picker.showDate("2024-02-10");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// the day wheel turned to the 20th
		LoopView day = (LoopView) dialog.findViewById(R.id.loopViewThree);
		// Wheel positions are zero-based, so position 19 is the 20th. The year and month wheels
		// stay on February 2024 from showDate.
		day.setCurrentPosition(19);
		((TextView) dialog.findViewById(R.id.btn_ok)).performClick();

		assertEquals("2024-02-20", picked[0]);
		// The OK button both reports the date and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}
}
