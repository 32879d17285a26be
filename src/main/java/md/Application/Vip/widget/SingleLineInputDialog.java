/*
 * A builder creates one non-cancelable dialog with a title, one text field, a confirm button and a
 * quit area, and reports the user's answer through a listener. Callers set the title, listener,
 * viewID and position on the Builder, then call showDialog, which builds the views on first use
 * and reuses them afterwards. Either button hides the keyboard and dismisses the dialog before the
 * listener is told. Confirming with empty text is reported as a cancel. viewID and position go
 * back to the listener unchanged, so one listener can tell which caller opened the dialog.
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
import android.widget.TextView;

import md.Application.R;

@SuppressLint("InflateParams")
public class SingleLineInputDialog extends Dialog {


	public SingleLineInputDialog(Context context, boolean cancelable,
								 OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SingleLineInputDialog(Context context, int theme) {
		super(context, theme);
	}

	public SingleLineInputDialog(Context context) {
		super(context);
	}

	public static class Builder implements View.OnClickListener {
		private Activity mActivity;
		private SingleLineInputDialog inputDialog;


		private OnSingleLineInputCallBackListener inputBackListener;
		/**
		 * Not used by the dialog itself; it is echoed back in afterInputCallBack.
		 */
		private int  position=0;
		/**
		 * Defaults to -1 when never set, and is passed to both callbacks.
		 */
		private int  viewID=-1;
		private InputMethodManager inputManager;

		private EditText ed_input;
		private Button btn_sure;
		private RelativeLayout layout_quit;
		private TextView tv_input_title;
		private String strInputTitle;


		public Builder(Activity context) {
			this.mActivity=context;
		}


		/**
		 * Builds the views only on the first call and returns the same dialog afterwards, so a
		 * title set before this call is applied here and a later one goes through
		 * setStrInputTitle.
		 */
		public SingleLineInputDialog create() {
			if (inputDialog==null) {
				inputDialog=new SingleLineInputDialog(mActivity,R.style.Dialog);
				// The back key cannot close it, so only the quit area or the confirm button can
				// dismiss it and trigger a callback.
				inputDialog.setCancelable(false);
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_single_line_input, null);
				btn_sure=(Button) layout.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(this);
				layout_quit=(RelativeLayout) layout.findViewById(R.id.layout_quit);
				layout_quit.setOnClickListener(this);
				tv_input_title=(TextView) layout.findViewById(R.id.tv_input_title);
				if (!TextUtils.isEmpty(strInputTitle)) {
					tv_input_title.setText(strInputTitle);
				}
				ed_input=(EditText) layout.findViewById(R.id.ed_input);


				inputDialog.addContentView(layout,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				inputDialog.setContentView(layout);
				// Runs on every show: it focuses the field and raises the keyboard. The input
				// manager is fetched once and kept, and hideInputMethod depends on it.
				inputDialog.setOnShowListener(new OnShowListener(){
					@Override
					public void onShow(DialogInterface dialog) {
						if (null==inputManager) {
							inputManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						}
						ed_input.requestFocus();
						inputManager.showSoftInput(ed_input, InputMethodManager.SHOW_IMPLICIT);
					}
				});

			}
			return inputDialog;
		}

		@Override
		public void onClick(View v) {
			// The keyboard and dialog are closed first for both buttons, so the listener runs with
			// the dialog already dismissed.
			hideInputMethod();
			hideDialog();
			switch (v.getId()) {
				case R.id.layout_quit:
					if (null!=inputBackListener) {
						inputBackListener.onInputCancel(viewID);
					}

					break;
				case R.id.btn_sure:
					String strResult=ed_input.getText().toString();
					// A cleared field, for example "", counts as a cancel, so afterInputCallBack
					// only ever gets non-empty text.
					if (TextUtils.isEmpty(strResult)) {
						if (null!=inputBackListener) {
							inputBackListener.onInputCancel(viewID);
						}
					}else {
						if (null!=inputBackListener) {
							inputBackListener.afterInputCallBack(viewID, position, strResult);
						}
					}
					break;

				default:
					break;
			}
		}
		/**
		 * Selecting all the text lets typing replace the default value in one go.
		 */
		public void showDialog(String defaultMsg) {
			create();
			ed_input.setText(defaultMsg);
			ed_input.selectAll();
			inputDialog.show();
		}
		/**
		 * Keeps whatever text the field held from the last show.
		 */
		public void showDialog() {
			create();
			ed_input.selectAll();
			inputDialog.show();
		}
		public void hideDialog() {
			if (null!=inputDialog) {
				if (inputDialog.isShowing()) {
					inputDialog.dismiss();
				}
			}
		}
		/**
		 * Does nothing until the dialog has been shown once, because inputManager is only set in
		 * the onShow handler.
		 */
		public void hideInputMethod() {
			if (null!=inputManager) {
				inputManager.hideSoftInputFromWindow(ed_input.getWindowToken(), 0);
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

		public void setSingleInputListener(OnSingleLineInputCallBackListener listener){
			this.inputBackListener=listener;
		}
		/**
		 * Applies the title immediately when the views already exist; otherwise create() picks it
		 * up.
		 */
		public void setStrInputTitle(String strTitle){
			this.strInputTitle=strTitle;
			if (null!=tv_input_title) {
				tv_input_title.setText(strTitle);
			}
		}

		public  interface OnSingleLineInputCallBackListener{

			public void afterInputCallBack(int clickViewID,int position,String inputMessage);

			public void onInputCancel(int clickViewID);
		}
	}

}
