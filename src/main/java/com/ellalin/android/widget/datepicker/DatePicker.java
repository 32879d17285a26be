/*
 * A mutable year, month and day with no range checks, printed zero-padded.
 */
package com.ellalin.android.widget.datepicker;

import java.util.Locale;

/** The date a picker holds; the month counts from 1. toString gives yyyy-MM-dd. */
public class DatePicker {

    private int years;
    private int month;
    private int day;

    public DatePicker(int years, int month, int day) {
        this.years = years;
        this.month = month;
        this.day = day;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII. Values are padded, not limited: year 987, month 3, day
        // 7 gives 0987-03-07, and month 13 prints as 13.
        return String.format(Locale.US, "%04d-%02d-%02d", years, month, day);
    }
}
