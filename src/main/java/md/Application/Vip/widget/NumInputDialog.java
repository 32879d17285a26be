/*
 * Dialog for entering a numeric range as a minimum and a maximum, built and driven through the
 * nested Builder. create() inflates the layout once and reuses the dialog after that. showDialog
 * selects the min field and shows the dialog, and the show listener focuses that field and raises
 * the soft keyboard. A tap on confirm or on the quit area hides the keyboard and the dialog. It
 * then reports either the range, or a cancel, through NumInputCallBackListener, tagged with the
 * viewID and position the caller set.
 */
package md.Application.Vip.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import md.Application.R;

@SuppressLint("InflateParams")
public class NumInputDialog extends Dialog {

	public NumInputDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public NumInputDialog(Context context, int theme) {
		super(context, theme);
	}

	public NumInputDialog(Context context) {
		super(context);
	}


	/**
	 * One builder owns one lazily built dialog; the caller sets viewID and position before showing
	 * it, and both are echoed back in the callbacks, so one builder can serve several trigger
	 * views.
	 */
	public static class Builder implements View.OnClickListener {

		private NumInputDialog inputDialog;
		private Activity mActivity;
		private EditText ed_num_min;
		private EditText ed_num_max;

		private RelativeLayout layout_quit;
		private Button btn_sure;

		private NumInputCallBackListener inputBackListener;
		private InputMethodManager inputManager;

		/**
		 * position starts at 0 and viewID at -1 until the caller sets them.
		 */
		private int position = 0;
		private int viewID = -1;

		public Builder(Activity activity) {
			this.mActivity = activity;
		}

		public NumInputDialog create() {
			if (inputDialog == null) {
				inputDialog = new NumInputDialog(mActivity,
						R.style.Dialog);
				// Not cancelable, so the back key does not dismiss it; only the confirm button and
				// the quit area close it, each with a callback.
				inputDialog.setCancelable(false);

				LayoutInflater inflater = (LayoutInflater) mActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View diaLayout = inflater.inflate(R.layout.dialog_num_input,
						null);

				btn_sure = (Button) diaLayout.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(this);

				layout_quit = (RelativeLayout) diaLayout
						.findViewById(R.id.layout_quit);
				layout_quit.setOnClickListener(this);

				ed_num_min = (EditText) diaLayout.findViewById(R.id.ed_num_min);
				ed_num_max = (EditText) diaLayout.findViewById(R.id.ed_num_max);

				inputDialog.addContentView(diaLayout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				inputDialog.setContentView(diaLayout);

				inputDialog.setOnShowListener(new OnShowListener() {

					@Override
					public void onShow(DialogInterface dialog) {
						// Fetched on the first show; until then hideInputMethod does nothing.
						if (inputManager == null) {
							inputManager = (InputMethodManager) mActivity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
						}
						ed_num_min.requestFocus();
						inputManager.showSoftInput(ed_num_min,
								InputMethodManager.SHOW_IMPLICIT);

					}
				});
			}
			return inputDialog;
		}


		@Override
		public void onClick(View v) {
			// Keyboard and dialog are closed before the switch, so any click reaching this
			// listener dismisses the dialog.
			hideInputMethod();
			hideDialog();
			switch (v.getId()) {
			case R.id.btn_sure:
				String MinData = ed_num_min.getText().toString();
				String MaxData = ed_num_max.getText().toString();

				// Both fields empty counts as a cancel. Otherwise an empty min becomes "0" and an
				// empty max copies min: min "" with max "50" gives "0" and "50", and min "20" with
				// max "" gives "20" and "20". The order of min and max is not checked.
				if (TextUtils.isEmpty(MinData) && TextUtils.isEmpty(MaxData)) {
					if (inputBackListener != null) {
						inputBackListener.onNumInputCancel(viewID);
					}
					return;
				}
				
				if (TextUtils.isEmpty(MinData)) {
					MinData = "0";
				}
				
				if (TextUtils.isEmpty(MaxData)) {
					MaxData = MinData;
				}
				
				if (inputBackListener != null) {
					inputBackListener.afterNumInputCallBack(viewID, position,
							MinData, MaxData);
				}
				break;
			case R.id.layout_quit:
				if (inputBackListener != null) {
					inputBackListener.onNumInputCancel(viewID);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Reuses the same dialog, so the max field keeps whatever text the last use left in it.
		 */
		public void showDialog(String minNumText) {
			create();
			ed_num_min.setText(minNumText);
			ed_num_min.selectAll();
			inputDialog.show();
		}

		/**
		 * Leaves the min field's earlier text in place and only selects it.
		 */
		public void showDialog() {
			create();
			ed_num_min.selectAll();
			inputDialog.show();
		}
		
		public void hideDialog() {
			if (inputDialog != null && inputDialog.isShowing()) {
				inputDialog.dismiss();
			}
		}

		/**
		 * Hides the keyboard from both fields' windows; it does nothing if the dialog was never
		 * shown.
		 */
		public void hideInputMethod() {
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(ed_num_min.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(ed_num_max.getWindowToken(), 0);
			}
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getViewID() {
			return viewID;
		}

		public void setViewID(int viewID) {
			this.viewID = viewID;
		}

		public void setNumInputListener(
				NumInputCallBackListener inputCallBackListener) {
			this.inputBackListener = inputCallBackListener;
		}

		public interface NumInputCallBackListener {
			/**
			 * 回调
			 * 
			 * @param viewID
			 *            触发view的ID
			 * @param position
			 *            view的位置
			 * @param contentMin
			 *            输入内容（最小）
			 * @param contentMax
			 *            输入内容（最大）
			 */
			void afterNumInputCallBack(int viewID, int position,
					String contentMin, String contentMax);
			/**
			 * 取消回调
			 * 
			 * @param viewID
			 *            触发view的ID
			 */
			void onNumInputCancel(int viewID);
		}
	}
}
