/*
 * Shows a bottom dialog with three wheel columns for year, month and day, and passes the chosen
 * date to an OnSelectDoneListener when OK is tapped. The constructor seeds its values from the
 * system clock, inflates the wheels and fills them. showDate then scrolls the wheels to a given or
 * stored date and shows the dialog. A wheel index is the value minus one, except the month, which
 * stays 0-based as in Calendar. A year or month pick posts a message to a Handler, which rebuilds
 * the day column for the new month length; the DatePicker instance holds the latest picks and is
 * handed to the listener.
 */
package com.ellalin.android.widget.datepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.widget.R;
import com.ellalin.android.widget.dialogplus.DialogPlus;
import com.ellalin.android.widget.dialogplus.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDatePicker {

    private Context mContext;
    private LoopView mYear, mMonth, mDay;
    private DialogPlus mBottomDialog;
    private TextView mOkBtn, mTitleText;

    /**
     * Label lists for the wheels: index i holds the label for value i+1 plus its suffix, so a
     * wheel index and its value always differ by one.
     */
    private List<String> mYearDatas, mMonthDatas, mDayDatas;
    /**
     * Despite the names these hold calendar values, not wheel indices: the full year, a 0-based
     * month and a 1-based day; callers subtract one from year and day before scrolling.
     */
    private int mYearDefaultPos, mMonthDefaultPos, mDayDefaultPos;
    /**
     * Shared scratch calendar: it holds the shown date after showCustDate and is reused by the
     * handler to work out month lengths, so its fields change on every year or month pick.
     */
    private Calendar mCalendar;
    private DatePicker mDatePicker;
    private View mDatePickerTab;
    private static final int UPDATE_DAY_MSG = 1;

    public CustomDatePicker(Context context) {
        this.mContext = context;
        mYearDatas = new ArrayList<>();
        mMonthDatas = new ArrayList<>();
        mDayDatas = new ArrayList<>();
        // 默认填充系统时间
        mCalendar = Calendar.getInstance();

        mYearDefaultPos = mCalendar.get(Calendar.YEAR);
        mMonthDefaultPos = mCalendar.get(Calendar.MONTH);
        mDayDefaultPos = mCalendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based while DatePicker is given a 1-based month, hence the +1.
        mDatePicker = new DatePicker(mYearDefaultPos, mMonthDefaultPos + 1, mDayDefaultPos);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDatePickerTab = inflater.inflate(R.layout.item_date_picker_wheel, null, false);

        mBottomDialog = DialogPlus.newDialog(mContext)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(mDatePickerTab))
                .create();

        mYear = mBottomDialog.getHolderView().findViewById(R.id.loopViewOne);
        mMonth = mBottomDialog.getHolderView().findViewById(R.id.loopViewSecond);
        mDay = mBottomDialog.getHolderView().findViewById(R.id.loopViewThree);
        mOkBtn = mBottomDialog.getHolderView().findViewById(R.id.btn_ok);
        mTitleText = mBottomDialog.getHolderView().findViewById(R.id.tv_title);

        mYear.setListener(mYearListener);
        mMonth.setListener(mMonthListener);
        mDay.setListener(mDayListener);
        mOkBtn.setOnClickListener(mOkListener);

        initDatePickerDatas();
    }

    /**
     * At this point mCalendar still holds the system date, so the day column starts with the
     * current month's length, e.g. 30 items in a 30-day month.
     */
    private void initDatePickerDatas() {
        initYearDatas();
        initMonthDatas();

        // 根据当前选择年、月，动态更新渲染天面板数据
        initDayDatas(mCalendar.getActualMaximum(Calendar.DATE));
    }

    private void initYearDatas() {
        mYearDatas.clear();
        // 10000 entries give years 1 through 10000, so year Y sits at index Y-1.
        for (int i = 0; i < 10000; i++) {
            mYearDatas.add((i + 1) + "年");
        }
        mYear.setItems(mYearDatas);
    }

    private void initMonthDatas() {
        mMonthDatas.clear();
        for (int i = 0; i < 12; i++) {
            mMonthDatas.add((i + 1) + "月");
        }
        mMonth.setItems(mMonthDatas);
    }

    private void initDayDatas(int day) {
        mDayDatas.clear();
        for (int i = 0; i < day; i++) {
            mDayDatas.add((i + 1) + "日");
        }
        mDay.setItems(mDayDatas);
    }

    /**
     * Uses whatever the three fields hold: the system date at first, but after a successful
     * showCustDate the last date parsed, since that method overwrites them.
     */
    private void showCurDate(boolean isEnforce) {
        setYearDefaultPosition(mYearDefaultPos - 1);
        setMonthDefaultPosition(mMonthDefaultPos);
        setDayDefaultPosition(mDayDefaultPos - 1);
        if (isEnforce) {
            mBottomDialog.enforceShow();
        } else {
            mBottomDialog.show();
        }
    }

    /**
     * A null or empty string shows the stored date; anything else is parsed as yyyy-MM-dd. Any
     * exception, such as a ParseException for another format, is caught and printed, and no dialog
     * appears because parsing fails before show is reached.
     */
    public void showDate(String birthDay, boolean isEnforce) {
        try {
            if (TextUtils.isEmpty(birthDay)) {
                showCurDate(isEnforce);
            } else {
                showCustDate(birthDay, isEnforce);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDate(String birthDay) {
        showDate(birthDay, false);
    }

    /**
     * The day column is rebuilt asynchronously: the message is queued before the wheels are
     * positioned, so the handler runs after this method returns and then replaces the day items
     * with the parsed month's length.
     */
    private void showCustDate(String birthDay, boolean isEnforce) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;

        date = format.parse(birthDay);

        mCalendar.setTime(date);

        // DatePicker is updated first because the handler reads its year and month to size the day
        // column.
        mDatePicker.setYears(mCalendar.get(Calendar.YEAR));
        mDatePicker.setMonth(mCalendar.get(Calendar.MONTH) + 1);
        mDatePicker.setDay(mCalendar.get(Calendar.DAY_OF_MONTH));

        mHandler.sendEmptyMessage(UPDATE_DAY_MSG);

        mYearDefaultPos = mCalendar.get(Calendar.YEAR);
        mMonthDefaultPos = mCalendar.get(Calendar.MONTH);
        mDayDefaultPos = mCalendar.get(Calendar.DAY_OF_MONTH);

        setYearDefaultPosition(mYearDefaultPos - 1);
        setMonthDefaultPosition(mMonthDefaultPos);
        setDayDefaultPosition(mDayDefaultPos - 1);
        if (isEnforce) {
            mBottomDialog.enforceShow();
        } else {
            mBottomDialog.show();
        }
    }

    /**
     * Takes a 0-based wheel index, not a calendar value: year Y is index Y-1.
     */
    public void setYearDefaultPosition(int position) {
        mYear.setCurrentPosition(position);
    }

    public void setDayDefaultPosition(int position) {
        mDay.setCurrentPosition(position);
    }

    /**
     * The index equals the Calendar.MONTH value, so 0 selects the first month.
     */
    public void setMonthDefaultPosition(int position) {
        mMonth.setCurrentPosition(position);
    }

    public void setDatePickerTitle(int title) {
        mTitleText.setText(title);
    }

    public void setDatePickerTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * INVISIBLE keeps the title's space in the layout, unlike GONE.
     */
    public void setDatePickerTitleHidden(boolean hidden) {
        mTitleText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called only from the OK click and only when registered; it always receives the same
     * DatePicker instance, reused across selections.
     */
    public interface OnSelectDoneListener {
        void onSelectDone(DatePicker datePicker);
    }

    private OnSelectDoneListener mOnSelectDoneListener;

    public void setOnSelectDoneListener(OnSelectDoneListener onSelectDoneListener) {
        mOnSelectDoneListener = onSelectDoneListener;
    }

    /**
     * Index 0 is year 1. The day column is rebuilt because the month length depends on the year,
     * as with February in leap years.
     */
    private OnItemSelectedListener mYearListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            mDatePicker.setYears(index + 1);
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
        }
    };

    private OnItemSelectedListener mMonthListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            mDatePicker.setMonth(index + 1);
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
        }
    };

    /**
     * No rebuild here, since the day does not change the month length.
     */
    private OnItemSelectedListener mDayListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            mDatePicker.setDay(index + 1);
        }
    };

    /**
     * Re-reads all three wheels instead of relying on listener state, so the shown selection is
     * reported even if no wheel listener fired; with no listener registered the dialog just
     * closes.
     */
    private View.OnClickListener mOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSelectDoneListener != null) {
                mDatePicker.setYears(mYear.getSelectedItem() + 1);
                mDatePicker.setMonth(mMonth.getSelectedItem() + 1);
                mDatePicker.setDay(mDay.getSelectedItem() + 1);
                mOnSelectDoneListener.onSelectDone(mDatePicker);
            }

            mBottomDialog.dismiss();
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this picker must
     * be constructed on a thread that has one, typically the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_DAY_MSG:
                    mCalendar.set(Calendar.YEAR, mDatePicker.getYears());
                    mCalendar.set(Calendar.MONTH, mDatePicker.getMonth() - 1);
                    // The day is set to 1 so the lenient calendar stays in the chosen month; with
                    // a leftover day of 31 and a 30-day month it would roll into the next month
                    // and report that month's length instead.
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    // Replaces all day items, e.g. 29 items for the second month of a leap year.
                    initDayDatas(mCalendar.getActualMaximum(Calendar.DATE));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * GONE removes the column from the layout, but OK still reads its selected item.
     */
    public void hideYear() {
        mYear.setVisibility(View.GONE);
    }

    public void hideMonth() {
        mMonth.setVisibility(View.GONE);
    }

    public void hideDay() {
        mDay.setVisibility(View.GONE);
    }

    public void showYear() {
        mYear.setVisibility(View.VISIBLE);
    }

    public void showMonth() {
        mMonth.setVisibility(View.VISIBLE);
    }

    public void showDay() {
        mDay.setVisibility(View.VISIBLE);
    }
}
