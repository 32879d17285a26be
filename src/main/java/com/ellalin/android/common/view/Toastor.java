/*
 * Shows toasts only from the main thread, at a position copied once from a default toast, and
 * suppresses a repeat of the same message while its last showing is still recent. Overloads
 * without a position first call initDefaultGravityParams and quietly return if the gravity is
 * still unknown because the context was null or the call was off the main thread. Resource
 * overloads resolve the string first, and every path ends in showShortToast or showLongToast.
 * Those two check isShowToast, then record the message and time in static fields that short and
 * long calls share.
 */
package com.ellalin.android.common.view;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class Toastor {

    /**
     * Milliseconds during which the same short message will not be shown again.
     */
    private static final int TOAST_SHORT = 2000;

    /**
     * Milliseconds during which the same long message will not be shown again.
     */
    private static final int TOAST_LENGTH = 3500;

    /**
     * Shared by short and long toasts: after a long toast of some text, a short toast of that same
     * text within 2000 ms is suppressed.
     */
    private static CharSequence sLastShowMsg;
    private static long sLastShowTime;
    private static Integer sGravity;
    private static Integer sXOffset;
    private static Integer sYOffset;

    public static void showShort(Context context, int resId) {
        initDefaultGravityParams(context);
        if (sGravity == null)
            return;
        showShort(context, resId, sGravity, sXOffset, sYOffset);
    }

    public static void showShort(Context context, CharSequence s) {
        initDefaultGravityParams(context);
        if (sGravity == null)
            return;
        showShort(context, s, sGravity, sXOffset, sYOffset);
    }

    /**
     * A null context is not checked here; isShowToast rejects it later.
     */
    public static void showShort(Context context, CharSequence s, int gravity, int xOffset, int yOffset) {
        showShortToast(context, s, gravity, xOffset, yOffset);
    }

    /**
     * The context must be checked before getString, which needs it.
     */
    public static void showShort(Context context, int resId, int gravity, int xOffset, int yOffset) {
        if (context == null)
            return;
        showShort(context, context.getString(resId), gravity, xOffset, yOffset);
    }

    public static void showLong(Context context, CharSequence s) {
        initDefaultGravityParams(context);
        if (sGravity == null)
            return;
        showLong(context, s, sGravity, sXOffset, sYOffset);
    }

    public static void showLong(Context context, int resId) {
        initDefaultGravityParams(context);
        if (sGravity == null)
            return;
        showLong(context, resId, sGravity, sXOffset, sYOffset);
    }

    public static void showLong(Context context, CharSequence s, int gravity, int xOffset, int yOffset) {
        if (context == null)
            return;
        showLongToast(context, s, gravity, xOffset, yOffset);
    }

    public static void showLong(Context context, int resId, int gravity, int xOffset, int yOffset) {
        if (context == null)
            return;
        showLongToast(context, context.getString(resId), gravity, xOffset, yOffset);
    }

    private static void showShortToast(Context context, CharSequence s, int gravity, int xOffset, int yOffset) {
        if (isShowToast(context, s, TOAST_SHORT)) {
            // The toast is made with the application context rather than the caller's context.
            Toast toast = Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
            // The message and time are recorded only when a toast is actually shown, so suppressed
            // calls do not extend the window.
            sLastShowMsg = s;
            sLastShowTime = System.currentTimeMillis();
        }
    }

    private static void showLongToast(Context context, CharSequence s, int gravity, int xOffset, int yOffset) {
        if (isShowToast(context, s, TOAST_LENGTH)) {
            Toast toast = Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_LONG);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
            sLastShowMsg = s;
            sLastShowTime = System.currentTimeMillis();
        }
    }

    // 同一条消息在时间间隔内不重复显示
    private static boolean isShowToast(Context context, CharSequence s, long timeInterval) {
        if (context == null || TextUtils.isEmpty(s)) {
            return false;
        }

        // Calls from other threads are dropped, not posted to the main thread.
        if (!isMainThread()) {
            return false;
        }

        boolean isSameMsg = sLastShowMsg != null && sLastShowMsg.equals(s);
        // Example with short toasts: the same text at t=0 and again at t=1500 gives 1500 < 2000,
        // so the second is suppressed; at t=2100 it shows. Different text always passes this
        // check.
        boolean isInTimeInterval = (System.currentTimeMillis() - sLastShowTime) < timeInterval;
        return !isSameMsg || !isInTimeInterval;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void initDefaultGravityParams(Context context) {
        if (sGravity == null) {
            if (context == null || !isMainThread()) {
                return;
            }
            // This toast is never shown; it is only read for the platform's default gravity and
            // offsets. Once sGravity is set, later calls skip this step, even with a different
            // context.
            Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            sGravity = toast.getGravity();
            sXOffset = toast.getXOffset();
            sYOffset = toast.getYOffset();
        }
    }
}
