package com.ellalin.android.widget.dialogplus;

import android.view.View;

/** The content view that a {@link DialogPlus} holds. */
public class ViewHolder {

    private final View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getInflatedView() {
        return contentView;
    }
}
