/*
 * Date picker dialog for picking only a month and a day. The five-argument constructor sets a
 * title, shows the dialog at once, searches the window's view tree for the DatePicker and hides
 * its year field. onDateChanged then keeps the title in step as the user scrolls. The themed
 * constructor does none of this and acts as a plain DatePickerDialog.
 */
package md.Application.Vip.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class CustomerDatePickerDialog extends DatePickerDialog {

    public CustomerDatePickerDialog(Context context, int theme,
                                    OnDateSetListener callBack, int year, int monthOfYear,
                                    int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    public CustomerDatePickerDialog(Context context, OnDateSetListener callBack,
                                    int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
        // show() runs the dialog's creation, so the picker is in the decor view by the time it is
        // searched below; callers therefore receive an already visible dialog.
        this.show();
        //获取年月日  datepiker
        DatePicker picker = findDatePicker((ViewGroup) getWindow()
                // 获得PhoneWindow，然后在获取DecorView
                .getDecorView());
        if (picker != null) {
            // Relies on the platform's internal id for the year field. Only that field is hidden,
            // and nothing is hidden when the layout has no such field.
            int yearId = Resources.getSystem().getIdentifier("year", "id", "android");
            // An id of 0 means the platform has no field by that name, so the lookup is skipped.
            View yearView = yearId != 0 ? picker.findViewById(yearId) : null;
            if (yearView != null) {
                yearView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // 重写此方法可以监听日期的选择改变，重新设置标题  
        updateTitle(year, month, day);
    }

    // Month从0开始
    private void updateTitle(int year, int month, int day) {
        // month is zero-based, so month 0 with day 5 gives "1月5日"; the year never shows in the
        // title.
        this.setTitle((month + 1) + "月" + day + "日");
    }

    // 找到dialog中的datepicker   
    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search that returns the first DatePicker met, or null when the group is null
        // or holds none.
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
