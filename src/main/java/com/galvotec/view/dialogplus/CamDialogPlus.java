/*
 * Builds a bottom-sheet dialog in code with three stacked buttons, and the private constructor
 * shows it at once, so newDialog both makes and shows it. The listener setters can still be
 * chained after newDialog because each button reads its listener only when clicked. A click
 * dismisses the dialog before calling the listener, and with no listener set the click only closes
 * it.
 */
package com.galvotec.view.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The "camera / album / cancel" sheet at the bottom of the screen. It shows itself when made;
 * each button closes it and then runs the listener set for it.
 */
public class CamDialogPlus {

	private final Dialog dialog;
	private View.OnClickListener cameraListener, albumListener, cancelListener;

	private CamDialogPlus(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(button(context, "拍照", 0));
		root.addView(button(context, "从相册选择", 1));
		root.addView(button(context, "取消", 2));
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			window.setGravity(Gravity.BOTTOM);
			// Full width and content height, placed at the bottom of the screen.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	private Button button(Context context, String text, final int which) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The index given when the button was made picks the listener: 0 for the first
				// button, 1 for the second, any other value for the third.
				View.OnClickListener listener = which == 0 ? cameraListener : which == 1 ? albumListener : cancelListener;
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return button;
	}

	public static CamDialogPlus newDialog(Context context) {
		return new CamDialogPlus(context);
	}

	public CamDialogPlus setOnCameraListener(View.OnClickListener listener) {
		cameraListener = listener;
		return this;
	}

	public CamDialogPlus setOnAlbumListener(View.OnClickListener listener) {
		albumListener = listener;
		return this;
	}

	public CamDialogPlus setOnCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}
}
