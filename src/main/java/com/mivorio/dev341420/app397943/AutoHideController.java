package com.mivorio.dev341420.app397943;

import android.os.Handler;
import android.os.Looper;

/**
 * While started, runs its runnable on the UI thread every half second (the paused-time blink).
 */
final class AutoHideController implements Runnable {
	private static final long INTERVAL_MS = 500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task;

	AutoHideController(final Runnable task) {
		this.task = task;
	}

	void start() {
		// Removing first keeps one pending run, so starting twice does not double the rate.
		handler.removeCallbacks(this);
		handler.postDelayed(this, INTERVAL_MS);
	}

	void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		task.run();
		// It reposts itself until stop(). The first run comes half a second after start().
		handler.postDelayed(this, INTERVAL_MS);
	}
}
