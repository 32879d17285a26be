/*
 * Keeps one pending finish() of the activity on a single daemon scheduler thread. Each
 * onActivity() call cancels the pending one and starts the five-minute count again. shutdown()
 * cancels it and stops the scheduler, after which onActivity() schedules nothing.
 */
package com.zxing.android.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Closes the scan screen after five minutes without a scan. */
public class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			// Daemon, so this scheduler thread does not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});
	private ScheduledFuture<?> future;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		cancel();
		// Scheduling on a shut-down executor would throw RejectedExecutionException, so nothing is
		// scheduled once shutdown() has run.
		if (!timer.isShutdown()) {
			future = timer.schedule(new Runnable() {
				@Override
				public void run() {
					// Runs on the scheduler thread, not the UI thread.
					activity.finish();
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (future != null) {
			future.cancel(true);
			future = null;
		}
	}

	public void shutdown() {
		cancel();
		timer.shutdown();
	}
}
