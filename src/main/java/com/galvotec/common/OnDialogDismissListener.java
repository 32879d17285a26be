/*
 * A single callback that OnDialogClickListener calls when its view is clicked.
 */
package com.galvotec.common;

public interface OnDialogDismissListener {
	void dismiss();
}
