/*
 * Builds its dialog in code on each show(). Type MONTH shows one month wheel; any other type shows
 * year, month and day wheels. For YEAR_MONTH_DAY_RANGE, the first submit stores the begin date and
 * keeps the dialog open for the end date. The result reaches the listener only when it is of the
 * interface that matches the type.
 */
package md.Dialog.DatePicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker for the filters. Type 3 picks a begin date and then an end date (year, month,
 * day each); type 4 picks a month. Values come back as two-digit strings (months and days), with
 * the filter id given to {@link #setViewID} and the position given to {@link #setPosition}.
 */
public class DatePicker {

	public static final int YEAR_MONTH_DAY_RANGE = 3;
	public static final int MONTH = 4;

	public interface OnDatePickBaseListener {
	}

	public interface OnDblYearMonthDayPickListener extends OnDatePickBaseListener {
		void onDatePicked(String beginYear, String beginMonth, String beginDay,
				String endYear, String endMonth, String endDay, int filterId, int position);
	}

	public interface OnMonthPickListener extends OnDatePickBaseListener {
		void onDatePicked(String month, int filterId, int position);
	}

	public interface OnDatePickCancelListener {
		void onCancel(int filterId);
	}

	private final Activity activity;
	private final int type;
	/**
	 * Start values; left unset they are 0 and are clamped into each wheel's range.
	 */
	private int selectedYear, selectedMonth, selectedDay;
	private OnDatePickBaseListener onDatePickListener;
	private OnDatePickCancelListener cancelListener;
	private String cancelText = "取消";
	private String submitText = "确定";
	private String titleText = "";
	private final String strBeginTitle = "开始日期";
	private final String strEndTitle = "结束日期";
	private int viewID;
	private int position;

	private Dialog dialog;
	private TextView titleView;
	private Button submitButton;
	private NumberPicker yearPicker, monthPicker, dayPicker;
	/**
	 * The stored begin date as year, month and day text; null until the first submit of a range.
	 */
	private String[] begin;

	public DatePicker(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	/** month counts from 1 */
	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	public void setOnDatePickListener(OnDatePickBaseListener listener) {
		onDatePickListener = listener;
	}

	public void setDatePickCancelListener(OnDatePickCancelListener listener) {
		cancelListener = listener;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setSubmitText(String submitText) {
		this.submitText = submitText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getStrBeginTitle() {
		return strBeginTitle;
	}

	public void setViewID(int viewID) {
		this.viewID = viewID;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Clamps the start value into range; for example a year of 0 shows as 1900.
	 */
	private NumberPicker wheel(LinearLayout row, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(activity);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.max(min, Math.min(max, value)));
		row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private static String two(int value) {
		// Zero pads to two digits: 7 becomes "07" and 12 stays "12".
		return String.format(Locale.US, "%02d", value);
	}

	/**
	 * Calendar months start at 0, hence month - 1; clear() drops the current time, so only this
	 * date is used. For example (2024, 2) gives 29.
	 */
	private static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public void show() {
		// Each show starts again at the begin date, even after an earlier range was left half
		// done.
		begin = null;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(activity);
		Button cancelButton = new Button(activity);
		cancelButton.setText(cancelText);
		titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(titleText);
		submitButton = new Button(activity);
		submitButton.setText(submitText);
		bar.addView(cancelButton);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		bar.addView(submitButton);
		root.addView(bar);
		LinearLayout row = new LinearLayout(activity);
		if (type == MONTH) {
			monthPicker = wheel(row, 1, 12, selectedMonth);
		} else {
			yearPicker = wheel(row, 1900, 2100, selectedYear);
			monthPicker = wheel(row, 1, 12, selectedMonth);
			dayPicker = wheel(row, 1, 31, selectedDay);
		}
		root.addView(row);

		dialog = new Dialog(activity);
		dialog.setContentView(root);
		// Neither back nor an outside touch closes it, so the only exits are the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelListener != null) {
					// The cancel listener gets the filter id, but not the position.
					cancelListener.onCancel(viewID);
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
		dialog.show();
	}

	private void onSubmit() {
		if (type == MONTH) {
			dialog.dismiss();
			// A listener of the other interface, or none, means the dialog closes and nothing is
			// reported.
			if (onDatePickListener instanceof OnMonthPickListener) {
				((OnMonthPickListener) onDatePickListener).onDatePicked(two(monthPicker.getValue()), viewID, position);
			}
			return;
		}
		// The day wheel always runs to 31, so the day is trimmed to the month; for example
		// 2023-02-31 becomes 28.
		int day = Math.min(dayPicker.getValue(), daysIn(yearPicker.getValue(), monthPicker.getValue()));
		// The year stays unpadded, for example "2024"; the month and day are two digits each.
		String[] picked = {String.valueOf(yearPicker.getValue()), two(monthPicker.getValue()), two(day)};
		if (type == YEAR_MONTH_DAY_RANGE && begin == null) {
			// first the begin date, then the end date on the same wheels
			begin = picked;
			titleView.setText(strEndTitle);
			// The button text is reset to the fixed "确定", even when setSubmitText chose another
			// text.
			submitButton.setText("确定");
			return;
		}
		dialog.dismiss();
		if (onDatePickListener instanceof OnDblYearMonthDayPickListener) {
			// For a type with no begin step, the picked date serves as both begin and end.
			String[] from = begin == null ? picked : begin;
			((OnDblYearMonthDayPickListener) onDatePickListener).onDatePicked(from[0], from[1], from[2],
					picked[0], picked[1], picked[2], viewID, position);
		}
	}
}
