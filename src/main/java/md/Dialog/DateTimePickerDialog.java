/*
 * Shows a dialog with a date picker above a 24-hour time picker, starts both from the text already
 * in a TextView, and writes the chosen moment back to that view when the positive button is
 * pressed. initialCalendar picks the starting moment in this order: the view's text, then the
 * constructor's string, then the current time. Input and output use the same pattern, so text
 * written here parses back to the same moment. Seconds are always written as zero.
 */
package md.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Picks a date and a time and writes them into a text view as "yyyy-MM-dd HH:mm:ss". */
public class DateTimePickerDialog {

	/**
	 * Used for both parsing and formatting. Locale.US is passed on each use, so the text is built
	 * and read the same way whatever the device locale.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final Activity activity;
	private final String initDateTime;

	/** @param initDateTime the date shown first when the text view holds none; null for now */
	public DateTimePickerDialog(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	private Calendar initialCalendar(String shown) {
		Calendar calendar = Calendar.getInstance();
		// A blank view falls back to the constructor's string. For example, an empty view with
		// initDateTime "2024-03-01 08:30:00" opens the pickers at 1 March, 08:30.
		String text = !TextUtils.isEmpty(shown) ? shown : initDateTime;
		if (!TextUtils.isEmpty(text)) {
			// Text that fails to parse leaves the calendar at the current time. SimpleDateFormat
			// is lenient by default, so a month of 13 rolls into the next year instead of failing.
			try {
				calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text));
			} catch (ParseException e) {
				// not a date: start from now
			}
		}
		return calendar;
	}

	public AlertDialog showDateTimePicker(final TextView inputDate) {
		// The view is read again on each call, so a second opening starts from the last confirmed
		// value.
		Calendar calendar = initialCalendar(inputDate.getText().toString());
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar.MONTH is zero-based, as DatePicker's month is, so no shift is needed. The null
		// listener means the wheels are read only on confirm.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		// The 24-hour view keeps HOUR_OF_DAY (0–23) one-to-one with the picker's hour.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		// show() runs before the return, so the caller gets a dialog that is already visible. The
		// negative button has no listener and only closes the dialog.
		return new AlertDialog.Builder(activity)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Every field from year to seconds is overwritten. The milliseconds left
						// over from now never reach the text, because the pattern stops at
						// seconds.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						inputDate.setText(new SimpleDateFormat(FORMAT, Locale.US).format(picked.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
