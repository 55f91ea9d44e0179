/*
 * Each callback forwards to AdFallbackManager's static network steps in the order create, start,
 * resume, pause, stop. Handlers get the activity only on create and on back press.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;

/**
 * Hands each screen's lifecycle to the parts that wait for it: the ad networks of AdFallbackManager
 * and the activity handlers.
 */
final class ActivityLifecycleTracker {
	/**
	 * Fixed when the class loads and shared by every screen; each use checks isEnabled first.
	 */
	private static final ActivityHandler activityHandler = new NoOpActivityHandler();
	private static final ActivityHandler backHandler = new NoOpBackHandler();

	/**
	 * Ad networks are prepared before the activity handler runs.
	 */
	static void onCreate(final Activity activity) {
		AdFallbackManager.prepareNetworks(activity);
		if (activityHandler.isEnabled()) {
			activityHandler.handle(activity);
		}
	}

	static void onStart(final Activity activity) {
		AdFallbackManager.loadNetworks(activity);
	}

	static void onResume(final Activity activity) {
		AdFallbackManager.showNetworks(activity);
	}

	static void pause() {
		AdFallbackManager.checkNetworks();
	}

	static void onPause(final Activity activity) {
	}

	static void stop() {
		AdFallbackManager.clearNetworks();
	}

	static void restart() {
	}

	/**
	 * Runs cleanup on each handler that is enabled, even if it never handled anything.
	 */
	static void onDestroy(final Activity activity) {
		if (activityHandler.isEnabled()) {
			activityHandler.cleanup();
		}
		if (backHandler.isEnabled()) {
			backHandler.cleanup();
		}
	}

	static void onBackPressed(final Activity activity) {
		if (backHandler.isEnabled()) {
			backHandler.handle(activity);
		}
	}
}
