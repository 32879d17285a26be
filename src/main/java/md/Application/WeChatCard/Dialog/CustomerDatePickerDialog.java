/*
 * A DatePickerDialog whose title shows the picked date as "M月D日" and updates on every change.
 */
package md.Application.WeChatCard.Dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class CustomerDatePickerDialog extends DatePickerDialog
{
	public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// The month is zero-based, so month 0 with day 5 gives "1月5日".
		this.setTitle((monthOfYear+1) + "月" + dayOfMonth+ "日");
		// This constructor shows the dialog at once. The themed one neither sets the title nor
		// shows the dialog.
		this.show() ;
	} 

	@SuppressLint("NewApi")
	public CustomerDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth)
	{
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}
	
	@Override 
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		this.setTitle((month+1) + "月" + day+ "日");
	}

}
