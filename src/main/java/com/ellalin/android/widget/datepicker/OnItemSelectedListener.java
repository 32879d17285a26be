package com.ellalin.android.widget.datepicker;

/** Hears which item a wheel settled on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
