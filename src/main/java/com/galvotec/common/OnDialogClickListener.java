/*
 * A click listener that only forwards each click to an OnDialogDismissListener; the context is
 * kept for subclasses and is not read here.
 */
package com.galvotec.common;

import android.content.Context;
import android.view.View;

/** The dialog's cancel button: tells the listener. */
public class OnDialogClickListener implements View.OnClickListener {

	protected final Context context;
	private final OnDialogDismissListener dismissListener;

	public OnDialogClickListener(Context context, OnDialogDismissListener dismissListener) {
		this.context = context;
		this.dismissListener = dismissListener;
	}

	@Override
	public void onClick(View v) {
		// A null listener makes the click do nothing.
		if (dismissListener != null) {
			dismissListener.dismiss();
		}
	}
}
