/*
 * Subclasses the library inactivity timer for the inventory scanner; onActivity only delegates to
 * the parent.
 */
package md.Application.PanDian.decode;

import android.app.Activity;

import com.zxing.android.decoding.InactivityTimer;

public class InvInactivityTimer extends InactivityTimer {

    public InvInactivityTimer(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivity() {
        super.onActivity();
    }
}
