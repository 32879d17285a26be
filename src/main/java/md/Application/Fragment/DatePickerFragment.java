/*
 * Shows a date picker dialog that opens on today's date. When the user confirms, it writes the
 * date as year-month-day into the TextView given by setTvDate and passes the same string to an
 * optional listener. setTvDate must be called first, since onDateSet writes to that view without a
 * null check.
 */
package md.Application.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    /**
     * Values getValue reports before any date is picked, which would give "1970-0-0".
     */
    int _year = 1970;
    int _month = 0;//Android月份从0开始、、
    int _day = 0;
    TextView tvDate;

    //回调结果返回的TextView
    public TextView getTvDate() {
        return tvDate;
    }

    public void setTvDate(TextView tvDate) {
        this.tvDate = tvDate;
    }

    private DateSelectCallBackListener callBackListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 使用当前日期作为默认日期
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // 创建一个新的 DatePickerDialog 的实例并且把它返回
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // 当用户设置好了日期的时候在这里做一些操作
        _year = year;
        // The dialog reports the fourth month as 3, so the stored month is 4.
        _month = month + 1;//Android月份从0开始、、
        _day = day;
        tvDate.setText(getValue());
        if (callBackListener != null) {
            callBackListener.DateSelectCallBack(getValue());
        }
    }

    public String getValue() {
        // No zero padding: a stored month of 3 and day 5 give "<year>-3-5".
        return _year + "-" + _month + "-" + _day;
    }


    //回调操作
    public interface DateSelectCallBackListener {
        void DateSelectCallBack(String result);
    }

    //回调方法
    public void setResultListener(DateSelectCallBackListener backListener) {
        this.callBackListener = backListener;
    }
}
