package com.mivorio.dev341420.app397943;

import android.app.Activity;

/**
 * A part that waits for a screen's lifecycle; ActivityLifecycleTracker hands it on while enabled.
 */
abstract class ActivityHandler {
	/**
	 * Neither handle nor cleanup is called while this returns false.
	 */
	protected abstract boolean isEnabled();

	protected abstract void cleanup();

	/** Returns true when it handled the activity. */
	protected abstract boolean handle(Activity activity);
}
