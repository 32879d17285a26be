/*
 * Shows a clear mark at the right end only while the field has focus and holds text, and
 * recomputes this on every focus change and text change. A finger lifted over the mark empties the
 * field and then tells the clear listener. Because the class installs itself as its own focus
 * listener, an outside focus listener is kept aside and called after the mark is updated.
 */
package md.ControlView.inputview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** An EditText with a clear mark at its right end while it has focus and text; a tap on the mark empties it. */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	public interface ClearContentListener {
		void clearContent();
	}

	private Drawable mClearDrawable;
	private ClearContentListener mClearContentListener;
	private OnFocusChangeListener mOuterFocusListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right compound drawable, so a drawableRight set in XML becomes the mark;
		// otherwise a grey dot is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			GradientDrawable mark = new GradientDrawable();
			mark.setShape(GradientDrawable.OVAL);
			mark.setColor(Color.GRAY);
			mClearDrawable = mark;
		}
		// 18 dp square; the bounds are required because setCompoundDrawables does not size the
		// drawable.
		int size = (int) (18 * context.getResources().getDisplayMetrics().density);
		mClearDrawable.setBounds(0, 0, size, size);
		// Hidden at first: a new field has no focus.
		setClearIconVisible(false);
		// Goes to super because the override below only stores the listener; this keeps the field
		// itself as the real focus listener.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	public void setClearContentListener(ClearContentListener listener) {
		mClearContentListener = listener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Kept and called from onFocusChange, so outside code can still observe focus without
		// removing the mark logic.
		mOuterFocusListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts only while the mark is shown, that is, while the right drawable is set.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone is the strip between the drawable's left edge and the right padding,
			// which holds the mark.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// Clearing the text fires onTextChanged, which hides the mark again before the
				// listener runs.
				setText("");
				if (mClearContentListener != null) {
					mClearContentListener.clearContent();
				}
			}
		}
		// Always passed on, so normal cursor placement and focus still happen, even when the mark
		// was hit.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The mark is updated first, then the outside listener is called.
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (mOuterFocusListener != null) {
			mOuterFocusListener.onFocusChange(v, hasFocus);
		}
	}

	/**
	 * Swaps only the right drawable and keeps the other three compound drawables as they are.
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], right, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (mClearDrawable != null) {
			// For example, typing a first character while focused shows the mark, and deleting the
			// last one hides it.
			setClearIconVisible(hasFocus() && s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
