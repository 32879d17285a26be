package md.ControlView;

import android.content.Context;
import android.util.AttributeSet;

import md.ControlView.inputview.ClearEditText;

/** The clearable EditText under its older name; it is {@link ClearEditText}. */
public class CleanableEditText extends ClearEditText {

	public CleanableEditText(Context context) {
		super(context);
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
