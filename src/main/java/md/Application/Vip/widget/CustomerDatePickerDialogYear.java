/*
 * Date picker dialog for picking only a year. The five-argument constructor sets a "年" title,
 * shows the dialog at once, finds the DatePicker in the window's view tree and hides its month and
 * day fields. onDateChanged rewrites the title whenever the picked date changes. The themed
 * constructor skips all of this and acts as a plain DatePickerDialog.
 */
package md.Application.Vip.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class CustomerDatePickerDialogYear extends DatePickerDialog {

    public CustomerDatePickerDialogYear(Context context, int theme,
                                        OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    public CustomerDatePickerDialogYear(Context context, OnDateSetListener callBack,
                                        int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
        // show() runs the dialog's creation first, so the DatePicker exists in the decor view when
        // it is searched; callers receive a dialog that is already visible.
        this.show();
        //获取年月日  datepiker
        DatePicker picker = findDatePicker((ViewGroup) getWindow()
                // 获得PhoneWindow，然后在获取DecorView
                .getDecorView());
        if (picker != null) {
            // Relies on the platform's internal ids for the month and day fields. Only those fields
            // are hidden, leaving the year, and nothing is hidden when the layout has no such field.
            for (String name : new String[]{"month", "day"}) {
                // Each name is resolved in the system's "android" package; a result of 0 means no
                // such id, and that field is left alone.
                int fieldId = Resources.getSystem().getIdentifier(name, "id", "android");
                View fieldView = fieldId != 0 ? picker.findViewById(fieldId) : null;
                if (fieldView != null) {
                    fieldView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // 重写此方法可以监听日期的选择改变，重新设置标题  
        updateTitle(year, month, day);
    }

    private void updateTitle(int year, int month, int day) {
        // Only the year is used, so changes to the month or day leave the title as it was.
        this.setTitle(year + "年");
    }

    // 找到dialog中的datepicker   
    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search that returns the first DatePicker found, or null when the group is
        // null or contains none.
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
}
