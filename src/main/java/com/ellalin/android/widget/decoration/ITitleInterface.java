package com.ellalin.android.widget.decoration;

/** An item that belongs to a titled group. */
public interface ITitleInterface {
    String getTitle();
}
