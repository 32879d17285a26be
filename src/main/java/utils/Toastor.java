/*
 * Shows toast messages through one shared Toast held in a static field, so each new message
 * replaces the text of the current toast instead of queuing another. Every show method builds that
 * toast from the application context on first use, and afterwards only updates its text and
 * duration. cancelToast hides it.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 弹出提示框
 */
public class Toastor {
    /**
     * Created lazily by whichever show method runs first and reused by all of them. It is built
     * from the application context, so the static field holds no activity.
     */
    private static Toast mToast;

    /**
     * 可连续弹出提示框
     */
    public static void showShort(Context context, CharSequence message) {
        Context applicationContext = context.getApplicationContext();
        if (mToast == null) {
            mToast = Toast.makeText(applicationContext, message,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        // 若消息为空则不显示
        if (message != null && !TextUtils.isEmpty(message)) {
            mToast.show();
        }
    }

    public static void showShort(Context context, int resId) {
        Context applicationContext = context.getApplicationContext();
        if (mToast == null) {
            mToast = Toast.makeText(applicationContext, resId,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        // The resource-id overloads show the toast without any emptiness check.
        mToast.show();
    }

    /**
     * 可连续弹出提示框
     */
    public static void showLong(Context context, CharSequence message) {
        Context applicationContext = context.getApplicationContext();
        if (mToast == null) {
            mToast = Toast.makeText(applicationContext, message,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        // 若消息为空则不显示
        if (!TextUtils.isEmpty(message)) {
            mToast.show();
        }

    }

    public static void showLong(Context context, int resId) {
        Context applicationContext = context.getApplicationContext();
        if (mToast == null) {
            mToast = Toast.makeText(applicationContext, resId, Toast.LENGTH_LONG);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * 可连续弹出提示框
     */
    public static void show(Context context, CharSequence message,
                            int Duration) {
        Context applicationContext = context.getApplicationContext();
        if (mToast == null) {
            // Duration is passed straight to Toast, which expects LENGTH_SHORT or LENGTH_LONG.
            mToast = Toast.makeText(applicationContext, message, Duration);
        } else {
            mToast.setText(message);
            mToast.setDuration(Duration);
        }
        // 若消息为空则不显示
        if (message != null && !TextUtils.isEmpty(message)) {
            mToast.show();
        }
    }

    public static void show(Context context, int resId, int Duration) {
        Context applicationContext = context.getApplicationContext();
        if (mToast == null) {
            mToast = Toast.makeText(applicationContext, resId, Duration);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Duration);
        }
        mToast.show();
    }

    @SuppressLint("NewApi")
    public static void showErrorMsg(Context context, String message) {
        Context applicationContext = context.getApplicationContext();
        // Empty messages are skipped here, before they reach showShort.
        if (!message.isEmpty()) {
            showShort(applicationContext, message);
        }
    }

    public static void cancelToast() {
        // Does nothing if no toast was ever created; after cancelling, the same instance is reused
        // by later calls.
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
