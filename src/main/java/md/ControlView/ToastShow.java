package md.ControlView;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast; a new text replaces the one still on screen. */
public class ToastShow {

	private final Context context;
	private Toast toast;

	public ToastShow(Context context) {
		this.context = context;
	}

	public void toastShow(String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
