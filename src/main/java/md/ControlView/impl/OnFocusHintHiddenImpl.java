package md.ControlView.impl;

import android.view.View;
import android.widget.TextView;

/** Hides a text field's hint while it has focus and gives it back when focus leaves. */
public class OnFocusHintHiddenImpl implements View.OnFocusChangeListener {

	private CharSequence hint;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!(v instanceof TextView)) {
			return;
		}
		TextView textView = (TextView) v;
		if (hasFocus) {
			hint = textView.getHint();
			textView.setHint("");
		} else if (hint != null) {
			textView.setHint(hint);
		}
	}
}
