/*
 * Shows the date held in ReviewDetailActivity.experienceDate in the fragment_review layout,
 * copying it into the date label in onStart so each start picks up the field's current value.
 */
package md.Application.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import md.Application.Activity.ReviewDetailActivity;
import md.Application.R;
import md.FormActivity.MDkejiFragment;

/**
 * 本月的修改记录片段
 */
public class ReviewFragmentA extends MDkejiFragment {

	public static ReviewFragmentA mInstance;

	private TextView tvDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_review, container, false);
		tvDate = (TextView) view.findViewById(R.id.text_review_date);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	public static ReviewFragmentA getInstance() {
		if (mInstance == null) {
			mInstance = new ReviewFragmentA();
		}
		return mInstance;
	}

	@Override
	public void onStart() {
		super.onStart();
		tvDate.setText(ReviewDetailActivity.experienceDate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared instance only if it is still this one, so the next getInstance call
		// builds a fresh fragment instead of returning a destroyed one.
		if (mInstance == this) {
			mInstance = null;
		}
	}

}
