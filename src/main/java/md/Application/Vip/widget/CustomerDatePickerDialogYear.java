package md.Application.Vip.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class CustomerDatePickerDialogYear extends DatePickerDialog {

    /**
     * This constructor neither shows the dialog nor hides any field.
     */
    public CustomerDatePickerDialogYear(Context context, int theme,
                                        OnDateSetListener callBack, int year, int monthOfYear,
                                        int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * Shows the dialog immediately, because the picker only exists in the window after show().
     */
    public CustomerDatePickerDialogYear(Context context, OnDateSetListener callBack,
                                        int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
        this.show();
        //获取年月日  datepiker
        DatePicker picker = findDatePicker((ViewGroup) getWindow()
                // 获得PhoneWindow，然后在获取DecorView
                .getDecorView());
        if (picker != null) {
            ViewGroup group = (ViewGroup) (((ViewGroup) picker.getChildAt(0))
                    .getChildAt(0));
            // Keeps the first child of the inner row and hides the next two. This relies on the
            // picker's internal nesting and leaves a single field.
            group.getChildAt(0).setVisibility(View.VISIBLE);
            group.getChildAt(1).setVisibility(View.GONE);
            group.getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // 重写此方法可以监听日期的选择改变，重新设置标题  
        updateTitle(year, month, day);
    }

    private void updateTitle(int year, int month, int day) {
        // Only the year appears in the title. month and day are ignored.
        this.setTitle(year + "年");
    }

    // 找到dialog中的datepicker   
    private DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search that returns the first DatePicker found, or null.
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
