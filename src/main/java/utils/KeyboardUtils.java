/*
 * Static wrappers that show and hide the soft keyboard. Each call looks up the system
 * InputMethodManager from the context of the given view or activity.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

	public static void showSoftInput(View view) {
		// The view is made focusable and asked for focus before the request, because showSoftInput
		// acts on the view that holds input focus.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		manager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(View view) {
		manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view's window token is used, so the window's keyboard
		// still closes.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		hideSoftInput(view);
	}

	/** Whether the keyboard is up. */
	public static boolean isActive(Context context) {
		return manager(context).isActive();
	}

	private static InputMethodManager manager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
