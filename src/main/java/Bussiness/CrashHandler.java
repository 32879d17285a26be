package Bussiness;

import android.content.Context;
import android.util.Log;

/**
 * Catches an exception no thread handles, logs it with the app's package, and hands it on to the
 * handler that was there before (which ends the app).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private String mTag = "CrashHandler";

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mTag = context.getPackageName();
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(mTag, "uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
