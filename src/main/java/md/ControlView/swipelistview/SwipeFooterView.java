/*
 * Wraps an inflated footer layout (progress bar plus hint text) in a LinearLayout so list views
 * can add it as a load-more footer. The inflated child is given LinearLayout layout params at
 * creation, and every margin and height method casts to that type and writes it back with
 * setLayoutParams. The footer is collapsed and expanded by changing that child's height, not its
 * visibility, so it keeps its place in the list.
 */
package md.ControlView.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import md.Application.R;

public class SwipeFooterView extends LinearLayout{
	private View mLayout;
	private TextView mHintView;
	private View mProgressBar;

	public SwipeFooterView(Context context) {
		super(context);
		init(context);
	}

	public SwipeFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflated with no parent, so the layout params set on the next line are the only ones the
		// child has; the casts in the methods below rely on them.
		mLayout = LayoutInflater.from(context).inflate( R.layout.layout_swipe_footer, null);
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mLayout);
		mProgressBar = mLayout.findViewById(R.id.footer_progressbar);
		mHintView = (TextView) mLayout.findViewById(R.id.footer_hint_text);
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored and the current margin is left as it is.
		if (height < 0) return ;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mLayout.getLayoutParams();
		lp.bottomMargin = height;
		mLayout.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mLayout.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/* collapse the footer to zero height */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
		lp.height = 0;
		mLayout.setLayoutParams(lp);
	}
	
	/**
	 * WRAP_CONTENT lets the child measure to its content again, undoing the zero height set by
	 * hide.
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		mLayout.setLayoutParams(lp);
	}

	public void setHint(String hint) {
		// The lookup result is null-checked because the views come from findViewById on the
		// inflated layout.
		if (mHintView != null) {
			mHintView.setText(hint);
		}
	}
	
	public void hideProgress() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(GONE);
		}
	}
	
	public void showProgress() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(VISIBLE);
		}
	}
}
